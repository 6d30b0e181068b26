/*
 * Fetches print data for an order and decodes its Base64 print content into an item-level detail
 * model. It reports either success, with both models, or failure, with a code and description. The
 * token comes from the shared XFJYUtils.loginInfoModel, so a login must have set that model first.
 * All parsing runs in onPostExecute inside one try block, so any exception there becomes onfail
 * with code "-1". The dialog is dismissed after the listener has been called.
 */
package com.belreza.business.net;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Base64;

import com.belreza.business.analysis.GetPrintGoodsAnalysis;
import com.belreza.business.analysis.GetPrintResultAnalysis;
import com.belreza.business.common.Common;
import com.belreza.business.common.CommonApplication;
import com.belreza.business.common.XmlUtils;
import com.belreza.business.model.HeadModel;
import com.belreza.business.model.PrintDataModel;
import com.belreza.business.model.PrintDetailModel;
import com.belreza.business.utils.XFJYUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class QueryPrinterDateAsyncTask extends AsyncTask<Void, Void, String> {

    private Dialog loadingDialog;
    private GetPrintDetailListener getPrintDetailListener;
    private Activity activity;
    private String ordercode;

    public QueryPrinterDateAsyncTask(Context context, String ordercode) {
        this.activity = (Activity) context;
        this.ordercode = ordercode;
        loadingDialog = Common.LoadingDialog(context);
    }

    /**
     * The isphone flag is sent as the Integer 0, and the token is read when the request is built.
     */
    public String printOrderDetailRequest() {
        HeadModel headModel = new HeadModel(XFJYUtils.printerdata,
                XFJYUtils.queryPrinterDate);
        Map<String, Object> params = new HashMap<>();
        params.put("token",XFJYUtils.loginInfoModel.getToken());
        params.put("isphone",0);
        params.put("ordercode", ordercode);

        return XmlUtils.createXML(headModel, params, false, true, null, null);
    }

    @Override
    protected String doInBackground(Void... params) {
        String xmlStr = null;

        try {
            // An IOException leaves the reply null, which onPostExecute reports as failure "-1".
            xmlStr = CommonApplication.getInfo(activity, printOrderDetailRequest(), 2);
        } catch (IOException e) {

            e.printStackTrace();
        }
        return xmlStr;
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
        PrintDataModel printDataModel = null;

        try {
            if (s != null) {
                GetPrintResultAnalysis getPrintResultAnalysis = new GetPrintResultAnalysis(s);
                printDataModel = getPrintResultAnalysis.getPrintResult();
                if (printDataModel!=null){
                    // equals is called on the parsed result code, so a null code throws and ends
                    // in the catch as the generic "-1" failure.
                    if (printDataModel.getResultcode().equals("0")) {

                        // Success needs result code "0" and a non-null mactype other than "1".
                        // With code "0" and mactype null or "1", onfail gets the server's own code
                        // "0" and its description.
                        if (printDataModel.getMactype()!=null) {
                            if (!printDataModel.getMactype().equals("1")) {
                                byte[] bytes = printDataModel.getPrintcontent().getBytes();
                                //printcontent 内容为 Base64 编码，先解码
                                String prints = new String(Base64.decode(bytes, Base64.DEFAULT));

                                // The decoded bytes become a String in the platform default
                                // charset. That text is then parsed into the detail model passed
                                // to onSuccess along with the top-level model.
                                GetPrintGoodsAnalysis getPrintGoodsAnalysis = new GetPrintGoodsAnalysis(prints);
                                PrintDetailModel printDetailModel = getPrintGoodsAnalysis.getPrintDetail();

                                getPrintDetailListener.onSuccess(printDataModel, printDetailModel);
                            } else {
                                getPrintDetailListener.onfail(printDataModel.getResultcode(), printDataModel.getResultdesc());
                            }
                        }else {
                            getPrintDetailListener.onfail(printDataModel.getResultcode(), printDataModel.getResultdesc());
                        }
                    } else {
                        getPrintDetailListener.onfail(printDataModel.getResultcode(), printDataModel.getResultdesc());
                    }
                }else {
                    // A null parse result and a null reply both report code "-1" with the same
                    // fixed description.
                    getPrintDetailListener.onfail("-1", "打印数据获取失败");
                }
            }else {
                getPrintDetailListener.onfail("-1", "打印数据获取失败");
            }
        } catch (Exception e) {
            // Any exception, including one thrown by onSuccess or onfail inside the try, ends
            // here. So the listener may be called twice, the second time with "-1".
            e.printStackTrace();
            getPrintDetailListener.onfail("-1", "打印数据获取失败");
        }

        // The dialog is dismissed on every outcome, unless the Activity is already finishing.
        if (!activity.isFinishing()) {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (!activity.isFinishing()) {
            if (!loadingDialog.isShowing()) {
                loadingDialog.show();
            }
        }
    }

    public GetPrintDetailListener getGetPrintDetailListener() {
        return getPrintDetailListener;
    }

    public void setGetPrintDetailListener(GetPrintDetailListener getPrintDetailListener) {
        this.getPrintDetailListener = getPrintDetailListener;
    }


    public interface GetPrintDetailListener {
        void onSuccess(PrintDataModel printDataModel, PrintDetailModel printDetailModel);
        void onfail(String resultcode, String resultdesc);
    }
}
