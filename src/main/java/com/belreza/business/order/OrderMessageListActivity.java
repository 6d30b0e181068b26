/*
 * Shows a paged list of order messages for the sendway and typeid taken from the launching intent,
 * loaded by GetSystemMessageAsyncTask and drawn by DeliveryRemindAdapter inside a pull-to-refresh
 * list. Resuming, pulling down or the adapter's handler message 0 reload from page zero by
 * dropping the adapter, while pull-up requests the next page. getMessageListResult builds or feeds
 * the adapter, advances the page after a full page and resets the refresh view. Tapping a row
 * marks the message with status "3" and, when it has no web address, opens the order detail.
 */
package com.belreza.business.order;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.belreza.business.R;
import com.belreza.business.adapter.DeliveryRemindAdapter;
import com.belreza.business.common.CommonApplication;
import com.belreza.business.main.MainMessageModel;
import com.belreza.business.net.ChangeMessageStatusAsyncTask;
import com.belreza.business.net.GetSystemMessageAsyncTask;
import com.belreza.business.refresh.PullToRefreshBase;
import com.belreza.business.refresh.PullToRefreshListView;
import com.belreza.business.utils.BaseActivity;
import com.belreza.business.utils.XFJYUtils;

import java.util.ArrayList;

/**
 * 订单消息列表界面
 */

