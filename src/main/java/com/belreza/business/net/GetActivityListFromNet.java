/*
 * Loads one page of a shop's activities, filtered by status, and hands the parsed list to a
 * listener while a loading dialog covers the wait. The constructor creates the dialog and keeps
 * the context as an Activity. onPreExecute shows the dialog, and doInBackground builds the paged
 * XML request, sends it and parses the reply into ActivityModel objects. onPostExecute delivers
 * the list and then dismisses the dialog. The dialog is shown and dismissed only while the
 * activity is not finishing.
 */
package com.belreza.business.net;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;

import com.belreza.business.analysis.GetActivityAnalysis;
import com.belreza.business.common.Common;
import com.belreza.business.common.CommonApplication;
import com.belreza.business.common.XmlUtils;
import com.belreza.business.model.ActivityModel;
import com.belreza.business.model.HeadModel;
import com.belreza.business.utils.XFJYUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class GetActivityListFromNet extends AsyncTask<Void, Void, ArrayList<ActivityModel>> {

    /**
     * Set by casting the constructor's Context, so the task must be created with an Activity; any
     * other Context throws ClassCastException in the constructor.
     */
    private Activity activity;
    private Dialog loadingDialog;
    private String shopkey;
    private String status;
    /**
     * The page bounds are kept as strings and sent unchanged; nothing here compares fromNum with
     * toNum.
     */
    private String fromNum;
    private String toNum;
    private GetActivityListener getActivityListener;

    public interface GetActivityListener {
        public void activityListResult(ArrayList<ActivityModel> activityList);
    }

    public GetActivityListFromNet(Context context, String shopkey, String status,
                                  String fromNum,
                                  String toNum) {
        loadingDialog = Common.LoadingDialog(context);

        this.shopkey = shopkey;
        this.status = status;
        this.fromNum = fromNum;
        this.toNum = toNum;
        this.activity = (Activity) context;
    }

    private String getActivityListRequest() {
        HeadModel headModel = new HeadModel(XFJYUtils.ACTIVITY_MODULAR, XFJYUtils.ACTIVITY_LIST);
        Map<String, Object> bodyMap = new HashMap<String, Object>();
        bodyMap.put("shopkey", shopkey);
        bodyMap.put("status", status);
        // The two paging bounds fill the last two arguments of createXML, which the non-paged
        // requests in this package leave null. String.valueOf on a null bound yields the text
        // "null".
        String requestStr = XmlUtils.createXML(headModel, bodyMap, true, true, String.valueOf(fromNum),
                String.valueOf(toNum));
        return requestStr;
    }

    @Override
    protected ArrayList<ActivityModel> doInBackground(Void... params) {
        ArrayList<ActivityModel> activityModels = null;
        try {
            String returnXml = CommonApplication.getInfo(activity, getActivityListRequest(), 2);
            GetActivityAnalysis getActivityAnalysis = new GetActivityAnalysis(returnXml);
            activityModels = getActivityAnalysis.getActivityList();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return activityModels;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // The isShowing test stops a second show when the dialog is already up. The isFinishing
        // test avoids showing a window over an activity that is closing.
        if (!activity.isFinishing() && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    @Override
    protected void onPostExecute(ArrayList<ActivityModel> activityModels) {
        super.onPostExecute(activityModels);
        // The listener must be set before execute() because it is called without a null check. A
        // failed load hands it a null list.
        getActivityListener.activityListResult(activityModels);

        // Because dismissal comes after the callback, the listener runs while the dialog is still
        // visible.
        if (!activity.isFinishing() && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public GetActivityListener getGetActivityListener() {
        return getActivityListener;
    }

    public void setGetActivityListener(GetActivityListener getActivityListener) {
        this.getActivityListener = getActivityListener;
    }
}
