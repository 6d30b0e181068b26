/*
 * Sends a request to end a shop activity, given activityshopid, shopkey and activitytypesign, and
 * passes the parsed ResultModel to a listener. onPreExecute shows a loading dialog. doInBackground
 * builds, sends and parses the request. onPostExecute reports the result and then hides the
 * dialog. Unlike the cancel task, a failed request produces no callback at all, and a listener
 * that was never set is skipped.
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
import com.belreza.business.model.ResultModel;
import com.belreza.business.utils.XFJYUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 终止活动
 */
public class CloseActivityAsyncTask extends AsyncTask<Void,Void,ResultModel>{
    private CloseActivityListener closeActivityListener;
    private Activity activity;
    private String activityshopid,shopkey,activitytypesign;
    private Dialog loadingDialog;
    public interface CloseActivityListener{
        void closeActivityResult(ResultModel resultModel);
    }
    /**
     * The arguments are in the order activityshopid, shopkey, activitytypesign, which differs from
     * CancelActivityAsyncTask's order. The context must be an Activity for the cast.
     */
    public CloseActivityAsyncTask(Context context,String activityshopid,String shopkey,String activitytypesign) {
        activity = (Activity) context;
        this.activityshopid = activityshopid;
        this.shopkey = shopkey;
        this.activitytypesign = activitytypesign;
        loadingDialog = Common.LoadingDialog(context);
    }

    public String closeActivityRequest() {
        // The activity-module head is paired with a close constant, and the three identifiers form
        // the body map passed to createXML.
        HeadModel headModel = new HeadModel(XFJYUtils.ACTIVITY_MODULAR, XFJYUtils.CLOSE_ACTIVITY);

        Map<String, Object> map = new HashMap<String, Object>();
        map.put("activityshopid", activityshopid);
        map.put("shopkey", shopkey);
        map.put("activitytypesign", activitytypesign);

        String requestXML = XmlUtils.createXML(headModel, map, false, true, null, null);
        return requestXML;
    }
    @Override
    protected ResultModel doInBackground(Void... params) {
        // model starts as null and the catch leaves it that way, so any exception while fetching
        // or parsing returns null.
        ResultModel model = null;
        try {
            String resultXml = CommonApplication.getInfo(activity, closeActivityRequest(), 1);
            GetResultCodeAnalysis getResultCodeAnalysis = new GetResultCodeAnalysis(resultXml);
            model = getResultCodeAnalysis.getResultCode();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return model;
    }

    @Override
    protected void onPostExecute(ResultModel resultModel) {
        super.onPostExecute(resultModel);
        // The listener runs only when there is a result and a listener is set. A null result
        // leaves the caller without any callback.
        if (resultModel != null)
        {
            if (closeActivityListener != null)
            {
                closeActivityListener.closeActivityResult(resultModel);
            }
        }

        // The dialog is dismissed after the listener returns, and only while the activity is not
        // finishing.
        if (!(activity.isFinishing())) {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (!(activity.isFinishing())) {
            if (!loadingDialog.isShowing()) {
                loadingDialog.show();
            }
        }
    }

    public CloseActivityListener getCloseActivityListener() {
        return closeActivityListener;
    }

    public void setCloseActivityListener(CloseActivityListener closeActivityListener) {
        this.closeActivityListener = closeActivityListener;
    }
}
