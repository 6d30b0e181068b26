/*
 * Requests a settlement list for a token and a count, parses the XML reply into a SettleFaModel on
 * the background thread, and returns it to a listener. The constructor casts the context to
 * Activity and builds the loading dialog. onPreExecute shows the dialog unless the Activity is
 * finishing. onPostExecute calls the listener, with null on failure, and then dismisses the
 * dialog. The listener must be set before execute.
 */
package com.belreza.business.net;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;

import com.belreza.business.analysis.GetSettleListAnalysis;
import com.belreza.business.common.Common;
import com.belreza.business.common.CommonApplication;
import com.belreza.business.common.XmlUtils;
import com.belreza.business.model.HeadModel;
import com.belreza.business.model.SettleFaModel;
import com.belreza.business.utils.XFJYUtils;

import java.util.HashMap;
import java.util.Map;

public class GetSettleListAsyncTask extends AsyncTask<Void, Void, SettleFaModel> {
    private Activity activity;
    private Dialog loadingDialog;
    private String token;
    /**
     * Kept as a String and sent unchanged as the count request parameter.
     */
    private String count;
    private GetSettleListListener getSettleListListener;

    public interface GetSettleListListener {
        void settleListResult(SettleFaModel settleList);
    }

    public GetSettleListAsyncTask(Context context, String token, String count) {
        this.loadingDialog = Common.LoadingDialog(context);
        this.token = token;
        this.count = count;
        this.activity = (Activity) context;
    }

    private String getSettleListRequest() {
        HeadModel headModel = new HeadModel(XFJYUtils.SETTLE,
                XFJYUtils.QUERY_SETTLE_LIST);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("token", token);
        params.put("count", count);
        String requestXml = XmlUtils.createXML(headModel, params, false, true, null,
                null);
        return requestXml;
    }

    @Override
    protected SettleFaModel doInBackground(Void... params) {
        SettleFaModel settleList = null;
        // Any exception from the fetch or the parse is printed and yields null, which still
        // reaches the listener.
        try {
            String xml = CommonApplication.getInfo(activity, getSettleListRequest(), 3);
            GetSettleListAnalysis getSettleListAnalysis = new GetSettleListAnalysis(xml);
            settleList = getSettleListAnalysis.getSettleList();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return settleList;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if(!activity.isFinishing() && !loadingDialog.isShowing()){
            loadingDialog.show();
        }
    }

    @Override
    protected void onPostExecute(SettleFaModel settleList) {
        super.onPostExecute(settleList);
        // Both branches pass settleList itself, so the listener receives null exactly when the
        // fetch or parse failed.
        if (settleList != null) {
            getSettleListListener.settleListResult(settleList);
        } else {
            getSettleListListener.settleListResult(null);
        }
        // The dialog is dismissed after the callback, so it stays visible while the listener runs.
        if (!activity.isFinishing() && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }


    public GetSettleListListener getGetSettleListListener() {
        return getSettleListListener;
    }

    public void setGetSettleListListener(GetSettleListListener getSettleListListener) {
        this.getSettleListListener = getSettleListListener;
    }
}
