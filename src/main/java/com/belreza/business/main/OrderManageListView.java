/*
 * Builds a pull-to-refresh order list for a shop and fills it page by page from
 * GetShopOrderListAsyncTask. setType picks a filter and reloads. Pull-down, pull-up, adapter
 * messages through mHandler and an adapter refresh callback all lead into refreshOrderList. That
 * method turns the current page into a 1-based item range, maps type to a status code and starts
 * one async task. The task's listener picks or reuses an adapter, toggles the empty image,
 * advances currentPage and settles the refresh widget. Paging fields and adapters are shared
 * across calls and are cleared only when isReset is true.
 */
package com.belreza.business.main;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.belreza.business.R;
import com.belreza.business.adapter.AlreadyPickOrderListAdapter;
import com.belreza.business.adapter.ShopAllOrderListAdapter;
import com.belreza.business.common.CommonApplication;
import com.belreza.business.model.ShopOrderListModel;
import com.belreza.business.model.ShopOrderListResultModel;
import com.belreza.business.net.GetShopOrderListAsyncTask;
import com.belreza.business.refresh.PullToRefreshBase;
import com.belreza.business.refresh.PullToRefreshListView;

import java.util.ArrayList;

public class OrderManageListView extends LinearLayout {

	private Context context;
	private LayoutInflater mInflater;
	private PullToRefreshListView shopPullToRefreshListView;

	private ListView allorder_view;
	
	private ShopAllOrderListAdapter myOrderListAdapter;
	private AlreadyPickOrderListAdapter alreadyPickOrderListAdapter;
	

	/**
	 * 1-based, inclusive item range sent to the server, recomputed from currentPage and pageNum on
	 * every refreshOrderList call.
	 */
	private int fromNum = 0;
	private int toNum = 10;
	/**
	 * Page size; a result of exactly this many rows is taken as a sign that another page may
	 * exist.
	 */
	private int pageNum = 10;
	/**
	 * Zero-based index of the next page to fetch; it advances only after a full page arrives.
	 */
	private int currentPage = 0;
	/**
	 * Filter chosen through setType; it stays -1 until then, which hits the default branch and
	 * requests with an empty status, the same query as type 0.
	 */
	private int type = -1;
	/**
	 * Shown only when the first page comes back empty or with a null list, and hidden otherwise.
	 */
	private ImageView emptyLayout;
	@SuppressLint("InflateParams")
	public OrderManageListView(Context context) {
		super(context);

		this.context = context;

		mInflater = LayoutInflater.from(context);

		View contentView = mInflater.inflate(R.layout.fav_list, null);
		addView(contentView, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT));

		emptyLayout = (ImageView) contentView.findViewById(R.id.empty_img);
		shopPullToRefreshListView = (PullToRefreshListView) contentView
				.findViewById(R.id.fav_lsit);
		shopPullToRefreshListView.setOnRefreshListener(new ShopsListViewRefresh());
		shopPullToRefreshListView.setPullLoadEnabled(false);
		shopPullToRefreshListView.setScrollLoadEnabled(true);

