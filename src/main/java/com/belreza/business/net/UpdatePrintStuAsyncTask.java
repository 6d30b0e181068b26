/*
 * Marks one order's print status on the server and passes the parsed ResultModel to
 * UpdatePrintStatusListener. doInBackground builds the XML from the logged-in token and the order
 * code, then sends it. onPostExecute parses the reply on the UI thread. This task shows no loading
 * dialog.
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

public class UpdatePrintStuAsyncTask extends AsyncTask<Void,Void,String>{
    private Context context;
    private String ordercode;
    /**
     * Set this before the task finishes, because every path of onPostExecute calls it.
     */
    private UpdatePrintStatusListener updatePrintStatusListener;
    public UpdatePrintStuAsyncTask(Context context,String ordercode){
       this.context=context;
       this.ordercode=ordercode;
    }

    /**
     * 拼接通用订单号xml
     */
    public String updatePrintStatusRequest() {
        //请求头
        HeadModel headModel = new HeadModel(XFJYUtils.printerdata, XFJYUtils.updatePrintStu);
        //请求体
        Map<String, Object> params = new HashMap<>();
        params.put("token", XFJYUtils.loginInfoModel.getToken());
        params.put("ordercode", ordercode);
        String requestStr = XmlUtils.createXML(headModel, params, false, true, null, null);
        return requestStr;
    }

    @Override
    protected String doInBackground(Void... voids) {
        String resultStr=null;
        try {
            // An IOException leaves resultStr null, which onPostExecute turns into onResult(null).
            resultStr=CommonApplication.getInfo(context,updatePrintStatusRequest(),1);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return resultStr;
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
        // Any exception raised while parsing s is logged and answered with onResult(null) instead
        // of a model.
        try {
            if (s!=null){
                GetResultCodeAnalysis getResultCodeAnalysis=new GetResultCodeAnalysis(s);
                ResultModel resultModel=getResultCodeAnalysis.getResultCode();
                updatePrintStatusListener.onResult(resultModel);
            }else{
                updatePrintStatusListener.onResult(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
            updatePrintStatusListener.onResult(null);
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    public interface UpdatePrintStatusListener{
        /**
         * resultModel is null when the request failed or when its reply could not be parsed.
         */
        void onResult(ResultModel resultModel);
    }
    public UpdatePrintStatusListener getUpdatePrintStatusListener() {
        return updatePrintStatusListener;
    }

    public void setUpdatePrintStatusListener(UpdatePrintStatusListener updatePrintStatusListener) {
        this.updatePrintStatusListener = updatePrintStatusListener;
    }
}
