/*
 * Shows a shop's pending orders as three swipeable pages: waiting for pickup, already picked up,
 * and waiting for return. Each page is a pull-to-refresh list filled by an async task that fetches
 * 20 orders at a time. Tab taps and swipes both go through the ViewPager, and selecting a page
 * records it in flag, restyles the tabs and reloads that list from its first page. The three lists
 * share currentPage, fromNum and toNum, so the paging counters reflect whichever list loaded last.
 * A repeating Runnable and mHandler messages both call getDealNum, which toggles the badge images
 * from the server's pending counts.
 */
package com.belreza.business.order;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.belreza.business.R;
import com.belreza.business.adapter.AlreadyPickOrderListAdapter;
import com.belreza.business.adapter.OrderViewAdapter;
import com.belreza.business.adapter.ShopAllOrderListAdapter;
import com.belreza.business.common.CommonApplication;
import com.belreza.business.model.NoDealModel;
import com.belreza.business.model.ShopOrderListModel;
import com.belreza.business.model.ShopOrderListResultModel;
import com.belreza.business.net.GetNoDealNumAsyncTask;
import com.belreza.business.net.GetShopOrderListAsyncTask;
import com.belreza.business.net.WaitPickOrderListAsyncTask;
import com.belreza.business.refresh.PullToRefreshBase;
import com.belreza.business.refresh.PullToRefreshListView;
import com.belreza.business.utils.BaseActivity;
import com.belreza.business.utils.Tools;
import com.belreza.business.utils.XFJYUtils;

import java.util.ArrayList;

/**
 * 待处理订单
 * 
 */
