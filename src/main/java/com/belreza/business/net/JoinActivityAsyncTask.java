/*
 * Sends a request that joins a shop to a released activity, with its time span, discount rule and
 * description, and optionally a goods list. The parsed result code, or null, goes to a listener.
 * The context must be an Activity because of the cast in the constructor. Calls run in order:
 * onPreExecute shows the dialog, doInBackground builds and posts the request and parses the reply,
 * and onPostExecute dismisses the dialog and reports the result.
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
import com.belreza.business.model.GoodsModel;
import com.belreza.business.model.HeadModel;
import com.belreza.business.model.ResultModel;
import com.belreza.business.utils.XFJYUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class JoinActivityAsyncTask extends AsyncTask<Void, Void, ResultModel> {
    private Dialog loadingDialog;
    private JoinActivityListener joinActivityListener;
    private Activity activity;
    private String activityreleaseid;
    private String activitytypesign;
    private String shopkey;
    private ArrayList<GoodsModel> goodslist;
    private String begintime;
    private String endtime;
    private String discountruledetail;
    private String discountdescribe;

    public JoinActivityAsyncTask(Context context, String activityreleaseid, String activitytypesign, String shopkey,
                                 String begintime, String endtime, String discountruledetail, String discountdescribe, ArrayList<GoodsModel> goodslist) {
        loadingDialog = Common.LoadingDialog(context);
        this.activity = (Activity) context;
        this.activityreleaseid = activityreleaseid;
        this.activitytypesign = activitytypesign;
        this.shopkey = shopkey;
        this.begintime = begintime;
        this.endtime = endtime;
        this.discountruledetail = discountruledetail;
        this.discountdescribe = discountdescribe;
        this.goodslist = goodslist;

    }

    /**
     * Chooses the createXML overload that takes the goods list only when the list is non-null.
     * Otherwise it uses the plain overload, so the request carries no goods.
     */
    private String joinActivityRequest() {

        HeadModel headModel = new HeadModel(XFJYUtils.ACTIVITY_MODULAR, XFJYUtils.JOIN_ACTIVITY);
        Map<String, Object> params = new HashMap<>();
        params.put("activityreleaseid", activityreleaseid);
        params.put("activitytypesign", activitytypesign);
        params.put("shopkey", shopkey);
        params.put("begintime", begintime);
        params.put("endtime", endtime);
        params.put("discountruledetail", discountruledetail);
        params.put("discountdescribe", discountdescribe);
        String requestStr;
        if (goodslist != null) {
            requestStr = XmlUtils.createXML(headModel, params, false, true, null, null, goodslist);
        } else {
            requestStr = XmlUtils.createXML(headModel, params, false, true, null, null);
        }

        return requestStr;
    }

    @Override
    protected ResultModel doInBackground(Void... voids) {
        String resultStr;
        ResultModel resultModel = null;
        try {
            // Catches every Exception, not just IOException, so any failure in sending or parsing
            // returns null.
            resultStr = CommonApplication.getInfo(activity, joinActivityRequest(), 1);
            GetResultCodeAnalysis getResultCodeAnalysis = new GetResultCodeAnalysis(resultStr);
            resultModel = getResultCodeAnalysis.getResultCode();
        } catch (Exception e) {

            e.printStackTrace();
        }
        return resultModel;
    }

    @Override
    protected void onPostExecute(ResultModel resultModel) {
        super.onPostExecute(resultModel);
        // Here the dialog is dismissed before the listener runs, the reverse of the order in
        // GoodsOnSaleAsyncTask.
        if (!activity.isFinishing()) {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }
        // Both branches hand the same value on, so the listener gets the parsed model or null. The
        // listener is called without a null check, so it must be set before the task executes.
        if (resultModel != null) {
            joinActivityListener.joinActivityResult(resultModel);
        } else {
            joinActivityListener.joinActivityResult(null);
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


    public JoinActivityListener getJoinActivityListener() {
        return joinActivityListener;
    }

    public void setJoinActivityListener(JoinActivityListener joinActivityListener) {
        this.joinActivityListener = joinActivityListener;
    }

    public interface JoinActivityListener {
        void joinActivityResult(ResultModel resultModel);
    }
}
