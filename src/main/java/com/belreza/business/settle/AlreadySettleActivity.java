/*
 * Shows the settled account list. onCreate builds the views, then starts an AlreadySettleAsyncTask
 * with the string "3" and the shop key, and this activity receives the result as the task's
 * listener. It reuses the shared activity_not_account layout.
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
import com.belreza.business.net.AlreadySettleAsyncTask;
import com.belreza.business.utils.BaseActivity;
import com.belreza.business.utils.XFJYUtils;

import java.util.ArrayList;

/**
 * 已结算
 */
public class AlreadySettleActivity extends BaseActivity implements View.OnClickListener,AlreadySettleAsyncTask.AlreadySettleListener{
	private ExpandableListView alreadyAccountListView;
	private ImageView title_left_img;
	private ExpandableListViewAdapter expandableListViewAdapter;
	/**
	 * This handler ignores every message; it is only passed to the adapter.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			
		}
	};
	private LinearLayout empty_layout;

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
		setTitleText("已结算");
		showLeftImg(R.drawable.bbs_return);
		title_left_img = (ImageView) findViewById(R.id.title_left_img);
		title_left_img.setOnClickListener(this);
		empty_layout=(LinearLayout)findViewById(R.id.empty_layout);
		alreadyAccountListView = (ExpandableListView) findViewById(R.id.not_account_list);
	}
	private void initData() {
		// Reads the shop key from the static loginInfoModel, so that object must already be set
		// before this screen opens.
		AlreadySettleAsyncTask asyncTask=new AlreadySettleAsyncTask(this,"3",XFJYUtils.loginInfoModel.getShopkey());
		asyncTask.setAlreadySettleListener(this);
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
	public void alreadySettleListResult(ArrayList<AccountModel> accountListModels) {
		// A null or empty result shows the empty placeholder. Otherwise a new adapter (mode 2)
		// replaces the list contents, and group 0 is expanded only in this non-empty branch.
		if(accountListModels!=null&&accountListModels.size()!=0){
			empty_layout.setVisibility(View.GONE);
			expandableListViewAdapter=new ExpandableListViewAdapter(this,accountListModels,mHandler,2);
			alreadyAccountListView.setAdapter(expandableListViewAdapter);
			alreadyAccountListView.expandGroup(0);
		}else {
			empty_layout.setVisibility(View.VISIBLE);
		}
	}
}
