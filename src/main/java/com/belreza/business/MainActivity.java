/*
 * Sets the main layout, shows a greeting toast on creation, and overrides the base activity's
 * network-change hook to toast whether the network is connected.
 */
package com.belreza.business;

import android.os.Bundle;

import com.belreza.business.utils.BaseActivity;
import com.belreza.business.utils.Tools;

public class MainActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        Tools.showToast(this, "哈哈哈哈");


    }

    @Override
    public void onNetChange(int networkState) {
        super.onNetChange(networkState);
        // Any state other than Tools.NETWORK_NONE counts as connected.
        if (networkState == Tools.NETWORK_NONE) {
            Tools.showToast(this, "网络未连接");
        } else {
            Tools.showToast(this, "网络已连接");
        }
    }
}
