/*
 * Updates a shop activity's discount rule on the server and passes the parsed ResultModel to
 * UpdateActivityListener. The constructor stores the rule fields and an optional goods list, casts
 * the Context to an Activity, and builds a loading dialog. onPreExecute shows the dialog.
 * doInBackground builds the XML, sends it, and parses it with GetResultCodeAnalysis, all off the
 * main thread. onPostExecute closes the dialog and then calls the listener, which must be set
 * before execute.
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
import com.belreza.business.model.GoodsModel;
import com.belreza.business.model.HeadModel;
import com.belreza.business.model.ResultModel;
import com.belreza.business.utils.XFJYUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class UpdateActivityRuleAsyncTask extends AsyncTask<Void, Void, ResultModel> {
	private Activity activity;
	private Dialog loadingDialog;
	private UpdateActivityListener updateActivityListener;
	private String activityshopid;
	private String activitytypesign;
	private String shopkey;
	private String begintime;
	private String endtime;
	private String discountruledetail;
	private String discountdescribe;
	/**
	 * May be null. When it is, updateActivityRuleRequest leaves the goods out of the request.
	 */
	private ArrayList<GoodsModel> goodslist;

	public interface UpdateActivityListener {
		public void updateActivityResult(ResultModel result);
	}
	public UpdateActivityRuleAsyncTask(Context context,String activityshopid,String activitytypesign,String shopkey,
									   String begintime,String endtime,String discountruledetail,String discountdescribe,
									   ArrayList<GoodsModel> goodslist) {
		loadingDialog = Common.LoadingDialog(context);
		activity = (Activity) context;
		this.activityshopid = activityshopid;
		this.activitytypesign = activitytypesign;
		this.shopkey = shopkey;
		this.begintime = begintime;
		this.endtime = endtime;
		this.discountruledetail = discountruledetail;
		this.discountdescribe = discountdescribe;
		this.goodslist = goodslist;
	}

	private String updateActivityRuleRequest() {
		HeadModel headModel = new HeadModel(XFJYUtils.ACTIVITY_MODULAR, XFJYUtils.UPDATE_ACTIVITY_RULE);
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("activityshopid",activityshopid);
		params.put("activitytypesign",activitytypesign);
		params.put("shopkey",shopkey);
		params.put("begintime",begintime);
		params.put("endtime",endtime);
		// isapp is always sent as "1" by this task.
		params.put("isapp","1");
		params.put("discountruledetail",discountruledetail);
		params.put("discountdescribe",discountdescribe);
		String xml = null;
		// Any non-null goodslist, even an empty one, selects createActivityRuleXML, which also
		// receives the goods. When goodslist is null, plain createXML is used and only the rule
		// fields are sent.
		if (goodslist != null){
			xml = XmlUtils.createActivityRuleXML(headModel, params, false, true, null, null,goodslist);
		}else {
			xml = XmlUtils.createXML(headModel, params, false, true, null, null);
		}
		return xml;
	}

	@Override
	protected ResultModel doInBackground(Void... arg0) {
		String result = null;
		ResultModel resultModel = null;
		try {
			result =	CommonApplication.getInfo(activity,updateActivityRuleRequest(), 1);
			GetResultCodeAnalysis getResultCodeAnalysis = new GetResultCodeAnalysis(result);
			resultModel = getResultCodeAnalysis.getResultCode();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return resultModel;
	}

	@Override
	protected void onPostExecute(ResultModel result) {
		super.onPostExecute(result);
		// The dialog is closed before the listener runs, and only while the activity is not
		// finishing.
		if (!activity.isFinishing() && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
		// Both branches forward the same value. A null ResultModel means something threw in
		// doInBackground or getResultCode returned null.
		if (result != null) {
			updateActivityListener.updateActivityResult(result);
		}else {
			updateActivityListener.updateActivityResult(null);
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if (!activity.isFinishing() && !loadingDialog.isShowing()) {
			loadingDialog.show();
		}
	}

	public UpdateActivityListener getUpdateActivityListener() {
		return updateActivityListener;
	}

	public void setUpdateActivityListener(UpdateActivityListener updateActivityListener) {
		this.updateActivityListener = updateActivityListener;
	}
}
