/*
 * Looks up a shop by its key in the background and passes the parsed ShopkeyModel, or null, to a
 * listener. onPreExecute shows a loading dialog, and doInBackground sends the single-parameter
 * request built by getShopKeyRequest. onPostExecute parses the reply with ShopkeyAnalysis and then
 * dismisses the dialog. The listener must be set before the task finishes, because every branch of
 * onPostExecute calls it.
 */
package com.belreza.business.net;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;

import com.belreza.business.analysis.ShopkeyAnalysis;
import com.belreza.business.common.Common;
import com.belreza.business.common.CommonApplication;
import com.belreza.business.common.XmlUtils;
import com.belreza.business.model.HeadModel;
import com.belreza.business.model.ShopkeyModel;
import com.belreza.business.utils.XFJYUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class GetShopKeyAsyncTask extends AsyncTask<Void, Void, String> {

	private Activity activity;
	private GetShopKeyListener getShopKeyListener;
	private Dialog loadingDialog;

	private String shopKey;

	public GetShopKeyAsyncTask(Context context, String shopKey) {
		this.activity = (Activity) context;
		this.loadingDialog = Common.LoadingDialog(context);
		this.shopKey = shopKey;
	}

	private String getShopKeyRequest() {

		HeadModel headModel = new HeadModel(XFJYUtils.U_SHOP_MODULAY,
				XFJYUtils.SHOP_KEY_INFO);
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("shopkey", shopKey);
		// No range is sent for this lookup, so the last two arguments are null.
		String xml = XmlUtils.createXML(headModel, params, false, true, null,
				null);
		return xml;
	}

	@Override
	protected String doInBackground(Void... arg0) {
		String info = null;
		try {
			info = CommonApplication.getInfo(activity, getShopKeyRequest(), 2);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return info;
	}

	@Override
	protected void onPostExecute(String rv) {
		super.onPostExecute(rv);
		// No "-1" check is made here, so any non-null reply goes to the parser.
		if (rv != null) {
			ShopkeyAnalysis shopkeyAnalysis = new ShopkeyAnalysis(rv);
			// Any exception from getShopModel is printed and turned into a null result, so the
			// listener is still called exactly once.
			try {
				ShopkeyModel shopkeyModel = shopkeyAnalysis.getShopModel();
				getShopKeyListener.getShopKeyResult(shopkeyModel);
			} catch (Exception e) {
				e.printStackTrace();
				getShopKeyListener.getShopKeyResult(null);
			}
		} else {
			getShopKeyListener.getShopKeyResult(null);
		}
		// The dialog is dismissed only while the activity is not finishing, since its window goes
		// with the activity.
		if (!activity.isFinishing() && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// The dialog is shown whenever the activity is live, with no isShowing check first.
		if (!activity.isFinishing()) {
			loadingDialog.show();
		}
	}

	public GetShopKeyListener getGetShopKeyListener() {
		return getShopKeyListener;
	}

	public void setGetShopKeyListener(GetShopKeyListener getShopKeyListener) {
		this.getShopKeyListener = getShopKeyListener;
	}

	/**
	 * getShopKeyResult receives null both when the request failed and when parsing threw.
	 */
	public interface GetShopKeyListener {
		public void getShopKeyResult(ShopkeyModel shopkeyModel);
	}

}
