/*
 * Sends a settlement confirmation for a shop's selected bills off the UI thread and reports the
 * server's result code to a SureSettleListener. The constructor captures the bill keys, shop key,
 * shop status and settlement type. sureSettleRequest packs them under the settle module header
 * into an XML request, and doInBackground posts it through CommonApplication.getInfo.
 * onPostExecute then parses the reply with GetResultCodeAnalysis. The listener is read only in
 * onPostExecute, so it should be set before execute.
 */
package com.belreza.business.net;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;

import com.belreza.business.R;
import com.belreza.business.analysis.GetResultCodeAnalysis;
import com.belreza.business.common.Common;
import com.belreza.business.common.CommonApplication;
import com.belreza.business.common.XmlUtils;
import com.belreza.business.model.HeadModel;
import com.belreza.business.utils.Tools;
import com.belreza.business.utils.XFJYUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class AccountSettleAsyncTask extends AsyncTask<Void, Void, String> {
	/**
	 * 选中的订单keyId(多个用"|"分隔)
	 */
	private String billkey;

	/**
	 * 商家账户的关联key(商家shopkey)
	 */
	private String shopkey;

	/**
	 * 商家的当前服务费状态（商家的shopstatus）
	 */
	private String shopstatus;

	/**
	 * 结算类型(后台的结算类型bills的billtype)
	 */
	private String settletype;

	private Context context;

	private Dialog loadingDialog;
	public AccountSettleAsyncTask(Context context, String billkey, String shopkey, String shopstatus,String settletype) {

		this.context = context;
		this.billkey=billkey;
		this.shopkey=shopkey;
		this.shopstatus=shopstatus;
		this.settletype=settletype;

		loadingDialog = Common.LoadingDialog(context);
	}

	/**
	 * Public, and it rebuilds the XML from the current fields on each call. The two trailing null
	 * arguments are the slots where AlreadyJoinActivityDetailAsyncTask passes fromNum and toNum.
	 */
	public String sureSettleRequest() {
		HeadModel headModel = new HeadModel(XFJYUtils.SETTLE,
				XFJYUtils.SURE_SETTLE);// 确认结算接口模块
		Map<String, Object> map = new HashMap<String, Object>();

		// billkey can join several keys with "|", and it is sent as one unsplit string.
		map.put("billkey", billkey);
		map.put("shopkey", shopkey);
		map.put("shopstatus", shopstatus);
		map.put("settletype", settletype);

		String request = XmlUtils.createXML(headModel, map, false, true, null,
				null);

		return request;
	}

	@Override
	protected String doInBackground(Void... params) {
		String result =null;
		try {
			// An IOException is swallowed and leaves result null; onPostExecute then hands the
			// listener a null result.
			result = CommonApplication.getInfo(
					context, sureSettleRequest(), 6);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		// A "-1" result shows the network-error toast and skips the listener. A null result is
		// handed to the listener as a null code.
		if("-1".equals(result)){
			Tools.showToast(context, context.getResources().getString(R.string.net_error_notice_str));
		}else{
		if (result != null) {

			GetResultCodeAnalysis getResultCodeAnalysis = new GetResultCodeAnalysis(
					result);
			// Only the code string reaches the listener, not the whole ResultModel.
			String resultCode = getResultCodeAnalysis.getResultCode().getResultcode();

			if (sureSettleListener != null) {
				sureSettleListener.sureSettleResult(resultCode);
			}

		} else if (sureSettleListener != null) {
			sureSettleListener.sureSettleResult(null);
		}
	}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();

	}

	/** 结算回调 */
	public interface SureSettleListener {
		void sureSettleResult(String settleResult);
	}

	public SureSettleListener getSureSettleListener() {
		return sureSettleListener;
	}

	public void setSureSettleListener(SureSettleListener sureSettleListener) {
		this.sureSettleListener = sureSettleListener;
	}

	/**
	 * Declared after its accessors. It stays null until setSureSettleListener is called, and while
	 * null every result is dropped without a callback.
	 */
	private SureSettleListener sureSettleListener;

}
