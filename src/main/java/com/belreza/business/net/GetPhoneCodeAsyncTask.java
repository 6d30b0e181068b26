/*
 * Asks the server to send an SMS code to a phone number and returns the parsed CheckCodeModel to a
 * listener. The XML request carries the number and an integer smstype taken from the constructor's
 * type. The background thread only fetches the raw reply, which is parsed with
 * PhoneCheckCodeAnalysis on the UI thread in onPostExecute. The dialog is dismissed before the
 * listener is called, and the call is always made, with null on failure. The listener must be set
 * before execute.
 */
package com.belreza.business.net;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;

import com.belreza.business.analysis.PhoneCheckCodeAnalysis;
import com.belreza.business.common.Common;
import com.belreza.business.common.CommonApplication;
import com.belreza.business.common.XmlUtils;
import com.belreza.business.model.CheckCodeModel;
import com.belreza.business.model.HeadModel;
import com.belreza.business.utils.XFJYUtils;

import java.io.IOException;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParserException;

public class GetPhoneCodeAsyncTask extends AsyncTask<Void, Void, String> {
    private Activity activity;
    private String phoneNumber;
    private Dialog loadingDialog;
    /**
     * Sent unchanged as the smstype request parameter, and no range is checked here.
     */
    private int type;

    public GetPhoneCodeAsyncTask(Context context, String phoneNumber, int type) {
        this.activity = (Activity) context;
        this.phoneNumber = phoneNumber;
        this.type = type;
        this.loadingDialog = Common.LoadingDialog(context);
    }

    public interface PhoneCodeListener {
        void phoneCodeResult(CheckCodeModel phoneCode);
    }

    private PhoneCodeListener phoneCodeListener;

    /**
     * The number is passed in as an argument, and doInBackground supplies the phoneNumber field.
     */
    private String getPhoneCodeRequest(String telephone) {
        HeadModel headModel = new HeadModel(XFJYUtils.INTERFACE_SEND_SMS_MODULAR,
                XFJYUtils.INTERFACE_SEND_SMS);
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("telephone", telephone);
        params.put("smstype", type);
        String requestStr = XmlUtils.createXML(headModel, params, false, true,
                null, null);
        return requestStr;
    }

    @Override
    protected String doInBackground(Void... params) {
        String info = null;
        // On an IOException, info stays null and onPostExecute reports a null model to the
        // listener.
        try {
            info = CommonApplication.getInfo(activity, getPhoneCodeRequest(phoneNumber), 4);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return info;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        // Dismissing first means the loading dialog is already closed when the listener runs.
        if (!activity.isFinishing() && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        CheckCodeModel checkCodeModel = null;
        if (result != null) {
            PhoneCheckCodeAnalysis phoneCheckCodeAnalysis = new PhoneCheckCodeAnalysis(
                    result);
            // Either parse failure leaves checkCodeModel null, which is still passed to the
            // listener.
            try {
                checkCodeModel = phoneCheckCodeAnalysis.getPhoneCode();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
        }
        phoneCodeListener.phoneCodeResult(checkCodeModel);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (!activity.isFinishing() && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void setPhoneCodeListener(PhoneCodeListener phoneCodeListener) {
        this.phoneCodeListener = phoneCodeListener;
    }
}
