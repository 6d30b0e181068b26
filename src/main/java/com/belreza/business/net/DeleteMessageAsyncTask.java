/*
 * Deletes one system message, chosen by id and type for a userkey, and reports the server's result
 * code to an optional listener. No dialog is shown, and the Context is stored without a cast.
 * doInBackground returns the raw reply XML or null, and onPostExecute parses it on the UI thread.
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
 *    删除系统信息
 */

public class DeleteMessageAsyncTask extends AsyncTask<Void, Void, String> {
    private Context context;
    private String userkey,id,type;

    private DeleteMessageListener deleteMessageListener;
    public interface DeleteMessageListener{
        void deleteMessageResult(String resultCode);
    }

    /**
     * The arguments are in the order userkey, id, type, which differs from
     * ChangeMessageStatusAsyncTask's id-first order.
     */
    public DeleteMessageAsyncTask(Context context, String userkey,String id,String type) {
        this.context = context;
        this.userkey = userkey;
        this.id = id;
        this.type = type;
    }
    /**
     * This method is public, so the request can be built without running the task. It uses the
     * message-module head with the delete-system-message constant.
     */
    public String deleteMessageRequest() {
        HeadModel headModel = new HeadModel(XFJYUtils.MESSAGE_MODULAR,
                XFJYUtils.DELETE_SYSTEM_MESSAGE);
        Map<String, Object> map = new HashMap<String, Object>();

        map.put("userkey", userkey);
        map.put("id", id);
        map.put("type", type);
        String requestXML = XmlUtils.createXML(headModel, map, false, true, null, null);
        return requestXML;

    }
    @Override
    protected String doInBackground(Void... params) {
        String xml = null;

        try {
            // Any exception during the request is caught and becomes null.
            xml = CommonApplication.getInfo(context, deleteMessageRequest(), 1);
        } catch (Exception e) {
            e.printStackTrace();
            xml = null;
        }
        return xml;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        // A null reply means the listener is never called. Otherwise only the result code string
        // from the parsed model is passed on.
        if (result != null) {
            GetResultCodeAnalysis getResultCodeAnalysis = new GetResultCodeAnalysis(result);
           ResultModel resultModel = getResultCodeAnalysis.getResultCode();
            if (deleteMessageListener != null) {
                deleteMessageListener.deleteMessageResult(resultModel.getResultcode());
            }
        }

    }

    /**
     * Nothing is prepared before the request beyond the superclass call.
     */
    @Override
    protected void onPreExecute() {
        super.onPreExecute();

    }

    public DeleteMessageListener getDeleteMessageListener() {
        return deleteMessageListener;
    }

    public void setDeleteMessageListener(DeleteMessageListener deleteMessageListener) {
        this.deleteMessageListener = deleteMessageListener;
    }
}
