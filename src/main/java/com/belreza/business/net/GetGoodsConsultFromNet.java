/*
 * Loads one page of a shop's goods consultations, filtered by reply status, and passes the parsed
 * MessageFartherModel to a listener while a loading dialog is up. The constructor builds the
 * dialog and stores the context as an Activity. onPreExecute shows the dialog, and doInBackground
 * builds the paged XML request, sends it and parses the reply. onPostExecute delivers the result
 * before dismissing the dialog. Both dialog steps are skipped while the activity is finishing.
 */
package com.belreza.business.net;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;

import com.belreza.business.analysis.GetGoodsConsultAnalysis;
import com.belreza.business.common.Common;
import com.belreza.business.common.CommonApplication;
import com.belreza.business.common.XmlUtils;
import com.belreza.business.model.HeadModel;
import com.belreza.business.model.MessageFartherModel;
import com.belreza.business.utils.XFJYUtils;

import java.util.HashMap;
import java.util.Map;

public class GetGoodsConsultFromNet extends AsyncTask<Void, Void, MessageFartherModel> {

    /**
     * Needs an Activity: the constructor casts its Context, and any other Context throws
     * ClassCastException there.
     */
    private Activity activity;
    private Dialog loadingDialog;
    private String shopkey;
    private String replystatus;
    /**
     * The page bounds are stored as given and passed to createXML unchanged; no range check is
     * made on them.
     */
    private String fromNum;
    private String toNum;
    private GetConusltListListener getConsultListListener;

    public interface GetConusltListListener {
        public void getConsultListResult(MessageFartherModel messageModels);
    }

    public GetGoodsConsultFromNet(Context context, String shopkey, String replystatus, String fromNum,
                                  String toNum) {
        loadingDialog = Common.LoadingDialog(context);

        this.shopkey = shopkey;
        this.replystatus = replystatus;
        this.fromNum = fromNum;
        this.toNum = toNum;
        this.activity = (Activity) context;
    }

    private String getConsultListRequest() {
        HeadModel headModel = new HeadModel(XFJYUtils.CONSULT_MODULAY, XFJYUtils.CONSULT_LIST_INFO);
        Map<String, Object> bodyMap = new HashMap<String, Object>();
        bodyMap.put("shopkey", shopkey);
        bodyMap.put("replystatus", replystatus);
        // Passes the paging bounds as the activity list request does, but with false as the third
        // argument. String.valueOf on a null bound yields the text "null".
        String requestStr = XmlUtils.createXML(headModel, bodyMap, false, true, String.valueOf(fromNum),
                String.valueOf(toNum));
        return requestStr;
    }

    @Override
    protected MessageFartherModel doInBackground(Void... params) {
        MessageFartherModel messageModels = null;
        try {
            String returnXml = CommonApplication.getInfo(activity, getConsultListRequest(), 2);
            GetGoodsConsultAnalysis getMessageAnalysis = new GetGoodsConsultAnalysis(returnXml);
            messageModels = getMessageAnalysis.getMessageModels();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return messageModels;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // The isShowing test avoids showing a dialog that is already visible. The isFinishing test
        // avoids showing one over an activity that is closing.
        if (!activity.isFinishing() && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    @Override
    protected void onPostExecute(MessageFartherModel messageModels) {
        super.onPostExecute(messageModels);
        // Set the listener before execute() because it is called without a null check. A failed
        // load hands it a null result, and the dialog is dismissed either way.
        getConsultListListener.getConsultListResult(messageModels);

        // The same two-part test as onPreExecute guards the dismissal, so a dialog that was never
        // shown is left alone.
        if (!activity.isFinishing() && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public GetConusltListListener getGetConusltListListener() {
        return getConsultListListener;
    }

    public void setGetConusltListListener(GetConusltListListener getConsultListListener) {
        this.getConsultListListener = getConsultListListener;
    }

}
