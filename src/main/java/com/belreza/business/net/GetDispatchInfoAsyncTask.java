/*
 * Asks the server for an order's dispatch record by order code and hands the parsed
 * DispatchInfoModel to an optional listener. getDispatchRequest puts the code into an XML body.
 * doInBackground sends the XML and parses the reply off the main thread, and onPostExecute
 * delivers the model on the main thread. No dialog is shown, and the context is never cast, so any
 * Context works.
 */
package com.belreza.business.net;

import android.content.Context;
import android.os.AsyncTask;

import com.belreza.business.analysis.GetDispatchAnalysis;
import com.belreza.business.common.CommonApplication;
import com.belreza.business.common.XmlUtils;
import com.belreza.business.model.DispatchInfoModel;
import com.belreza.business.model.HeadModel;
import com.belreza.business.utils.XFJYUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 获取物流公司以及物流id
 * GetDispatchInfoAsyncTask
 *
 */
public class GetDispatchInfoAsyncTask extends AsyncTask<Void, Void, DispatchInfoModel> {
    private String ordercode;
    private Context context;
    private GetDispatchInfoListener getDispatchInfoListener;

    public GetDispatchInfoAsyncTask(Context context,String ordercode) {
        this.ordercode = ordercode;
        this.context = context;
    }

    private String getDispatchRequest() {
        HeadModel headModel = new HeadModel(XFJYUtils.ORDER_FLOW_MODULAY, XFJYUtils.ORDER_FLOW_INFO);
        Map<String, Object> bodyMap = new HashMap<String, Object>();
        // The key is camel-cased here, unlike ordercode in GetIsHaveReturnAsyncTask; changing
        // either key changes the XML that is sent.
        bodyMap.put("orderCode", ordercode);

        String requestXml = XmlUtils.createXML(headModel, bodyMap, false, true, null, null);
        return requestXml;
    }

    @Override
    protected DispatchInfoModel doInBackground(Void... params) {
        DispatchInfoModel dispatchInfoModel = null;
        try {
            String returnXml = CommonApplication.getInfo(context, getDispatchRequest(), 7);
            GetDispatchAnalysis getDispatchAnalysis = new GetDispatchAnalysis(returnXml);
            dispatchInfoModel = getDispatchAnalysis.getDispatchInfoModel();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dispatchInfoModel;
    }

    @Override
    protected void onPostExecute(DispatchInfoModel dispatchInfoModels) {
        super.onPostExecute(dispatchInfoModels);
        // With no listener set, the result is dropped. With a listener set, it always gets exactly
        // one call, where null means no model was loaded.
        if (dispatchInfoModels != null && getDispatchInfoListener != null) {
            getDispatchInfoListener.getDispatchResult(dispatchInfoModels);
        } else if (getDispatchInfoListener != null) {
            getDispatchInfoListener.getDispatchResult(null);
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    public interface GetDispatchInfoListener {
        public void getDispatchResult(DispatchInfoModel dispatchInfo);
    }

    public GetDispatchInfoListener getGetDispatchInfoListener() {
        return getDispatchInfoListener;
    }

    public void setGetDispatchInfoListener(GetDispatchInfoListener getDispatchInfoListener) {
        this.getDispatchInfoListener = getDispatchInfoListener;
    }

}
