/*
 * Shows one message fetched by its id and type, both read from the intent extras. initView sets
 * the title and starts GetSysMessage. GetSysMessage shows a loading dialog and, off the UI thread,
 * sends the XML request built by getSysRequestStr through CommonApplication.getInfo. It parses the
 * reply with GetSystemMessageDetailAnalysis, then fills the title, content and date or shows a
 * failure toast. The back image is the only click onClick acts on.
 */
package com.belreza.business.main;

import android.app.Dialog;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.belreza.business.R;
import com.belreza.business.analysis.GetSystemMessageDetailAnalysis;
import com.belreza.business.common.Common;
import com.belreza.business.common.CommonApplication;
import com.belreza.business.common.XmlUtils;
import com.belreza.business.model.HeadModel;
import com.belreza.business.model.UserSysMessageModel;
import com.belreza.business.utils.BaseActivity;
import com.belreza.business.utils.Tools;
import com.belreza.business.utils.XFJYUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/** 
 * @Description: 系统消息详情页
 */

public class UserSystemMessageDetail extends BaseActivity implements View.OnClickListener{
	private TextView title;
	private TextView content;
	private TextView date;
	
	private String id;
	private String istype;
	private String wapurl;
	private String picurl;
	private String connectid;

	private Dialog loadingDialog;

	private TextView look_wap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		id = getIntent().getExtras().getString("id");
		istype = getIntent().getExtras().getString("istype");
		wapurl = getIntent().getExtras().getString("wapurl");
		picurl = getIntent().getExtras().getString("picurl");
		connectid = getIntent().getExtras().getString("connectid");

		setContentView(R.layout.user_system_message_detail);
		
		setClickListener(this);
		initBaseView();
		
		// Must be created before initView, because GetSysMessage shows this dialog in
		// onPreExecute.
		loadingDialog = Common.LoadingDialog(this);
		initView();
	}
	
	private void initView(){
		showLeftImg(R.drawable.bbs_return);
		// istype must be present; "0" and "4" get titles, and any other value keeps the layout's
		// title.
		if(istype.equals("0")){
			setTitleText("系统消息");
		}else if(istype.equals("4")){
			setTitleText("活动消息");
		}
		
		title = (TextView) findViewById(R.id.title_txt);
		content = (TextView) findViewById(R.id.content_txt);
		date = (TextView) findViewById(R.id.date_txt);

		look_wap = (TextView)findViewById(R.id.look_wap);
		look_wap.setOnClickListener(this);
		// setFlags replaces the whole paint flag set, so underline is the only flag left on this
		// text.
		look_wap.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
		look_wap.setVisibility(View.GONE);
		// Started last, after the views it writes to in onPostExecute have been looked up.
		new GetSysMessage().execute((Void)null);
	}
	
	private class GetSysMessage extends AsyncTask<Void, Void, UserSysMessageModel> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			loadingDialog.show();
		}

		@Override
		protected UserSysMessageModel doInBackground(Void... params) {
			UserSysMessageModel userSysMessageModel = null;
			// Only IOException is caught. On that path the result stays null, and the text views
			// keep their empty layout values while a toast tells of the failure.
			try {
				String resultStr = CommonApplication.getInfo(UserSystemMessageDetail.this,
						getSysRequestStr(), 1);
				GetSystemMessageDetailAnalysis getSysMessageAnalysis = new GetSystemMessageDetailAnalysis(
						resultStr);
				userSysMessageModel = getSysMessageAnalysis.getMessageModel();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return userSysMessageModel;
		}

		@Override
		protected void onPostExecute(UserSysMessageModel result) {
			super.onPostExecute(result);
			// A null result covers both a caught IOException and an analysis that yields no model.
			if (result != null) {
				title.setText(result.getTitle());
				// The six leading spaces indent the first line of the content paragraph.
				content.setText("      "+result.getContent());
				date.setText(result.getSendtime());
			} else {
				Tools.showToast(UserSystemMessageDetail.this, "获取数据失败，请检查网络连接");
			}
			// Dismissed on both branches, so the dialog never stays up after the task ends.
			loadingDialog.dismiss();
		}

	}
	
	/**
	 * 获取查询系统消息详情
	 * 
	 * @return 请求报文
	 */
	private String getSysRequestStr() {
		// The head names the message module and the detail query operation from XFJYUtils
		// constants.
		HeadModel headModel = new HeadModel(XFJYUtils.MESSAGE_MODULAR,XFJYUtils.QUERY_SYSTEM_MESSAGE_DETAIL);
		
		Map<String, Object> maps = new HashMap<String, Object>();

		maps.put("id", id);
		maps.put("istype", istype);
		// The request carries the message id, its type and the logged-in user's token, so
		// XFJYUtils.loginInfoModel must be set.
		maps.put("userkey", XFJYUtils.loginInfoModel.getToken());

		String requestStr = XmlUtils.createXML(headModel, maps, false, true,
				null, null);
		return requestStr;
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_img:
			finish();
			break;

		default:
			break;
		}
	}

}
