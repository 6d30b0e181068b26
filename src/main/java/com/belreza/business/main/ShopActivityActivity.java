/*
 * Shop-activity management screen built around a pull-to-refresh list and three tabs. initView
 * configures the list and wires the tabs. Tapping a tab only records its position in currentIndex.
 * The pull-down and pull-up callbacks have empty bodies, so the list and its adapter field are
 * never filled by this code.
 */
package com.belreza.business.main;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.belreza.business.R;
import com.belreza.business.adapter.ActivityTypeAdapter;
import com.belreza.business.common.CommonApplication;
import com.belreza.business.refresh.PullToRefreshBase;
import com.belreza.business.refresh.PullToRefreshListView;
import com.belreza.business.utils.BaseActivity;

/**
 * 商铺活动管理
 */
public class ShopActivityActivity extends BaseActivity implements View.OnClickListener, PullToRefreshBase.OnRefreshListener<ListView> {
    private PullToRefreshListView activityPullToRefreshListView;           //下拉刷新listview
    private ListView activity_listView;
    private LinearLayout activity_join_tab;             //可参与活动
    private LinearLayout already_join_tab;              //已参与活动
    private LinearLayout already_finish_tab;            //已结束活动
    private LinearLayout activity_join_layout;          //可参与活动
    private ImageView empty_img;                        //列表为空显示布局
    private ActivityTypeAdapter activityTypeAdapter = null;
    /**
     * Holds 0, 1 or 2 for the can-join, already-joined and finished tabs; set in onClick and
     * starting on the first tab.
     */
    private int currentIndex = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_activity);
        initBaseView();
        setClickListener(this);
        initView();
    }

    private void initView() {
        setTitleText("商铺活动");
        showLeftImg(R.drawable.bbs_return);
        activityPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.activity_list);
        activityPullToRefreshListView.setOnRefreshListener(this);
        // Loading more is driven by scrolling to the end rather than by a pull-up gesture, while
        // pull-down refresh stays available through the listener.
        activityPullToRefreshListView.setPullLoadEnabled(false);
        activityPullToRefreshListView.setScrollLoadEnabled(true);
        activity_listView = activityPullToRefreshListView.getRefreshableView();
        // The transparent selector, zero divider height, transparent cache colour hint and
        // disabled overscroll remove the list's default press highlight, separators and edge glow.
        activity_listView.setSelector(ContextCompat.getDrawable(this,R.drawable.transparent));
        activity_listView.setDividerHeight(0);
        activity_listView.setVerticalScrollBarEnabled(false);
        activity_listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        activity_listView.setCacheColorHint(0);
        empty_img = ((ImageView) findViewById(R.id.empty_img));
        activity_join_tab= ((LinearLayout) findViewById(R.id.activity_join_tab));
        already_join_tab= ((LinearLayout) findViewById(R.id.already_join_tab));
        already_finish_tab= ((LinearLayout) findViewById(R.id.already_finish_tab));
        activity_join_tab.setOnClickListener(this);
        already_join_tab.setOnClickListener(this);
        already_finish_tab.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.activity_join_tab:
                // Tab taps change only currentIndex; nothing here restyles the tab or reloads the
                // list.
                currentIndex = 0;
                break;
            case R.id.already_join_tab:
                currentIndex = 1;
                break;
            case R.id.already_finish_tab:
                currentIndex = 2;
                break;

        }

    }

    /**
     * Labels the refresh header with the text returned by CommonApplication.formatDateTime.
     */
    private void setLastUpdateTime(PullToRefreshListView refreshView) {
        String text = CommonApplication.formatDateTime();
        refreshView.setLastUpdatedLabel(text);
    }
    /**
     * Both refresh callbacks have empty bodies, so a pull-down or a scroll to the end leaves the
     * list unchanged.
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

    }
}
