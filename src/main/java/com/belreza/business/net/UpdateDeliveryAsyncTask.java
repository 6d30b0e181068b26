/*
 * Sends a delivery update for one order to the server and reports the server's order value back
 * through UpdateDeliveryListener. The update carries the order code, send time, send type,
 * logistics company and waybill code. The caller constructs the task, sets a listener and calls
 * execute. doInBackground builds the XML with updateDeliveryRequest and posts it off the UI
 * thread, then onPostExecute parses the reply on the UI thread. The token is read from
 * XFJYUtils.loginInfoModel while the request is being built, so that model must already be filled
 * when the task runs.
 */
package com.belreza.business.net;

import android.content.Context;
import android.os.AsyncTask;

import com.belreza.business.analysis.GetOrderCodeValueAnalysis;
import com.belreza.business.common.CommonApplication;
import com.belreza.business.common.XmlUtils;
import com.belreza.business.model.HeadModel;
import com.belreza.business.utils.XFJYUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class UpdateDeliveryAsyncTask extends AsyncTask<Void, Void, String> {
    private UpdateDeliveryListener updateDeliveryListener;
    private Context context;
    /**
     * All five strings go into the request unchanged, and ordercode is also passed back to the
     * listener with the result.
     */
    private String ordercode, sendtime, sendtype, logisticscompany, waybillcode;

    public UpdateDeliveryAsyncTask(Context context, String ordercode, String sendtime, String sendtype, String logisticscompany, String waybillcode) {
        this.context = context;
        this.ordercode = ordercode;
        this.sendtime = sendtime;
        this.sendtype = sendtype;
        this.logisticscompany = logisticscompany;
        this.waybillcode = waybillcode;
    }

    /**
     * 拼接配送接口xml
     */
    public String updateDeliveryRequest() {
        //请求头
        HeadModel headModel = new HeadModel(XFJYUtils.ORDER_MODULAR, XFJYUtils.UPDATE_BATCH_INFO);
        //请求体
        Map<String, Object> params = new HashMap<>();
        params.put("ordercode", ordercode);
        params.put("sendtime", sendtime);//配送时间
        params.put("sendtype", sendtype);
        // This is read when the request is built inside doInBackground, not when the task is
        // constructed.
        params.put("token", XFJYUtils.loginInfoModel.getToken());
        params.put("logisticscompany", logisticscompany);
        params.put("waybillcode", waybillcode);
        String requestStr = XmlUtils.createXML(headModel, params, true, true, null, null);
        return requestStr;
    }

    @Override
    protected String doInBackground(Void... voids) {
        String info = null;
        try {
            // Only IOException is caught here; in that case info stays null and onPostExecute
            // reports a null code.
            info = CommonApplication.getInfo(context, updateDeliveryRequest(), 6);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return info;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        if (result != null) {
            GetOrderCodeValueAnalysis getOrderCodeValueAnalysis = new GetOrderCodeValueAnalysis(result);
            String resultCode = getOrderCodeValueAnalysis.getOrderValue();
            // The listener is optional: if none is set, the parsed code is simply dropped.
            if (updateDeliveryListener != null)
                updateDeliveryListener.updateDeliveryResult(resultCode,ordercode);
        } else if (updateDeliveryListener != null) {
            // A null reply still reaches the listener together with ordercode, so the caller can
            // tell which order got no answer.
            updateDeliveryListener.updateDeliveryResult(null,ordercode);
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }


    public interface UpdateDeliveryListener {
        /**
         * resultCode is null when no reply came back, and ordercode is the value that was given to
         * the constructor.
         */
        void updateDeliveryResult(String resultCode,String ordercode);
    }

    public UpdateDeliveryListener getUpdateDeliveryListener() {
        return updateDeliveryListener;
    }

    public void setUpdateDeliveryListener(UpdateDeliveryListener updateDeliveryListener) {
        this.updateDeliveryListener = updateDeliveryListener;
    }
}
