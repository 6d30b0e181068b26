/*
 * Asks the server whether an order, identified by its code, has returned goods, and passes the
 * parsed ReturnModel to an optional listener. getIsHaveReturnRequest builds the XML body.
 * doInBackground sends it and parses the reply off the main thread, and onPostExecute delivers the
 * model on the main thread. There is no loading dialog, and the context is never cast, so any
 * Context works.
 */
package com.belreza.business.net;

import android.content.Context;
import android.os.AsyncTask;

import com.belreza.business.analysis.GetIsHaveReturnAnalysis;
import com.belreza.business.common.CommonApplication;
import com.belreza.business.common.XmlUtils;
import com.belreza.business.model.HeadModel;
import com.belreza.business.model.ReturnModel;
import com.belreza.business.utils.XFJYUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * 判断订单下是否有退货商品
 *
 */
public class GetIsHaveReturnAsyncTask extends AsyncTask<Void, Void, ReturnModel> {
    private String ordercode;
    private Context context;
    private GetIsHaveReturnListener getIsHaveReturnListener;

    public GetIsHaveReturnAsyncTask(Context context,String ordercode) {
        this.ordercode = ordercode;
        this.context = context;
    }

    private String getIsHaveReturnRequest() {
        HeadModel headModel = new HeadModel(XFJYUtils.ORDER_MODULAR, XFJYUtils.IS_HAVE_RETURN_GOODS);
        Map<String, Object> bodyMap = new HashMap<String, Object>();
        // The key is lower-case ordercode here, unlike orderCode in GetDispatchInfoAsyncTask;
        // changing it changes the XML that is sent.
        bodyMap.put("ordercode", ordercode);

        String requestXml = XmlUtils.createXML(headModel, bodyMap, false, true, null, null);
        return requestXml;
    }

    @Override
    protected ReturnModel doInBackground(Void... params) {
        ReturnModel returnModel = null;
        try {
            String returnXml = CommonApplication.getInfo(context, getIsHaveReturnRequest(), 6);
            GetIsHaveReturnAnalysis getIsHaveReturnAnalysis = new GetIsHaveReturnAnalysis(returnXml);
            returnModel = getIsHaveReturnAnalysis.getReturnModel();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return returnModel;
    }

    @Override
    protected void onPostExecute(ReturnModel returnModel) {
        super.onPostExecute(returnModel);
        // Without a listener the result is dropped. With one, the listener always gets a call, and
        // null means no model was obtained.
        if (returnModel != null && getIsHaveReturnListener != null) {
            getIsHaveReturnListener.getIsHaveReturnResult(returnModel);
        } else if (getIsHaveReturnListener != null) {
            getIsHaveReturnListener.getIsHaveReturnResult(null);
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    public interface GetIsHaveReturnListener {
        public void getIsHaveReturnResult(ReturnModel returnModel);
    }

    public GetIsHaveReturnListener getGetIsHaveReturnListener() {
        return getIsHaveReturnListener;
    }

    public void setGetIsHaveReturnListener(GetIsHaveReturnListener getIsHaveReturnListener) {
        this.getIsHaveReturnListener = getIsHaveReturnListener;
    }

}
