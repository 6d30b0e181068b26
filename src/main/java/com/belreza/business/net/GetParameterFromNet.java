/*
 * Downloads two server parameters as JSON and stores them in the static fields
 * CommonApplication.SERVER_NAME and SERVER_PASS. A null reply resets both fields to null. Either
 * way the listener is then notified with no arguments, so callers read the static fields after the
 * callback. The listener must be set before execute.
 */
package com.belreza.business.net;

import android.content.Context;
import android.os.AsyncTask;

import com.belreza.business.common.CommonApplication;
import com.belreza.business.utils.XFJYUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class GetParameterFromNet extends AsyncTask<Void, Void, String> {
    private Context context;
    private GetParameterListener getParameterListener;

    public interface GetParameterListener {
        void getParameterResult();
    }

    public GetParameterFromNet(Context context) {
        this.context = context;
    }

    @Override
    protected String doInBackground(Void... params) {
        String jsonResult = CommonApplication.getJson(XFJYUtils.queryParameterUrl());
        return jsonResult;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        if (result != null) {
            parserJson(result);
        } else {
            // Clearing both fields means a failed fetch leaves no values from an earlier run.
            CommonApplication.SERVER_NAME = null;
            CommonApplication.SERVER_PASS = null;
        }
        // The listener is called after both branches, so the static fields are settled before it
        // runs.
        getParameterListener.getParameterResult();
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    /**
     * Keys that are missing or JSON null leave the current static value in place, and malformed
     * JSON changes neither field.
     */
    public void parserJson(String jsonStr) {
        try {
            JSONObject jObject = new JSONObject(jsonStr);
            if (!jObject.isNull("paramterUser")) {
                CommonApplication.SERVER_NAME = jObject.getString("paramterUser");
            }
            if (!jObject.isNull("paramterPas")) {
                CommonApplication.SERVER_PASS = jObject.getString("paramterPas");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public GetParameterListener getGetParameterListener() {
        return getParameterListener;
    }

    public void setGetParameterListener(GetParameterListener getParameterListener) {
        this.getParameterListener = getParameterListener;
    }
}
