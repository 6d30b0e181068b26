/*
 * Registers a device by sending its token and type in an XML request and reports the server's
 * result code to a listener. Construction fixes the two values and deviceRegisterRequest turns
 * them into XML. doInBackground sends the XML in the background, and onPostExecute parses the
 * reply on the main thread. Unlike the bind request, a missing reply still reaches the listener as
 * a null code, so callers can tell a failure from a reply.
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

public class DeviceRegisterAsyncTask extends AsyncTask<Void, Void, String> {
    private String deviceToken;
    private String deviceType;
    private DeviceRegisterListener deviceRegisterListener;
    private Context context;

    @Override
    protected String doInBackground(Void... params) {
        String xmlStr = null;
        try {
            // Any exception from building or sending the request is printed and turns into a null
            // return. onPostExecute then reports that as a null code.
            xmlStr = CommonApplication.getInfo(context, deviceRegisterRequest(), 10);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return xmlStr;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
        // Parsing happens here on the main thread. The result code is passed through as a string
        // without its value being checked.
        if (s != null) {
            GetResultCodeAnalysis getResultCodeAnalysis = new GetResultCodeAnalysis(s);
            ResultModel resultModel = getResultCodeAnalysis.getResultCode();
            if (deviceRegisterListener != null) {
                deviceRegisterListener.deviceRegisterResult(resultModel.getResultcode());
            }
        } else {
            // The listener is optional: with none set, both outcomes are dropped without a
            // callback.
            if (deviceRegisterListener != null) {
                deviceRegisterListener.deviceRegisterResult(null);
            }
        }
    }

    public interface DeviceRegisterListener {

        void deviceRegisterResult(String resultCode);
    }

    public DeviceRegisterAsyncTask(Context context, String deviceToken, String deviceType) {
        this.deviceToken = deviceToken;
        this.deviceType = deviceType;
        this.context = context;
    }

    /**
     * Being public, it lets the request XML be built without executing the task. Only the token
     * and type are sent, with no user key.
     */
    public String deviceRegisterRequest() {
        HeadModel headModel = new HeadModel(XFJYUtils.REGISTER_MODULAY, XFJYUtils.REGISTER_INFO);
        Map<String, Object> bodyMap = new HashMap<String, Object>();
        bodyMap.put("deviceToken", deviceToken);
        bodyMap.put("deviceType", deviceType);

        return XmlUtils.createXML(headModel, bodyMap, false, true, null, null);
    }

    public DeviceRegisterListener getDeviceRegisterListener() {
        return deviceRegisterListener;
    }

    public void setDeviceRegisterListener(DeviceRegisterListener deviceRegisterListener) {
        this.deviceRegisterListener = deviceRegisterListener;
    }

}
