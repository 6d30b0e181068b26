/*
 * Loads the detail of an activity the shop has joined in the background and hands the parsed
 * AlreadyJoinDetailModel to a listener. getActivityDetailRequest puts the activity release id and
 * shop key in the body and passes fromNum and toNum as the last two createXML arguments.
 * doInBackground sends the request with getInfo and parses the reply with
 * GetAlreadyJoinActivityDetailAnalysis. Any exception there leaves the result null. The loading
 * dialog is shown in onPreExecute and dismissed in onPostExecute after the listener returns.
 */
package com.belreza.business.net;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;

import com.belreza.business.analysis.GetAlreadyJoinActivityDetailAnalysis;
import com.belreza.business.common.Common;
import com.belreza.business.common.CommonApplication;
import com.belreza.business.common.XmlUtils;
import com.belreza.business.model.AlreadyJoinDetailModel;
import com.belreza.business.model.HeadModel;
import com.belreza.business.utils.XFJYUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 已报名活动的详情
 */
public class AlreadyJoinActivityDetailAsyncTask extends
		AsyncTask<Void, Void, AlreadyJoinDetailModel> {

	/** 活动id */
	private String activityreleaseid;
	/** 商家key */
	private String shopkey;
	/** 起始条数 */
	private String fromNum;
	/** 截止条数 */
	private String toNum;
	private Dialog loadingDialog;

	private Activity activity;

	public AlreadyJoinActivityDetailAsyncTask(Context context,
			String activityreleaseid, String shopkey, String fromNum,
			String toNum) {
		this.activityreleaseid = activityreleaseid;
		this.shopkey = shopkey;
		this.fromNum = fromNum;
		this.toNum = toNum;

		this.activity = (Activity) context;
		this.loadingDialog = Common.LoadingDialog(context);
	}

	/** 活动详情请求 */
	private String getActivityDetailRequest() {

		HeadModel headModel = new HeadModel(
				XFJYUtils.ACTIVITY_MODULAR,
				XFJYUtils.ACTIVITY_RULE_INFO);

		Map<String, Object> map = new HashMap<String, Object>();
		map.put("activityreleaseid", activityreleaseid);
		map.put("shopkey", shopkey);
		// String.valueOf on a String argument returns the same text, except that a null bound
		// becomes the four-character string "null" rather than null. For example, fromNum "0" is
		// sent as "0".
		String requestXml = XmlUtils.createXML(headModel, map, false, true,
				String.valueOf(fromNum), String.valueOf(toNum));
		return requestXml;

	}
	@Override
	protected AlreadyJoinDetailModel doInBackground(Void... params) {

		AlreadyJoinDetailModel activityDetail = null;
		try {

			String xml = CommonApplication.getInfo(activity,
					getActivityDetailRequest(), 2);

			GetAlreadyJoinActivityDetailAnalysis getAlreadyJoinActivityDetailAnalysis = new GetAlreadyJoinActivityDetailAnalysis(
					xml);

			activityDetail = getAlreadyJoinActivityDetailAnalysis.getActivityDetail();

		} catch (Exception e) {
			e.printStackTrace();
		}

		return activityDetail;
	}

	@Override
	protected void onPreExecute() {

		super.onPreExecute();

		if (!activity.isFinishing() && !loadingDialog.isShowing()) {
			loadingDialog.show();
		}
	}

	@Override
	protected void onPostExecute(AlreadyJoinDetailModel result) {
		super.onPostExecute(result);

		// The listener is called with no null check, so it must be set before the task completes.
		// Both branches pass result on unchanged, including null after a failure.
		if (result != null) {
			alreadyJoinActivityDetailListener.activityDetailResult(result);
		} else {
			alreadyJoinActivityDetailListener.activityDetailResult(null);
		}

		// The dialog is dismissed only after the listener returns, so work the listener starts
		// runs while this dialog is still showing.
		if (!activity.isFinishing() && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}

	/** 自定义接口，若UI要处理事件，那么必须调用这个方法 */
	public interface AlreadyJoinActivityDetailListener {
		void activityDetailResult(AlreadyJoinDetailModel detailModel);
	}

	public AlreadyJoinActivityDetailListener getAlreadyJoinActivityDetailListener() {
		return alreadyJoinActivityDetailListener;
	}

	public void setAlreadyJoinActivityDetailListener(
			AlreadyJoinActivityDetailListener alreadyJoinActivityDetailListener) {
		this.alreadyJoinActivityDetailListener = alreadyJoinActivityDetailListener;
	}

	/**
	 * Declared last, after its accessors. It is null until setAlreadyJoinActivityDetailListener is
	 * called.
	 */
	private AlreadyJoinActivityDetailListener alreadyJoinActivityDetailListener;
}
