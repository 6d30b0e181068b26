/*
 * Shows the unsettled account list, using the shared activity_not_account layout. onCreate starts
 * a NotAccountListAsyncTask with "2" and the shop key, and this activity takes the result as its
 * listener. The adapter receives mHandler in mode 1, and a message with what == 0 reloads the
 * list.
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
import com.belreza.business.net.NotAccountListAsyncTask;
import com.belreza.business.utils.BaseActivity;
import com.belreza.business.utils.XFJYUtils;

import java.util.ArrayList;

/**
 * 未结算
 */
public class NotAccountActivity extends BaseActivity implements View.OnClickListener,NotAccountListAsyncTask.NotAccountListener{
	private ExpandableListView notAccountListView;
	private ExpandableListViewAdapter expandableListViewAdapter;
	/**
	 * A message with what == 0 reruns initData, which sends a new request and rebuilds the adapter
	 * from its result. All other messages are ignored.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				initData();
				break;

			default:
				break;
			}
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
		setTitleText("未结算");
		showLeftImg(R.drawable.bbs_return);
		notAccountListView = (ExpandableListView) findViewById(R.id.not_account_list);
		title_left_img = (ImageView) findViewById(R.id.title_left_img);
		empty_layout=(LinearLayout)findViewById(R.id.empty_layout);
		title_left_img.setOnClickListener(this);
	}

	private void initData() {
		// Relies on the static loginInfoModel already holding the shop key.
		NotAccountListAsyncTask asyncTask=new NotAccountListAsyncTask(this,"2",XFJYUtils.loginInfoModel.getShopkey());
		asyncTask.setNotAccountListener(this);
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
	public void notAccountListResult(ArrayList<AccountModel> accountListModels) {
		// Null or empty results show the placeholder; otherwise a mode-1 adapter replaces the list
		// and expands group 0.
		if(accountListModels!=null&&accountListModels.size()!=0){
			empty_layout.setVisibility(View.GONE);
			expandableListViewAdapter=new ExpandableListViewAdapter(this,accountListModels,mHandler,1);
			notAccountListView.setAdapter(expandableListViewAdapter);
			notAccountListView.expandGroup(0);
		}else {
			empty_layout.setVisibility(View.VISIBLE);
		}
	}
}
