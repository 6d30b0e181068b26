/*
 * Shows a shop's activities in a pull-to-refresh list split across three tabs, loading each tab's
 * rows from the network. Every load goes through getActivityList. It turns the page counter into a
 * 1-based row range, builds a GetActivityListFromNet with the tab's status code "0", "1" or "2",
 * and on the callback sets a new adapter for that tab. Tab clicks, pull-down, scroll-end loading
 * and onResume all start loads. They share the tab kept in currentIndex, so any refresh reloads
 * whichever tab was chosen last.
 */
package com.belreza.business.activity;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.belreza.business.R;
import com.belreza.business.adapter.ActivityListAdapter;
import com.belreza.business.adapter.ActivityTypeAdapter;
import com.belreza.business.common.CommonApplication;
import com.belreza.business.model.ActivityModel;
import com.belreza.business.net.GetActivityListFromNet;
import com.belreza.business.refresh.PullToRefreshBase;
import com.belreza.business.refresh.PullToRefreshListView;
import com.belreza.business.utils.BaseActivity;
import com.belreza.business.utils.XFJYUtils;

import java.util.ArrayList;

public class ShopActivityActivity extends BaseActivity implements View.OnClickListener, PullToRefreshBase.OnRefreshListener<ListView> {

    private ImageView title_left_img;
    private ImageView empty_img;
    private ActivityTypeAdapter activityTypeAdapter = null;
    private ActivityListAdapter activityListAdapter = null;
    private LinearLayout activity_join_tab, already_join_tab, already_finish_tab;
    private TextView tab1, tab2, tab3;
    private PullToRefreshListView activityPullToRefreshListView;
    private ListView activity_listView;

    /**
     * fromNum and toNum form the inclusive 1-based row range sent with each request. dataNum is
     * the page size and currentPage the zero-based page they are derived from.
     */
    private int fromNum = 0;
    private int toNum = 0;
    private int dataNum = 20;
    private int currentPage = 0;
    /**
     * The selected tab is 0, 1 or 2, matching tab1 to tab3 and the status code sent to the server.
     * It starts at 0, so the first load, from onResume, fetches the first tab.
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
        // Pull-up loading is off; loading instead starts when the list is scrolled to its end,
        // which calls onPullUpToRefresh.
        activityPullToRefreshListView.setPullLoadEnabled(false);
        activityPullToRefreshListView.setScrollLoadEnabled(true);
        activity_listView = activityPullToRefreshListView.getRefreshableView();
        activity_listView.setSelector(ContextCompat.getDrawable(this, R.drawable.transparent));
        activity_listView.setDividerHeight(0);
        activity_listView.setVerticalScrollBarEnabled(false);
        activity_listView.setOverScrollMode(ListView.OVER_SCROLL_NEVER);
        activity_listView.setCacheColorHint(0);

        empty_img = (ImageView) findViewById(R.id.empty_img);

        activity_join_tab = (LinearLayout) findViewById(R.id.activity_join_tab);
        already_join_tab = (LinearLayout) findViewById(R.id.already_join_tab);
        already_finish_tab = (LinearLayout) findViewById(R.id.already_finish_tab);

        title_left_img = (ImageView) findViewById(R.id.title_left_img);
        title_left_img.setOnClickListener(this);

        tab1 = (TextView) findViewById(R.id.tab1);
        tab2 = (TextView) findViewById(R.id.tab2);
        tab3 = (TextView) findViewById(R.id.tab3);

        // The container layouts get this listener too, but onClick has cases only for the text
        // tabs and the back image, so a click on a container outside its text reaches default and
        // does nothing.
        activity_join_tab.setOnClickListener(this);
        already_join_tab.setOnClickListener(this);
        already_finish_tab.setOnClickListener(this);
        tab1.setOnClickListener(this);
        tab2.setOnClickListener(this);
        tab3.setOnClickListener(this);
    }


    /**
     * Stamps the list header with the current time as formatted by CommonApplication; it is called
     * after every load reply.
     */
    private void setLastUpdateTime(PullToRefreshListView refreshView) {
        String text = CommonApplication.formatDateTime();
        refreshView.setLastUpdatedLabel(text);
    }

