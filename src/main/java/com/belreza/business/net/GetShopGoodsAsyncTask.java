/*
 * Fetches a shop's goods list in the background and hands the parsed list to a listener on the UI
 * thread. The constructor stores the filter, sort and range values and builds a loading dialog.
 * onPreExecute shows the dialog, and doInBackground turns the stored values into an XML request
 * and sends it through CommonApplication.getInfo. onPostExecute parses the reply with
 * GetShopGoodsAnalysis, calls the listener and dismisses the dialog. The listener must be set
 * before the task finishes, because onPostExecute calls it without a null check.
 */
package com.belreza.business.net;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;

import com.belreza.business.R;
import com.belreza.business.analysis.GetShopGoodsAnalysis;
import com.belreza.business.common.Common;
import com.belreza.business.common.CommonApplication;
import com.belreza.business.common.XmlUtils;
import com.belreza.business.model.GoodsModel;
import com.belreza.business.model.HeadModel;
import com.belreza.business.utils.Tools;
import com.belreza.business.utils.XFJYUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

public class GetShopGoodsAsyncTask extends AsyncTask<String, Void, String> {

	private Activity activity;
	private Dialog loadingDialog;
	private GetShopGoodsListener getShopGoodsListener;

	private String goodskey;
	private String shopkey;
	private String onsale;
	private String goodstype;
	private String fromprice;
	private String toprice;
	private String fromtime;
	private String totime;
	private String goodsname;
	private String goodscode;
	private String sort;
	private String sortstr;
	/**
	 * The range bounds are handed to createXML as strings after the params, so 0 and 20 are sent
	 * as "0" and "20".
	 */
	private int fromNum;
	private int toNum;

	public GetShopGoodsAsyncTask(Context context, String goodskey,
			String shopkey, String onsale, String goodstype, String fromprice,
			String toprice, String fromtime, String totime, String goodsname,
			String goodscode, String sort, String sortstr, int fromNum,
			int toNum) {
		// The cast requires an Activity, and any other Context fails here with a
		// ClassCastException. The activity is kept so later steps can check isFinishing before
		// touching the dialog.
		this.activity = (Activity) context;
		this.goodskey = goodskey;
		this.shopkey = shopkey;
		this.onsale = onsale;
		this.goodstype = goodstype;
		this.fromprice = fromprice;
		this.toprice = toprice;
		this.fromtime = fromtime;
		this.totime = totime;
		this.goodsname = goodsname;
		this.goodscode = goodscode;
		this.sort = sort;
		this.sortstr = sortstr;
		this.fromNum = fromNum;
		this.toNum = toNum;
		// The dialog is built on the constructing thread but is only shown later, in onPreExecute.
		loadingDialog = Common.LoadingDialog(context);
	}

	private String getGoodsListRequestStr() {
		HeadModel headModel = new HeadModel(XFJYUtils.U_GOODS_MODULAY,
				XFJYUtils.GET_SHOP_GOODS_INFO);
		// Every filter goes into the map even when it is null, since HashMap accepts null values.
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("goodskey", goodskey);
		params.put("shopkey", shopkey);
		params.put("onsale", onsale);
		params.put("goodstype", goodstype);
		params.put("fromprice", fromprice);
		params.put("toprice", toprice);
		params.put("fromtime", fromtime);
		params.put("totime", totime);
		params.put("goodsname", goodsname);
		params.put("goodscode", goodscode);
		params.put("sort", sort);
		params.put("sortstr", sortstr);

		String requestStr = XmlUtils.createXML(headModel, params, true, true,
				String.valueOf(fromNum), String.valueOf(toNum));
		return requestStr;
	}

	@Override
	protected String doInBackground(String... arg0) {
		// info stays null when getInfo throws an IOException, and onPostExecute reports that null
		// to the listener.
		String info = null;
		try {
			info = CommonApplication.getInfo(activity,
					getGoodsListRequestStr(), 2);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return info;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		// The constant comes first, so a null result is safe here. On a "-1" reply only a toast
		// from a string resource is shown, and the listener is not called at all.
		if ("-1".equals(result)) {
			Tools.showToast(activity, activity.getResources().getString(R.string.net_error_notice_str));
		}else{
			if (result != null) {
				GetShopGoodsAnalysis getShopGoodsAnalysis = new GetShopGoodsAnalysis(result);
				ArrayList<GoodsModel> shopGoodsModels = getShopGoodsAnalysis.getShopGoodsList();
				getShopGoodsListener.goodsListResult(shopGoodsModels);
			} else {
				getShopGoodsListener.goodsListResult(null);
			}
		}
		
		// The dismiss step runs on every path, including the "-1" one, so the dialog never
		// outlives a live activity.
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

	public GetShopGoodsListener getGetShopGoodsListener() {
		return getShopGoodsListener;
	}

	public void setGetShopGoodsListener(
			GetShopGoodsListener getShopGoodsListener) {
		this.getShopGoodsListener = getShopGoodsListener;
	}

	/**
	 * goodsListResult is called on the UI thread with either the parsed list or null.
	 */
	public interface GetShopGoodsListener {
		public void goodsListResult(ArrayList<GoodsModel> shopGoodsModels);
	}
}
