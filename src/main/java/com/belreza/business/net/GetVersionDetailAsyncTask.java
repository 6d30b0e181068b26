/*
 * Asks the server for version details of the running app and returns the parsed VersionListModel
 * to a listener. The task uses a plain Context and has no dialog, so it can run without an
 * Activity. When a listener is set, it is called exactly once, with the model or with null. Any
 * exception in the request or the parse is caught and turns into a null result.
 */
package com.belreza.business.net;

import android.content.Context;
import android.os.AsyncTask;

import com.belreza.business.analysis.GetVersionAnalysis;
import com.belreza.business.common.CommonApplication;
import com.belreza.business.common.XmlUtils;
import com.belreza.business.model.HeadModel;
import com.belreza.business.model.VersionListModel;
import com.belreza.business.utils.XFJYUtils;

import java.util.HashMap;
import java.util.Map;

public class GetVersionDetailAsyncTask extends
		AsyncTask<Void, Void, VersionListModel> {

	private GetVersionDetailListener getVersionDetailListener;
	private String versionType;
	private Context context;

	public GetVersionDetailAsyncTask(Context context, String versionType ) {
		this.versionType = versionType;
		this.context = context;
	}

	/**
	 * Builds a request for the base module's getParameterValue call with one parameterkey. It does
	 * not go through the XFJYUtils constants.
	 */
	private String getVersionRequest(String paramsName) {
		HeadModel headModel = new HeadModel("base", "getParameterValue");
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("parameterkey", paramsName);
		return XmlUtils.createXML(headModel, params, false, true, null, null);
	}

	private String getVersionDetailRequest() {

		HeadModel headModel = new HeadModel(
				XFJYUtils.INTERFACE_VERSION_MODULAY,
				XFJYUtils.INTERFACE_QUERY_VERSION_DETAIL);
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("versiontype", versionType);
		// The installed version name is sent under the versioncode key, and apptype is always the
		// literal "1".
		params.put("versioncode", CommonApplication.VERSION_NAME);
		params.put("apptype", "1");
		// No range is needed for this request, so the last two arguments are null.
		String requestXml = XmlUtils.createXML(headModel, params, true, true,
				null, null);
		return requestXml;
	}

	@Override
	protected VersionListModel doInBackground(Void... params) {
		VersionListModel versionDetailModel = null;
		try {
			String xml = CommonApplication.getInfo(context,
					getVersionDetailRequest(), 2);
			GetVersionAnalysis getVersionAnalysis = new GetVersionAnalysis(xml);
			versionDetailModel = getVersionAnalysis.getVersionDetailModel();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return versionDetailModel;
	}

	@Override
	protected void onPostExecute(VersionListModel result) {
		super.onPostExecute(result);
		// The two branches together call the listener with result as it stands, null or not, and
		// skip the call only when no listener is set.
		if (result != null && getVersionDetailListener != null) {
			getVersionDetailListener.getVersionDetailResult(result);
		} else if (getVersionDetailListener != null) {
			getVersionDetailListener.getVersionDetailResult(null);
		}
	}

	@Override
	protected void onPreExecute() {
		// No loading UI is shown, so the check runs without any visible progress.
		super.onPreExecute();
	}

	public GetVersionDetailListener getGetVersionDetailListener() {
		return getVersionDetailListener;
	}

	public void setGetVersionDetailListener(
			GetVersionDetailListener getVersionDetailListener) {
		this.getVersionDetailListener = getVersionDetailListener;
	}

	public interface GetVersionDetailListener {
		public void getVersionDetailResult(VersionListModel versionListModel);
	}
}
