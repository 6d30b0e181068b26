/*
 * Fetches a NoDealModel for one shop key and passes it to an optional listener, without any
 * dialog. doInBackground builds the XML request from shopkey, sends it through
 * CommonApplication.getInfo and parses the reply with GetNoDealNumAnalysis. onPostExecute forwards
 * only non-null results.
 */
package com.belreza.business.net;

import android.content.Context;
import android.os.AsyncTask;

import com.belreza.business.analysis.GetNoDealNumAnalysis;
import com.belreza.business.common.CommonApplication;
import com.belreza.business.common.XmlUtils;
import com.belreza.business.model.HeadModel;
import com.belreza.business.model.NoDealModel;
import com.belreza.business.utils.XFJYUtils;

import java.io.IOException;
import java.util.HashMap;

public class GetNoDealNumAsyncTask extends AsyncTask<Void, Void, NoDealModel> {
    private Context context;
    private String shopkey;
    private GetNoDealNumListener getNoDealNumListener;

    public interface GetNoDealNumListener {
        void getNoDealNum(NoDealModel noDealModel);
    }

    public GetNoDealNumAsyncTask(Context context, String shopkey) {
        this.context = context;
        this.shopkey = shopkey;
    }


    private String getNoDealNumRequest() {
        HeadModel headModel = new HeadModel(XFJYUtils.WAIT_DEAL_MODULAY,
                XFJYUtils.GET_NODEAL_ORDER_NUM);
        HashMap<String, Object> params = new HashMap<>();
        params.put("shopkey", shopkey);
        String requestStr = XmlUtils.createXML(headModel, params, true, true,
                null, null);
        return requestStr;
    }


    @Override
    protected NoDealModel doInBackground(Void... params) {
        NoDealModel noDealModel = null;
        // Only IOException is caught here, and it leaves the result null. Any unchecked exception
        // from the request or the parser escapes doInBackground instead of turning into a null
        // result.
        try {
            String xml = CommonApplication.getInfo(context, getNoDealNumRequest(), 6);
            GetNoDealNumAnalysis getNoDealNumAnalysis = new GetNoDealNumAnalysis(xml);
            noDealModel = getNoDealNumAnalysis.getNoDealModel();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return noDealModel;
    }

    @Override
    protected void onPostExecute(NoDealModel noDealModel) {
        super.onPostExecute(noDealModel);
        // A null result and a missing listener are both skipped silently, with no callback.
        if (noDealModel != null) {
            if (getNoDealNumListener != null) {
                getNoDealNumListener.getNoDealNum(noDealModel);
            }
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    public GetNoDealNumListener getGetNoDealNumListener() {
        return getNoDealNumListener;
    }

    public void setGetNoDealNumListener(GetNoDealNumListener getNoDealNumListener) {
        this.getNoDealNumListener = getNoDealNumListener;
    }
}
