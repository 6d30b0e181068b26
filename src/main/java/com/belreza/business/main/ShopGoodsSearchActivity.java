/*
 * Shows a paged, pull-to-refresh list of the logged-in shop's goods, filtered by text the user
 * types. Tapping the search button captures the text and reloads from page zero. Scrolling to the
 * end loads the next page of 20 through GetShopGoodsAsyncTask, whose callback either builds a new
 * adapter or passes the rows to the existing one. The application and the list adapter both hold
 * mHandler, so a message with what 3 from either forces a reload. currentPage is the state that
 * ties this together: a refresh resets it and every full page advances it.
 */
package com.belreza.business.main;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.belreza.business.R;
import com.belreza.business.adapter.ShopGoodsListAdapter;
import com.belreza.business.common.CommonApplication;
import com.belreza.business.model.GoodsModel;
import com.belreza.business.net.GetShopGoodsAsyncTask;
import com.belreza.business.refresh.PullToRefreshBase;
import com.belreza.business.refresh.PullToRefreshListView;
import com.belreza.business.utils.BaseActivity;
import com.belreza.business.utils.XFJYUtils;

import java.util.ArrayList;

/**
 * 查找商品
 */
public class ShopGoodsSearchActivity extends BaseActivity implements
        View.OnClickListener, PullToRefreshBase.OnRefreshListener<ListView> {

    private PullToRefreshListView goodsPullToRefreshListView;
    private ListView goods_listView;

    /**
     * fromNum and toNum form the 1-based, inclusive row range sent with each request.
     */
    private int fromNum = 0;
    private int toNum = 0;
    /**
     * Page size; it also decides whether more data may exist, because only a page of exactly this
     * many rows advances currentPage.
     */
    private int dataNum = 20;
    /**
     * Zero-based index of the next page to request.
     */
    private int currentPage = 0;
    private ShopGoodsListAdapter shopGoodsListAdapter = null;
    private CommonApplication app;
    private ImageView empty_img;
    /**
     * Kept between requests, so loading more uses the text from the last search tap, not whatever
     * is in the box now.
     */
    private String searchStr = "";// 查询字符串

    private ImageView back;
    private AppCompatTextView searchBtn;// 搜索按钮

    private EditText search_input_edt;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_search);
        initView();
    }

    private void initView() {
        app = (CommonApplication) getApplication();
        // Lets code holding the application post refresh messages to this screen; onDestroy
        // removes it again.
        app.setRefreshOrderHandler(mHandler);

        goodsPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.shop_goods_list);
        goodsPullToRefreshListView.setOnRefreshListener(this);
        // Pulling up is disabled; further pages are requested by scrolling to the bottom instead.
        goodsPullToRefreshListView.setPullLoadEnabled(false);
        goodsPullToRefreshListView.setScrollLoadEnabled(true);

        // 在这里修改listview的显示样式
        goods_listView = goodsPullToRefreshListView.getRefreshableView();
        goods_listView
                .setSelector(ContextCompat.getDrawable(this, R.drawable.transparent));
        goods_listView.setDividerHeight(0);
        goods_listView.setVerticalScrollBarEnabled(false);
        goods_listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        goods_listView.setDivider(ContextCompat.getDrawable(this, R.drawable.order_shi_fg));
        goods_listView.setCacheColorHint(0);


        empty_img = (ImageView)findViewById(R.id.empty_img);

        back = (ImageView)findViewById(R.id.back);
        back.setOnClickListener(this);
        searchBtn = (AppCompatTextView)findViewById(R.id.search_btn);
        searchBtn.setOnClickListener(this);

        search_input_edt = (EditText)findViewById(R.id.search_input_edit);
    }

    /**
     * 刷新或加载下一页商品列表
     */
    private void refreshListView(final boolean isRefresh) {
        if (isRefresh) {
            currentPage = 0;
        }

        // Example: with currentPage 2 and dataNum 20, fromNum is 41 and toNum is 60.
        fromNum = 1 + currentPage * dataNum;
        toNum =  fromNum + dataNum - 1;
        // 获取商品列表
        GetShopGoodsAsyncTask getShopGoodsAsyncTask = new GetShopGoodsAsyncTask(ShopGoodsSearchActivity.this, "",
                XFJYUtils.loginInfoModel.getShopkey(), "", "","", "", "", "", searchStr,"","","", fromNum, toNum);
        getShopGoodsAsyncTask.setGetShopGoodsListener(new GetShopGoodsAsyncTask.GetShopGoodsListener() {

            @Override
            public void goodsListResult(ArrayList<GoodsModel> goodModels) {
                // A null result leaves hasMoreData true and currentPage unchanged, so the next
                // scroll asks for the same range again.
                boolean hasMoreData = true;
                if (goodModels != null) {
                    // The empty picture appears only when the first page has no rows. An empty
                    // later page hides it and keeps the rows already shown.
                    if (goodModels.size() == 0 && currentPage == 0) {
                        empty_img.setVisibility(View.VISIBLE);
                    } else {
                        empty_img.setVisibility(View.GONE);
                    }
                    // A refresh, or the first result, replaces the adapter so old rows are
                    // dropped. Later pages go to refreshList on the adapter that already exists.
                    if (isRefresh || shopGoodsListAdapter == null) {
                        shopGoodsListAdapter = new ShopGoodsListAdapter(ShopGoodsSearchActivity.this, goodModels, mHandler, 3);
                        goods_listView.setAdapter(shopGoodsListAdapter);
                    } else {
                        shopGoodsListAdapter.refreshList(goodModels);
                    }
                    // A short page ends loading. If the total is an exact multiple of 20, one
                    // extra request returns 0 rows before loading stops.
                    if (goodModels.size() == dataNum) {
                        hasMoreData = true;
                        currentPage++;
                    } else {
                        hasMoreData = false;
                    }

                }
                // Both completion calls run whichever gesture started the load, so neither
                // indicator is left spinning.
                goodsPullToRefreshListView.onPullDownRefreshComplete();
                goodsPullToRefreshListView.onPullUpRefreshComplete();
                goodsPullToRefreshListView.setHasMoreData(hasMoreData);
                setLastUpdateTime(goodsPullToRefreshListView);
            }
        });
        getShopGoodsAsyncTask.execute();
    }

    private void setLastUpdateTime(PullToRefreshListView refreshView) {
        String text = CommonApplication.formatDateTime();
        refreshView.setLastUpdatedLabel(text);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        refreshListView(true);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        refreshListView(false);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:// 返回
                finish();
                break;
            case R.id.search_btn:// 搜索
                // The search text is read only here; typing alone starts no request.
                searchStr = search_input_edt.getEditableText().toString();
                refreshListView(true);
                break;
        }
    }

    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Sent by the application or the adapter, which was created with this handler and
                // the value 3.
                case 3:// Refresh goods list（刷新商品列表）
                    refreshListView(true);
                    break;

            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The application keeps the handler only while this screen is the one registered.
        if (app.getRefreshOrderHandler() == mHandler) {
            app.setRefreshOrderHandler(null);
        }
    }

}
