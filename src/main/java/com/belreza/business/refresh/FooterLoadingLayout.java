/*
 * Shows the load-more row in the look chosen by setState: RESET and any state not listed hide the
 * content so the row takes no height, REFRESHING also shows the spinner, and the other states only
 * swap the hint text. PullToRefreshBase drives these states and reads getState to know whether a
 * load is running.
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
 * 加载更多的底部：正在加载显示进度圈和"正在加载..."，没有更多数据显示"没有更多数据了"，
 * 平时不占高度。
 */
public class FooterLoadingLayout extends FrameLayout implements ILoadingLayout {
    private View mContent;
    private TextView mHintText;
    private ProgressBar mProgressBar;
    /**
     * Starts at NONE so the constructor's setState(RESET) is not skipped by the equal-state early
     * return.
     */
    private State mState = State.NONE;

    public FooterLoadingLayout(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.refresh_footer, this, true);
        mContent = findViewById(R.id.footer_content);
        mHintText = (TextView) findViewById(R.id.footer_hint_text);
        mProgressBar = (ProgressBar) findViewById(R.id.footer_progressbar);
        setState(State.RESET);
    }

    @Override
    public void setState(State state) {
        // A repeated call with the same state does nothing, so frequent scroll callbacks cause no
        // view updates.
        if (mState == state) {
            return;
        }
        mState = state;
        mContent.setVisibility(View.VISIBLE);
        mProgressBar.setVisibility(state == State.REFRESHING ? View.VISIBLE : View.GONE);
        switch (state) {
        case PULL_TO_REFRESH:
            mHintText.setText("上拉加载更多");
            break;
        case RELEASE_TO_REFRESH:
            mHintText.setText("松开加载更多");
            break;
        case REFRESHING:
            mHintText.setText("正在加载...");
            break;
        case NO_MORE_DATA:
            mHintText.setText("没有更多数据了");
            break;
        default:
            mContent.setVisibility(View.GONE);
            break;
        }
    }

    @Override
    public int getContentSize() {
        return mContent.getLayoutParams().height;
    }

    @Override
    public void onPull(float scale) {
        // 没有动画
    }

    @Override
    public State getState() {
        return mState;
    }
}