public class OrderMessageListActivity extends BaseActivity implements View.OnClickListener,GetSystemMessageAsyncTask.GetMainMessageListListener,
        PullToRefreshBase.OnRefreshListener<ListView>, ChangeMessageStatusAsyncTask.ChangeMessageListener {

    private DeliveryRemindAdapter deliveryRemindAdapter = null;
    private ListView listView = null;
    private PullToRefreshListView orderListRefreshView; //上拉、下拉加载更多view
    /**
     * Counts pages already received in full; only getMessageListResult advances it, and a reload
     * resets it to 0.
     */
    private int currentPage = 0;
    /**
     * Page size, also the row count a result must reach for another page to be assumed.
     */
    private int dataNum = 20;//每次加载数据行数
    /**
     * fromNum and toNum form a 1-based inclusive row range sent with each request: page 0 gives 1
     * to 20, page 1 gives 21 to 40.
     */
    private int fromNum = 0;//记录起始位置
    private int toNum = 0;//记录结束位置
    private String sendway; //发放方式
    private String typeid;  //类型id

    //收到消息0时刷新列表
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The adapter gets this handler at construction, so sending what 0 from it triggers a
            // full reload from page zero.
            switch (msg.what) {
                case 0://刷新列表
                    refreshList(true);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both values must be string extras on the launching intent; they are passed unchanged to
        // every list request.
        sendway = getIntent().getExtras().getString("sendway");
        typeid = getIntent().getExtras().getString("typeid");
        setContentView(R.layout.delivery_remind_main);
        setClickListener(this);
        initBaseView();
        initView();
    }

    /**
     * 初始化控件
     */
    private void initView(){
        showLeftImg(R.drawable.bbs_return);
        setTitleText("订单消息");
        orderListRefreshView = (PullToRefreshListView) findViewById(R.id.listView);
        listView = orderListRefreshView.getRefreshableView();
        listView.setVerticalScrollBarEnabled(false);
        listView.setSelector(R.drawable.transparent);
        listView.setDivider(ContextCompat.getDrawable(this, R.drawable.transparent));
        listView.setDividerHeight(0);
        listView.setOverScrollMode(View.OVER_SCROLL_NEVER);//禁用过度滚动效果
        orderListRefreshView.setOnRefreshListener(this);
        // Pull-up loading is off and scroll loading is on in the pull-to-refresh view.
        orderListRefreshView.setPullLoadEnabled(false);//关闭上拉加载
        orderListRefreshView.setScrollLoadEnabled(true);//开启滚动加载
        listView.setOnItemClickListener(new ListItemClickListener());
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // The list's own adapter holds the rows shown, also while a reload has set the
                // field to null.
                ((DeliveryRemindAdapter) ((HeaderViewListAdapter) arg0.getAdapter()).getWrappedAdapter())
                        .getDelView(arg2).setVisibility(View.VISIBLE);//设置删除按钮显示
                return true;
            }
        });



    }

    /**
     * Ends both the pull-down and pull-up animations, stamps the update time, and tells the view
     * whether more rows may follow.
     */
    public void setRefreshViewState(boolean hasNextPage) {
        orderListRefreshView.onPullDownRefreshComplete();
        orderListRefreshView.onPullUpRefreshComplete();
        orderListRefreshView.setLastUpdatedLabel(CommonApplication.formatDateTime());
        orderListRefreshView.setHasMoreData(hasNextPage);
    }

    /**
     * 点击事件
     * @param v
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.title_left_img:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 刷新列表数据
     * @param isRefresh 是否刷新
     */
    private void refreshList(boolean isRefresh) {
        if (isRefresh) {
            this.currentPage = 0;
            // With the adapter null, the next result builds a new adapter and sets it on the list
            // instead of passing rows to the old one.
            this.deliveryRemindAdapter = null;//初始化列表适配器
        }
        // Worked example: currentPage 2 gives fromNum 41 and toNum 60.
        fromNum = currentPage * dataNum + 1;
        toNum = fromNum + dataNum - 1;

        GetSystemMessageAsyncTask getSystemMessageAsyncTask = new GetSystemMessageAsyncTask(OrderMessageListActivity.this,
                XFJYUtils.loginInfoModel.getToken(),sendway,typeid,fromNum,toNum);
        getSystemMessageAsyncTask.setGetMessageListListener(this);
        getSystemMessageAsyncTask.execute((Void) null);
    }

    /**
     * 下拉刷新时调用此方法
     *
     * @param refreshView 刷新视图
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        refreshList(true);
    }

    /**
     * 上拉加载更多时调用此方法
     *
     * @param refreshView 刷新视图
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        refreshList(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshList(true);
    }

    /**
     * 列表点击事件
     */
    class ListItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            // The list's adapter is the header wrapper, so the position is resolved through it
            // rather than used directly on DeliveryRemindAdapter.
            MainMessageModel mainMessageModel = (MainMessageModel) adapterView.getAdapter().getItem(i);

            //修改消息状态
            ChangeMessageStatusAsyncTask changeMessageStatusAsyncTask = new ChangeMessageStatusAsyncTask(OrderMessageListActivity.this,
                    mainMessageModel.getMessageid(),"3",XFJYUtils.loginInfoModel.getToken());
            changeMessageStatusAsyncTask.setChangeMessageListener(OrderMessageListActivity.this);
            // The status change is sent for every tapped row, whether or not a detail screen
            // opens; its result is ignored.
            changeMessageStatusAsyncTask.execute();

            // An empty string and the literal text "null" count as no address; rows that do have
            // one open nothing here.
            if (mainMessageModel.getWapurl() == null
                    || mainMessageModel.getWapurl().equals("")
                    || mainMessageModel.getWapurl().equals("null")) {//没有网页地址时打开订单详情
                Intent intent = new Intent(OrderMessageListActivity.this, OrderManageDetailActivity.class);
                intent.putExtra("ordercode",mainMessageModel.getConnectid());
                startActivity(intent);
            }

        }
    }

    /**
     * 获取消息列表结果
     */
    @Override
    public void getMessageListResult(ArrayList<MainMessageModel> mainMessageModels) {
        boolean hasNextPage=false;
        if(mainMessageModels != null){
            // Null on the first load and after any reload, which is what makes a reload replace
            // the shown rows.
            if (deliveryRemindAdapter == null) {
                deliveryRemindAdapter = new DeliveryRemindAdapter(this, mainMessageModels, mHandler);
                listView.setAdapter(deliveryRemindAdapter);
            }else {
                deliveryRemindAdapter.refreshList(mainMessageModels);
            }

            // A result of 20 rows advances the page and allows more; 7 rows marks the last page; a
            // null result leaves the page unchanged and no more data.
            if (mainMessageModels.size() >= dataNum) {
                currentPage++;
                hasNextPage=true;
            }else {
                hasNextPage=false;
            }
        }
        // Runs even when the result is null, so the refresh animations always stop.
        setRefreshViewState(hasNextPage);
    }

    /**
     * Result of the status change started on item click.
     */
    @Override
    public void changeMessageResult(String status) {
    }
}
