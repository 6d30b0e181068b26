/*
 * Sends a shop's refund decision for one order item and reports the code value from the reply to
 * AgreeShopRefundListener. The constructor stores userkey, ordercode, skukey, refundstatus,
 * refuseexplain and refundtype, casts the Context to an Activity, and builds a loading dialog.
 * onPreExecute shows the dialog and doInBackground posts the XML from updateRefundRequest.
 * onPostExecute closes the dialog first and then parses the reply with GetOrderCodeValueAnalysis.
 */
package com.belreza.business.net;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;

import com.belreza.business.analysis.GetOrderCodeValueAnalysis;
import com.belreza.business.common.Common;
import com.belreza.business.common.CommonApplication;
import com.belreza.business.common.XmlUtils;
import com.belreza.business.model.HeadModel;
import com.belreza.business.utils.XFJYUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class ShopAggreeRefundAsyncTask extends AsyncTask<Void, Void, String> {
	private String userkey;
	private String ordercode;
	private String istime;
	private String skukey;
	private String goodsordercode;
	private String refundstatus;
	private String refuseexplain;
	private String address;
	private String refundtype;
	private AgreeShopRefundListener agreeShopRefundListener;
	private Activity activity;
	private Dialog loadingDialog;
	public interface AgreeShopRefundListener {
		public void updateAggreeRefundResult(String codevalue);
	}

	public ShopAggreeRefundAsyncTask(Context context, String userkey, String ordercode, String skukey, String refundstatus,
									 String refuseexplain,String refundtype) {
		this.userkey = userkey;
		this.ordercode = ordercode;
		this.skukey = skukey;
		this.refundstatus = refundstatus;
		this.refuseexplain = refuseexplain;
		this.refundtype = refundtype;
		activity = (Activity) context;
		loadingDialog = Common.LoadingDialog(context);
	}

	/**
	 * Uses the same REFUND_MODULAY and UPDATE_REFUND_INFO head as ShopUpdateRefundAsyncTask but
	 * sends only six params. There is no goodsordercode, address or istime.
	 */
	public String updateRefundRequest() {
		HeadModel headModel = new HeadModel(XFJYUtils.REFUND_MODULAY, XFJYUtils.UPDATE_REFUND_INFO);
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("userkey", userkey);
		params.put("ordercode", ordercode);
		params.put("skukey", skukey);
		params.put("refundstatus", refundstatus);
		params.put("refuseexplain", refuseexplain);
		params.put("refundtype", refundtype);
		// The third createXML flag is true here, as in ShopUpdateRefundAsyncTask.
		// ShopReceiveAsyncTask passes false.
		String xml = XmlUtils.createXML(headModel, params, true, true, null, null);
		return xml;
	}

	@Override
	protected String doInBackground(Void... arg0) {
		String result = null;
		try {
			// An IOException leaves result null, which becomes a null code value for the listener.
			result = CommonApplication.getInfo(activity, updateRefundRequest(), 6);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);

		// The dialog is closed before the listener runs, so any dialog or navigation the listener
		// starts happens after this one is gone.
		if (!activity.isFinishing() && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
		// The reply is parsed even when no listener is set. A null reply gives the listener null
		// instead of a code value.
		if (result != null) {
			GetOrderCodeValueAnalysis getOrderCodeValueAnalysis = new GetOrderCodeValueAnalysis(result);
			String codevalue = getOrderCodeValueAnalysis.getOrderValue();
			if (agreeShopRefundListener != null){
				agreeShopRefundListener.updateAggreeRefundResult(codevalue);
			}

		} else if (agreeShopRefundListener != null) {
			agreeShopRefundListener.updateAggreeRefundResult(null);
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if (!activity.isFinishing() && !loadingDialog.isShowing()) {
			loadingDialog.show();
		}
	}

	public AgreeShopRefundListener getAgreeShopRefundListener() {
		return agreeShopRefundListener;
	}

	public void setAgreeShopRefundListener(AgreeShopRefundListener agreeShopRefundListener) {
		this.agreeShopRefundListener = agreeShopRefundListener;
	}
}
