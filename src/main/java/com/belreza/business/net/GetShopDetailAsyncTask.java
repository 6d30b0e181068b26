/*
 * Fetches one shop's details by shop key and gives the parsed ShopModel to a listener.
 * doInBackground only sends the XML request through CommonApplication.getInfo and returns the raw
 * reply. onPostExecute parses that reply with ShopDetailAnalysis on the UI thread. A "-1" reply
 * only shows a toast and produces no callback, while a null reply gives a null callback. The
 * listener must therefore be set before execute, and callers cannot count on a callback every
 * time.
 */
package com.belreza.business.net;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;

import com.belreza.business.analysis.ShopDetailAnalysis;
import com.belreza.business.common.Common;
import com.belreza.business.common.CommonApplication;
import com.belreza.business.common.XmlUtils;
import com.belreza.business.model.HeadModel;
import com.belreza.business.model.ShopModel;
import com.belreza.business.utils.Tools;
import com.belreza.business.utils.XFJYUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class GetShopDetailAsyncTask extends AsyncTask<Void, Void, String> {
    private GetShopDetailListener getShopDetailListener;
    //店铺外键
    private String shopKey;
    //主线程
    private Activity activity;
    //加载dialog
    private Dialog loadingDialog;

    private Context context;

    public GetShopDetailAsyncTask(Context context, String shopKey) {
        this.context = context;
        this.activity = (Activity) context;
        this.loadingDialog = Common.LoadingDialog(context);
        this.shopKey = shopKey;
    }

    public interface GetShopDetailListener {
        void getShopDetailResult(ShopModel shopModel);
    }

    /**
     * 返回shopDetail拼接xml
     */
    private String getShopDetailRequest() {
        HeadModel headModel = new HeadModel(XFJYUtils.U_SHOP_MODULAY,
                XFJYUtils.INTERFACE_QUERY_SHOP_INFO);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("shopkey", shopKey);
        // Empty strings are sent for longitude and latitude alongside the shop key.
        params.put("longitude", "");
        params.put("latitude", "");
        String xml = XmlUtils.createXML(headModel, params, false, true, null,
                null);
        return xml;
    }

    @Override
    protected String doInBackground(Void... params) {
        String info = null;
        // An IOException leaves info null, which onPostExecute reports as a null ShopModel.
        try {
            info = CommonApplication.getInfo(activity, getShopDetailRequest(), 2);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return info;
    }

    @Override
    protected void onPostExecute(String rv) {
        super.onPostExecute(rv);
        // The "-1" check comes before the null test, and in that case the listener is not called.
        if ("-1".equals(rv)) {
            Tools.showToast(context, "网络连接有问题");
        } else if (rv != null) {
            ShopDetailAnalysis shopDetailAnalysis = new ShopDetailAnalysis(rv);
            ShopModel shopModel = shopDetailAnalysis.getShopModel();
            getShopDetailListener.getShopDetailResult(shopModel);
        } else {
            getShopDetailListener.getShopDetailResult(null);
        }
        if (!activity.isFinishing() && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Only isFinishing guards this show call; there is no isShowing check.
        if (!activity.isFinishing()) {
            loadingDialog.show();
        }
    }

    public void setGetShopDetailListener(GetShopDetailListener getShopDetailListener) {
        this.getShopDetailListener = getShopDetailListener;
    }

}
