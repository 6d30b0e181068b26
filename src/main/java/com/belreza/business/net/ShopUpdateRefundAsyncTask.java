/*
 * Sends a full refund-status update for one order item and reports the parsed code value to
 * UpdateShopRefundListener. The listener also receives the refundstatus that was sent. All nine
 * request values come from the constructor, and updateRefundRequest turns them into XML under
 * REFUND_MODULAY with UPDATE_REFUND_INFO. doInBackground posts that XML, and onPostExecute parses
 * it with GetOrderCodeValueAnalysis. There is no dialog, and the Context is only passed on to
 * getInfo.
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

public class ShopUpdateRefundAsyncTask extends AsyncTask<Void, Void, String> {
	private String userkey;
	private String ordercode;
	private String istime;
	private String skukey;
	private String goodsordercode;
	private String refundstatus;
	private String refuseexplain;
	private String address;
	private String refundtype;
	private UpdateShopRefundListener updateShopRefundListener;
	private Context context;
	
	public interface UpdateShopRefundListener {
		public void updateShopRefundResult(String codevalue,String refundstatus);
	}

	/**
	 * The parameter order differs from the field order: goodsordercode comes before refundstatus
	 * and istime is last. All parameters are Strings, so a swapped argument still compiles but
	 * sends the wrong value under a key.
	 */
	public ShopUpdateRefundAsyncTask( Context context,String userkey, String ordercode,String skukey,String goodsordercode,String refundstatus,
			String refuseexplain,String address,String refundtype,String istime) {
		this.userkey = userkey;
		this.ordercode = ordercode;
		this.skukey = skukey;
		this.address = address;
		this.goodsordercode = goodsordercode;
		this.refundstatus = refundstatus;
		this.refuseexplain = refuseexplain;
		this.refundtype = refundtype;
		this.istime = istime;
		this.context = context;
	}

	/**
	 * Compared with ShopAggreeRefundAsyncTask, this request uses the same head but adds
	 * goodsordercode, address and istime.
	 */
	public String updateRefundRequest() {
		HeadModel headModel = new HeadModel(XFJYUtils.REFUND_MODULAY, XFJYUtils.UPDATE_REFUND_INFO);
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("userkey", userkey);
		params.put("ordercode", ordercode);
		params.put("skukey", skukey);
		params.put("goodsordercode", goodsordercode);
		params.put("refundstatus", refundstatus);
		params.put("refuseexplain", refuseexplain);
		params.put("address", address);
		params.put("refundtype", refundtype);
		params.put("istime", istime);
		String xml = XmlUtils.createXML(headModel, params, true, true, null, null);
		return xml;
	}

	@Override
	protected String doInBackground(Void... arg0) {
		String result = null;
		try {
			// An IOException leaves result null, and the listener then gets a null code value.
			result = CommonApplication.getInfo(context, updateRefundRequest(), 6);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		if (result != null) {
			GetOrderCodeValueAnalysis getOrderCodeValueAnalysis = new GetOrderCodeValueAnalysis(result);
			String codevalue = getOrderCodeValueAnalysis.getOrderValue();
			if (updateShopRefundListener != null){
				// refundstatus is passed back on both paths, including when the reply is null. A
				// single listener can therefore tell which requested status a reply belongs to.
				updateShopRefundListener.updateShopRefundResult(codevalue,refundstatus);
			}
		} else if (updateShopRefundListener != null) {
			updateShopRefundListener.updateShopRefundResult(null,refundstatus);
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	public UpdateShopRefundListener getUpdateShopRefundListener() {
		return updateShopRefundListener;
	}

	public void setUpdateShopRefundListener(UpdateShopRefundListener updateShopRefundListener) {
		this.updateShopRefundListener = updateShopRefundListener;
	}
}
