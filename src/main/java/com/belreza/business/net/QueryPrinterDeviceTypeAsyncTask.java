/*
 * Fetches the printer device type from the server on a background thread and reports it through
 * GetPrintDeviceTypeListener. The constructor casts the Context to an Activity and builds a
 * loading dialog. onPreExecute shows the dialog, doInBackground sends the XML from
 * printDeviceTypeRequest through CommonApplication.getInfo, and onPostExecute parses the reply,
 * chooses success or failure, then closes the dialog. Every path in onPostExecute calls the
 * listener, so setGetPrintDeviceTypeListener must be called before execute.
 */
package com.belreza.business.net;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;

import com.belreza.business.analysis.GetPrintDeviceTypeAnalysis;
import com.belreza.business.common.Common;
import com.belreza.business.common.CommonApplication;
import com.belreza.business.common.XmlUtils;
import com.belreza.business.model.HeadModel;
import com.belreza.business.model.PrintDeviceTypeModel;
import com.belreza.business.utils.XFJYUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class QueryPrinterDeviceTypeAsyncTask  extends AsyncTask<Void, Void, String> {
	private Activity activity;
	private GetPrintDeviceTypeListener getPrintDeviceTypeListener;
	public interface GetPrintDeviceTypeListener {
		public void onSuccess(PrintDeviceTypeModel printDeviceTypeModel);
		public void onfail(String code,String msg);
	}
	private Dialog loadingDialog;

	public QueryPrinterDeviceTypeAsyncTask(Context context) {
		this.activity = (Activity) context;
		loadingDialog = Common.LoadingDialog(context);
	}

	/**
	 * Builds the request from the XFJYUtils printer head constants and a single token param. The
	 * token is read from XFJYUtils.loginInfoModel, so a login must have filled that model first.
	 */
	public String printDeviceTypeRequest() {
		HeadModel headModel = new HeadModel(XFJYUtils.printerdata,
				XFJYUtils.queryPrintDevinceInfo);
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("token", XFJYUtils.loginInfoModel.getToken());

		String xml = XmlUtils.createXML(headModel, params, false, true, null,
				null);
		return xml;
	}

	@Override
	protected String doInBackground(Void... arg0) {
		String result = null;
		// When getInfo throws an IOException, result stays null, and onPostExecute reports that as
		// the "-1" failure.
		try {
			result = CommonApplication.getInfo(activity, printDeviceTypeRequest(),
					2);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		try {
			if (result != null) {
				GetPrintDeviceTypeAnalysis analysis = new GetPrintDeviceTypeAnalysis(result);
				PrintDeviceTypeModel printDeviceTypeModel = analysis.getPrintResult();
				// Only a result code of exactly "0" counts as success. Any other code goes to
				// onfail together with its description.
				if(printDeviceTypeModel.getResultcode().equals("0")){
					getPrintDeviceTypeListener.onSuccess(printDeviceTypeModel);
				}else{
					getPrintDeviceTypeListener.onfail(printDeviceTypeModel.getResultcode(),printDeviceTypeModel.getResultdesc());
				}

			} else {
				getPrintDeviceTypeListener.onfail("-1", "打印设备信息获取失败，请重试");
			}
		} catch (Exception e) {
			e.printStackTrace();
			getPrintDeviceTypeListener.onfail("-1", "打印设备信息获取失败，请重试");
		}
		// The dialog is closed after the listener has run. The close is skipped when the activity
		// is already finishing.
		if (!activity.isFinishing() && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if (!activity.isFinishing() && !loadingDialog.isShowing()) {
			loadingDialog.show();
		}
	}

	public GetPrintDeviceTypeListener getGetPrintDeviceTypeListener() {
		return getPrintDeviceTypeListener;
	}

	public void setGetPrintDeviceTypeListener(
			GetPrintDeviceTypeListener getPrintDeviceTypeListener) {
		this.getPrintDeviceTypeListener = getPrintDeviceTypeListener;
	}
}
