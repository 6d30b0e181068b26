/*
 * Sends a request that changes the sale status of the checked goods and hands the parsed result
 * code to an optional listener. The constructor builds the loading dialog and casts the context to
 * an Activity, so the context must be an Activity. onPreExecute shows the dialog. doInBackground
 * builds an XML request from the goods list, token and onsale value, then posts it and parses the
 * reply. onPostExecute passes the result on and then dismisses the dialog.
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
import com.belreza.business.model.GoodsModel;
import com.belreza.business.model.HeadModel;
import com.belreza.business.model.ResultModel;
import com.belreza.business.utils.XFJYUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class GoodsOnSaleAsyncTask extends AsyncTask<Void, Void, ResultModel> {

    private Dialog loadingDialog;
    private ArrayList<GoodsModel> goodsModels;
    private String onsale;
    private String token;
    private GoodsOnSaleListener goodsOnSaleListener;
    private Activity activity;


    public GoodsOnSaleAsyncTask(Context context, ArrayList<GoodsModel> goodsModels, String onsale, String token) {
        loadingDialog = Common.LoadingDialog(context);
        this.goodsModels = goodsModels;
        this.token = token;
        this.onsale = onsale;
        // The cast throws ClassCastException for a non-Activity context. The Activity is used for
        // the isFinishing checks and is passed to the network call.
        this.activity = (Activity) context;
    }

    /**
     * 上下架请求
     */
    public String goodOnSaleRequest() {
        // Joins the keys of the checked goods, each followed by a comma. For example, A and C
        // checked out of A, B, C gives "A,C,". The goods list is read here on the background
        // thread.
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < goodsModels.size(); i++) {
            if (goodsModels.get(i).isCheck()) {
                sb.append(goodsModels.get(i).getGoodskey()+",");
            }
        }

        HeadModel headModel = new HeadModel(
                XFJYUtils.U_GOODS_MODULAY,
                XFJYUtils.GOODS_ON_SALE);
        Map<String, Object> params = new HashMap<>();
        params.put("goodskey",sb.toString());
        params.put("token",token);
        params.put("onsale",onsale);

        String requestStr = XmlUtils.createXML(headModel, params, false, true, null, null);
        return requestStr;
    }

    @Override
    protected ResultModel doInBackground(Void... params) {
        String resultXml;
        ResultModel resultModelCode = null;
        try {
            // An IOException is printed and leaves the result null. Other exceptions from the call
            // or the parsing are not caught here.
            resultXml = CommonApplication.getInfo(activity, goodOnSaleRequest(), 1);
            GetResultCodeAnalysis getResultCodeAnalysis = new GetResultCodeAnalysis(resultXml);
            resultModelCode = getResultCodeAnalysis.getResultCode();
        } catch (IOException e) {

            e.printStackTrace();
        }
        return resultModelCode;
    }

    @Override
    protected void onPostExecute(ResultModel resultModelCode) {
        super.onPostExecute(resultModelCode);
        // A failed request hands the listener a null result.
        if (goodsOnSaleListener != null) {
            goodsOnSaleListener.goodsOnSaleResult(resultModelCode);
        }
        // Once the Activity is finishing, the dialog is left alone instead of being dismissed.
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

    public GoodsOnSaleListener getGoodsOnSaleListener() {
        return goodsOnSaleListener;
    }

    public void setGoodsOnSaleListener(GoodsOnSaleListener goodsOnSaleListener) {
        this.goodsOnSaleListener = goodsOnSaleListener;
    }

    public interface GoodsOnSaleListener {
        void goodsOnSaleResult(ResultModel resultModel);
    }

}
