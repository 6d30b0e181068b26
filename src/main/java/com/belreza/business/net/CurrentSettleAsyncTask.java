/*
 * Asks the server for a shop's account list, filtered by bill type, and hands the parsed list to a
 * listener on the UI thread. onPreExecute shows a loading dialog. doInBackground builds the XML
 * request, sends it and parses the reply with AccountListAnalysis. onPostExecute passes the result
 * on and then hides the dialog. The listener is called without a null check, so it must be set
 * before execute.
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

/**
 * DESC：当前的营利帐户
 */

public class CurrentSettleAsyncTask extends AsyncTask<String, Void, ArrayList<AccountModel>> {

    private Dialog loadingDialog;
    private Activity activity;
    private String billtype;
    private String shopkey;

    private CurrentSettleListener currentSettleListener;

    public interface CurrentSettleListener{
        void currentSettleListResult(ArrayList<AccountModel> models);
    }
    public CurrentSettleAsyncTask(Context context, String billtype, String shopkey) {
        // The context must be an Activity, or this cast throws. The activity is kept for the
        // isFinishing checks around the dialog.
        activity = (Activity) context;
        this.billtype = billtype;
        this.shopkey = shopkey;
        loadingDialog = Common.LoadingDialog(context);
    }
    private String getAccountListRequestStr(){

        // This head uses a different query constant from AlreadySettleAsyncTask, so the same
        // billtype and shopkey body fetches a different list.
        HeadModel headModel = new HeadModel(XFJYUtils.SETTLE, XFJYUtils.QUERY_WAIT_SETTLE_DATA);

        HashMap<String, Object> map = new HashMap<String, Object>();

        map.put("billtype", billtype);
        map.put("shopkey", shopkey);

        String requestStr = XmlUtils.createXML(headModel, map, false, true, null, null);
        return requestStr;
    }
    @Override
    protected ArrayList<AccountModel> doInBackground(String... strings) {

        ArrayList<AccountModel> list;
        try {
            // Only IOException is caught, turning a failed request into a null list. The String
            // arguments given to execute are not used.
            String xml = CommonApplication.getInfo(activity, getAccountListRequestStr(),6);
            AccountListAnalysis accountListAnalysis = new AccountListAnalysis(xml);
            list = accountListAnalysis.getAccountList();
        } catch (IOException e) {
            e.printStackTrace();
            list = null;
        }

        return list;
    }

    @Override
    protected void onPostExecute(ArrayList<AccountModel> list) {
        super.onPostExecute(list);
        // Both branches hand the list over as it is, so the listener gets null on failure. It runs
        // before the dialog is hidden.
        if (list != null) {
            currentSettleListener.currentSettleListResult(list);
        } else {
            currentSettleListener.currentSettleListResult(null);
        }

        if (!(activity.isFinishing())) {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Showing is skipped when the activity is finishing or the dialog is already up, so a
        // repeated call does not open a second dialog.
        if (!(activity.isFinishing())) {
            if (!loadingDialog.isShowing()) {
                loadingDialog.show();
            }
        }
    }

    public CurrentSettleListener getCurrentSettleListener() {
        return currentSettleListener;
    }

    public void setCurrentSettleListener(CurrentSettleListener currentSettleListener) {
        this.currentSettleListener = currentSettleListener;
    }
}
