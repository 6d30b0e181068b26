/*
 * Sends a device token, device type and user key to the server in one XML request and reports the
 * returned result code to a listener. The constructor stores the three values and
 * deviceBindRequest turns them into XML. doInBackground sends that XML off the main thread, and
 * onPostExecute parses the reply on the main thread. A listener set with setDeviceBindListener
 * before execute() receives the code. When no reply arrives, the listener is not called at all.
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

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * 设备号和user_key绑定请求
 * DeviceBindAsyncTask
 *
 */
public class DeviceBindAsyncTask extends AsyncTask<Void, Void, String> {
    private String deviceToken;
    private String deviceType;
    private String userKey;
    private Context context;
    private DeviceBindListener deviceBindListener;

    @Override
    protected String doInBackground(Void... params) {
        String xmlStr = null;
        try {
            // An IOException is printed and leaves xmlStr null. Other exceptions thrown by getInfo
            // or by deviceBindRequest are not caught here.
            xmlStr = CommonApplication.getInfo(context, deviceBindRequest(), 9);
        } catch (IOException e) {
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
        // A null reply skips both parsing and the listener, so a caller waiting on the listener
        // gets no callback when nothing came back.
        if (s != null) {
            GetResultCodeAnalysis getResultCodeAnalysis = new GetResultCodeAnalysis(s);
            ResultModel resultModel = getResultCodeAnalysis.getResultCode();

            if (deviceBindListener != null) {
                deviceBindListener.deviceBindResult(resultModel.getResultcode());
            }
        }
    }

    public interface DeviceBindListener {

        void deviceBindResult(String resultCode);
    }

    public DeviceBindAsyncTask(Context context, String deviceToken, String deviceType,
                               String userKey) {
        this.deviceToken = deviceToken;
        this.deviceType = deviceType;
        this.userKey = userKey;
        this.context = context;
    }

    /**
     * Builds the same XML that doInBackground sends. Because it is public, it can be called
     * without running the task. Null field values go into the body map unchanged.
     */
    public String deviceBindRequest() {
        HeadModel headModel = new HeadModel(XFJYUtils.REGISTER_MODULAY, XFJYUtils.BIND_INFO);
        Map<String, Object> bodyMap = new HashMap<String, Object>();
        bodyMap.put("deviceToken", deviceToken);
        bodyMap.put("deviceType", deviceType);
        bodyMap.put("userKey", userKey);

        return XmlUtils.createXML(headModel, bodyMap, false, true, null, null);
    }

    public DeviceBindListener getDeviceBindListener() {
        return deviceBindListener;
    }

    public void setDeviceBindListener(DeviceBindListener deviceBindListener) {
        this.deviceBindListener = deviceBindListener;
    }

}
