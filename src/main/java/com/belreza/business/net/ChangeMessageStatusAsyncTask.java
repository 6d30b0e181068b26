/*
 * Changes the status of one system message, chosen by id and istype for a userkey, and reports the
 * server's result code to an optional listener. This task shows no loading dialog and keeps the
 * Context without casting it, so any Context works. doInBackground returns the raw reply XML, and
 * onPostExecute parses it on the UI thread.
 */
package com.belreza.business.net;

import android.content.Context;
import android.os.AsyncTask;

import com.belreza.business.analysis.GetResultCodeAnalysis;
import com.belreza.business.common.CommonApplication;
import com.belreza.business.common.XmlUtils;
import com.belreza.business.model.HeadModel;
import com.belreza.business.model.ResultModel;
import com.belreza.business.utils.XFJYUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 修改系统信息状态
 */

public class ChangeMessageStatusAsyncTask extends AsyncTask<Void, Void, String> {
    private Context context;
    private String userkey,id,istype;

    private ChangeMessageListener changeMessageListener;

    public interface ChangeMessageListener{
        void changeMessageResult(String resultCode);
    }
    /**
     * The arguments are in the order id, istype, userkey, which differs from
     * DeleteMessageAsyncTask's userkey-first order.
     */
    public ChangeMessageStatusAsyncTask(Context context, String id,String istype,String userkey) {
        this.context = context;
        this.id = id;
        this.istype = istype;
        this.userkey = userkey;
    }
    /**
     * This method is public, so the request XML can also be built without running the task. Each
     * call builds a new string from the stored fields.
     */
    public String changeMessageStatusRequest() {
        HeadModel headModel = new HeadModel(XFJYUtils.MESSAGE_MODULAR,
                XFJYUtils.CHANGE_MESSAGE_STATUS);
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("userkey", userkey);
        map.put("id", id);
        map.put("istype", istype);

        String requestXml = XmlUtils.createXML(headModel, map, false, true, null, null);
        return requestXml;
    }
    @Override
    protected String doInBackground(Void... voids) {

        String xml = null;
        // Any exception during the request yields null, which onPostExecute treats as no reply.
        try {
            xml = CommonApplication.getInfo(context, changeMessageStatusRequest(), 1);
        } catch (Exception e) {
            e.printStackTrace();
            xml = null;
        }
        return xml;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        // When there is no reply the listener is never called. Otherwise only the result code
        // string from the parsed ResultModel is passed on.
        if (result != null) {
            GetResultCodeAnalysis getResultCodeAnalysis = new GetResultCodeAnalysis(result);
            ResultModel resultModel = getResultCodeAnalysis.getResultCode();
            // The listener is optional, and without one the parsed result is dropped.
            if (changeMessageListener != null) {
                changeMessageListener.changeMessageResult(resultModel.getResultcode());
            }
        }


    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

    }

    public ChangeMessageListener getChangeMessageListener() {
        return changeMessageListener;
    }

    public void setChangeMessageListener(ChangeMessageListener changeMessageListener) {
        this.changeMessageListener = changeMessageListener;
    }
}
