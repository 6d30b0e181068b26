/*
 * Receives connectivity broadcasts, works out the current network kind with Tools.getNetworkState
 * and hands it to the listener stored in the static BaseActivity.event. When no listener is set,
 * the broadcast is dropped.
 */
package com.belreza.business.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

/**
 * 网络状态改变广播（在清单中注册 android.net.conn.CONNECTIVITY_CHANGE），
 * 把新的网络类型交给当前界面 BaseActivity.event
 */
public class NetBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // 如果相等的话就说明网络状态发生了变化
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            // The value is one of the Tools.NETWORK_ constants, read fresh when the broadcast
            // arrives rather than taken from the intent.
            int netWorkState = Tools.getNetworkState(context);
            // 接口回调传过去状态的类型
            if (BaseActivity.event != null) {
                BaseActivity.event.onNetChange(netWorkState);
            }
        }
    }

    /**
     * 网络状态变化回调，networkState：-1 没有网络，0 移动网络，1 WIFI
     */
    public interface NetEvevt {
        void onNetChange(int networkState);
    }
}
