/*
 * Shows a paged list of user messages filtered by the sendway and typeid extras, loading each page
 * through GetSystemMessageAsyncTask with this activity as the result listener. A pull-down,
 * onResume or a handler message with what 0 reloads from the first page and drops the adapter,
 * while reaching the list end asks for the next page. getMessageListResult builds the adapter on
 * the first result after a reset and hands later pages to the adapter's refreshList. It advances
 * currentPage only when a full page arrived. Tapping a row opens UserSystemMessageDetail, and a
 * long press reveals that row's delete view.
 */
package com.belreza.business.main;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.belreza.business.R;
import com.belreza.business.adapter.UserSysMessageAdapter;
import com.belreza.business.common.CommonApplication;
import com.belreza.business.net.GetSystemMessageAsyncTask;
import com.belreza.business.refresh.PullToRefreshBase;
import com.belreza.business.refresh.PullToRefreshListView;
import com.belreza.business.utils.BaseActivity;
import com.belreza.business.utils.XFJYUtils;

import java.util.ArrayList;

/** 
 * @Description: 用户中心消息界面
 */

public class UserSystemMessage extends BaseActivity implements View.OnClickListener,
		PullToRefreshBase.OnRefreshListener<ListView>, GetSystemMessageAsyncTask.GetMainMessageListListener{
	/**
	 * Reset to null on every full reload, so the next result installs a new adapter instead of
	 * going to the existing adapter's refreshList.
	 */
	private UserSysMessageAdapter sysMessageAdapter = null;
	/** 消息列表页的刷新控件 */
	private PullToRefreshListView messageRefreshView;
	/** listView控件 */
	private ListView listView = null;
	/**
	 * Both values go unchanged into every page request, and sendway also picks the title ("0" or
	 * "4").
	 */
	private String sendway; // 查询消息类型模块
	private String typeid; // 查询消息类别模块
	//分页
	private int currentPage = 0; // 当前页面
	/**
	 * Also the full-page threshold: a result with at least this many rows means more pages may
	 * follow.
	 */
	private int dataNum = 20;// 一页请求获取的数据数量
	private int fromNum = 0; // 一页请求从第几条数据开始
	private int toNum = 0; // 一页请求到第几条数据结束
	
	/**
	 * Given to the adapter when it is created; a message with what 0 reloads from the first page,
	 * and any other value is ignored.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:// 刷新消息列表
				refreshList(true);
				break;

			default:
				break;
			}
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Both extras must be supplied by the caller, because onCreate reads them from getExtras()
		// with no null check.
		sendway = getIntent().getExtras().getString("sendway");
		typeid = getIntent().getExtras().getString("typeid");
		setContentView(R.layout.user_system_message_main);
		setClickListener(this);
		initBaseView();
		initView();
	}

	private void initView() {
		showLeftImg(R.drawable.bbs_return);
		if(sendway.equals("0")){
			setTitleText("系统消息");
		}else if(sendway.equals("4")){
			setTitleText("活动消息");
		}
		
		// 初始化控件
		messageRefreshView = (PullToRefreshListView) findViewById(R.id.listView);
		messageRefreshView.setOnRefreshListener(this);// 设置刷新回调
		// More pages come from scrolling to the bottom rather than from a pull-up gesture.
		messageRefreshView.setPullLoadEnabled(false);// 是否开启上拉加载更多功能
		messageRefreshView.setScrollLoadEnabled(true);// 滚动到底部是否自动加载更多

		listView = messageRefreshView.getRefreshableView();
		listView.setVerticalScrollBarEnabled(true);

		listView.setSelector(R.drawable.transparent);// 列表选中状态为透明
		listView.setDivider(ContextCompat.getDrawable(this,R.drawable.transparent));
		listView.setDividerHeight(0);// 设置分割线高度
		listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		listView.setOnItemClickListener(new ListItemClickListener());
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				// A long press only reveals that row's delete view. Returning true consumes the
				// gesture, so the item click listener does not also fire.
				// The list's own adapter holds the rows shown, also while a refresh has set the
				// field to null.
				((UserSysMessageAdapter) ((HeaderViewListAdapter) parent.getAdapter()).getWrappedAdapter())
						.getDelView(position).setVisibility(View.VISIBLE);

				return true;
			}
		});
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

	/**
	 * 修改刷新列表的状态 *
	 * 
	 * @param isMore
	 *            是否还有更多
	 */
	public void setRefreshViewState(boolean isMore) {
		// Both completion calls are made because the same result path ends either a pull-down
		// reload or a load-more.
		messageRefreshView.onPullDownRefreshComplete();
		messageRefreshView.onPullUpRefreshComplete();
		messageRefreshView.setLastUpdatedLabel(CommonApplication
				.formatDateTime());
		// With false, no further load-more is triggered until a reload sets it again.
		messageRefreshView.setHasMoreData(isMore);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// 下拉刷新当前列表
		refreshList(true);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// 上拉加载更多数据
		refreshList(false);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// onCreate starts no load, so this is the first fetch and also refreshes the list on each
		// return from the detail screen.
		refreshList(true);
	}
	
	private class ListItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			MainMessageModel messageModel = (MainMessageModel) parent
					.getItemAtPosition(position);
			// A null item is ignored instead of opening an empty detail screen.
			if (messageModel != null) {
				// 跳转到消息详情页
				UserSystemMessage.this.startActivity(new Intent(
						UserSystemMessage.this, UserSystemMessageDetail.class).putExtra(
						"id", messageModel.getMessageid()).putExtra("istype",messageModel.getSendway()).
						putExtra("wapurl", messageModel.getWapurl())
						.putExtra("picurl", messageModel.getPicurl())
						.putExtra("connectid", messageModel.getConnectid()));
						
			}
		}

	}
	
	/**
	 * 刷新列表数据
	 */
	private void refreshList(boolean isRefresh) {
		if(isRefresh){
			currentPage = 0;
			sysMessageAdapter = null;
		}
		
		// Rows are counted from 1 and both ends are inclusive: page 0 asks for 1 to 20, page 1 for
		// 21 to 40.
		fromNum = currentPage * dataNum + 1;
		toNum = fromNum + dataNum -1;
		
		// Needs the login token, so XFJYUtils.loginInfoModel must already be set when the list
		// loads.
		GetSystemMessageAsyncTask messageTask = new GetSystemMessageAsyncTask(UserSystemMessage.this,XFJYUtils.loginInfoModel.getToken(),sendway,typeid,fromNum,toNum);
		messageTask.setGetMessageListListener(this);
		messageTask.execute((Void)null);
	}
	
	/**获取消息列表回调
	 */
	@Override
	public void getMessageListResult(
			ArrayList<MainMessageModel> messageModels) {
		boolean more;
		// A null list is taken as a failed request: the shown rows stay as they are and load-more
		// is turned off.
		if(messageModels != null){
			if(sysMessageAdapter == null){
				sysMessageAdapter = new UserSysMessageAdapter(UserSystemMessage.this, messageModels,mHandler);
				listView.setAdapter(sysMessageAdapter);
			}else{
				sysMessageAdapter.refreshList(messageModels);
			}
			
			// With 20 rows, more stays on and the next request starts at row 21. With 7 rows the
			// end is reached. A last page of exactly 20 costs one more request, which then returns
			// fewer rows.
			if(messageModels.size() >= dataNum){
				more = true;
				currentPage ++;
			}else{
				more = false;
			}
		}else{
			more = false;
		}
		setRefreshViewState(more);
	}
}
