/*
 * Logs the current user out through a JSON request and hands the resultcode field of the reply to
 * a listener. The URL is built from the token in the shared XFJYUtils.loginInfoModel, so a login
 * must have set that model first. Unlike the XML tasks, this one shows and dismisses its dialog
 * without checking whether the Activity is finishing.
 */
package com.belreza.business.net;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;

import com.belreza.business.common.Common;
import com.belreza.business.common.CommonApplication;
import com.belreza.business.utils.JsonUtils;
import com.belreza.business.utils.XFJYUtils;

public class LogoutAsyncTask extends AsyncTask<Void, Void, String> {

    Dialog loadingDialog;
    Context context;
    private LogoutListener logoutListener;

    public LogoutAsyncTask(Context context){
        this.context = context;
        loadingDialog = Common.LoadingDialog(context);
    }

    @Override
    protected String doInBackground(Void... voids) {
        String resultJsonStr = CommonApplication.getJson(XFJYUtils.userLogoutUrl(XFJYUtils.loginInfoModel.getToken(),"1"));
        return resultJsonStr;
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
        // The listener is called without a null check, so it must be set before execution. The
        // dialog is dismissed only after the listener returns.
        String resultcode = JsonUtils.getInstance().parserJson(s,"resultcode");
        logoutListener.logoutResult(resultcode);
        loadingDialog.dismiss();
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        loadingDialog.show();
    }


    public LogoutListener getLogoutListener() {
        return logoutListener;
    }

    public void setLogoutListener(LogoutListener logoutListener) {
        this.logoutListener = logoutListener;
    }

    public interface LogoutListener{
        void logoutResult(String resultcode);
    }
}
