/*
 * Supplies a ListView to PullToRefreshBase and answers its two position checks from the list's
 * adapter and visible rows; onScroll also starts loading whenever scroll loading is on, more data
 * remains and the last data row is visible.
 */
package com.belreza.business.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.Adapter;
import android.widget.ListView;

/**
 * 可下拉刷新、滚动到底部自动加载的ListView（在布局文件中使用）。
 * 加载更多的底部作为ListView的footer（不可点击）。
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> implements OnScrollListener {
    private ListView mListView;

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        // 不传attrs，免得ListView也拿到布局里的id
        mListView = new ListView(context);
        // Added before any adapter is set, so getAdapter later returns a wrapper whose count
        // includes this footer; false makes the row unselectable.
        mListView.addFooterView(mFooterLayout, null, false);
        mListView.setOnScrollListener(this);
        return mListView;
    }

    /**
     * 列表为空或第一项完全露出时可以下拉
     */
    @Override
    public boolean canPullDown() {
        Adapter adapter = mListView.getAdapter();
        if (adapter == null || adapter.isEmpty() || mListView.getChildCount() == 0) {
            return true;
        }
        if (mListView.getFirstVisiblePosition() == 0) {
            View firstChild = mListView.getChildAt(0);
            // When the first row is visible but partly scrolled up under the padding this returns
            // false, so a pull-down there scrolls the list instead.
            return firstChild.getTop() >= mListView.getPaddingTop();
        }
        return false;
    }

    /**
     * 有数据且最后一项已显示时可以上拉/加载
     */
    @Override
    public boolean canPullUp() {
        Adapter adapter = mListView.getAdapter();
        if (adapter == null || adapter.isEmpty()) {
            return false;
        }
        // Example: 10 data rows plus the footer give a count of 11 and a last item position of 9,
        // so the check passes once row 9 is on screen, before the footer itself needs to be.
        int lastItemPosition = adapter.getCount() - 1 - mListView.getFooterViewsCount();
        return mListView.getLastVisiblePosition() >= lastItemPosition;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // 滚动到最后一项时自动加载，startLoading保证加载结束前只回调一次
        if (isScrollLoadEnabled() && hasMoreData() && canPullUp()) {
            startLoading();
        }
    }
}
