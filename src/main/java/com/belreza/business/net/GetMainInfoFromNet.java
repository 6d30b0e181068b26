/*
 * Loads the main page's summary figures as JSON and passes them to a listener on the UI thread.
 * doInBackground builds the query URL from the token in XFJYUtils.loginInfoModel, so that model
 * must be set before execute. It fetches the text with CommonApplication.getJson and turns it into
 * a MainPageInfoModel with parserJson. onPostExecute forwards the result, including null, so the
 * listener must be set beforehand. No loading dialog is used.
 */
package com.belreza.business.net;

import android.os.AsyncTask;

import com.belreza.business.common.CommonApplication;
import com.belreza.business.model.MainPageInfoModel;
import com.belreza.business.utils.XFJYUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class GetMainInfoFromNet extends AsyncTask<Void, Void, MainPageInfoModel> {

    private MainInfoListener mainInfoListener;

    public interface MainInfoListener {
        void mainInfoResult(MainPageInfoModel mainPageInfo);
    }


    @Override
    protected MainPageInfoModel doInBackground(Void... params) {
        String jsonResult = CommonApplication.getJson(XFJYUtils.queryMainPageInfo(XFJYUtils.loginInfoModel.getToken()));
        MainPageInfoModel mainPageInfoModel = parserJson(jsonResult);
        return mainPageInfoModel;
    }

    @Override
    protected void onPostExecute(MainPageInfoModel mainPageInfoModel) {
        super.onPostExecute(mainPageInfoModel);
        // Both branches pass the same value, so the listener receives the model or null unchanged.
        if (mainPageInfoModel != null)
            mainInfoListener.mainInfoResult(mainPageInfoModel);
        else
            mainInfoListener.mainInfoResult(null);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    /**
     * Returns null only when a resultcode is present and is neither "0" nor "020002". A null input
     * or malformed JSON yields an empty model, not null, because the catch falls through to the
     * final return. Example: {"resultcode":"1"} gives null, while {"orderNum":"3"} gives a model
     * with only orderNum set.
     */
    public MainPageInfoModel parserJson(String jsonStr) {
        MainPageInfoModel mainPageInfoModel = new MainPageInfoModel();
        if (jsonStr != null) {
            try {
                JSONObject jObject = new JSONObject(jsonStr);
                if (!jObject.isNull("resultcode")) {
                    String resultCode = jObject.getString("resultcode");
                    if (!resultCode.equals("0") && !resultCode.equals("020002")){
                        return null;
                    }
                }
                // Each field is copied only when its key is present and not JSON null, so missing
                // keys leave the model's defaults.
                if (!jObject.isNull("activityNum")) {
                    mainPageInfoModel.setActivityNum(jObject.getString("activityNum"));
                }
                if (!jObject.isNull("count")) {
                    mainPageInfoModel.setCount(jObject.getString("count"));
                }
                if (!jObject.isNull("messageNum")) {
                    mainPageInfoModel.setMessageNum(jObject.getString("messageNum"));
                }
                if (!jObject.isNull("orderMoney")) {
                    mainPageInfoModel
                            .setOrderMoney(jObject.getString("orderMoney"));
                }
                if (!jObject.isNull("orderNum")) {
                    mainPageInfoModel.setOrderNum(jObject.getString("orderNum"));
                }
                if (!jObject.isNull("pendOrderNum")) {
                    mainPageInfoModel
                            .setPendOrderNum(jObject.getString("pendOrderNum"));
                }
            } catch (JSONException e) {
                // A JSON error partway through keeps the fields already copied and returns that
                // partly filled model.
                e.printStackTrace();
            }
        }
        return mainPageInfoModel;
    }

    public MainInfoListener getMainInfoListener() {
        return mainInfoListener;
    }

    public void setMainInfoListener(MainInfoListener mainInfoListener) {
        this.mainInfoListener = mainInfoListener;
    }
}
