/*
 * Logs in with an account and password through an XML request. It passes the parsed login info, or
 * null, together with the account to a listener. The loading dialog comes from the caller and is
 * not created here. doInBackground only fetches the raw reply. Parsing happens in onPostExecute on
 * the main thread, after the dialog is dismissed.
 */
package com.belreza.business.net;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;

import com.belreza.business.analysis.PhoneLoginAnalysis;
import com.belreza.business.common.CommonApplication;
import com.belreza.business.common.XmlUtils;
import com.belreza.business.model.HeadModel;
import com.belreza.business.model.LoginInfoModel;
import com.belreza.business.utils.Tools;
import com.belreza.business.utils.XFJYUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class PassLoginAsyncTask extends AsyncTask<Void, Void, String> {

    private Dialog loadingDialog;
    private PhoneLoginListener phoneLoginListener;
    private Activity activity;
    private String account;
    private String password;

    /**
     * The dialog must not be null, since onPreExecute calls isShowing on it. This task only shows
     * and dismisses it.
     */
    public PassLoginAsyncTask(Context context, String account, String password, Dialog loadingDialog) {
        this.activity = (Activity) context;
        this.loadingDialog = loadingDialog;
        this.account = account;
        this.password = password;
    }

    private String passLoginRequest() {

        HeadModel headModel = new HeadModel(XFJYUtils.LOGIN_MODULAR, XFJYUtils.INTERFACE_USER_LOGIN);

        Map<String, Object> bodyParams = new HashMap<>();
        bodyParams.put("account", account);
        bodyParams.put("verifytype", "0");
        // Only the digest from Tools.md5 goes into the request, not the plain password. Note that
        // logintype is an Integer, while verifytype is the String "0".
        bodyParams.put("password", Tools.md5(password));
        bodyParams.put("logintype", 2);
        // Longitude, latitude and mac are sent as empty strings.
        bodyParams.put("loginlongitude", "");
        bodyParams.put("loginlatitude", "");
        bodyParams.put("mac", "");

        return XmlUtils.createXML(headModel, bodyParams, false, true, null, null);
    }

    @Override
    protected String doInBackground(Void... params) {

        String xmlStr = null;
        try {
            // Returns the raw reply XML. An IOException is printed and yields null.
            xmlStr = CommonApplication.getInfo(activity, passLoginRequest(), 1);
        } catch (IOException e) {

            e.printStackTrace();
        }
        return xmlStr;
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
        if (!activity.isFinishing()) {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }
        // Every path calls the listener with the account. It gets the parsed model on success, and
        // null when there is no reply or getLoginInfo throws.
        if (s != null) {
            PhoneLoginAnalysis phoneLoginAnalysis = new PhoneLoginAnalysis(s);
            LoginInfoModel loginInfoModel;
            try {
                loginInfoModel = phoneLoginAnalysis.getLoginInfo();
                phoneLoginListener.phoneLoginResult(loginInfoModel, account);
            } catch (Exception e) {
                e.printStackTrace();
                phoneLoginListener.phoneLoginResult(null, account);
            }
        } else {
            phoneLoginListener.phoneLoginResult(null, account);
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

    public void setPhoneLoginListener(PhoneLoginListener phoneLoginListener) {
        this.phoneLoginListener = phoneLoginListener;
    }

    public interface PhoneLoginListener {
        void phoneLoginResult(LoginInfoModel loginInfoModel, String account);
    }
}
