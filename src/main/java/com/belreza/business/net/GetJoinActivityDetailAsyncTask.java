/*
 * Fetches the detail of one published activity off the UI thread and hands the parsed
 * JoinActivityModel to a listener. The constructor casts the context to Activity and builds the
 * loading dialog. onPreExecute shows the dialog. doInBackground builds an XML request carrying
 * activityreleaseid, sends it through CommonApplication.getInfo and parses the reply with
 * GetJoinActivityDetailAnalysis. onPostExecute delivers a non-null model and then closes the
 * dialog. The listener must be set before execute, because onPostExecute calls it directly
 * whenever a model comes back.
 */
package com.belreza.business.net;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;

import com.belreza.business.analysis.GetJoinActivityDetailAnalysis;
import com.belreza.business.common.Common;
import com.belreza.business.common.CommonApplication;
import com.belreza.business.common.XmlUtils;
import com.belreza.business.model.HeadModel;
import com.belreza.business.model.JoinActivityModel;
import com.belreza.business.utils.XFJYUtils;

import java.util.HashMap;
import java.util.Map;

public class GetJoinActivityDetailAsyncTask extends AsyncTask<Void, Void, JoinActivityModel> {
    private Activity activity;
    private Dialog loadingDialog;
    private String activityreleaseid;
    private JoinActivityDetailListener joinActivityDetailListener;

    public GetJoinActivityDetailAsyncTask(Context context, String activityreleaseid) {
        this.loadingDialog = Common.LoadingDialog(context);
        this.activityreleaseid = activityreleaseid;
        // The cast requires an Activity context, since isFinishing is called on it before the
        // dialog is shown or dismissed.
        this.activity = (Activity) context;
    }

    public interface JoinActivityDetailListener {
        void joinActivityDetailResult(JoinActivityModel activityModel);
    }

    /**
     * The request uses the activity-module header with the detail-info action, and
     * activityreleaseid is its only parameter.
     */
    private String getActivityDetailRequest() {
        HeadModel headModel = new HeadModel(XFJYUtils.ACTIVITY_MODULAR,
                XFJYUtils.ACTIVITY_DETAIL_INFO);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("activityreleaseid", activityreleaseid);
        String requestXml = XmlUtils.createXML(headModel, params, false, true, null,
                null);
        return requestXml;
    }

    @Override
    protected JoinActivityModel doInBackground(Void... params) {
        JoinActivityModel activityModel = null;
        // Any exception from the network call or the parser is printed and swallowed, so the task
        // returns null.
        try {
            String xml = CommonApplication.getInfo(activity, getActivityDetailRequest(), 2);
            GetJoinActivityDetailAnalysis getJoinActivityDetailAnalysis = new GetJoinActivityDetailAnalysis(xml);
            activityModel = getJoinActivityDetailAnalysis.getActivityDetail();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return activityModel;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // isFinishing keeps the dialog off an Activity that is closing, and isShowing stops a
        // second show on a dialog that is already visible.
        if (!activity.isFinishing() && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    @Override
    protected void onPostExecute(JoinActivityModel activityModel) {
        super.onPostExecute(activityModel);
        // A null model, from a failed request or parse, produces no callback, so the caller only
        // sees the dialog close.
        if (activityModel != null) {
            joinActivityDetailListener.joinActivityDetailResult(activityModel);
        }
        // The dialog is dismissed after the callback, so it is still visible while the listener
        // runs.
        if (!activity.isFinishing() && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }

    }

    public JoinActivityDetailListener getJoinActivityDetailListener() {
        return joinActivityDetailListener;
    }

    public void setJoinActivityDetailListener(JoinActivityDetailListener joinActivityDetailListener) {
        this.joinActivityDetailListener = joinActivityDetailListener;
    }
}
