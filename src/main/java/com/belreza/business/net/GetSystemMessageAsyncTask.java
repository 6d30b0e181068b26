/*
 * Fetches a page of system messages for a user, filtered by send way and type id, and parses the
 * reply in the background into a list of MainMessageModel. The list goes to the listener only when
 * it is non-null and a listener is set. After any failure no callback happens, and only the dialog
 * is dismissed. Setting a listener is optional, because onPostExecute checks for null.
 */
package com.belreza.business.net;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;

import com.belreza.business.analysis.GetMainMessageAnalysis;
import com.belreza.business.common.Common;
import com.belreza.business.common.CommonApplication;
import com.belreza.business.common.XmlUtils;
import com.belreza.business.main.MainMessageModel;
import com.belreza.business.model.HeadModel;
import com.belreza.business.utils.XFJYUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/*
 * 获取系统消息列表
 */
public class GetSystemMessageAsyncTask extends
		AsyncTask<Void, String, ArrayList<MainMessageModel>> {
	private Activity activity;
	private String userkey;
	private String sendway;
	private String typeid;
	private int fromNum;
	/**
	 * Together with fromNum, this is sent as a string range after the params, so 10 and 19 go out
	 * as "10" and "19".
	 */
	private int toNum;
	private Dialog loadingDialog;
	private GetMainMessageListListener getMessageListListener;

	public GetSystemMessageAsyncTask(Context context, String userkey,
			String sendway, String typeid, int fromNum, int toNum) {
		this.userkey = userkey;
		this.sendway = sendway;
		this.typeid = typeid;
		this.fromNum = fromNum;
		this.toNum = toNum;
		this.activity = (Activity) context;
		this.loadingDialog = Common.LoadingDialog(context);
	}

	private String getSystemMessageListRequest() {
		HeadModel headModel = new HeadModel(XFJYUtils.MESSAGE_MODULAR, XFJYUtils.QUERY_SYSTEM_MESSAGE_LIST);
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("userkey", userkey);
		params.put("sendway", sendway);
		params.put("typeid", typeid);
		return XmlUtils.createXML(headModel, params, true, true,
				String.valueOf(fromNum), String.valueOf(toNum));
	}

	@Override
	protected ArrayList<MainMessageModel> doInBackground(Void... params) {
		ArrayList<MainMessageModel> mainMessageModels = null;
		// Any Exception is caught, so a failed request and a failed parse both leave the list
		// null.
		try {
			String resultXml = CommonApplication.getInfo(activity,
					getSystemMessageListRequest(), 2);
			GetMainMessageAnalysis getMainMessageAnalysis = new GetMainMessageAnalysis(
					resultXml);
			mainMessageModels = getMainMessageAnalysis.getMainMessageModels();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mainMessageModels;
	}

	@Override
	protected void onPostExecute(ArrayList<MainMessageModel> result) {
		super.onPostExecute(result);
		// A null list, which is what every failure produces, is dropped silently. A caller must
		// therefore not wait for a callback after an error.
		if (result != null && getMessageListListener != null) {
			getMessageListListener.getMessageListResult(result);
		}
		// The dismiss step runs whether or not the listener was called, so the dialog closes even
		// when no result arrives.
		if (!activity.isFinishing()) {
			if (loadingDialog.isShowing()) {
				loadingDialog.dismiss();
			}
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// The dialog is shown only while the activity is live and not already showing.
		if (!activity.isFinishing()) {
			if (!loadingDialog.isShowing()) {
				loadingDialog.show();
			}
		}
	}

	public GetMainMessageListListener getGetMessageListListener() {
		return getMessageListListener;
	}

	public void setGetMessageListListener(GetMainMessageListListener getMessageListListener) {
		this.getMessageListListener = getMessageListListener;
	}

	public interface GetMainMessageListListener {
		public void getMessageListResult(ArrayList<MainMessageModel> messageModels);
	}

}
