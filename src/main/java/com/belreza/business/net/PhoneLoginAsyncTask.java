/*
 * Logs in with an account and a code through an XML request. It passes the parsed login info, or
 * null, together with the account to a listener. The task builds its own loading dialog from the
 * context, which must be an Activity. Result handling matches PassLoginAsyncTask: the raw reply is
 * fetched in the background, then parsed in onPostExecute after the dialog is dismissed.
 */
package com.belreza.business.net;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;

import com.belreza.business.analysis.PhoneLoginAnalysis;
import com.belreza.business.common.Common;
import com.belreza.business.common.CommonApplication;
import com.belreza.business.common.XmlUtils;
import com.belreza.business.model.HeadModel;
import com.belreza.business.model.LoginInfoModel;
import com.belreza.business.utils.XFJYUtils;

import java.io.IOException;
import java.util.HashMap;

public class PhoneLoginAsyncTask extends AsyncTask<Void, Void, String> {

    private Dialog loadingDialog;
    private PhoneLoginListener phoneLoginListener;
    private Activity activity;
    private String account;
    private String code;

    public PhoneLoginAsyncTask(Context context, String account, String code) {
        this.activity = (Activity) context;
        this.account = account;
        this.code = code;
        loadingDialog = Common.LoadingDialog(context);
    }

    /**
     * The request body holds only the account and the code, under the login module's phone-login
     * interface.
     */
    private String phoneLoginRequest() {

        HeadModel headModel = new HeadModel(XFJYUtils.LOGIN_MODULAR, XFJYUtils.PHONE_LOGIN);

        HashMap<String, Object> params = new HashMap<>();
        params.put("account", account);
        params.put("code", code);

        String requestStr = XmlUtils.createXML(headModel, params, false, true, null, null);
        return requestStr;
    }

    @Override
    protected String doInBackground(Void... params) {


        String xmlStr = null;
        try {
            // An IOException is printed and leaves the reply null, which onPostExecute reports as
            // a null model.
            xmlStr = CommonApplication.getInfo(activity, phoneLoginRequest(), 1);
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
        // The listener call sits inside the try. If the listener throws, the catch calls it a
        // second time with null. A null reply goes straight to the null branch.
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
