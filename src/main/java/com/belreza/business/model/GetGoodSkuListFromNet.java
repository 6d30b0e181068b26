/*
 * Fetches one page of SKU entries for a goods key off the main thread. The constructor stores the
 * key and the fromnum/tonum range and builds a loading dialog, which onPreExecute then shows.
 * doInBackground builds the XML request, sends it through CommonApplication.getInfo and parses the
 * reply with GetGoodSkuListAnalysis. onPostExecute hands the list to the listener and then
 * dismisses the dialog, so the listener must be set before the task finishes or the result is
 * dropped.
 */
package com.belreza.business.model;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;

import com.belreza.business.analysis.GetGoodSkuListAnalysis;
import com.belreza.business.common.Common;
import com.belreza.business.common.CommonApplication;
import com.belreza.business.common.XmlUtils;
import com.belreza.business.utils.XFJYUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Description：商品sku详情
 *
 */
public class GetGoodSkuListFromNet extends AsyncTask<Void, String, ArrayList<GoodSkuModel>> {
	private Context context;
	private Dialog loadingDialog;
	private GoodSkuListListener goodSkuListListener;
	private String tonum;
	private String fromnum;
	private String goodsKey;

	/**
	 * fromnum and tonum go unchecked into createXML as the paging range.
	 */
	public GetGoodSkuListFromNet(Context context,String goodsKey, String fromnum, String tonum) {
		super();
		this.goodsKey=goodsKey;
		this.fromnum = fromnum;
		this.tonum = tonum;
		this.context = context;
		loadingDialog = Common.LoadingDialog(context);
	}

	/**
	 * 商品sku列表请求
	 */
	private String getGoodSkuListRequest() {
		HeadModel headModel = new HeadModel(XFJYUtils.GOOD_SKU_MODULAR,
				XFJYUtils.GOOD_SKU_LIST);
		Map<String, Object> params = new HashMap<>();
		params.put("goodskey",goodsKey);
		return XmlUtils.createXML(headModel, params, false, true, fromnum,
				tonum);
	}

	@Override
	protected ArrayList<GoodSkuModel> doInBackground(Void... arg0) {
		ArrayList<GoodSkuModel> goodSkuModels = null;
		try {
			String resultXml = CommonApplication.getInfo(context,
					getGoodSkuListRequest(), 2);
			GetGoodSkuListAnalysis getGoodSkuListAnalysis = new GetGoodSkuListAnalysis(
					resultXml);
			goodSkuModels = getGoodSkuListAnalysis.getGoodSkuModels();
		} catch (final Exception e) {
			e.printStackTrace();
			goodSkuModels = null;
		}
		return goodSkuModels;
	}

	@Override
	protected void onPostExecute(ArrayList<GoodSkuModel> result) {
		super.onPostExecute(result);
		// A failed load hands the listener a null result. An empty list still reaches it.
		if (goodSkuListListener != null) {
			goodSkuListListener.goodSkuListResult(result);
		}
		// Runs after the listener, so if the listener throws, the dialog is left showing.
		if (loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if (!loadingDialog.isShowing()) {
			loadingDialog.show();
		}
	}

	public GoodSkuListListener getGoodSkuListListener() {
		return goodSkuListListener;
	}

	public void setGoodSkuListListener(GoodSkuListListener goodSkuListListener) {
		this.goodSkuListListener = goodSkuListListener;
	}

	/**
	 * Called on the main thread from onPostExecute, once per execution.
	 */
	public interface GoodSkuListListener {
		void goodSkuListResult(ArrayList<GoodSkuModel> goodSkuModels);
	}
}
