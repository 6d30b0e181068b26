/*
 * Asks the server for a shop's account list, filtered by bill type, and hands the parsed list to a
 * listener on the UI thread. onPreExecute shows a loading dialog. doInBackground builds the XML
 * request, sends it and parses the reply with AccountListAnalysis. onPostExecute passes the result
 * on and then hides the dialog. onPostExecute calls the listener without a null check, so it must
 * be set through the setter before execute is called.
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
 * DESC：已结算的收益
 */

public class AlreadySettleAsyncTask extends AsyncTask<String, Void, ArrayList<AccountModel>> {

    private Dialog loadingDialog;
    private Activity activity;
    private String billtype;
    private String shopkey;

    private AlreadySettleListener alreadySettleListener;

    public interface AlreadySettleListener{
        void alreadySettleListResult(ArrayList<AccountModel> models);
    }
    public AlreadySettleAsyncTask(Context context, String billtype, String shopkey) {
        // The context must be an Activity, or this cast throws. The activity is kept so the dialog
        // steps can check whether it is finishing.
        activity = (Activity) context;
        this.billtype = billtype;
        this.shopkey = shopkey;
        loadingDialog = Common.LoadingDialog(context);
    }
    private String getAccountListRequestStr(){

        // The body matches CurrentSettleAsyncTask's, but this head names a different query
        // constant, so the two tasks ask for different lists with the same billtype and shopkey.
        HeadModel headModel = new HeadModel(XFJYUtils.SETTLE, XFJYUtils.QUERY_ALREADY_SETTLE_DATA);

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
            // Only IOException is caught, and it turns a failed request into a null list. The
            // String arguments passed to execute are never read.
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
        // Both branches hand the list over unchanged, so on failure the listener receives null.
        // The dialog is dismissed only after the listener returns.
        if (list != null) {
            alreadySettleListener.alreadySettleListResult(list);
        } else {
            alreadySettleListener.alreadySettleListResult(null);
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
        // The dialog is shown only while the activity is still live and not already showing, so a
        // repeated call does not open a second one.
        if (!activity.isFinishing()) {
            if (!loadingDialog.isShowing()) {
                loadingDialog.show();
            }
        }
    }

    public AlreadySettleListener getAlreadySettleListener() {
        return alreadySettleListener;
    }

    public void setAlreadySettleListener(AlreadySettleListener alreadySettleListener) {
        this.alreadySettleListener = alreadySettleListener;
    }
}
