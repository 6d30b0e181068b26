/*
 * Shows the shop's product consultations in a pull-to-refresh list with three tabs (all,
 * unreplied, replied), loading 20 rows per page. Tab clicks, pull-down, and a handler message with
 * what 0 (the handler is passed to the adapter) all restart at page 0 through
 * refreshListView(true), while scrolling to the bottom asks for the next page through
 * refreshListView(false). Each request is numbered, and only the latest one's answer reaches
 * getConsultListResult, which creates or refreshes the adapter, moves currentPage on when a full
 * page arrives, toggles the unreplied badge and ends the refresh animation. Requests read the shop
 * key from XFJYUtils.loginInfoModel, so a login must have filled it first.
 */
package com.belreza.business.main;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.belreza.business.R;
import com.belreza.business.adapter.GoodsConsultListAdapter;
import com.belreza.business.common.CommonApplication;
import com.belreza.business.model.MessageFartherModel;
import com.belreza.business.model.MessageModel;
import com.belreza.business.net.GetGoodsConsultFromNet;
import com.belreza.business.refresh.PullToRefreshBase;
import com.belreza.business.refresh.PullToRefreshListView;
import com.belreza.business.utils.BaseActivity;
import com.belreza.business.utils.XFJYUtils;

import java.util.ArrayList;

