/*
 * Shows the pull-down header's hint, spinner and last-update label for the state set by
 * PullToRefreshBase, which also reads that state to tell whether a refresh is running.
 * getContentSize returns the content's layout height, the distance the header must be pulled out
 * before a release refreshes.
 */
package com.belreza.business.refresh;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belreza.business.R;

/**
 * 下拉刷新头：提示文字、最后更新时间、刷新时的进度圈。
 * 内容固定高度贴在底部，PullToRefreshBase改变本View的高度把它拉出来。
 */
public class HeaderLoadingLayout extends FrameLayout implements ILoadingLayout {
    private View mContent;
    private TextView mHintText;
    private TextView mUpdateTimeText;
    private ProgressBar mProgressBar;
    /**
     * NONE at first, so the constructor's setState(RESET) passes the equal-state check and sets
     * the hint.
     */
    private State mState = State.NONE;

    public HeaderLoadingLayout(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.refresh_header, this, true);
        mContent = findViewById(R.id.header_content);
        mHintText = (TextView) findViewById(R.id.header_hint_text);
        mUpdateTimeText = (TextView) findViewById(R.id.header_last_update_time);
        mProgressBar = (ProgressBar) findViewById(R.id.header_progressbar);
        setState(State.RESET);
    }

    /**
     * 最后更新时间
     */
    public void setLastUpdatedLabel(CharSequence label) {
        // Made visible on every call, so the label appears once a time has been set.
        mUpdateTimeText.setVisibility(View.VISIBLE);
        mUpdateTimeText.setText("最后更新：" + label);
    }

    @Override
    public void setState(State state) {
        if (mState == state) {
            return;
        }
        mState = state;
        mProgressBar.setVisibility(state == State.REFRESHING ? View.VISIBLE : View.GONE);
        switch (state) {
        case RELEASE_TO_REFRESH:
            mHintText.setText("松开刷新");
            break;
        case REFRESHING:
            mHintText.setText("正在刷新...");
            break;
        // NONE, RESET and PULL_TO_REFRESH all show the pull hint.
        default:
            mHintText.setText("下拉刷新");
            break;
        }
    }

    @Override
    public int getContentSize() {
        return mContent.getLayoutParams().height;
    }

    @Override
    public void onPull(float scale) {
        // 没有动画，提示文字随setState变化
    }

    @Override
    public State getState() {
        return mState;
    }
}
