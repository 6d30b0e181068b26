/*
 * Requests the history-order record for a token and passes the parsed HistoryOrderModel to a
 * listener, with a loading dialog shown throughout. getHistoryOrderRequestStr puts the token into
 * an XML body. doInBackground sends the XML and parses the reply off the main thread, and
 * onPostExecute hands over the result and then dismisses the dialog. Dialog calls are skipped when
 * the activity is finishing.
 */
package com.belreza.business.net;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;

import com.belreza.business.analysis.GetHistoryOrderAnalysis;
import com.belreza.business.common.Common;
import com.belreza.business.common.CommonApplication;
import com.belreza.business.common.XmlUtils;
import com.belreza.business.model.HeadModel;
import com.belreza.business.model.HistoryOrderModel;
import com.belreza.business.utils.XFJYUtils;

import java.io.IOException;
import java.util.HashMap;

/***
 * 获取历史账单
 * GetHistoryOrderAsyncTask
 */
public class GetHistoryOrderAsyncTask extends AsyncTask<String, Void, HistoryOrderModel> {
    /**
     * Holds the constructor's Context after a cast, so the task must be created with an Activity.
     */
    private Activity activity;
    private HistoryOrderListener historyOrderListener;
    private Dialog loadingDialog;
    /**
     * Sent as the only body field; a null token goes into the map as it is.
     */
    private String token;


    public GetHistoryOrderAsyncTask(Context context, String token) {
        this.activity = (Activity) context;
        this.token = token;
        this.loadingDialog = Common.LoadingDialog(context);
    }

    private String getHistoryOrderRequestStr() {
        HeadModel headModel = new HeadModel(XFJYUtils.SETTLE, XFJYUtils.QUERY_HISTORY_DATA);
        HashMap<String, Object> bodyMap = new HashMap<String, Object>();
        bodyMap.put("token", token);
        String requestStr = XmlUtils.createXML(headModel, bodyMap, false, true, null, null);
        return requestStr;
    }


    @Override
    protected HistoryOrderModel doInBackground(String... params) {
        HistoryOrderModel historyOrderList = null;
        try {
            // Only IOException is caught, and it leaves the result null. Exceptions of other types
            // are not caught here.
            String xmlStr = CommonApplication.getInfo(activity, getHistoryOrderRequestStr(), 6);
            GetHistoryOrderAnalysis getHistoryOrderAnalysis = new GetHistoryOrderAnalysis(xmlStr);
            historyOrderList = getHistoryOrderAnalysis.getHistoryOrderList();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return historyOrderList;
    }

    @Override
    protected void onPostExecute(HistoryOrderModel historyOrderList) {
        super.onPostExecute(historyOrderList);
        // The listener is called without a null check, so it must be set before execute(). On
        // failure it receives null from either branch.
        if (historyOrderList != null) {
            historyOrderListener.historyOrderResult(historyOrderList);
        } else {
            historyOrderListener.historyOrderResult(null);
        }

        if (!activity.isFinishing() && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Shows the dialog only once and only on a live activity. onPostExecute repeats the same
        // test before dismissing.
        if (!activity.isFinishing() && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public interface HistoryOrderListener {
        public void historyOrderResult(HistoryOrderModel historyOrder);
    }

    public HistoryOrderListener getHistoryOrderListener() {
        return historyOrderListener;
    }

    public void setHistoryOrderListener(HistoryOrderListener historyOrderListener) {
        this.historyOrderListener = historyOrderListener;
    }
}
