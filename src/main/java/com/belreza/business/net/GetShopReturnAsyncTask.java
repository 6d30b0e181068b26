/*
 * Fetches a page of the shop's return orders, keyed by the shopkey in XFJYUtils.loginInfoModel.
 * Unlike the tasks that parse on the UI thread, this one parses in doInBackground, so
 * onPostExecute receives a ShopOrderListResultModel instead of raw XML. A loading dialog brackets
 * the request. The listener must be set before the task finishes, since it is called without a
 * null check.
 */
package com.belreza.business.net;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;

import com.belreza.business.analysis.ShopOrderListAnalysis;
import com.belreza.business.common.Common;
import com.belreza.business.common.CommonApplication;
import com.belreza.business.common.XmlUtils;
import com.belreza.business.model.HeadModel;
import com.belreza.business.model.ShopOrderListResultModel;
import com.belreza.business.utils.XFJYUtils;

import java.io.IOException;
import java.util.HashMap;

public class GetShopReturnAsyncTask extends AsyncTask<String, Void, ShopOrderListResultModel> {
	
	private GetShopReturnListener getShopReturnListener;
	private int fromNum;
	private int toNum;
	private Activity activity;
	private Dialog loadingDialog;
	
	
	public GetShopReturnAsyncTask(Context context,int fromNum,int toNum){
		this.activity = (Activity)context;
		this.fromNum = fromNum;
		this.toNum = toNum;
		loadingDialog = Common.LoadingDialog(context);
	}
	
	/**
	 * The request uses the return-order interface constant and carries only the shopkey and the
	 * range, with no status or refund filter.
	 */
	private String getMyOrderListRequestStr() {
		HeadModel headModel = new HeadModel(XFJYUtils.ORDER_MODULAR,
				XFJYUtils.INTERFACE_SHOP_RETURN_ORDERLIST);
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("shopkey", XFJYUtils.loginInfoModel.getShopkey());

		String requestStr = XmlUtils.createXML(headModel, params, true, true,
				String.valueOf(fromNum), String.valueOf(toNum));
		return requestStr;
	}
	@Override
	protected ShopOrderListResultModel doInBackground(String... arg0) {
		// Only IOException is caught. In that case shopGoodsMap stays null and is what the
		// listener receives.
		ShopOrderListResultModel shopGoodsMap = null;
		try {
			// No "-1" check is made, so the raw reply goes straight to ShopOrderListAnalysis.
			String xml = CommonApplication.getInfo(activity,
					getMyOrderListRequestStr(), 6);
			
			ShopOrderListAnalysis shopOrderListAnalysis = new ShopOrderListAnalysis(xml);
			shopGoodsMap = shopOrderListAnalysis.getShopOrderListResult();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return shopGoodsMap;
	}
	
	@Override
	protected void onPostExecute(ShopOrderListResultModel result) {
		super.onPostExecute(result);
		// Both branches pass the same value, so the listener receives the result whether it is
		// null or not.
		if (result != null) {
			getShopReturnListener.shopReturnResult(result);
		} else {
			getShopReturnListener.shopReturnResult(null);
		}
		
		if (!activity.isFinishing()) {
			if (loadingDialog.isShowing()) {
				loadingDialog.dismiss();
			}
		}
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// The isShowing check keeps a repeated onPreExecute on a shared dialog from showing it
		// twice.
		if (!activity.isFinishing()) {
			if (!loadingDialog.isShowing()) {
				loadingDialog.show();
			}
		}
	}
	
	public GetShopReturnListener getGetShopReturnListener() {
		return getShopReturnListener;
	}

	public void setGetShopReturnListener(GetShopReturnListener getShopReturnListener) {
		this.getShopReturnListener = getShopReturnListener;
	}

	public interface GetShopReturnListener {
		public void shopReturnResult(ShopOrderListResultModel resultModel);
	}
}
