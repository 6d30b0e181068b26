/*
 * Updates a stock number and on-sale state on the server and hands the parsed ResultModel to
 * UpdateStockNumListener. The caller supplies the token. onPreExecute shows a loading dialog, and
 * doInBackground builds the XML, sends it and parses the reply. onPostExecute closes the dialog
 * before notifying the listener.
 */
package com.belreza.business.net;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;

import com.belreza.business.analysis.GetResultCodeAnalysis;
import com.belreza.business.common.Common;
import com.belreza.business.common.CommonApplication;
import com.belreza.business.common.XmlUtils;
import com.belreza.business.model.HeadModel;
import com.belreza.business.model.ResultModel;
import com.belreza.business.utils.XFJYUtils;

import java.util.HashMap;
import java.util.Map;

public class UpdateStockNumAsyncTask extends AsyncTask<Void, Void, ResultModel> {
    private Activity activity;
    private Dialog loadingDialog;
    private String stocknum,token,onsale;
    private UpdateStockNumListener updateStockNumListener;

    /**
     * The parameter order is token, stocknum, onsale. context must be an Activity because it is
     * cast to one.
     */
    public UpdateStockNumAsyncTask(Context context,String token, String stocknum, String onsale) {
        activity = (Activity) context;
        loadingDialog = Common.LoadingDialog(context);
        this.token=token;
        this.stocknum = stocknum;
        this.onsale = onsale;
    }

    /**
     * 拼接修改库存通用xml
     */
    private String updateStockNumRequest() {
        //请求头
        HeadModel headModel = new HeadModel(XFJYUtils.SHOP_MODULAY, XFJYUtils.UPDATE_STOCK);
        // All three values are put into the map even when they are null.
        Map<String, Object> params = new HashMap<>();
        params.put("token", token);
        params.put("stocknum", stocknum);
        params.put("onsale", onsale);
        String requestStr = XmlUtils.createXML(headModel, params, false, true, null, null);
        return requestStr;
    }

    @Override
    protected ResultModel doInBackground(Void... voids) {
        ResultModel resultCode = null;
        // Catching Exception means network errors and parse failures both produce a null model.
        try {
            String resultStr = CommonApplication.getInfo(activity, updateStockNumRequest(), 1);
            GetResultCodeAnalysis getResultCodeAnalysis = new GetResultCodeAnalysis(resultStr);
            resultCode = getResultCodeAnalysis.getResultCode();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resultCode;
    }

    @Override
    protected void onPostExecute(ResultModel resultModel) {
        super.onPostExecute(resultModel);
        if (!activity.isFinishing() && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        // Both branches pass resultModel through unchanged. The listener must be set before the
        // task finishes, because it is called on both paths.
        if (resultModel != null) {
            updateStockNumListener.updateStockNumResult(resultModel);
        } else {
            updateStockNumListener.updateStockNumResult(null);
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (!activity.isFinishing() && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public interface UpdateStockNumListener {
        void updateStockNumResult(ResultModel resultModel);
    }

    public UpdateStockNumListener getUpdateStockNumListener() {
        return updateStockNumListener;
    }

    public void setUpdateStockNumListener(UpdateStockNumListener updateStockNumListener) {
        this.updateStockNumListener = updateStockNumListener;
    }
}
