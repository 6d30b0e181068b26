/*
 * Resets a user's password on the server and returns the parsed result through ResetPassListener.
 * The constructor stores account, new password and code, and builds a loading dialog. onPreExecute
 * shows the dialog and doInBackground posts the XML from resetPassRequest. onPostExecute parses
 * the reply with GetResultCodeAnalysis, passes the ResultModel on, and then closes the dialog.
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
import com.belreza.business.utils.FileUtils;
import com.belreza.business.utils.XFJYUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class ResetUserPassAsyncTask extends AsyncTask<Void, Void, String> {

	private String account;
	private String passWord;
	private String code;
	Context context;
	Dialog loadingDialog;
	private ResetPassListener resetPassListener;
	public interface ResetPassListener {
		public void ResetResult(ResultModel resultModel);
	}

	public ResetUserPassAsyncTask(Context context, String account,
								 String psd, String code) {
		this.context = context;
		this.account = account;
		this.passWord = psd;
		this.code = code;
		loadingDialog = Common.LoadingDialog(context);
	}

	private String resetPassRequest() {
		HeadModel headModel = new HeadModel(
				XFJYUtils.INTERFACE_RESET_PASS_MODULAY, XFJYUtils.PC_RESET_PASS);
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("account", account);
		// The password goes through FileUtils md5 before it is put in the map. The raw passWord
		// field itself is never added to params.
		params.put("password", FileUtils.getInstance().md5(passWord));
		params.put("code", code);
		String xml = XmlUtils.createXML(headModel, params, false, true, null,
				null);
		return xml;
	}

	@Override
	protected String doInBackground(Void... arg0) {
		String result = null;
		try {
			// On an IOException this returns null, and the listener then receives a null
			// ResultModel.
			result = CommonApplication.getInfo(context, resetPassRequest(),
					1);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		// A reply is parsed only when a listener is set. When there is no reply, the listener gets
		// null, so callers must accept a null ResultModel.
		if (result != null) {
			if(resetPassListener != null){
				GetResultCodeAnalysis analysis = new GetResultCodeAnalysis(result);
				ResultModel resultModel = analysis.getResultCode();
				resetPassListener.ResetResult(resultModel);
			}
		} else if (resetPassListener != null) {
			resetPassListener.ResetResult(null);
		}

		// This cast requires the Context given to the constructor to be an Activity. If it is not,
		// the cast throws here, after the callback has already run.
		if (!((Activity) context).isFinishing() && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}

	@Override
	protected void onPreExecute() {
		loadingDialog.show();
		super.onPreExecute();
	}

	public ResetPassListener getResetPassListener() {
		return resetPassListener;
	}

	public void setResetPassListener(ResetPassListener resetPassListener) {
		this.resetPassListener = resetPassListener;
	}
}
