/*
 * Loads the account records for one billtype and shopkey and hands them to SettleingListener. The
 * constructor casts the Context to an Activity and builds a loading dialog. onPreExecute shows it,
 * and doInBackground both sends the request and parses it with AccountListAnalysis, so the main
 * thread receives a finished ArrayList. onPostExecute calls the listener and then closes the
 * dialog, so the listener must be set before execute.
 */
package com.belreza.business.net;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;

import com.belreza.business.analysis.AccountListAnalysis;
import com.belreza.business.common.Common;
import com.belreza.business.common.CommonApplication;
import com.belreza.business.common.XmlUtils;
import com.belreza.business.model.AccountModel;
import com.belreza.business.model.HeadModel;
import com.belreza.business.utils.XFJYUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

public class SettleingAsyncTask extends AsyncTask<String, Void, ArrayList<AccountModel>> {
	private Activity activity;
	private Dialog loadingDialog;
	private String billtype;
	private String shopkey;
	private SettleingListener settleingListener;
	public interface SettleingListener {
		public void settleingListResult(ArrayList<AccountModel> accountModelArrayList);
	}

	public SettleingAsyncTask(Context context,String billtype,String shopkey) {
		this.activity = (Activity) context;
		this.billtype = billtype;
		this.shopkey = shopkey;
		loadingDialog = Common.LoadingDialog(context);
	}

	/**
	 * billtype and shopkey are placed in the map as given. A null value still keeps its key.
	 */
	private String getAccountListRequestStr() {
		HeadModel headModel = new HeadModel(XFJYUtils.SETTLE, XFJYUtils.QUERY_SETTLEING_DATA);
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("billtype", billtype);
		params.put("shopkey", shopkey);
		String requestStr = XmlUtils.createXML(headModel, params, false,true, null, null);
		return requestStr;
	}

	@Override
	protected ArrayList<AccountModel> doInBackground(String... strings) {
		ArrayList<AccountModel> accountModels = null;
		try {
			// Parsing runs on the worker thread. An IOException from getInfo skips parsing and
			// returns null.
			String result = CommonApplication.getInfo(activity, getAccountListRequestStr(), 6);
			AccountListAnalysis analysis = new AccountListAnalysis(result);
			accountModels = analysis.getAccountList();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return accountModels;
	}

	@Override
	protected void onPostExecute(ArrayList<AccountModel> result) {
		super.onPostExecute(result);
		// Both branches forward the same value. A null list reaches the listener whenever the
		// request threw, or when getAccountList itself returned null.
		if (result != null){
			settleingListener.settleingListResult(result);
		}else {
			settleingListener.settleingListResult(null);
		}
		// The dialog closes after the callback, and only while the activity is not finishing.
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

	public SettleingListener getSettleingListener() {
		return settleingListener;
	}

	public void setSettleingListener(SettleingListener settleingListener) {
		this.settleingListener = settleingListener;
	}
}
