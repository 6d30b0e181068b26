/*
 * Asks the server for the current time on a background thread and passes it to
 * GetServerTimeListener. doInBackground fetches JSON with CommonApplication.getJson for the
 * request that XFJYUtils.queryServerTime builds from type. It then extracts the "timeNow" field,
 * and onPostExecute forwards that string unchanged. No dialog is shown, and when no listener is
 * set the result is dropped.
 */
package com.belreza.business.net;

import android.os.AsyncTask;

import com.belreza.business.common.CommonApplication;
import com.belreza.business.utils.JsonUtils;
import com.belreza.business.utils.XFJYUtils;

/**
 * 获取时间
 * 
 */
public class QueryServerTimeFromNet extends AsyncTask<Void, Void, String> {

	private GetServerTimeListener getServerTimeListener;
	/**
	 * The type is passed as-is to XFJYUtils.queryServerTime and is not read anywhere else.
	 */
	private String type;

	public QueryServerTimeFromNet(String type) {
		this.type = type;
	}

	public interface GetServerTimeListener {
		public void getServerTimeResult(String timeNow);
	}

	@Override
	protected String doInBackground(Void... params) {
		String resultJson = CommonApplication.getJson(XFJYUtils.queryServerTime(type));
		return JsonUtils.getInstance().parserJson(resultJson, "timeNow");
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		if (getServerTimeListener != null) {
			getServerTimeListener.getServerTimeResult(result);
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	public GetServerTimeListener getGetServerTimeListener() {
		return getServerTimeListener;
	}

	public void setGetServerTimeListener(GetServerTimeListener getServerTimeListener) {
		this.getServerTimeListener = getServerTimeListener;
	}
}
