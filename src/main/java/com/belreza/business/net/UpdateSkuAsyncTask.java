/*
 * Sends an edited goods item to the server and returns the parsed ResultModel through
 * UpdateGoodSkuListener. The item includes its name, sale title and full SKU list. The caller
 * supplies the token; other tasks read it from the login model instead. A loading dialog is shown
 * in onPreExecute and the XML is built and posted in doInBackground. onPostExecute then calls the
 * listener first and closes the dialog afterwards.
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
import com.belreza.business.model.GoodSkuModel;
import com.belreza.business.model.HeadModel;
import com.belreza.business.model.ResultModel;
import com.belreza.business.utils.XFJYUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class UpdateSkuAsyncTask extends AsyncTask<Void ,Void ,ResultModel>{
    private String token;
    private String goodskey;
    private String goodsname;
    private String saletitle;
    /**
     * The list is stored by reference and serialized only when doInBackground runs, so changes the
     * caller makes before then are included in the request.
     */
    private ArrayList<GoodSkuModel>editGoodSkuModels;
    private UpdateGoodSkuListener updateGoodSkuListener;
    private Dialog loadingDialog;
    private Activity activity;
    public UpdateSkuAsyncTask(Context context,String token,String goodskey,String goodsname,String saletitle,ArrayList<GoodSkuModel>editGoodSkuModels){
        loadingDialog=Common.LoadingDialog(context);
        this.token=token;
        this.goodskey=goodskey;
        this.goodsname=goodsname;
        this.saletitle=saletitle;
        this.editGoodSkuModels=editGoodSkuModels;
        // context must be an Activity because of this cast.
        activity=(Activity)context;
    }

    /**
     * 拼接修改商品SKU
     */
    public String updateGoodSkuRequest() {
        //请求头
        HeadModel headModel = new HeadModel(XFJYUtils.U_GOODS_MODULAY, XFJYUtils.UPDATE_GOOD_SKU);
        //请求体
        Map<String, Object> params = new HashMap<>();
        params.put("token", token);
        params.put("goodskey",goodskey );
        params.put("goodsname", goodsname);
        params.put("saletitle", saletitle);
        // createSkuListXML takes the SKU list as an extra argument, which the other tasks' createXML
        // does not have.
        String requestXml = XmlUtils.createSkuListXML(headModel, params, false, true, null, null,editGoodSkuModels);
        return requestXml;
    }
    @Override
    protected ResultModel doInBackground(Void... voids) {
        ResultModel resultCode=null;
        // Only IOException is caught; when it is thrown, resultCode stays null.
        try {
            String resultXml= CommonApplication.getInfo(activity,updateGoodSkuRequest(),1);
            GetResultCodeAnalysis getResultCodeAnalysis=new GetResultCodeAnalysis(resultXml);
            resultCode=getResultCodeAnalysis.getResultCode();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return resultCode;
    }

    @Override
    protected void onPostExecute(ResultModel resultModel) {
        super.onPostExecute(resultModel);
        // A failed request hands the listener a null result.
        if (updateGoodSkuListener!=null)
            updateGoodSkuListener.updateSkuResult(resultModel);
        // The dialog is closed only after the listener has run; the shop and stock tasks close it
        // first.
        if (!activity.isFinishing()&&loadingDialog.isShowing())
            loadingDialog.dismiss();
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // The isShowing check avoids calling show on a dialog that is already visible.
        if (!activity.isFinishing()&&!loadingDialog.isShowing())
            loadingDialog.show();
    }

    public interface UpdateGoodSkuListener{
        void updateSkuResult(ResultModel resultModel);
    }
    public UpdateGoodSkuListener getUpdateGoodSkuListener() {
        return updateGoodSkuListener;
    }

    public void setUpdateGoodSkuListener(UpdateGoodSkuListener updateGoodSkuListener) {
        this.updateGoodSkuListener = updateGoodSkuListener;
    }
}
