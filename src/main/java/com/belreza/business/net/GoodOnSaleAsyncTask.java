/*
 * Sends a change of a goods item's on-sale state, made up of goodskey, shopkey and onsale, and
 * parses the reply into a ResultModel with GetResultCodeAnalysis. A loading dialog is shown in
 * onPreExecute and dismissed in onPostExecute while the activity is live. Setting the listener is
 * optional: onPostExecute checks for null before calling it.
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
import com.belreza.business.utils.XFJYUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * 商品上下架请求  <br>
 */
public class GoodOnSaleAsyncTask extends AsyncTask<Void, Void, ResultModel> {
	
	private Dialog loadingDialog;
	private GoodOnSaleListener goodOnSaleListener;
	private String goodskey;
	private String shopkey;
	private String onsale;
	private Activity activity;
	
	public GoodOnSaleAsyncTask(Context context, String goodskey, String shopkey, String onsale) {
		// The dialog is created before the cast on the last line, so a Context that is not an
		// Activity fails only after the dialog has been built.
		this.loadingDialog = Common.LoadingDialog(context);
		this.goodskey = goodskey;
		this.shopkey = shopkey;
		this.onsale = onsale;
		activity = (Activity)context;
	}
	
	/**
	 * This method is public, while the other tasks here keep their request builders private. Here
	 * only doInBackground calls it.
	 */
	public String goodOnSaleRequest() {
		HeadModel headModel = new HeadModel(XFJYUtils.U_GOODS_MODULAY, XFJYUtils.GOOD_ON_SALE);
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("goodskey", goodskey);
		params.put("shopkey", shopkey);
		params.put("onsale", onsale);
		return XmlUtils.createXML(headModel, params, false, true, null, null);
	}
	
	@Override
	protected ResultModel doInBackground(Void... params) {
		// resultCode stays null when getInfo throws an IOException, and that null is what the
		// listener receives.
		ResultModel resultCode = null;
		try {
			String resultXml = CommonApplication.getInfo(activity, goodOnSaleRequest(), 1);
			GetResultCodeAnalysis getResultCodeAnalysis = new GetResultCodeAnalysis(resultXml);
			resultCode = getResultCodeAnalysis.getResultCode();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return resultCode;
	}

	@Override
	protected void onPostExecute(ResultModel result) {
		super.onPostExecute(result);
		// A failed request hands the listener a null result.
		if (goodOnSaleListener != null) {
			goodOnSaleListener.goodOnSaleResult(result);
		}
		// The dismiss step runs after the listener, so a listener that finishes the activity also
		// keeps the dialog from being dismissed.
		if (!activity.isFinishing()) {
			if (loadingDialog.isShowing()) {
				loadingDialog.dismiss();
			}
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

	public GoodOnSaleListener getGoodOnSaleListener() {
		return goodOnSaleListener;
	}

	public void setGoodOnSaleListener(GoodOnSaleListener goodOnSaleListener) {
		this.goodOnSaleListener = goodOnSaleListener;
	}

	/**
	 * goodOnSaleResult is called on the UI thread with the parsed ResultModel or null.
	 */
	public interface GoodOnSaleListener {
		public void goodOnSaleResult(ResultModel resultModel);
	}
}