		allorder_view = shopPullToRefreshListView.getRefreshableView();
		allorder_view.setDividerHeight(0);
		allorder_view.setDivider(ContextCompat.getDrawable(context,R.drawable.transparent));
		allorder_view.setSelector(ContextCompat.getDrawable(context,R.drawable.transparent));
	}
	
	public void setType(int type){
		this.type = type;
		// Changing the filter always resets paging and both adapters, and shows the loading
		// dialog.
		refreshOrderList(true, true, 0);
	}
	public int getType(){
		return this.type;
	}
	/**
	 * 获取订单列表
	 * 
	 * @param isReset
	 * @param isShowDialog
	 * @param ordertype //1 切换为处理退款单
	 */

	public void refreshOrderList(boolean isReset, boolean isShowDialog,
			int ordertype) {

		// A reset drops both adapters, so the next result builds a new adapter and calls
		// setAdapter instead of passing rows to refreshList on the old one.
		if (isReset) {
			currentPage = 0;
			myOrderListAdapter = null;
			alreadyPickOrderListAdapter  = null;
		}

		// Example with pageNum 10: currentPage 0 gives 1..10, and currentPage 2 gives 21..30.
		fromNum = currentPage * pageNum + 1;
		toNum = fromNum + pageNum - 1;

		String orderstatus = "",isrefund = "";
		// ordertype 1 overwrites the type field itself, so later pull refreshes and handler
		// reloads stay on type 3.
		if(ordertype == 1){
			type = 3;
		}
		switch (type) {
		case 0://全部
			orderstatus = "";
			isrefund = "";
			break;
		case 1://待接单
			orderstatus = "0";
			isrefund = "";
			break;
		case 2://待发货
			orderstatus = "1";
			isrefund = "";
			break;
		case 3://处理退款单
			orderstatus = "3";
			// Type 3 runs its own request with status "-1" and an empty isrefund, and its listener
			// always uses ShopAllOrderListAdapter without attaching a refresh callback.
			GetShopOrderListAsyncTask getShopOrderListAsyncTask = new GetShopOrderListAsyncTask(context,"-1",isrefund,fromNum, toNum, isShowDialog);
			getShopOrderListAsyncTask.setGetShopOrderGoodsListener(new GetShopOrderListAsyncTask.GetShopOrderGoodsListener() {

				@Override
				public void shopOrderResult(
						ShopOrderListResultModel shopOrderListResultModel, String orderstatus) {
					// hasmore starts true, so a null or non-"0" result leaves loading open and
					// does not touch the empty image or the page counter.
					boolean hasmore = true;
					if (shopOrderListResultModel != null
							&& shopOrderListResultModel.getResultcode() != null
							&& shopOrderListResultModel.getResultcode()
									.equals("0")) {
						ArrayList<ShopOrderListModel> orderListGoodsModels = shopOrderListResultModel
								.getShopOrderListModels();
						if (orderListGoodsModels != null) {
							if (orderListGoodsModels.size() == 0
									&& currentPage == 0) {
								
								emptyLayout.setVisibility(View.VISIBLE);
							} else {
								
								emptyLayout.setVisibility(View.GONE);
							}
							if (myOrderListAdapter == null) {
								myOrderListAdapter = new ShopAllOrderListAdapter(
										context, orderListGoodsModels,mHandler);
								allorder_view.setAdapter(myOrderListAdapter);
							} else {
								myOrderListAdapter.refreshList(orderListGoodsModels);
							}
							// Example: 10 rows with pageNum 10 bump currentPage, so the next
							// pull-up asks for 11..20; 7 rows mark the end and keep the page
							// unchanged.
							if (orderListGoodsModels.size() == pageNum) {
									hasmore = true;
									currentPage++;
							} else {
								hasmore = false;
							}
						} else {
							emptyLayout.setVisibility(View.VISIBLE);
						}
					}
					// Both completion calls run whatever gesture started the load, so any open
					// indicator is closed.
					shopPullToRefreshListView.onPullDownRefreshComplete();
					shopPullToRefreshListView.onPullUpRefreshComplete();
					shopPullToRefreshListView.setHasMoreData(hasmore);
					setLastUpdateTime(shopPullToRefreshListView);
				}
			});
			getShopOrderListAsyncTask.execute();
			break;
		case 4://待配货
			orderstatus = "2";
			isrefund = "";
			break;
		case 5:
			orderstatus = "4";
			isrefund = "";
			break;
		case 6://待评价
			orderstatus = "5";
			isrefund = "";
			break;
		default:
			break;
		}
		// Type 3 has already launched its task, so its status "3" stops here and no second request
		// goes out; every other type continues, including the default branch with an empty status.
		if(orderstatus == null || orderstatus.equals("3")){
			return;
		}
		GetShopOrderListAsyncTask getShopOrderListAsyncTask1 = new GetShopOrderListAsyncTask(context,orderstatus,isrefund,fromNum, toNum, isShowDialog);
		getShopOrderListAsyncTask1.setGetShopOrderGoodsListener(new GetShopOrderListAsyncTask.GetShopOrderGoodsListener() {

			@Override
			public void shopOrderResult(
					ShopOrderListResultModel shopOrderListResultModel,String orderstatus) {
				boolean hasmore = true;
				if (shopOrderListResultModel != null
						&& shopOrderListResultModel.getResultcode() != null
						&& shopOrderListResultModel.getResultcode()
								.equals("0")) {
					ArrayList<ShopOrderListModel> orderListGoodsModels = shopOrderListResultModel
							.getShopOrderListModels();
					if (orderListGoodsModels != null) {
						if (orderListGoodsModels.size() == 0
								&& currentPage == 0) {
							
							emptyLayout.setVisibility(View.VISIBLE);
						} else {
							
							emptyLayout.setVisibility(View.GONE);
						}
						// The listener's orderstatus argument shadows the local one. When the task
						// reports "2", rows go to AlreadyPickOrderListAdapter; any other status
						// uses ShopAllOrderListAdapter.
						if(orderstatus.equals("2")){
							if (alreadyPickOrderListAdapter == null) {
								alreadyPickOrderListAdapter = new AlreadyPickOrderListAdapter(context, orderListGoodsModels,mHandler);
								allorder_view.setAdapter(alreadyPickOrderListAdapter);
							} else {
								alreadyPickOrderListAdapter.refreshList(orderListGoodsModels);
							}
						}else{
							if (myOrderListAdapter == null) {
								myOrderListAdapter = new ShopAllOrderListAdapter(context, orderListGoodsModels,mHandler);
								// The callback is attached only when this adapter is first built,
								// and it asks for a full reset with the loading dialog.
								myOrderListAdapter.setRefreshListener(new ShopAllOrderListAdapter.RefreshListener() {
									
									@Override
									public void refreshList() {
										refreshOrderList(true, true, 0);
									}
								});
								allorder_view.setAdapter(myOrderListAdapter);
							} else {
								myOrderListAdapter.refreshList(orderListGoodsModels);
							}
						}
						if (orderListGoodsModels.size() == pageNum) {
								hasmore = true;
								currentPage++;
						} else {
							hasmore = false;
						}
					} else {
						emptyLayout.setVisibility(View.VISIBLE);
					}
				}
				shopPullToRefreshListView.onPullDownRefreshComplete();
				shopPullToRefreshListView.onPullUpRefreshComplete();
				shopPullToRefreshListView.setHasMoreData(hasmore);
				setLastUpdateTime(shopPullToRefreshListView);
			}
		});
		getShopOrderListAsyncTask1.execute();
	}

	/**
	 * Stamps the refresh header with the text from CommonApplication.formatDateTime after every
	 * result, whether it succeeded or failed.
	 */
	private void setLastUpdateTime(PullToRefreshListView mpRefreshLayout) {
		String text = CommonApplication.formatDateTime();
		mpRefreshLayout.setLastUpdatedLabel(text);
	}

	class ShopsListViewRefresh implements
			PullToRefreshBase.OnRefreshListener<ListView> {

		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			// Pull-down restarts from page 0 without the loading dialog.
			refreshOrderList(true, false, 0);
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			// Pull-up keeps currentPage, so it fetches the page after the last full one.
			refreshOrderList(false, false, 0);
		}

	}

	/**
	 * Receives messages from both adapters. what 0 reloads the current filter from scratch, what 1
	 * forces type 3 and reloads, and other codes are ignored. A Handler built with no arguments
	 * binds to the looper of the thread that creates this view.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				refreshOrderList(true, true, 0);
				break;
			case 1:
				refreshOrderList(true, true, 1);
				break;
			}
		}
	};
	
	
}
