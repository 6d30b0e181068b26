/*
 * Sends a request to cancel one shop activity, identified by activityshopid and activitytypesign
 * for a shopkey, and reports the parsed ResultModel to a listener. onPreExecute shows a loading
 * dialog. doInBackground builds the XML, sends it and parses the reply with GetResultCodeAnalysis.
 * onPostExecute hides the dialog first and then calls the listener. The listener is called without
 * a null check, so it has to be set before execute.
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
 * DESC：取消活动
 */

public class CancelActivityAsyncTask extends AsyncTask<Void, Void, ResultModel> {
    private Dialog loadingDialog;
    private Activity activity;
    private String activityshopid;
    private String activitytypesign;
    private String shopkey;
    private CancelActivityListener cancelActivityListener;

    public interface CancelActivityListener {
        void cancelActivityResult(ResultModel resultModel);
    }

    /**
     * The arguments are in the order activityshopid, activitytypesign, shopkey, while
     * CloseActivityAsyncTask takes shopkey before activitytypesign. The context must be an
     * Activity because of the cast below.
     */
    public CancelActivityAsyncTask(Context context, String activityshopid, String activitytypesign,
                                   String shopkey) {
        loadingDialog = Common.LoadingDialog(context);
        activity = (Activity) context;
        this.activityshopid = activityshopid;
        this.activitytypesign = activitytypesign;
        this.shopkey = shopkey;//商家的shopkey
    }
    private String cancelActivityRequest() {
        // All three stored identifiers go into the body map, and createXML combines them with the
        // activity-module head into the request string.
        HeadModel headModel = new HeadModel(XFJYUtils.ACTIVITY_MODULAR, XFJYUtils.CANCEL_ACTIVITY);
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("activityshopid", activityshopid);
        map.put("activitytypesign", activitytypesign);
        map.put("shopkey", shopkey);
        String requestXML = XmlUtils.createXML(headModel, map, false, true, null, null);
        return requestXML;

    }
    @Override
    protected ResultModel doInBackground(Void... voids) {
        ResultModel model;

        // Any exception is caught here, not only IOException, so a network failure and a parse
        // failure both end as a null model.
        try {
            String xml = CommonApplication.getInfo(activity, cancelActivityRequest(), 1);
            GetResultCodeAnalysis getResultCodeAnalysis = new GetResultCodeAnalysis(xml);
            model = getResultCodeAnalysis.getResultCode();

        } catch (Exception e) {
            e.printStackTrace();
            model = null;
        }
        return model;
    }

    @Override
    protected void onPostExecute(ResultModel model) {
        super.onPostExecute(model);

        // The dialog is hidden before the listener runs, so the listener already sees it gone.
        // While the activity is finishing the dialog is left alone.
        if (!(activity.isFinishing())) {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }
        // Both branches pass the model unchanged, so the listener has to handle null for a failed
        // request.
        if (model != null) {
            cancelActivityListener.cancelActivityResult(model);
        } else {
            cancelActivityListener.cancelActivityResult(null);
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

    public CancelActivityListener getCancelActivityListener() {
        return cancelActivityListener;
    }

    public void setCancelActivityListener(CancelActivityListener cancelActivityListener) {
        this.cancelActivityListener = cancelActivityListener;
    }
}
