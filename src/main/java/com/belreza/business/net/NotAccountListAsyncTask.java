/*
 * Fetches the list of account records for a shop and bill type, and hands the list, or null, to a
 * listener. The constructor keeps the context as an Activity and builds the loading dialog.
 * doInBackground sends the XML request and parses the reply into AccountModel objects.
 * onPostExecute reports the list and then dismisses the dialog. The String arguments passed to
 * execute are not read.
 */
package com.belreza.business.net;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;

import com.belreza.business.analysis.AccountListAnalysis;
import com.belreza.business.common.Common;
import com.belreza.business.common.CommonApplication;
import com.belreza.business.common.XmlUtils;
import com.belreza.business.model.AccountModel;
import com.belreza.business.model.HeadModel;
import com.belreza.business.utils.XFJYUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

public class NotAccountListAsyncTask extends AsyncTask<String, Void, ArrayList<AccountModel>> {

    private Dialog loadingDialog;
    private NotAccountListener notAccountListener;
    private Activity activity;
    private String billtype;
    private String shopkey;

    public NotAccountListAsyncTask(Context context, String billtype, String shopkey) {

        this.activity = (Activity) context;
        this.billtype = billtype;
        this.shopkey = shopkey;
        loadingDialog = Common.LoadingDialog(context);

    }

    /**
     * The request body carries only the bill type and the shop key, under the settle module's
     * account-data interface.
     */
    private String getAccountListRequestStr() {

        HeadModel headModel = new HeadModel(XFJYUtils.SETTLE, XFJYUtils.QUERY_ACCOUNT_DATA);
        HashMap<String, Object> params = new HashMap<>();
        params.put("billtype", billtype);
        params.put("shopkey", shopkey);

        String requestStr = XmlUtils.createXML(headModel, params, false, true, null, null);
        return requestStr;
    }

    @Override
    protected ArrayList<AccountModel> doInBackground(String... strings) {

        ArrayList<AccountModel> orderModelArrayList = null;
        String xml = null;
        try {
            // The analysis turns the reply XML into the list. An IOException is printed and leaves
            // the list null.
            xml = CommonApplication.getInfo(activity, getAccountListRequestStr(), 6);
            AccountListAnalysis accountListAnalysis = new AccountListAnalysis(xml);
            orderModelArrayList = accountListAnalysis.getAccountList();
        } catch (IOException e) {
            e.printStackTrace();

        }



        return orderModelArrayList;
    }

    @Override
    protected void onPostExecute(ArrayList<AccountModel> orderModelArrayList) {
        super.onPostExecute(orderModelArrayList);
        // Both branches pass the same value, so the listener receives the list or null. It is
        // called without a null check and before the dialog is dismissed.
        if (orderModelArrayList != null) {
            notAccountListener.notAccountListResult(orderModelArrayList);
        } else {
            notAccountListener.notAccountListResult(null);
        }
        if (!activity.isFinishing()) {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (!activity.isFinishing()) {
            if (!loadingDialog.isShowing()) {
                loadingDialog.show();
            }
        }
    }

    public NotAccountListener getNotAccountListener() {
        return notAccountListener;
    }

    public void setNotAccountListener(NotAccountListener notAccountListener) {
        this.notAccountListener = notAccountListener;
    }

    public interface NotAccountListener {
        void notAccountListResult(ArrayList<AccountModel> orderModelArrayList);

    }
}
