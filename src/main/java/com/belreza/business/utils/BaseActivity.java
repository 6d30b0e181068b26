/*
 * Tracks whether the device is online and drives a shared title bar for the activities built on
 * it. onCreate stores itself in the static event field and records the current network type via
 * Tools. onNetChange replaces that type later, and isNetConnect reads it as connected only for
 * Wi-Fi or mobile. Subclasses call initBaseView after setting a layout that holds the five title
 * ids, then call one of the show methods, each of which sets the visibility of all four side
 * controls at once.
 */
package com.belreza.business.utils;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belreza.business.R;

public class BaseActivity extends AppCompatActivity implements NetBroadcastReceiver.NetEvevt {
    /**
     *网络类型
     */
    public int networkState;
    /**
     * Points at the most recently created BaseActivity, because every onCreate overwrites it; an
     * earlier activity is no longer reachable through it once a newer one is created.
     */
    public static NetBroadcastReceiver.NetEvevt event;
    // 自定义网络连接状态改变广播里面的值
    public static final int NET_WORK_NOCONNECT = -1;
    private ImageView leftImg,rightImg;
    private TextView leftText,rightText,titleText;
    private View.OnClickListener clickListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        event = this;
        inspectNet();
    }
    /**
     * 网络类型
     */
    public boolean inspectNet() {
        // The type is read here at creation; afterwards it changes only when inspectNet runs again
        // or onNetChange delivers a new type.
        networkState = Tools.getNetworkState(this);
        return isNetConnect();
    }

    /**
     * 网络变化之后的类型
     */
    @Override
    public void onNetChange(int networkState) {
        // Storing the delivered type makes later isNetConnect calls, and subclasses that read
        // networkState, see the new state.
        this.networkState = networkState;
        isNetConnect();
    }

    /**
     * 判断有无网络
     *
     * @return true 有网, false 没有网络.
     */
    public boolean isNetConnect() {
        // Wi-Fi and mobile count as connected; NETWORK_NONE and any value matched by neither
        // branch return false.
        if (networkState == Tools.NETWORK_WIFI) {
            return true;
        } else if (networkState == Tools.NETWORK_MOBILE) {
            return true;
        } else if (networkState == Tools.NETWORK_NONE) {
            return false;
        }
        return false;
    }
    /**
     *收集标题栏控件
     */
    public void initBaseView(){
        //初始化控件
        rightImg = (ImageView)findViewById(R.id.title_right_img);
        // All five ids must exist in the current content view; findViewById returns null
        // otherwise, and the setOnClickListener calls below or any later show method then throw.
        rightText = (TextView)findViewById(R.id.title_right_text);
        leftImg = (ImageView)findViewById(R.id.title_left_img);
        leftText = (TextView)findViewById(R.id.title_left_text);
        titleText = (TextView)findViewById(R.id.title_text);
        // The listener is read at this moment, so setClickListener must run before initBaseView;
        // one set later is never attached. The title text never gets a listener.
        if(getClickListener()!=null){
            leftImg.setOnClickListener(getClickListener());
            leftText.setOnClickListener(getClickListener());
            rightImg.setOnClickListener(getClickListener());
            rightText.setOnClickListener(getClickListener());
        }

    }
    public void showLeftText(String leftTextStr){
        leftText.setVisibility(View.VISIBLE);
        leftText.setText(leftTextStr);
        leftImg.setVisibility(View.GONE);
        rightImg.setVisibility(View.GONE);
        // The right text is given the same string but kept INVISIBLE, which in Android still
        // reserves its space, so both sides take the same width; GONE would reserve none.
        rightText.setVisibility(View.INVISIBLE);
        rightText.setText(leftTextStr);
    }
    public void showRightText(String rightTextStr){
        // Mirrors showLeftText: the hidden left text holds the same string, so it reserves the
        // same width as the visible right text.
        leftText.setVisibility(View.INVISIBLE);
        leftText.setText(rightTextStr);
        leftImg.setVisibility(View.GONE);
        rightImg.setVisibility(View.GONE);
        rightText.setVisibility(View.VISIBLE);
        rightText.setText(rightTextStr);
    }
    public void showLeftImg(int resId){
        leftText.setVisibility(View.GONE);
        leftImg.setVisibility(View.VISIBLE);
        leftImg.setImageResource(resId);
        // The right image gets the same resource and stays INVISIBLE, so the space it reserves
        // matches the visible left image.
        rightImg.setVisibility(View.INVISIBLE);
        rightImg.setImageResource(resId);
        rightText.setVisibility(View.GONE);
    }
    public void showLeftRightImg(int leftResId,int rightResID){
        leftText.setVisibility(View.GONE);
        leftImg.setVisibility(View.VISIBLE);
        leftImg.setImageResource(leftResId);
        rightImg.setVisibility(View.VISIBLE);
        rightImg.setImageResource(rightResID);
        rightText.setVisibility(View.GONE);
    }
    /**
     * Unlike the mirrored methods, the unused left text and right image are GONE, so they reserve
     * no space even though they receive the right string and the left resource.
     */
    public void showLeftImgAndRightText(int resId,String rightTextStr){
        leftText.setVisibility(View.GONE);
        leftText.setText(rightTextStr);
        leftImg.setVisibility(View.VISIBLE);
        leftImg.setImageResource(resId);
        rightImg.setVisibility(View.GONE);
        rightImg.setImageResource(resId);
        rightText.setVisibility(View.VISIBLE);
        rightText.setText(rightTextStr);
    }
    public void showLeftImgAndRightTextAndRightImg(int leftResId,String rightTextStr,int rightResId){
        // The left text is INVISIBLE but holds the right string, so the left side reserves room
        // for that text next to its image.
        leftText.setVisibility(View.INVISIBLE);
        leftText.setText(rightTextStr);
        leftImg.setVisibility(View.VISIBLE);
        leftImg.setImageResource(leftResId);
        rightImg.setVisibility(View.VISIBLE);
        rightImg.setImageResource(rightResId);
        rightText.setVisibility(View.VISIBLE);
        rightText.setText(rightTextStr);
    }
    public void showRightImg(int resId){
        leftText.setVisibility(View.GONE);
        // Mirrors showLeftImg: the invisible left image reserves the same space as the visible
        // right one.
        leftImg.setVisibility(View.INVISIBLE);
        leftImg.setImageResource(resId);
        rightImg.setVisibility(View.VISIBLE);
        rightImg.setImageResource(resId);
        rightText.setVisibility(View.GONE);
    }

    /**
     * Only the four side controls are hidden; the title text keeps its current content.
     */
    public void showNull(){
        leftText.setVisibility(View.GONE);
        leftImg.setVisibility(View.GONE);
        rightImg.setVisibility(View.GONE);
        rightText.setVisibility(View.GONE);

    }
    public void setTitleText(String titleTextStr){
        titleText.setText(titleTextStr);
    }
    public View.OnClickListener getClickListener() {
        return clickListener;
    }
    /**
     * Takes effect only for controls wired by a later initBaseView call.
     */
    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }
}
