/*
 * Saves a shop's basic profile to the server and reports the returned result code through
 * UpdateShopDetailListener. The profile covers the name, logo, address, contacts, phones and
 * notice. A loading dialog is created in the constructor, shown in onPreExecute and dismissed in
 * onPostExecute, both on the UI thread. In between, doInBackground builds the XML, sends it and
 * pulls out the result code. The context must be an Activity, because it is cast to one and its
 * isFinishing state guards every call on the dialog.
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

public class UpdateShopDetailAsyncTask extends AsyncTask<Void, Void, String> {
    private Activity activity;
    private Dialog loadingDialog;
    private String shopkey, shopname, shopaddress, linkman, linkmantel, shoptel, shoplogo, servicetel, shopnotice;
    private UpdateShopDetailListener updateShopDetailListener;

    /**
     * The argument order is shopkey, shopname, shoplogo, shopaddress, linkman, linkmantel,
     * shoptel, servicetel, shopnotice, which differs from the field order. Swapping two of them
     * sends the values under the wrong keys.
     */
    public UpdateShopDetailAsyncTask(Context context, String shopkey, String shopname, String shoplogo, String shopaddress, String linkman, String linkmantel, String shoptel, String servicetel, String shopnotice) {
        activity = (Activity) context;
        loadingDialog = Common.LoadingDialog(context);
        this.shopkey = shopkey;
        this.shopname = shopname;
        this.shoplogo = shoplogo;
        this.shopaddress = shopaddress;
        this.linkman = linkman;
        this.linkmantel = linkmantel;
        this.shoptel = shoptel;
        this.servicetel = servicetel;
        this.shopnotice = shopnotice;
    }

    /**
     * 拼接修改商家基础信息通用xml
     */
    private String updateShopInfoRequest() {
        //请求头
        HeadModel headModel = new HeadModel(XFJYUtils.U_SHOP_MODULAY, XFJYUtils.UPDATE_SHOP_INFO);
        // Every field is put into the map even when it is null, and the shop key comes from the
        // constructor.
        Map<String, Object> params = new HashMap<>();
        params.put("shopkey", shopkey);
        params.put("shopname", shopname);
        params.put("shoplogo", shoplogo);
        params.put("shopaddress", shopaddress);
        params.put("linkman", linkman);
        params.put("servicetel", servicetel);
        params.put("linkmantel", linkmantel);
        params.put("shopnotice", shopnotice);
        params.put("shoptel", shoptel);
        String requestStr = XmlUtils.createXML(headModel, params, false, true, null, null);
        return requestStr;
    }

    @Override
    protected String doInBackground(Void... voids) {
        String resultcode = null;
        // Catching Exception covers both network errors and parse failures; in either case
        // resultcode stays null.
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
        // Dialog calls are skipped once the Activity is finishing.
        if (!activity.isFinishing() && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        // Both branches pass s unchanged, so the listener sees null after any failure or when no
        // result code was read. The dialog is already closed by the time the listener runs.
        if (s != null) {
            updateShopDetailListener.updateShopInfoResult(s);
        } else {
            updateShopDetailListener.updateShopInfoResult(null);
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (!activity.isFinishing() && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public interface UpdateShopDetailListener {
        void updateShopInfoResult(String resultcode);
    }

    public UpdateShopDetailListener getUpdateShopDetailListener() {
        return updateShopDetailListener;
    }

    public void setUpdateShopDetailListener(UpdateShopDetailListener updateShopDetailListener) {
        this.updateShopDetailListener = updateShopDetailListener;
    }
}
