/*
 * Shows the in-progress settlement list, using the shared activity_not_account layout. onCreate
 * starts a SettleingAsyncTask with "1" and the shop key, and this activity receives the result as
 * the task's listener. The list uses the same adapter mode, 2, as the settled screen.
 */
package com.belreza.business.settle;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.belreza.business.R;
import com.belreza.business.adapter.ExpandableListViewAdapter;
import com.belreza.business.model.AccountModel;
import com.belreza.business.net.SettleingAsyncTask;
import com.belreza.business.utils.BaseActivity;
import com.belreza.business.utils.XFJYUtils;

import java.util.ArrayList;

/**
 * 结算中
 */
public class SettleingActivity extends BaseActivity implements View.OnClickListener,SettleingAsyncTask.SettleingListener{
	private ExpandableListView settleingAccountListView;
	private ExpandableListViewAdapter expandableListViewAdapter;
	/**
	 * This handler ignores every message, so nothing the adapter sends reloads this screen.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

		}
	};
	private LinearLayout empty_layout;
	private ImageView title_left_img;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_not_account);
		initBaseView();
		setClickListener(this);
		initView();
		initData();
	}

	private void initView() {
		setTitleText("结算中");
		showLeftImg(R.drawable.bbs_return);
		settleingAccountListView = (ExpandableListView) findViewById(R.id.not_account_list);
		title_left_img = (ImageView) findViewById(R.id.title_left_img);
		empty_layout=(LinearLayout)findViewById(R.id.empty_layout);
		title_left_img.setOnClickListener(this);
	}

	private void initData() {
		// Relies on the static loginInfoModel already holding the shop key.
		SettleingAsyncTask asyncTask=new SettleingAsyncTask(this,"1",XFJYUtils.loginInfoModel.getShopkey());
		asyncTask.setSettleingListener(this);
		asyncTask.execute();
	}
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.title_left_img:
				finish();
				break;
			default:
				break;
		}
	}

	@Override
	public void settleingListResult(ArrayList<AccountModel> accountListModels) {
		// Null or empty results show the placeholder. Otherwise a mode-2 adapter is set and its
		// first group is expanded.
		if(accountListModels!=null&&accountListModels.size()!=0){
			empty_layout.setVisibility(View.GONE);
			expandableListViewAdapter=new ExpandableListViewAdapter(this,accountListModels,mHandler,2);
			settleingAccountListView.setAdapter(expandableListViewAdapter);
			settleingAccountListView.expandGroup(0);
		}else {
			empty_layout.setVisibility(View.VISIBLE);
		}
	}
}
