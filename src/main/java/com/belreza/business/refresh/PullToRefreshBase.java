/*
 * Turns vertical touch drags into pull-to-refresh and pull-to-load gestures around a child view
 * made by the subclass. Touch events arrive through onInterceptTouchEvent and onTouchEvent, which
 * both use checkStartDrag to choose a direction, onPulling to size the header or update the
 * footer, and onRelease to settle the outcome; the subclass's canPullDown and canPullUp gate the
 * start. The header and footer states are the shared record of whether a refresh or load is
 * running, and only the listener's complete calls reset them.
 */
package com.belreza.business.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import com.belreza.business.refresh.ILoadingLayout.State;

/**
 * 下拉刷新、上拉加载的基类：竖直的LinearLayout，上面是刷新头（拉出时才有高度），下面是可刷新的View。
 * 从顶部下拉超过刷新头高度后松开，回调onPullDownToRefresh；到底部后上拉（setPullLoadEnabled）
 * 或子类的滚动加载（setScrollLoadEnabled）回调onPullUpToRefresh，直到onPullUpRefreshComplete才会再次回调。
 * 不做动画，松开后直接停在刷新位置或收起。
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout implements Pullable {

    /**
     * 刷新回调
     */
    public interface OnRefreshListener<V extends View> {
        /**
         * 下拉松手后刷新
         */
        void onPullDownToRefresh(final PullToRefreshBase<V> refreshView);

        /**
         * 加载更多
         */
        void onPullUpToRefresh(final PullToRefreshBase<V> refreshView);
    }

    // 手指移动距离与拉出距离的比例
    private static final float OFFSET_RATIO = 2.0f;

    private OnRefreshListener<T> mRefreshListener;
    private HeaderLoadingLayout mHeaderLayout;
    /**
     * Protected so a subclass can place it, for example as a list footer; this class never adds it
     * to its own layout.
     */
    protected FooterLoadingLayout mFooterLayout;
    T mRefreshableView;

    private boolean mPullLoadEnabled = false;
    private boolean mScrollLoadEnabled = false;
    /**
     * Checked before every load start; false stops both pull-up and scroll loading until
     * setHasMoreData(true).
     */
    private boolean mHasMoreData = true;

    /**
     * Minimum finger travel in pixels before a drag counts, so small jitters stay taps or list
     * scrolls.
     */
    private int mTouchSlop;
    private float mDownY;
    // 0 未拖动，1 下拉中，-1 上拉中
    private int mDragging = 0;
    /**
     * Only the footer state uses this distance; the content itself does not move when pulling up.
     */
    private int mPullUpDistance = 0;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        mHeaderLayout = new HeaderLoadingLayout(context);
        // Height 0 keeps the header hidden until a pull-down gives it height.
        addView(mHeaderLayout, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        // Created before createRefreshableView so the subclass can already attach it there.
        mFooterLayout = new FooterLoadingLayout(context);

        mRefreshableView = createRefreshableView(context, attrs);
        // Zero height with weight 1 lets the child take all space left under the header, shrinking
        // as the header grows.
        addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0f));
    }

    /**
     * 创建可刷新的View
     */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    public T getRefreshableView() {
        return mRefreshableView;
    }

    public void setOnRefreshListener(OnRefreshListener<T> refreshListener) {
        mRefreshListener = refreshListener;
    }

    /**
     * 设置是否可以上拉加载
     */
    public void setPullLoadEnabled(boolean pullLoadEnabled) {
        mPullLoadEnabled = pullLoadEnabled;
    }

    public boolean isPullLoadEnabled() {
        return mPullLoadEnabled;
    }

    /**
     * 设置滚动到底部时是否自动加载
     */
    public void setScrollLoadEnabled(boolean scrollLoadEnabled) {
        mScrollLoadEnabled = scrollLoadEnabled;
    }

    public boolean isScrollLoadEnabled() {
        return mScrollLoadEnabled;
    }

    /**
     * 设置是否还有数据，没有时不再加载，底部显示"没有更多数据了"
     */
    public void setHasMoreData(boolean hasMoreData) {
        mHasMoreData = hasMoreData;
        // While a load runs the footer keeps its spinner; onPullUpRefreshComplete reads
        // mHasMoreData afterwards and shows the right end state.
        if (!isPullLoading()) {
            mFooterLayout.setState(hasMoreData ? State.RESET : State.NO_MORE_DATA);
        }
    }

    public boolean hasMoreData() {
        return mHasMoreData;
    }

    /**
     * 设置刷新头上的最后更新时间
     */
    public void setLastUpdatedLabel(CharSequence label) {
        mHeaderLayout.setLastUpdatedLabel(label);
    }

    /**
     * 下拉刷新结束，收起刷新头；没在刷新时什么也不做
     */
    public void onPullDownRefreshComplete() {
        if (isPullRefreshing()) {
            mHeaderLayout.setState(State.RESET);
            setHeaderHeight(0);
        }
    }

    /**
     * 加载结束；没在加载时什么也不做
     */
    public void onPullUpRefreshComplete() {
        if (isPullLoading()) {
            mFooterLayout.setState(mHasMoreData ? State.RESET : State.NO_MORE_DATA);
        }
    }

    public boolean isPullRefreshing() {
        return mHeaderLayout.getState() == State.REFRESHING;
    }

    public boolean isPullLoading() {
        return mFooterLayout.getState() == State.REFRESHING;
    }

    /**
     * 开始加载更多（上拉松手或滚动到底部），正在加载或没有更多数据时不回调
     */
    protected void startLoading() {
        // This guard makes repeated triggers harmless: only the first call after a finished load
        // reaches the listener.
        if (isPullLoading() || !mHasMoreData) {
            return;
        }
        mFooterLayout.setState(State.REFRESHING);
        if (mRefreshListener != null) {
            mRefreshListener.onPullUpToRefresh(this);
        }
    }

    private void setHeaderHeight(int height) {
        LayoutParams params = (LayoutParams) mHeaderLayout.getLayoutParams();
        // Skips setLayoutParams, and so a relayout, when the height is unchanged.
        if (params.height != height) {
            params.height = height;
            mHeaderLayout.setLayoutParams(params);
        }
    }

    // 手指移动超过touchSlop时判断能否开始下拉/上拉
    private void checkStartDrag(float deltaY) {
        if (Math.abs(deltaY) <= mTouchSlop) {
            return;
        }
        // A downward move needs no refresh running and canPullDown; an upward one also needs pull
        // loading enabled and more data. If neither holds, mDragging stays 0 and the gesture goes
        // to the child.
        if (deltaY > 0 && !isPullRefreshing() && canPullDown()) {
            mDragging = 1;
        } else if (deltaY < 0 && mPullLoadEnabled && mHasMoreData && !isPullLoading() && canPullUp()) {
            mDragging = -1;
        }
    }

    private void onPulling(float deltaY) {
        int size = mHeaderLayout.getContentSize();
        if (mDragging == 1) {
            // Example: a finger 240px below the down point gives height 120, and with content size
            // 100 the header shows release-to-refresh; at 180px it would be 90 and still
            // pull-to-refresh. Upward travel clamps to 0.
            int height = (int) (Math.max(deltaY, 0) / OFFSET_RATIO);
            setHeaderHeight(height);
            mHeaderLayout.onPull(size > 0 ? (float) height / size : 0);
            mHeaderLayout.setState(height >= size ? State.RELEASE_TO_REFRESH : State.PULL_TO_REFRESH);
        } else if (mDragging == -1) {
            mPullUpDistance = (int) (Math.max(-deltaY, 0) / OFFSET_RATIO);
            mFooterLayout.onPull(size > 0 ? (float) mPullUpDistance / size : 0);
            mFooterLayout.setState(mPullUpDistance >= size ? State.RELEASE_TO_REFRESH : State.PULL_TO_REFRESH);
        }
    }

    private void onRelease() {
        if (mDragging == 1) {
            // Releasing past the threshold pins the header at exactly its content height while
            // refreshing; otherwise it collapses to 0 at once.
            if (mHeaderLayout.getState() == State.RELEASE_TO_REFRESH) {
                mHeaderLayout.setState(State.REFRESHING);
                setHeaderHeight(mHeaderLayout.getContentSize());
                if (mRefreshListener != null) {
                    mRefreshListener.onPullDownToRefresh(this);
                }
            } else {
                mHeaderLayout.setState(State.RESET);
                setHeaderHeight(0);
            }
        } else if (mDragging == -1) {
            // Only a footer in RELEASE_TO_REFRESH starts a load; a shorter pull just resets it.
            if (mFooterLayout.getState() == State.RELEASE_TO_REFRESH) {
                startLoading();
            } else {
                mFooterLayout.setState(State.RESET);
            }
            mPullUpDistance = 0;
        }
        // Cleared after either branch so the next gesture starts undecided.
        mDragging = 0;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
        case MotionEvent.ACTION_DOWN:
            mDownY = ev.getY();
            // Each press starts a new gesture measured from its own down point.
            mDragging = 0;
            break;
        case MotionEvent.ACTION_MOVE:
            if (mDragging == 0) {
                checkStartDrag(ev.getY() - mDownY);
                if (mDragging != 0) {
                    // 拦截后这次MOVE不会再交给onTouchEvent，这里先拉出
                    onPulling(ev.getY() - mDownY);
                }
            }
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            if (mDragging != 0) {
                onRelease();
            }
            break;
        default:
            break;
        }
        // Returning true once a drag has started takes the rest of the gesture from the child
        // view, which then receives a cancel event.
        return mDragging != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
        case MotionEvent.ACTION_DOWN:
            // 子View没有处理按下（如空列表）时也要接着收到后续事件
            mDownY = ev.getY();
            mDragging = 0;
            return true;
        case MotionEvent.ACTION_MOVE:
            if (mDragging == 0) {
                checkStartDrag(ev.getY() - mDownY);
            }
            // Offsets are measured from mDownY, not from the last move, so the header height
            // follows the total finger travel.
            if (mDragging != 0) {
                onPulling(ev.getY() - mDownY);
                return true;
            }
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            if (mDragging != 0) {
                onRelease();
                return true;
            }
            break;
        default:
            break;
        }
        return false;
    }
}
