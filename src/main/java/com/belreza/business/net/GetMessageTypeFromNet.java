/*
 * Queries the message type list for a user key and isshop flag, and returns the parsed list to a
 * listener. getMessageTypeListRequest builds an XML request that is sent through
 * CommonApplication.getInfo on the background thread. GetMessageTypeAnalysis turns the reply into
 * MessageTypeModel objects. A loading dialog is shown in onPreExecute and dismissed in
 * onPostExecute. The listener is optional here, since it is null-checked before use.
 */
package com.belreza.business.net;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;

import com.belreza.business.analysis.GetMessageTypeAnalysis;
import com.belreza.business.common.Common;
import com.belreza.business.common.CommonApplication;
import com.belreza.business.common.XmlUtils;
import com.belreza.business.model.HeadModel;
import com.belreza.business.model.MessageTypeModel;
import com.belreza.business.utils.XFJYUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 查询消息类型列表
 */
public class GetMessageTypeFromNet extends
        AsyncTask<Void, String, ArrayList<MessageTypeModel>> {

    private Context context;
    private String userkey;
    private String isshop;
    private Dialog loadingDialog;
    private MessageTypeListener messageTypeListener;

    public GetMessageTypeFromNet(Context context, String userkey, String isshop) {
        this.userkey = userkey;
        this.isshop = isshop;
        this.context = context;
        this.loadingDialog = Common.LoadingDialog(context);
    }

    private String getMessageTypeListRequest() {
        HeadModel headModel = new HeadModel(XFJYUtils.MESSAGE_MODULAR,
                XFJYUtils.QUERY_MESSAGE_TYPE_LIST);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("userkey", userkey);
        params.put("isshop", isshop);
        return XmlUtils.createXML(headModel, params, true, true, null, null);
    }

    @Override
    protected ArrayList<MessageTypeModel> doInBackground(Void... arg0) {
        ArrayList<MessageTypeModel> messageTypeModels = null;
        // Any exception, including a parse error, is printed and leaves the list null.
        try {
            String resultXml = CommonApplication.getInfo(context, getMessageTypeListRequest(), 2);
            GetMessageTypeAnalysis getMessageTypeAnalysis = new GetMessageTypeAnalysis(resultXml);
            messageTypeModels = getMessageTypeAnalysis.getMessageTypeModels();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return messageTypeModels;
    }

    @Override
    protected void onPostExecute(ArrayList<MessageTypeModel> messageTypeModels) {
        super.onPostExecute(messageTypeModels);
        // A null list produces no callback, while an empty but non-null list still reaches the
        // listener.
        if (messageTypeModels != null) {
            if (messageTypeListener != null) {
                messageTypeListener.getMessageTypeResult(messageTypeModels);
            }
        }
        // The context is kept as a plain Context and never cast to Activity, so neither the show
        // nor the dismiss call checks isFinishing.
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public MessageTypeListener getMessageTypeListener() {
        return messageTypeListener;
    }

    public void setMessageTypeListener(MessageTypeListener messageTypeListener) {
        this.messageTypeListener = messageTypeListener;
    }

    public interface MessageTypeListener {
        void getMessageTypeResult(ArrayList<MessageTypeModel> messageTypeModels);
    }
}
