/*
 * Fetches a shop's order list, filtered by order status and refund flag, for the range fromNum to
 * toNum. It passes the parsed ShopOrderListResultModel to WaitPickOrderListListener. The token and
 * shop key come from XFJYUtils.loginInfoModel. onPreExecute shows a loading dialog and
 * doInBackground builds and sends the XML. onPostExecute parses the reply on the UI thread, then
 * either notifies the listener or shows a toast, and finally closes the dialog.
 */
package com.belreza.business.net;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;

import com.belreza.business.analysis.ShopOrderListAnalysis;
import com.belreza.business.common.Common;
import com.belreza.business.common.CommonApplication;
import com.belreza.business.common.XmlUtils;
import com.belreza.business.model.HeadModel;
import com.belreza.business.model.ShopOrderListResultModel;
import com.belreza.business.utils.Tools;
import com.belreza.business.utils.XFJYUtils;

import java.io.IOException;
import java.util.HashMap;

public class WaitPickOrderListAsyncTask extends AsyncTask<String ,Void,String> {
    /**
     * context and activity refer to the same object; the cast requires an Activity.
     */
    private Context context;
    private Activity activity;
    private Dialog loadingDialog;
    private WaitPickOrderListListener waitPickOrderListListener;
    private String orderstatus,isrefund;
    /**
     * These are sent as strings in the last two createXML arguments, so 0 and 20 become "0" and
     * "20".
     */
    private int fromNum,toNum;

    public WaitPickOrderListAsyncTask(Context context,String orderstatus,String isrefund,int fromNum,int toNum){
        this.context=context;
        this.activity=(Activity)context;
        this.orderstatus=orderstatus;
        this.isrefund=isrefund;
        this.fromNum=fromNum;
        this.toNum=toNum;
        loadingDialog= Common.LoadingDialog(context);
    }
    /**
     * 拼接获得订单列表CMD xml
     */
    private String getMyOrderListRequestStr() {
        //请求头
        HeadModel headModel = new HeadModel(XFJYUtils.ORDER_MODULAR, XFJYUtils.INTERFACE_PC_ORDERLIST);
        //请求体
        HashMap<String, Object> params = new HashMap<>();
        params.put("orderstatus", orderstatus);
        params.put("isrefund", isrefund);
        params.put("token", XFJYUtils.loginInfoModel.getToken());
        params.put("shopkey", XFJYUtils.loginInfoModel.getShopkey());
        // Unlike the other tasks here, the last two arguments carry fromNum and toNum instead of
        // null.
        String requestStr = XmlUtils.createXML(headModel, params, true, true, String.valueOf(fromNum), String.valueOf(toNum));
        return requestStr;
    }
    @Override
    protected String doInBackground(String... strings) {
        String info=null;
        try {
             // An IOException leaves info null, which reaches the listener as a null result.
             info = CommonApplication.getInfo(activity, getMyOrderListRequestStr(), 6);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return info;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        // A reply of exactly "-1" shows a toast and the listener is not called at all. Because
        // "-1".equals is used, a null result still passes into the inner branch.
        if (!"-1".equals(result)){
            if (result!=null){
                ShopOrderListAnalysis shopOrderListAnalysis=new ShopOrderListAnalysis(result);
                ShopOrderListResultModel shopOrderListResultModel=shopOrderListAnalysis.getShopOrderListResult();
                waitPickOrderListListener.waitPickOrderResult(shopOrderListResultModel);
            }else{
                waitPickOrderListListener.waitPickOrderResult(null);
            }
        }else
            Tools.showToast(context,"网络连接有问题");
        // This runs on all three paths, so the dialog closes whether the listener ran or the toast
        // was shown.
        if (!activity.isFinishing()&&loadingDialog.isShowing())
            loadingDialog.dismiss();
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (!activity.isFinishing()&&!loadingDialog.isShowing())
            loadingDialog.show();
    }
    public interface WaitPickOrderListListener{
        /**
         * result is null when no reply came back.
         */
        void waitPickOrderResult(ShopOrderListResultModel result);
    }
    public WaitPickOrderListListener getWaitPickOrderListListener() {
        return waitPickOrderListListener;
    }

    public void setWaitPickOrderListListener(WaitPickOrderListListener waitPickOrderListListener) {
        this.waitPickOrderListListener = waitPickOrderListListener;
    }
}
