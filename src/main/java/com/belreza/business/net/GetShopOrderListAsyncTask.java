/*
 * Loads one page of the shop's orders, filtered by order status and refund flag, and returns the
 * parsed result to a listener together with the status it asked for. The token and shopkey are
 * read from the shared XFJYUtils.loginInfoModel while the request is built in doInBackground, so
 * login must have filled that model before execute. Showing the loading dialog is optional, but
 * the dismiss step always runs.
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
import com.belreza.business.utils.Tools;
import com.belreza.business.utils.XFJYUtils;

import java.io.IOException;
import java.util.HashMap;

public class GetShopOrderListAsyncTask extends
		AsyncTask<String, Void, String> {

	private Activity activity;
	/**
	 * This holds the same object as activity. It is used only for the toast.
	 */
	private Context context;
	private Dialog loadingDialog;
	private String orderstatus;
	private String isrefund;
	private int fromNum;
	private int toNum;
	private GetShopOrderGoodsListener getShopOrderGoodsListener;
	/**
	 * When this is false, onPreExecute never shows the dialog, so the dismiss step in
	 * onPostExecute finds it hidden and does nothing.
	 */
	private boolean isShowDialog;

	public GetShopOrderListAsyncTask(Context context, String orderstatus,
			String isrefund, int fromNum, int toNum, boolean isShowDialog) {

		this.activity = (Activity) context;
		this.context = context;
		this.orderstatus = orderstatus;
		this.isrefund = isrefund;
		this.fromNum = fromNum;
		this.toNum = toNum;
		this.isShowDialog = isShowDialog;
		loadingDialog = Common.LoadingDialog(context);
	}

	private String getMyOrderListRequestStr() {
		HeadModel headModel = new HeadModel(XFJYUtils.ORDER_MODULAR,
				XFJYUtils.INTERFACE_PC_ORDERLIST);
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("orderstatus", orderstatus);
		params.put("isrefund", isrefund);
		// These values are read at request time on the background thread and not in the
		// constructor. Whatever loginInfoModel holds at that moment is what gets sent.
		params.put("token", XFJYUtils.loginInfoModel.getToken());
		params.put("shopkey", XFJYUtils.loginInfoModel.getShopkey());

		String requestStr = XmlUtils.createXML(headModel, params, true, true,
				String.valueOf(fromNum), String.valueOf(toNum));
		return requestStr;
	}

	@Override
	protected String doInBackground(String... arg0) {
		String info = null;
		try {
			info = CommonApplication.getInfo(activity,
					getMyOrderListRequestStr(), 6);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return info;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		// A "-1" reply only shows a fixed toast text and never reaches the listener. A null reply
		// reaches the listener as a null result.
		if (!"-1".equals(result)) {
			if (result != null) {
				ShopOrderListAnalysis shopOrderListAnalysis = new ShopOrderListAnalysis(
						result);
				ShopOrderListResultModel myOrderListGoodsModels = shopOrderListAnalysis
						.getShopOrderListResult();
				// The task's own orderstatus is passed back with the result, which lets one
				// listener tell apart replies for different statuses.
				getShopOrderGoodsListener.shopOrderResult(myOrderListGoodsModels, orderstatus);
			} else {
				getShopOrderGoodsListener.shopOrderResult(null, orderstatus);
			}
		} else {
			Tools.showToast(context, "网络连接有问题");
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
		if (isShowDialog && !activity.isFinishing()) {
			if (!loadingDialog.isShowing()) {
				loadingDialog.show();
			}
		}
	}

	public GetShopOrderGoodsListener getGetShopOrderGoodsListener() {
		return getShopOrderGoodsListener;
	}

	public void setGetShopOrderGoodsListener(
			GetShopOrderGoodsListener getShopOrderGoodsListener) {
		this.getShopOrderGoodsListener = getShopOrderGoodsListener;
	}

	public interface GetShopOrderGoodsListener {
		public void shopOrderResult(ShopOrderListResultModel myOrderListGoodsModels, String orderstatus);
	}

}