public class PickOrderActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * The three pull-to-refresh wrappers, one per page, each wrapping the ListView that holds that
	 * page's orders.
	 */
	private PullToRefreshListView pickPullToRefreshListView;
	private PullToRefreshListView alreadyPullToRefreshListView;
	private PullToRefreshListView returnPullToRefreshListView;
	/**
	 * Which list is on screen: 0 for waiting pickup, 2 for already picked up, 1 for waiting
	 * return. Page index 1 maps to flag 2 and page index 2 maps to flag 1, as set in
	 * onPageSelected. mHandler and onResume read it to pick the list to reload.
	 */
	private int flag;
	// 待取货
	private TextView wait_pick;
	private TextView wait_return;
	private TextView already_pick;
	private LayoutInflater mInflater;
	private ViewPager viewPager;
	private ArrayList<View> views;
	private View wait_pick_view;
	private View already_pick_view;
	private View wait_return_view;
	private ListView wait_pick_listView;
	private ListView already_pick_listView;
	private ListView wait_return_listView;
	/**
	 * Each adapter is set to null on a full reload, so the next result builds a fresh adapter and
	 * sets it on its list.
	 */
	private AlreadyPickOrderListAdapter alreadyPickOrderListAdapter;
	private ShopAllOrderListAdapter waitPickOrderListAdapter;
	private ShopAllOrderListAdapter waitReturnOrderListAdapter;
	private ShopAllOrderListAdapter myOrderListAdapter2;
	/**
	 * Inclusive 1-based range of orders sent with each request, recomputed from currentPage and
	 * pageNum just before the task is created.
	 */
	private int fromNum = 0;
	private int toNum = 0;
	// 每页条数
	private int pageNum = 20;
	// 当前页下标
	private int currentPage = 0;
	private ImageView waitPickEmptyImg, waitReturnEmptyImg, alreadyPickEmptyImg;
	/**
	 * Badge images whose visibility getDealNum sets from the pending refund and send counts.
	 */
	private ImageView message_num_img;
	private ImageView wait_pick_num_img;
	private LinearLayout wait_return_layout;
	private LinearLayout wait_pick_layout;

	/**
	 * Polling interval in milliseconds for the pending-count refresh.
	 */
	private int DELAY = 5000;
	/**
	 * Runs the polling runnable; onDestroy removes its callbacks.
	 */
	Handler handler = new Handler();

	/**
	 * Passed to every list adapter. A message with what 0 reloads the visible list chosen by flag,
	 * and what 1 always reloads the waiting-return list. Both cases then refresh the badge counts;
	 * other values are ignored.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case 0:
				if (flag == 0) {
					refreshWaitPickList(true);
				}

				if (flag == 1) {
					refreshWaitReturnList(true);
				}

				if (flag == 2) {
					refreshAlreadyPickList(true);
				}
				getDealNum();
				break;

			case 1:

				refreshWaitReturnList(true);
				getDealNum();
				break;

			}
		}

	};

	/**
	 * Re-posts itself before calling getDealNum, so the 5 second cycle keeps going even if
	 * getDealNum throws; the catch only prints the stack trace.
	 */
	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			try {

				handler.postDelayed(this, DELAY);

				// 获取待处理数量
				getDealNum();

			} catch (Exception e) {

				e.printStackTrace();

			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pick_order);
		initBaseView();
		setClickListener(this);
		// initView must run before getDealNum because the count callback writes to the badge
		// ImageViews that initView looks up.
		initView();

		getDealNum();

		// Starts polling; the first timed run comes DELAY after the immediate getDealNum call
		// above.
		handler.postDelayed(runnable, DELAY);

	}

	private void initView() {
		setTitleText("待处理订单");
		views = new ArrayList<View>();
		mInflater = LayoutInflater.from(this);

		showNull();
		viewPager = (ViewPager) findViewById(R.id.view_pager);

		wait_pick_view = mInflater.inflate(R.layout.activity_wait_deal, null);
		already_pick_view = mInflater
				.inflate(R.layout.activity_wait_deal, null);
		wait_return_view = mInflater
				.inflate(R.layout.activity_wait_deal, null);

		views.add(wait_pick_view);
		views.add(already_pick_view);
		views.add(wait_return_view);
		// The three pages inflate the same layout, so each page's empty image is looked up in that
		// page's own view.
		waitPickEmptyImg = (ImageView) wait_pick_view.findViewById(R.id.empty_img);
		waitReturnEmptyImg = (ImageView) wait_return_view
				.findViewById(R.id.empty_img);
		alreadyPickEmptyImg = (ImageView) already_pick_view
				.findViewById(R.id.empty_img);

		// The page views are added in the order waiting pickup, already picked up, waiting return,
		// matching the indices used by onClick and onPageSelected.
		viewPager.setAdapter(new OrderViewAdapter(views));
		viewPager.setCurrentItem(0);
		// A limit of 2 keeps all three pages attached, so switching pages never rebuilds a page's
		// views or its list.
		viewPager.setOffscreenPageLimit(2);

		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());

		pickPullToRefreshListView = (PullToRefreshListView) wait_pick_view
				.findViewById(R.id.deal_lsit);
		pickPullToRefreshListView
				.setOnRefreshListener(new WaitPickListViewRefresh());
		// Each list refreshes on pull-down and pages on pull-up through its own listener class;
		// setHasMoreData in the result callbacks tells it when to stop paging.
		pickPullToRefreshListView.setPullLoadEnabled(false);
		pickPullToRefreshListView.setScrollLoadEnabled(true);

		alreadyPullToRefreshListView = (PullToRefreshListView) already_pick_view
				.findViewById(R.id.deal_lsit);
		alreadyPullToRefreshListView
				.setOnRefreshListener(new AlreadyListViewRefresh());
		alreadyPullToRefreshListView.setPullLoadEnabled(false);
		alreadyPullToRefreshListView.setScrollLoadEnabled(true);

		returnPullToRefreshListView = (PullToRefreshListView) wait_return_view
				.findViewById(R.id.deal_lsit);
		returnPullToRefreshListView
				.setOnRefreshListener(new WaitReturnListViewRefresh());
		returnPullToRefreshListView.setPullLoadEnabled(false);
		returnPullToRefreshListView.setScrollLoadEnabled(true);

		wait_pick_listView = pickPullToRefreshListView.getRefreshableView();
		already_pick_listView = alreadyPullToRefreshListView
				.getRefreshableView();
		wait_return_listView = returnPullToRefreshListView.getRefreshableView();

		// A zero-height transparent divider and a transparent selector remove row separators and
		// the tap highlight.
		wait_pick_listView.setDividerHeight(0);
		wait_pick_listView.setDivider(getResources().getDrawable(
				R.color.transparent));
		wait_pick_listView.setSelector(getResources().getDrawable(
				R.color.transparent));

		already_pick_listView.setDividerHeight(0);
		already_pick_listView.setDivider(getResources().getDrawable(
				R.color.transparent));
		already_pick_listView.setSelector(getResources().getDrawable(
				R.color.transparent));

		wait_return_listView.setDividerHeight(0);
		wait_return_listView.setDivider(getResources().getDrawable(
				R.color.transparent));
		wait_return_listView.setSelector(getResources().getDrawable(
				R.color.transparent));

		// Tab labels and their enclosing layouts; in onClick, a label and its layout both lead to
		// the same page.
		wait_pick = (TextView) findViewById(R.id.wait_pick);
		already_pick = (TextView) findViewById(R.id.already_pick);

		wait_return = (TextView) findViewById(R.id.wait_return);

		wait_return_layout = (LinearLayout) findViewById(R.id.wait_return_layout);
		wait_pick_layout = (LinearLayout) findViewById(R.id.wait_pick_layout);

		message_num_img = (ImageView) findViewById(R.id.message_num_img);
		wait_pick_num_img = (ImageView) findViewById(R.id.wait_pick_num_img);

		wait_pick.setOnClickListener(this);
		wait_return_layout.setOnClickListener(this);
		already_pick.setOnClickListener(this);
		wait_return.setOnClickListener(this);
		wait_pick_layout.setOnClickListener(this);

		// The first tab starts highlighted to match page 0; onPageSelected handles every later
		// change.
		wait_pick.setTextColor(Color.WHITE);
	}

	/**
	 * 获取待处理数量
	 */
	private void getDealNum() {
		// Requests the pending counts for the logged-in shop's key.
		GetNoDealNumAsyncTask getNoDealNumAsyncTask = new GetNoDealNumAsyncTask(
				PickOrderActivity.this, XFJYUtils.loginInfoModel.getShopkey());

		getNoDealNumAsyncTask
				.setGetNoDealNumListener(new GetNoDealNumAsyncTask.GetNoDealNumListener() {

					@Override
					public void getNoDealNum(NoDealModel noDealModel) {

						if (noDealModel != null) {
							// A badge shows only when its count is non-null and not the string
							// "0". A null model leaves both badges as they were.
							if (noDealModel.getRefund_num() != null
									&& !noDealModel.getRefund_num().equals("0")) {
								message_num_img.setVisibility(View.VISIBLE);
							} else {
								message_num_img.setVisibility(View.GONE);
							}

							if (noDealModel.getSend_num() != null
									&& !noDealModel.getSend_num().equals("0")) {
								wait_pick_num_img.setVisibility(View.VISIBLE);
							} else {
								wait_pick_num_img.setVisibility(View.GONE);
							}

						}

					}
				});
		getNoDealNumAsyncTask.execute((Void) null);

	}

	@Override
	public void onClick(View v) {
		// Only moves the pager with smooth scrolling; the list reload happens in onPageSelected,
		// not here.
		switch (v.getId()) {
		case R.id.wait_pick_layout:
			viewPager.setCurrentItem(0, true);

			break;

		case R.id.wait_pick:
			viewPager.setCurrentItem(0, true);

			break;

		case R.id.already_pick:
			viewPager.setCurrentItem(1, true);

			break;

		case R.id.wait_return_layout:
			viewPager.setCurrentItem(2, true);

			break;

		case R.id.wait_return:
			viewPager.setCurrentItem(2, true);

			break;

		}
	}

	/**
	 * Stamps the list's last-updated label with the time from CommonApplication.formatDateTime
	 * after every load attempt, successful or not.
	 */
	private void setLastUpdateTime(PullToRefreshListView refreshView) {
		String text = CommonApplication.formatDateTime();
		refreshView.setLastUpdatedLabel(text);
	}

	/**
	 * 刷新待取货列表
	 */
	private void refreshWaitPickList(boolean isRefresh) {
		// A full reload restarts at page 0 and drops the adapter, so the result replaces the list
		// instead of being handed to refreshList.
		if (isRefresh) {
			currentPage = 0;
			waitPickOrderListAdapter = null;
		}
		// With pageNum 20, page 0 requests orders 1 to 20, and currentPage 2 requests 41 to 60.
		fromNum = currentPage * pageNum + 1;
		toNum = fromNum + pageNum - 1;

		WaitPickOrderListAsyncTask waitPickOrderListAsyncTask = new WaitPickOrderListAsyncTask(
				PickOrderActivity.this, "1", "", fromNum, toNum);
		waitPickOrderListAsyncTask
				.setWaitPickOrderListListener(new WaitPickOrderListAsyncTask.WaitPickOrderListListener() {
					@Override
					public void waitPickOrderResult(
							ShopOrderListResultModel shopOrderListResultModel) {

						// Stays true when the request fails or returns a null list, so the list
						// still offers to load more.
						boolean hasMoreData = true;
						if (shopOrderListResultModel != null) {
							if (shopOrderListResultModel.getResultcode() != null
									&& shopOrderListResultModel.getResultcode()
											.equals("0")) {

								ArrayList<ShopOrderListModel> orderListGoodsModels = shopOrderListResultModel
										.getShopOrderListModels();

								if (orderListGoodsModels != null) {
									// 如果是第一页并且列表为空时，显示暂无数据图片
									if (orderListGoodsModels.size() == 0
											&& currentPage == 0) {
										waitPickEmptyImg.setVisibility(View.VISIBLE);
									} else {
										waitPickEmptyImg.setVisibility(View.GONE);
									}

									// A null adapter means a first page or a full reload;
									// otherwise the new page is handed to refreshList on the
									// existing adapter.
									if (waitPickOrderListAdapter == null) {
										waitPickOrderListAdapter = new ShopAllOrderListAdapter(
												PickOrderActivity.this,
												orderListGoodsModels, mHandler);
										wait_pick_listView
												.setAdapter(waitPickOrderListAdapter);
									} else {
										waitPickOrderListAdapter
												.refreshList(orderListGoodsModels);
									}
									// A full page means more may follow, so currentPage advances
									// for the next pull-up, while a short page ends paging.
									// Example: 20 results on page 0 make the next request 21 to
									// 40, but 7 results set hasMoreData false and leave
									// currentPage at 0.
									if (orderListGoodsModels.size() == pageNum) {

										currentPage++;
										hasMoreData = true;
									} else {
										hasMoreData = false;
									}
								} else {
									waitPickEmptyImg.setVisibility(View.VISIBLE);
								}

							} else {
								// A non-zero result code shows the server's description as a
								// toast; a null result on this page shows nothing.
								Tools.showToast(PickOrderActivity.this,
										shopOrderListResultModel
												.getResultdesc());
							}
						}

						// Both completion calls run on every path, so the refresh indicator stops
						// whether the load came from a pull-down or a pull-up.
						pickPullToRefreshListView.onPullDownRefreshComplete();
						pickPullToRefreshListView.onPullUpRefreshComplete();
						pickPullToRefreshListView.setHasMoreData(hasMoreData);
						setLastUpdateTime(pickPullToRefreshListView);
					}
				});
		waitPickOrderListAsyncTask.execute();
	}

	/**
	 * 刷新已取货列表
	 */
	private void refreshAlreadyPickList(boolean isRefresh) {
		// Same paging as the waiting-pickup list and the same shared currentPage, so loading this
		// list resets or advances the counter the other lists also read.
		if (isRefresh) {
			currentPage = 0;
			alreadyPickOrderListAdapter = null;
		}
		fromNum = currentPage * pageNum + 1;
		toNum = fromNum + pageNum - 1;

		// Status "2" and the trailing true are passed to the task as they stand; the callback's
		// orderstatus argument is not used.
		GetShopOrderListAsyncTask getShopOrderListAsyncTask = new GetShopOrderListAsyncTask(
				PickOrderActivity.this, "2", "", fromNum, toNum, true);
		getShopOrderListAsyncTask
				.setGetShopOrderGoodsListener(new GetShopOrderListAsyncTask.GetShopOrderGoodsListener() {

					@Override
					public void shopOrderResult(
							ShopOrderListResultModel shopOrderListResultModel,
							String orderstatus) {
						boolean hasMoreData = true;
						if (shopOrderListResultModel != null) {
							if (shopOrderListResultModel.getResultcode() != null
									&& shopOrderListResultModel.getResultcode()
											.equals("0")) {
								ArrayList<ShopOrderListModel> orderListGoodsModels = shopOrderListResultModel
										.getShopOrderListModels();

								if (orderListGoodsModels != null) {
									// 如果是第一页并且列表为空时，显示暂无数据图片
									if (orderListGoodsModels.size() == 0
											&& currentPage == 0) {
										alreadyPickEmptyImg.setVisibility(View.VISIBLE);
									} else {
										alreadyPickEmptyImg.setVisibility(View.GONE);
									}
									// This page uses AlreadyPickOrderListAdapter, while the other
									// two pages use ShopAllOrderListAdapter.
									if (alreadyPickOrderListAdapter == null) {
										alreadyPickOrderListAdapter = new AlreadyPickOrderListAdapter(
												PickOrderActivity.this,
												orderListGoodsModels, mHandler);
										already_pick_listView
												.setAdapter(alreadyPickOrderListAdapter);
									} else {
										alreadyPickOrderListAdapter
												.refreshList(orderListGoodsModels);
									}
									if (orderListGoodsModels.size() == pageNum) {
										currentPage++;
										hasMoreData = true;
									} else {
										hasMoreData = false;
									}
								} else {
									alreadyPickEmptyImg.setVisibility(View.VISIBLE);
								}

							} else {
								Tools.showToast(PickOrderActivity.this,
										shopOrderListResultModel
												.getResultdesc());
							}

						} else {
							// A null result on this page shows a failure toast before the refresh
							// indicators are stopped.
							Tools.showToast(PickOrderActivity.this, "获取订单列表失败！");
						}

						alreadyPullToRefreshListView.onPullDownRefreshComplete();
						alreadyPullToRefreshListView.onPullUpRefreshComplete();
						alreadyPullToRefreshListView
								.setHasMoreData(hasMoreData);
						setLastUpdateTime(alreadyPullToRefreshListView);
					}

				});
		getShopOrderListAsyncTask.execute();
	}

	/**
	 * 刷新待退货列表
	 */
	private void refreshWaitReturnList(boolean isRefresh) {
		if (isRefresh) {
			currentPage = 0;
			waitReturnOrderListAdapter = null;
		}
		fromNum = currentPage * pageNum + 1;
		toNum = fromNum + pageNum - 1;

		// Passes status "-1" to the same task class used by the already-picked list.
		GetShopOrderListAsyncTask getShopOrderListAsyncTask = new GetShopOrderListAsyncTask(
				PickOrderActivity.this, "-1", "", fromNum, toNum, true);
		getShopOrderListAsyncTask
				.setGetShopOrderGoodsListener(new GetShopOrderListAsyncTask.GetShopOrderGoodsListener() {

					@Override
					public void shopOrderResult(
							ShopOrderListResultModel shopOrderListResultModel,
							String orderstatus) {
						boolean hasMoreData = true;
						// A result code other than "0" skips the list update and shows no message;
						// only a null result shows the failure toast.
						if (shopOrderListResultModel != null) {
							if (shopOrderListResultModel.getResultcode() != null
									&& shopOrderListResultModel.getResultcode()
											.equals("0")) {
								ArrayList<ShopOrderListModel> orderListGoodsModels = shopOrderListResultModel
										.getShopOrderListModels();
								if (orderListGoodsModels != null) {
									// 如果是第一页并且列表为空时，显示暂无数据图片
									if (orderListGoodsModels.size() == 0
											&& currentPage == 0) {
										waitReturnEmptyImg.setVisibility(View.VISIBLE);
									} else {
										waitReturnEmptyImg.setVisibility(View.GONE);
									}

									if (waitReturnOrderListAdapter == null) {
										waitReturnOrderListAdapter = new ShopAllOrderListAdapter(
												PickOrderActivity.this,
												orderListGoodsModels, mHandler);
										wait_return_listView
												.setAdapter(waitReturnOrderListAdapter);
									} else {
										waitReturnOrderListAdapter
												.refreshList(orderListGoodsModels);
									}
									// Exactly pageNum results advance currentPage, and fewer stop
									// further loading, just as on the other pages.
									if (orderListGoodsModels.size() == pageNum) {
										currentPage++;
										hasMoreData = true;
									} else {
										hasMoreData = false;
									}
								} else {
									waitReturnEmptyImg.setVisibility(View.VISIBLE);
								}

							}
						} else {
							Tools.showToast(PickOrderActivity.this, "获取订单列表失败！");
						}

						returnPullToRefreshListView
								.onPullDownRefreshComplete();
						returnPullToRefreshListView.onPullUpRefreshComplete();
						returnPullToRefreshListView.setHasMoreData(hasMoreData);
						setLastUpdateTime(returnPullToRefreshListView);
					}

				});
		getShopOrderListAsyncTask.execute();
	}

	/**
	 * Keeps flag, tab colours and tab backgrounds in step with the visible page, and reloads that
	 * page from its start each time it is selected.
	 */
	class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int position) {
			switch (position) {
			case 0:
				flag = 0;
				wait_pick.setTextColor(Color.WHITE);
				wait_return.setTextColor(Color.RED);
				already_pick.setTextColor(Color.RED);
				wait_pick_layout.setBackgroundResource(R.drawable.left_checked);
				already_pick
						.setBackgroundResource(R.drawable.middle_uncheck);
				wait_return_layout
						.setBackgroundResource(R.drawable.right_uncheck);
				refreshWaitPickList(true);
				break;
			case 1:
				// Page 1 sets flag 2, the value that mHandler treats as the already-picked list.
				flag = 2;
				wait_pick.setTextColor(Color.RED);
				wait_return.setTextColor(Color.RED);
				already_pick.setTextColor(Color.WHITE);
				wait_pick_layout
						.setBackgroundResource(R.drawable.left_uncheck);
				wait_return_layout
						.setBackgroundResource(R.drawable.right_uncheck);
				already_pick
						.setBackgroundResource(R.drawable.middle_checked);
				refreshAlreadyPickList(true);
				break;
			case 2:
				// Page 2 sets flag 1, the value that mHandler and onResume treat as the
				// waiting-return list.
				flag = 1;
				wait_pick.setTextColor(Color.RED);
				already_pick.setTextColor(Color.RED);
				wait_return.setTextColor(Color.WHITE);
				wait_pick_layout
						.setBackgroundResource(R.drawable.left_uncheck);
				already_pick
						.setBackgroundResource(R.drawable.middle_uncheck);
				wait_return_layout
						.setBackgroundResource(R.drawable.right_checked);
				refreshWaitReturnList(true);
				break;
			}
		}

	}

	/**
	 * Pull-down restarts the waiting-pickup list from page 0; pull-up fetches the page at the
	 * current value of the shared currentPage.
	 */
	class WaitPickListViewRefresh implements PullToRefreshBase.OnRefreshListener<ListView> {

		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			refreshWaitPickList(true);
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			refreshWaitPickList(false);
		}

	}

	/**
	 * Same pull-down and pull-up handling, applied to the already-picked list.
	 */
	class AlreadyListViewRefresh implements PullToRefreshBase.OnRefreshListener<ListView> {

		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			refreshAlreadyPickList(true);
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			refreshAlreadyPickList(false);
		}

	}

	/**
	 * Same pull-down and pull-up handling, applied to the waiting-return list.
	 */
	class WaitReturnListViewRefresh implements PullToRefreshBase.OnRefreshListener<ListView> {

		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			refreshWaitReturnList(true);
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			refreshWaitReturnList(false);
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the polling runnable; otherwise it would keep re-posting itself and calling
		// getDealNum after the activity is gone.
		handler.removeCallbacks(runnable);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads the visible list on every resume. Because flag starts at 0, the first resume
		// after onCreate performs the initial load of the waiting-pickup list. Only flags 0 and 1
		// trigger a reload here.
		if (flag == 0) {
			refreshWaitPickList(true);
		}

		if (flag == 1) {
			refreshWaitReturnList(true);
		}

	}

}
