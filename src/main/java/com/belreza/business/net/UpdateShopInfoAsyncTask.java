/*
 * Changes a shop's business state and opening hours on the server and reports the returned result
 * code through UpdateShopInfoListener. It uses the same request header as
 * UpdateShopDetailAsyncTask but sends only the fields it was given. The flow matches that task:
 * the dialog is shown in onPreExecute, the request is sent and parsed in doInBackground, and in
 * onPostExecute the dialog is dismissed before the listener is called.
 */
package com.belreza.business.net;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;

import com.belreza.business.analysis.GetResultCodeAnalysis;
import com.belreza.business.common.Common;
import com.belreza.business.common.CommonApplication;
import com.belreza.business.common.XmlUtils;
import com.belreza.business.model.HeadModel;
import com.belreza.business.utils.XFJYUtils;

import java.util.HashMap;
import java.util.Map;

public class UpdateShopInfoAsyncTask extends AsyncTask<Void, Void, String> {
    private Activity activity;
    private Dialog loadingDialog;
    private String shopkey, isinbusiness, bussinesshours;
    private UpdateShopInfoListener updateShopInfoListener;

    /**
     * context must be an Activity because it is cast to one. Either isinbusiness or bussinesshours
     * may be null.
     */
    public UpdateShopInfoAsyncTask(Context context, String shopkey, String isinbusiness, String bussinesshours) {
        activity = (Activity) context;
        loadingDialog = Common.LoadingDialog(context);
        this.shopkey = shopkey;
        this.isinbusiness = isinbusiness;
        this.bussinesshours = bussinesshours;
    }

    /**
     * 拼接店铺信息通用xml
     */
    private String updateShopInfoRequest() {
        //请求头
        HeadModel headModel = new HeadModel(XFJYUtils.U_SHOP_MODULAY, XFJYUtils.UPDATE_SHOP_INFO);
        //请求体
        Map<String, Object> params = new HashMap<>();
        // The shop key sent is the logged-in shop's key from XFJYUtils.loginInfoModel.
        params.put("shopkey", XFJYUtils.loginInfoModel.getShopkey());
        // Null values are left out of the map, so only the settings supplied are sent. For
        // example, isinbusiness "1" with null hours gives a map holding just shopkey and
        // isinbusiness.
        if (isinbusiness != null) {
            params.put("isinbusiness", isinbusiness);
        }
        if (bussinesshours != null) {
            params.put("bussinesshours", bussinesshours);
        }
        String requestStr = XmlUtils.createXML(headModel, params, false, true, null, null);
        return requestStr;
    }

    @Override
    protected String doInBackground(Void... voids) {
        String resultcode = null;
        // Any exception, from the network or from parsing, leaves resultcode null.
        try {
            String resultStr = CommonApplication.getInfo(activity, updateShopInfoRequest(), 1);
            GetResultCodeAnalysis getResultCodeAnalysis = new GetResultCodeAnalysis(resultStr);
            resultcode = getResultCodeAnalysis.getResultCode().getResultcode();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resultcode;
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
        if (!activity.isFinishing() && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        // The listener receives s as it is, and null covers every failure path.
        if (s != null) {
            updateShopInfoListener.updateShopInfoResult(s);
        } else {
            updateShopInfoListener.updateShopInfoResult(null);
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (!activity.isFinishing() && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public interface UpdateShopInfoListener {
        void updateShopInfoResult(String resultcode);
    }

    public UpdateShopInfoListener getUpdateShopInfoListener() {
        return updateShopInfoListener;
    }

    public void setUpdateShopInfoListener(UpdateShopInfoListener updateShopInfoListener) {
        this.updateShopInfoListener = updateShopInfoListener;
    }
}
