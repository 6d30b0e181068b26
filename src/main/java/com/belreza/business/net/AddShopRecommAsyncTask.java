/*
 * Changes one goods item's shelf state for the shop in the background, showing a loading dialog
 * from onPreExecute until onPostExecute. addRecommRequest builds the XML from the goods key,
 * isshow flag and token. doInBackground sends it through CommonApplication.getInfo and turns the
 * reply into a ResultModel with GetResultCodeAnalysis. onPostExecute hands that model to the
 * AddShopRecommListener, if one is set.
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

public class AddShopRecommAsyncTask extends
		AsyncTask<Void, Void, ResultModel> {

	/** 商品key */
	private String goodskey;
	/** 类型：0取消上架1上架 （用户上下架共用，商家上架）值为1的时候上架、为0时下架 */
	private String isshow;
	/** token */
	private String token;

	private Dialog loadingDialog;
	private Activity activity;

	public AddShopRecommAsyncTask(Context context, String goodskey,
			String isshow, String token) {
		this.loadingDialog = Common.LoadingDialog(context);
		this.goodskey = goodskey;
		this.isshow = isshow;
		this.token = token;
		// The context is cast to Activity, so passing any other kind of Context throws
		// ClassCastException here. The Activity is later used for getInfo and for the isFinishing
		// checks.
		this.activity = (Activity) context;
	}

	public String addRecommRequest() {

		HeadModel headModel = new HeadModel(XFJYUtils.U_SHOP_MODULAY,
				XFJYUtils.ADD_GOOD_RECOMM);

		Map<String, Object> map = new HashMap<String, Object>();
		map.put("goodskey", goodskey);
		map.put("isshow", isshow);
		map.put("token", token);

		String request = XmlUtils.createXML(headModel, map, false, true, null,
				null);

		return request;
	}

	@Override
	protected ResultModel doInBackground(Void... params) {
		ResultModel resultModel = null;
		try {
			String result = CommonApplication.getInfo(
					activity, addRecommRequest(), 1);
			GetResultCodeAnalysis getRecommResultCodeAnalysis = new GetResultCodeAnalysis(
					result);
			resultModel = getRecommResultCodeAnalysis.getResultCode();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return resultModel;
	}

	@Override
	protected void onPostExecute(ResultModel result) {
		super.onPostExecute(result);

		// A failed request hands the listener a null result; without a listener no callback is
		// made, but the dialog is still dismissed below.
		if (addShopRecommListener != null) {
			addShopRecommListener.addRecommResult(result);
		}

		// isFinishing is checked first so the dialog is not dismissed while the Activity that owns
		// its window is closing.
		if (!activity.isFinishing() && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();

		// The dialog is shown only while the Activity is alive and the dialog is not already
		// showing, which keeps a second show from stacking on the first.
		if (!activity.isFinishing() && !loadingDialog.isShowing()) {
			loadingDialog.show();
		}

	}

	/** 自定义接口，若UI要处理事件，那么必须调用这个方法 */
	public interface AddShopRecommListener {
		void addRecommResult(ResultModel result);
	}

	public AddShopRecommListener getAddShopRecommListener() {
		return addShopRecommListener;
	}

	public void setAddShopRecommListener(
			AddShopRecommListener addShopRecommListener) {
		this.addShopRecommListener = addShopRecommListener;
	}

	private AddShopRecommListener addShopRecommListener;

}
