/*
 * Deletes one goods recomm entry, identified by goodskey and sent with a token, and hands the
 * parsed ResultModel to a listener. onPreExecute shows a loading dialog. doInBackground builds the
 * request with the shop-module head, sends it and parses the reply. onPostExecute calls the
 * listener and then hides the dialog. The listener is called without a null check, so it must be
 * set before execute.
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

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * 删除推荐
 *
 */

public class DeleteRecommAsyncTask extends AsyncTask<Void, Void, ResultModel> {

    private Dialog loadingDialog;
    private String goodskey,token;
    private Activity activity;

    private DeleteShopRecommListener deleteShopRecommListener;

    public interface DeleteShopRecommListener{
        void deleteRecommResult(ResultModel resultModel);
    }

    /**
     * The dialog is created from the context first. The context must be an Activity for the cast
     * at the end of the constructor.
     */
    public DeleteRecommAsyncTask(Context context, String goodskey, String token) {
        loadingDialog = Common.LoadingDialog(context);
        this.goodskey = goodskey;
        this.token = token;
        activity = (Activity) context;
    }
    public String deleteRecommRequest() {
        // The body map carries only goodskey and token, and createXML wraps them with the
        // shop-module head.
        HeadModel headModel = new HeadModel(XFJYUtils.U_SHOP_MODULAY, XFJYUtils.DELETE_GOOD_RECOMM);
        Map<String,Object> map = new HashMap<String, Object>();
        map.put("goodskey", goodskey);
        map.put("token", token);
        String xml = XmlUtils.createXML(headModel, map, false, true, null, null);
        return xml;
    }
    @Override
    protected ResultModel doInBackground(Void... params) {
        ResultModel resultModel = null;

        // Only IOException is caught, giving a null resultModel.
        try {
            String resultXml = CommonApplication.getInfo(activity, deleteRecommRequest(), 1);
            GetResultCodeAnalysis getResultCodeAnalysis = new GetResultCodeAnalysis(resultXml);
            resultModel = getResultCodeAnalysis.getResultCode();
        } catch (IOException e) {
            e.printStackTrace();
            resultModel = null;
        }
        return resultModel;
    }

    @Override
    protected void onPostExecute(ResultModel resultModel) {
        super.onPostExecute(resultModel);
        // Both branches pass the result unchanged, so the listener receives null on failure. The
        // dialog is dismissed only after it returns.
        if (resultModel != null) {
            deleteShopRecommListener.deleteRecommResult(resultModel);
        } else {
            deleteShopRecommListener.deleteRecommResult(null);
        }

        if (!(activity.isFinishing())) {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // The dialog is shown only while the activity is live and the dialog is not already
        // visible.
        if (!(activity.isFinishing())) {
            if (!loadingDialog.isShowing()) {
                loadingDialog.show();
            }
        }
    }

    public DeleteShopRecommListener getDeleteShopRecommListener() {
        return deleteShopRecommListener;
    }

    public void setDeleteShopRecommListener(DeleteShopRecommListener deleteShopRecommListener) {
        this.deleteShopRecommListener = deleteShopRecommListener;
    }
}