/**商品咨询页面*/
public class GoodsConsultListActivity extends BaseActivity implements View.OnClickListener, PullToRefreshBase.OnRefreshListener<ListView>,
            GetGoodsConsultFromNet.GetConusltListListener{
    /**
     * Tab labels; the selected one is drawn white and the other two in the title bar color.
     */
    private TextView allText,noReplyText,replyText;
    private LinearLayout left_bg,right_bg;
    private FrameLayout middle_bg;
    private boolean isShowLoading = true;
    private ImageView title_left_img,no_reply_img;
    /**
     * Nulled at the start of every full refresh, so the next result installs a fresh adapter
     * instead of being passed to refreshList.
     */
    private GoodsConsultListAdapter goodsConsultListAdapter;
    private Dialog loadingDialog;
    private PullToRefreshListView consultRefreshView;
    private ListView listView;

    //页数
    private int currentPage = 0;
    //页面条数
    private int dataNum = 20;
    //开始条数
    private int fromNum = 0;
    //结束条数
    private int toNum = 0;
    //是否回复  0 全部  1 未回复  2 已回复
    private int flag = 0;
    //noreply=未回复数量
    private String noReply = "0";
    //最近一次请求的序号，较早请求的结果不再显示
    private int requestNum = 0;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // initBaseView and setClickListener come from BaseActivity and must run before initView,
        // which sets the title through the base view; the first load then uses the "all" tab, flag
        // 0.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_consult);
        initBaseView();
        setClickListener(this);
        initView();
        refreshListView(true);
    }

    /**
     * Only a message with what 0 is acted on, and it reloads the current tab from page 0; other
     * codes are ignored.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0: {
                    refreshListView(true);
                    break;
                }
                default:
                    break;
            }
        }
    };

    private void initView(){
        setTitleText("商品咨询");
        showLeftImg(R.drawable.bbs_return);
        allText = (TextView) findViewById(R.id.all_list_text);
        noReplyText = (TextView) findViewById(R.id.no_replay_text);
        replyText = (TextView) findViewById(R.id.reply_text);
        left_bg = (LinearLayout) findViewById(R.id.left_bg);
        middle_bg = (FrameLayout) findViewById(R.id.middle_bg);
        right_bg = (LinearLayout) findViewById(R.id.right_bg);

        title_left_img = (ImageView) findViewById(R.id.title_left_img);

        // Both the labels and their background containers use this listener, but onClick only
        // handles the label ids, so a tap on a container outside its label does nothing.
        title_left_img.setOnClickListener(this);
        right_bg.setOnClickListener(this);
        middle_bg.setOnClickListener(this);
        left_bg.setOnClickListener(this);
        allText.setOnClickListener(this);
        noReplyText.setOnClickListener(this);
        replyText.setOnClickListener(this);

        no_reply_img = (ImageView) findViewById(R.id.no_reply_img);

        consultRefreshView = (PullToRefreshListView) findViewById(R.id.consult_list);
        //设置刷新回调
        consultRefreshView.setOnRefreshListener(this);
        //设置是否可以上拉加载
        consultRefreshView.setPullLoadEnabled(false);
        //设置是否滚动到底部自动加载
        consultRefreshView.setScrollLoadEnabled(true);
        listView = consultRefreshView.getRefreshableView();
        // A transparent selector and divider with height 0 hide the row highlight and separators.
        listView.setSelector(ContextCompat.getDrawable(GoodsConsultListActivity.this, R.drawable.transparent));
        listView.setDividerHeight(0);
        listView.setVerticalScrollBarEnabled(false);
        listView.setOverScrollMode(ListView.OVER_SCROLL_NEVER);
        listView.setDivider(ContextCompat.getDrawable(GoodsConsultListActivity.this, R.drawable.transparent));
        listView.setCacheColorHint(0);

        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // getItemAtPosition goes through the header wrapper, so position includes header
                // rows.
                MessageModel messageModel = (MessageModel) parent.getItemAtPosition(position);
                //如果回复状态为0 显示删除
                if (messageModel.getReplystatus().equals("0")) {
                    // The list's own adapter holds the rows shown, also while a refresh has set
                    // the field to null.
                    ((GoodsConsultListAdapter) ((HeaderViewListAdapter) parent.getAdapter()).getWrappedAdapter())
                            .getDelView(position).setVisibility(View.VISIBLE);
                }
                // Returning true consumes the long press, so no ordinary item click follows it.
                return true;
            }
        });
    }

    /**根据条件获取数据*/
    private void refreshListView(boolean isRefresh){

        // A full refresh goes back to page 0; a load-more keeps currentPage, which
        // getConsultListResult advanced after the last full page.
        if(isRefresh){
            currentPage = 0;
            goodsConsultListAdapter = null;
        }

        //本页的开始和结束条数
        fromNum = (currentPage * dataNum) + 1;
        // Bounds are 1-based and inclusive: page 0 asks for rows 1–20, page 2 for 41–60.
        toNum =  fromNum + dataNum - 1;

        // Only the answer to the latest request is shown: one to an earlier tab or page that
        // arrives after it is dropped.
        final int thisRequest = ++requestNum;
        // The wrapper, not the activity, is registered with each task, so every answer passes the
        // requestNum check before getConsultListResult sees it; for example, if request 3 for one
        // tab answers after request 4 for another, it is dropped.
        GetGoodsConsultFromNet.GetConusltListListener listener = new GetGoodsConsultFromNet.GetConusltListListener() {
            @Override
            public void getConsultListResult(MessageFartherModel messageModels) {
                if (thisRequest == requestNum) {
                    GoodsConsultListActivity.this.getConsultListResult(messageModels);
                }
            }
        };

        // The second argument depends on the tab: the "all" tab sends "", the unreplied tab sends
        // "1" and the replied tab sends "0". flag is only ever set to 0, 1 or 2 in this class.
        if(flag == 0){
            // XFJYUtils.loginInfoModel must already be set; getShopkey is called on it directly.
            GetGoodsConsultFromNet getGoodsConsultFromNet = new GetGoodsConsultFromNet(this,
                    XFJYUtils.loginInfoModel.getShopkey(),
                    "",
                    String.valueOf(fromNum),
                    String.valueOf(toNum));
            getGoodsConsultFromNet.setGetConusltListListener(listener);
            getGoodsConsultFromNet.execute((Void)null);
        }else if(flag == 1){
            GetGoodsConsultFromNet getGoodsConsultFromNet = new GetGoodsConsultFromNet(this,
                    XFJYUtils.loginInfoModel.getShopkey(),
                    "1",
                    String.valueOf(fromNum),
                    String.valueOf(toNum));
            getGoodsConsultFromNet.setGetConusltListListener(listener);
            getGoodsConsultFromNet.execute((Void)null);
        }else if(flag == 2){
            GetGoodsConsultFromNet getGoodsConsultFromNet = new GetGoodsConsultFromNet(this,
                    XFJYUtils.loginInfoModel.getShopkey(),
                    "0",
                    String.valueOf(fromNum),
                    String.valueOf(toNum));
            getGoodsConsultFromNet.setGetConusltListListener(listener);
            getGoodsConsultFromNet.execute((Void)null);
        }
    }

    @Override
    public void getConsultListResult(MessageFartherModel messageFartherModel) {

        // A null result leaves hasMore false, keeps the old adapter and rows, and keeps the last
        // noReply value.
        boolean hasMore = false;
        if (messageFartherModel != null) {
            ArrayList<MessageModel> messageModels = messageFartherModel.getMessageModels();
            // After a full refresh the adapter field is null, so the new rows replace the list
            // outright; otherwise they go to refreshList.
            if(goodsConsultListAdapter==null){
                goodsConsultListAdapter = new GoodsConsultListAdapter(this, messageModels, mHandler);
                listView.setAdapter(goodsConsultListAdapter);
            }else{
                goodsConsultListAdapter.refreshList(messageModels);
            }

            // Only a full page of 20 moves to the next page: 20 rows on page 0 means the next load
            // asks for rows 21–40, while 7 rows leave currentPage unchanged and stop further
            // loading.
            if(messageModels.size()>=dataNum){
                currentPage++;
                hasMore = true;
            }else{
                hasMore = false;
            }
        }
        //noreply=未回复数量
        if (messageFartherModel != null) {
            // The count replaces the previous value even when it is null, which the check below
            // treats as no badge.
            noReply = messageFartherModel.getNoreply();
        }
        // The badge shows for any count other than null, "null" or "0", so "3" shows it and "0"
        // hides it.
        if (noReply != null && !noReply.equals("null") && !noReply.equals("0")) {
            no_reply_img.setVisibility(View.VISIBLE);
        } else {
            no_reply_img.setVisibility(View.GONE);
        }

        // This runs for null results as well, so the pull or load animation always ends once an
        // answer is accepted.
        setRefreshViewState(hasMore);
    }

    private void setRefreshViewState(boolean hasMore){
        // Both completion calls are made no matter which gesture started the load; the refresh
        // view is left to ignore the one not in progress.
        consultRefreshView.onPullDownRefreshComplete();
        consultRefreshView.onPullUpRefreshComplete();
        //设置显示刷新时间
        consultRefreshView.setLastUpdatedLabel(CommonApplication.formatDateTime());
        //设置是否还有数据
        consultRefreshView.setHasMoreData(hasMore);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pull-down reloads the current tab from page 0.
        refreshListView(true);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Bottom scrolling loads the next page of the current tab, since
        // setScrollLoadEnabled(true) is on and pull-up loading is off.
        refreshListView(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // Each tab case sets all three backgrounds and text colors, stores its flag, and
            // reloads from page 0, which also discards any answer still pending for the previous
            // tab.
            case R.id.all_list_text: {
                left_bg.setBackgroundResource(R.drawable.left_checked);
                middle_bg.setBackgroundResource(R.drawable.middle_uncheck);
                right_bg.setBackgroundResource(R.drawable.right_uncheck);

                allText.setTextColor(getResources().getColor(R.color.white));
                noReplyText.setTextColor(getResources().getColor(R.color.title_bar_bg));
                replyText.setTextColor(getResources().getColor(R.color.title_bar_bg));
                flag = 0;
                refreshListView(true);
                break;
            }
            case R.id.no_replay_text: {

                left_bg.setBackgroundResource(R.drawable.left_uncheck);
                middle_bg.setBackgroundResource(R.drawable.middle_checked);
                right_bg.setBackgroundResource(R.drawable.right_uncheck);

                allText.setTextColor(getResources().getColor(R.color.title_bar_bg));
                noReplyText.setTextColor(getResources().getColor(R.color.white));
                replyText.setTextColor(getResources().getColor(R.color.title_bar_bg));
                flag = 1;
                refreshListView(true);
                break;
            }
            case R.id.reply_text:{
                left_bg.setBackgroundResource(R.drawable.left_uncheck);
                middle_bg.setBackgroundResource(R.drawable.middle_uncheck);
                right_bg.setBackgroundResource(R.drawable.right_checked);
                allText.setTextColor(getResources().getColor(R.color.title_bar_bg));
                noReplyText.setTextColor(getResources().getColor(R.color.title_bar_bg));
                replyText.setTextColor(getResources().getColor(R.color.white));
                flag = 2;
                refreshListView(true);
                break;
            }
            // The title's left image closes the screen.
            case R.id.title_left_img:
                finish();
                break;
        }
    }
}
