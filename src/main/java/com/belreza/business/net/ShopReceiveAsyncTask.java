/*
 * Sends a shop-receive update for one order item, identified by userkey, ordercode and skukey,
 * under REFUND_MODULAY with SHOP_RECEIVE_INFO. The parsed code value goes to
 * UpdateShopReceiveListener. No loading dialog is used. The Context is never cast and is only
 * passed on to CommonApplication.getInfo.
 */
package com.belreza.business.net;

import android.content.Context;
import android.os.AsyncTask;

import com.belreza.business.analysis.GetOrderCodeValueAnalysis;
import com.belreza.business.common.CommonApplication;
import com.belreza.business.common.XmlUtils;
import com.belreza.business.model.HeadModel;
import com.belreza.business.utils.XFJYUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class ShopReceiveAsyncTask extends AsyncTask<Void, Void, String> {
	private String userkey;
	private String ordercode;
	private String skukey;
	private String goodsordercode;
	private String receivertime;
	private String pricemarkkey;
	private UpdateShopReceiveListener updateShopReceiveListener;
	private Context context;
	
	public interface UpdateShopReceiveListener {
		public void updateShopReceiveResult(String codevalue);
	}

	/**
	 * The constructor assigns only ordercode, skukey, userkey and context. These three keys are
	 * all that updateReceiverRequest sends.
	 */
	public ShopReceiveAsyncTask(Context context, String userkey, String ordercode,String skukey) {
		this.ordercode = ordercode;
		this.skukey = skukey;
		this.userkey = userkey;
		this.context = context;
	}

	public String updateReceiverRequest() {
		HeadModel headModel = new HeadModel(XFJYUtils.REFUND_MODULAY, XFJYUtils.SHOP_RECEIVE_INFO);
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("userkey", userkey);
		params.put("ordercode", ordercode);
		params.put("skukey", skukey);
		// The third createXML flag is false here. The two refund-update tasks pass true.
		String requestStr = XmlUtils.createXML(headModel,
				params,false, true, null, null);
		return requestStr;
	}

	@Override
	protected String doInBackground(Void... arg0) {
		String result = null;
		try {
			// An IOException makes the method return null.
			result = CommonApplication.getInfo(context, updateReceiverRequest(),
					6);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		// The reply is parsed whether or not a listener is set. Without a listener the code value
		// is dropped, and a null reply gives the listener null.
		if (result != null) {
			GetOrderCodeValueAnalysis getOrderCodeValueAnalysis = new GetOrderCodeValueAnalysis(result);
			String codevalue = getOrderCodeValueAnalysis.getOrderValue();
			if (updateShopReceiveListener != null){
				updateShopReceiveListener.updateShopReceiveResult(codevalue);
			}
		} else if (updateShopReceiveListener != null) {
			updateShopReceiveListener.updateShopReceiveResult(null);
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	public UpdateShopReceiveListener getUpdateShopReceiveListener() {
		return updateShopReceiveListener;
	}

	public void setUpdateShopReceiveListener(UpdateShopReceiveListener updateShopReceiveListener) {
		this.updateShopReceiveListener = updateShopReceiveListener;
	}
}