    /*-------------------上拉加载和下拉刷新-----------------*/
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        getActivityList(true, currentIndex);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Passes false so currentPage is kept rather than reset; the requested range then follows
        // whatever currentPage holds.
        getActivityList(false, currentIndex);
    }

    @Override
    public void onClick(View v) {
        // Each tab case marks its own segment checked with white text, and the other two unchecked
        // in the title bar colour. It then stores the index and reloads from the first page.
        switch (v.getId()) {
            case R.id.tab1:
                activity_join_tab.setBackgroundResource(R.drawable.left_checked);
                already_join_tab.setBackgroundResource(R.drawable.middle_uncheck);
                already_finish_tab.setBackgroundResource(R.drawable.right_uncheck);
                tab1.setTextColor(getResources().getColor(R.color.white));
                tab2.setTextColor(getResources().getColor(R.color.title_bar_bg));
                tab3.setTextColor(getResources().getColor(R.color.title_bar_bg));
                currentIndex = 0;
                getActivityList(true, currentIndex);
                break;
            case R.id.tab2:
                activity_join_tab.setBackgroundResource(R.drawable.left_uncheck);
                already_join_tab.setBackgroundResource(R.drawable.middle_checked);
                already_finish_tab.setBackgroundResource(R.drawable.right_uncheck);
                tab1.setTextColor(getResources().getColor(R.color.title_bar_bg));
                tab2.setTextColor(getResources().getColor(R.color.white));
                tab3.setTextColor(getResources().getColor(R.color.title_bar_bg));
                currentIndex = 1;
                getActivityList(true, currentIndex);
                break;
            case R.id.tab3:
                activity_join_tab.setBackgroundResource(R.drawable.left_uncheck);
                already_join_tab.setBackgroundResource(R.drawable.middle_uncheck);
                already_finish_tab.setBackgroundResource(R.drawable.right_checked);
                tab1.setTextColor(getResources().getColor(R.color.title_bar_bg));
                tab2.setTextColor(getResources().getColor(R.color.title_bar_bg));
                tab3.setTextColor(getResources().getColor(R.color.white));
                currentIndex = 2;
                getActivityList(true, currentIndex);
                break;
            case R.id.title_left_img:
                finish();
                break;
            default:
                break;
        }
    }

    //获取活动列表
    private void getActivityList(boolean isRefresh, final int currentIndex) {
        if (isRefresh) {
            currentPage = 0;
        }
        // Example: currentPage 0 and dataNum 20 give fromNum 1 and toNum 20; currentPage 1 would
        // give 21 to 40.
        fromNum = currentPage * dataNum + 1;
        toNum = fromNum + dataNum - 1;
        GetActivityListFromNet getActivityListFromNet = null;
        if (currentIndex == 0) {
            getActivityListFromNet = new GetActivityListFromNet(this, XFJYUtils.loginInfoModel.getShopkey(), "0", String.valueOf(fromNum), String.valueOf(toNum));
        } else if (currentIndex == 1) {
            getActivityListFromNet = new GetActivityListFromNet(this, XFJYUtils.loginInfoModel.getShopkey(), "1", String.valueOf(fromNum), String.valueOf(toNum));
        } else if (currentIndex == 2) {
            getActivityListFromNet = new GetActivityListFromNet(this, XFJYUtils.loginInfoModel.getShopkey(), "2", String.valueOf(fromNum), String.valueOf(toNum));
        }
        getActivityListFromNet.setGetActivityListener(new GetActivityListFromNet.GetActivityListener() {
            @Override
            public void activityListResult(ArrayList<ActivityModel> activityModels) {
                // A null list leaves the current adapter and the empty image as they were, but the
                // refresh states below are still closed.
                if (activityModels != null) {
                    if (activityModels.size() == 0) {
                        empty_img.setVisibility(View.VISIBLE);
                    } else {
                        empty_img.setVisibility(View.GONE);
                    }
                    // Tabs 0 and 2 share ActivityTypeAdapter, which is given the index so it can
                    // choose buttons and targets; tab 1 uses ActivityListAdapter. A fresh adapter
                    // is set on every reply, so the list shows only this reply's rows.
                    if (currentIndex == 0) {
                        activityTypeAdapter = new ActivityTypeAdapter(ShopActivityActivity.this, activityModels, currentIndex);
                        activity_listView.setAdapter(activityTypeAdapter);
                    } else if (currentIndex == 1) {
                        activityListAdapter = new ActivityListAdapter(ShopActivityActivity.this, activityModels);
                        activity_listView.setAdapter(activityListAdapter);
                    } else if (currentIndex == 2) {
                        activityTypeAdapter = new ActivityTypeAdapter(ShopActivityActivity.this, activityModels, currentIndex);
                        activity_listView.setAdapter(activityTypeAdapter);
                    }
                }
                activityPullToRefreshListView.onPullDownRefreshComplete();
                activityPullToRefreshListView.onPullUpRefreshComplete();
                // Tells the list there is no more data after every reply, whatever its size.
                activityPullToRefreshListView.setHasMoreData(false);
                setLastUpdateTime(activityPullToRefreshListView);
            }
        });
        getActivityListFromNet.execute();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the selected tab from its first page each time the screen comes back to the
        // front, including right after onCreate.
        getActivityList(true, currentIndex);
    }
}
