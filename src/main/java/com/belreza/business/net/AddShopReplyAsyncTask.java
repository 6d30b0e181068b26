/*
 * Posts a shop's reply to a customer question about a goods item in the background and reports the
 * server result code to an AddShopReplyListener. The constructor stores the message, goods and
 * shop keys and the reply text. addReplyRequest builds the XML, adding the logged-in token as
 * userkey and addtype "1". doInBackground sends it and extracts the result code. onPostExecute
 * closes the loading dialog opened in onPreExecute and then calls the listener.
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
import com.belreza.business.utils.XFJYUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 回复用户提问
 */
public class AddShopReplyAsyncTask extends AsyncTask<Void, Void, String> {
	// 商家的关联key
	private String shopkey;
	// 商品主键
	private String goodskey;
	// 留言主键
	private String msgkey;
	// 留言内容
	private String replyinfo;

	private Dialog loadingDialog;

	private Activity activity;

	public AddShopReplyAsyncTask(Context context, String msgkey,
			String goodskey, String shopkey, String replyinfo) {
		this.loadingDialog = Common.LoadingDialog(context);
		this.activity = (Activity) context;
		this.msgkey = msgkey;
		this.goodskey = goodskey;
		this.shopkey = shopkey;
		this.replyinfo = replyinfo;
	}

	/** 添加回复的请求 */
	private String addReplyRequest() {

		HeadModel headModel = new HeadModel(XFJYUtils.U_SHOP_MODULAY,
				XFJYUtils.INTERFACE_ADD_MESSAGE);

		Map<String, Object> map = new HashMap<String, Object>();

		// The shared login model is read at request time, on the background thread. If it or its
		// token lookup throws, the catch below turns that into a null result.
		map.put("userkey", XFJYUtils.loginInfoModel.getToken()); // userkey是token
		map.put("addtype", "1");
		map.put("msgkey", msgkey);
		map.put("goodskey", goodskey);
		map.put("shopkey", shopkey);
		map.put("replyinfo", replyinfo);

		String requestStr = XmlUtils.createXML(headModel, map, false, true,
				null, null);
		return requestStr;

	}

	@Override
	protected String doInBackground(Void... arg0) {
		String resultcode = null;
		try {
			// 添加回复数据请求
			String resultStr = CommonApplication
					.getInfo(activity, addReplyRequest(), 1);

			GetResultCodeAnalysis getResultCodeAnalysis = new GetResultCodeAnalysis(
					resultStr);

			resultcode = getResultCodeAnalysis.getResultCode().getResultcode();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return resultcode;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);

		if (!activity.isFinishing() && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}

		// Both branches pass result on unchanged. The listener is called with no null check, so it
		// must be set before the task finishes.
		if (result != null) {
			addShopReplyListener.addShopReplyResult(result);
		} else {
			addShopReplyListener.addShopReplyResult(null);
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();

		if (!activity.isFinishing() && !loadingDialog.isShowing()) {
			loadingDialog.show();
		}

	}

	public interface AddShopReplyListener {
		void addShopReplyResult(String result);
	}

	public AddShopReplyListener getAddShopReplyListener() {
		return addShopReplyListener;
	}

	public void setAddShopReplyListener(
			AddShopReplyListener addShopReplyListener) {
		this.addShopReplyListener = addShopReplyListener;
	}

	private AddShopReplyListener addShopReplyListener;

}
