/*
 * Fetches the list of activity types using an XML request with an empty body and passes the parsed
 * ActivityTypeModel list to a listener. The loading dialog is shown in onPreExecute and dismissed
 * in onPostExecute, each only while the activity is not finishing. The String parameters given to
 * execute are ignored, since the request depends only on the header constants.
 */
package com.belreza.business.net;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;

import com.belreza.business.analysis.GetActivityTypeAnalysis;
import com.belreza.business.common.Common;
import com.belreza.business.common.CommonApplication;
import com.belreza.business.common.XmlUtils;
import com.belreza.business.model.ActivityTypeModel;
import com.belreza.business.model.HeadModel;
import com.belreza.business.utils.XFJYUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/***
 * 获取活动类型列表请求
 * GetActivityTypeAsyncTask
 *
 */
public class GetActivityTypeAsyncTask extends AsyncTask<String, Void, ArrayList<ActivityTypeModel>> {
    /**
     * Set by casting the constructor's Context, so the task must be created with an Activity.
     */
    private Activity activity;
    /**
     * Called without a null check in onPostExecute, so it must be set before execute().
     */
    private ActivityTypeListener activityTypeListener;
    private Dialog loadingDialog;


    public GetActivityTypeAsyncTask(Context context) {
        this.activity = (Activity) context;
        this.loadingDialog = Common.LoadingDialog(context);
    }

    private String getActivityTypeListRequestStr() {
        HeadModel headModel = new HeadModel(XFJYUtils.ACTIVITY_MODULAR, XFJYUtils.ACTIVITY_TYPE_INFO);
        Map<String, Object> bodyMap = new HashMap<String, Object>();
        // The body map stays empty, so only the header distinguishes this request.
        String requestStr = XmlUtils.createXML(headModel, bodyMap, false, true, null, null);
        return requestStr;
    }

    @Override
    protected ArrayList<ActivityTypeModel> doInBackground(String... params) {
        ArrayList<ActivityTypeModel> activityTypeList = null;
        try {
            String xmlStr = CommonApplication.getInfo(activity, getActivityTypeListRequestStr(), 2);
            GetActivityTypeAnalysis getActivityTypeAnalysis = new GetActivityTypeAnalysis(xmlStr);
            activityTypeList = getActivityTypeAnalysis.getActivityTypeList();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return activityTypeList;
    }

    @Override
    protected void onPostExecute(ArrayList<ActivityTypeModel> activityTypeList) {
        super.onPostExecute(activityTypeList);
        // Both branches pass the list along as it is, so a failed load reaches the listener as
        // null.
        if (activityTypeList != null) {
            activityTypeListener.activityTypeListResult(activityTypeList);
        } else {
            activityTypeListener.activityTypeListResult(null);
        }

        // Runs after the listener returns, so the dialog stays up during the callback.
        if (!activity.isFinishing() && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (!activity.isFinishing() && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }


    public ActivityTypeListener getActivityTypeListener() {
        return activityTypeListener;
    }

    public void setActivityTypeListener(ActivityTypeListener activityTypeListener) {
        this.activityTypeListener = activityTypeListener;
    }

    public interface ActivityTypeListener {
        public void activityTypeListResult(ArrayList<ActivityTypeModel> activityTypeList);
    }
}
