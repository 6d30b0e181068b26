/*
 * Deletes one consult message, identified by msgkey, for a userkey and shopkey, and reports the
 * server's result code to an optional listener. A loading dialog is shown for the duration of the
 * task. doInBackground returns only the raw reply XML, and onPostExecute parses it on the UI
 * thread, calls the listener, and then hides the dialog.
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
import com.belreza.business.utils.XFJYUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * 删除信息  咨询
 */
public class DeleteConsultInfoFromNet extends AsyncTask<Void,Void,String>{

    private String msgkey, userkey, shopkey;
    private Dialog loadingDialog;
    private DeleteConsultInfoListener deleteConsultInfoListener;
    private Activity activity;

    /**
     * The dialog is built from the context before the cast at the end of the constructor. The
     * context must be an Activity.
     */
    public DeleteConsultInfoFromNet(Context context, String msgkey, String userkey,
                                    String shopkey) {
        loadingDialog = Common.LoadingDialog(context);
        this.msgkey = msgkey;
        this.userkey = userkey;
        this.shopkey = shopkey;
        activity = (Activity) context;
    }
    public interface DeleteConsultInfoListener{
        void deleteConsultResult(String resultCode);
    }


    /**
     * This method is public, so the request XML can also be built outside the task. It pairs the
     * message-module head with the delete-consult constant.
     */
    public String deleteConsultRequest() {
        HeadModel headModel = new HeadModel(XFJYUtils.MESSAGE_MODULAR,
                XFJYUtils.DELETE_CONSULT_MESSAGE);

        Map<String, Object> map = new HashMap<String, Object>();
        map.put("msgkey", msgkey);
        map.put("userkey", userkey);//用户的userkey
        map.put("shopkey", shopkey);//商家的shopkey
        String requestXML = XmlUtils.createXML(headModel, map, false, true, null, null);
        return requestXML;

    }
    @Override
    protected String doInBackground(Void... params) {
        String xml = null;

        // Only IOException is caught, and it leaves xml as null.
        try {
            xml = CommonApplication.getInfo(activity, deleteConsultRequest(), 1);
        } catch (IOException e) {
            e.printStackTrace();
            xml = null;
        }
        return xml;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);

        // A null reply skips parsing and the listener, but the dialog is still dismissed below
        // because that step sits outside this check.
        if (result != null) {
            GetResultCodeAnalysis getResultCodeAnalysis = new GetResultCodeAnalysis(result);
            // The ResultModel is reduced to its result code string before it reaches the listener.
            String resultCode = getResultCodeAnalysis.getResultCode().getResultcode();
            if (deleteConsultInfoListener != null) {
                deleteConsultInfoListener.deleteConsultResult(resultCode);
            }
        }

        // The dialog is hidden whatever the outcome, provided the activity is not finishing.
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

    public DeleteConsultInfoListener getDeleteConsultInfoListener() {
        return deleteConsultInfoListener;
    }

    public void setDeleteConsultInfoListener(DeleteConsultInfoListener deleteConsultInfoListener) {
        this.deleteConsultInfoListener = deleteConsultInfoListener;
    }
}
