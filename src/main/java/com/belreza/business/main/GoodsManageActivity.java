/*
 * Shows a shop's goods in a paged pull-to-refresh list split into three tabs (all goods, up_tab
 * and under_tab), and lets the user change the on-sale state and set stock in bulk. Every load
 * goes through refreshListView, which turns currentPage into a 1-based item range, runs
 * GetShopGoodsAsyncTask with the tab's status code, and then either replaces or extends the
 * adapter. Tab clicks, onResume, successful sale or stock updates and messages to mHandler all
 * reload from page 0. mHandler is registered with the application object and handed to the
 * adapter, and message -1 keeps the select-all box in step with the item checks.
 */
package com.belreza.business.main;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatButton;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.belreza.business.R;
import com.belreza.business.adapter.ShopGoodsListAdapter;
import com.belreza.business.common.CommonApplication;
import com.belreza.business.model.GoodsModel;
import com.belreza.business.model.ResultModel;
import com.belreza.business.net.GetShopGoodsAsyncTask;
import com.belreza.business.net.GoodsOnSaleAsyncTask;
import com.belreza.business.net.UpdateStockNumAsyncTask;
import com.belreza.business.refresh.PullToRefreshBase;
import com.belreza.business.refresh.PullToRefreshListView;
import com.belreza.business.utils.BaseActivity;
import com.belreza.business.utils.Tools;
import com.belreza.business.utils.XFJYUtils;
import com.belreza.business.view.StockSetDialog;

import java.util.ArrayList;
import java.util.Map;

public class GoodsManageActivity extends BaseActivity implements
		View.OnClickListener, PullToRefreshBase.OnRefreshListener<ListView>,StockSetDialog.StockTodoListener {

	private ImageView title_left_img;

	private ImageView title_right_img;

	private CommonApplication app;

	private LinearLayout all_goods_tab, up_tab, under_tab, up_layout,
			down_layout;

	private CheckBox allCheckBox;

	private PullToRefreshListView goodsPullToRefreshListView;

	private ListView goods_listView;

	private AppCompatButton stock_set_btn;

	private TextView tab1, tab2, tab3;

	/**
	 * First item number of the last requested range, 1-based and inclusive; recomputed on every
	 * load from currentPage.
	 */
	private int fromNum = 0;

	/**
	 * Last item number of the last requested range, inclusive, so each request asks for exactly
	 * dataNum items.
	 */
	private int toNum = 0;

	/**
	 * Page size; a result of exactly this many items is what tells refreshListView that another
	 * page may exist.
	 */
	private int dataNum = 20;

	private int currentPage = 0;// 当前第几个界面：从0开始算

	/**
	 * Selected tab: 0 for all goods, 1 for up_tab, 2 for under_tab. It picks the status code sent
	 * when loading goods and when setting stock.
	 */
	private int currentIndex = 0;

	private ImageView empty_img;

	/**
	 * Created anew on each stock button click; doSomething dismisses it, so it must exist before
	 * that callback runs.
	 */
	private StockSetDialog stockSetDialog = null;
	
	/**
	 * Stays null until the first goods result arrives, so the select-all, sale and handler paths
	 * check it before use.
	 */
	private ShopGoodsListAdapter shopGoodsListAdapter = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_goods_manage);
		initBaseView();
		setClickListener(this);
		initView();
	}

	private void initView() {
		setTitleText("商品管理");
		showLeftRightImg(R.drawable.bbs_return, R.drawable.goods_search);

		// mHandler is a field initializer, so it already exists here even though it is declared at
		// the end of the class.
		app = (CommonApplication) getApplication();
		app.setRefreshOrderHandler(mHandler);

		goodsPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.shop_goods_list);
		goodsPullToRefreshListView.setOnRefreshListener(this);
		// Pull-up loading is off and scroll loading is on, so the next page is requested by
		// scrolling to the bottom, which reaches onPullUpToRefresh.
		goodsPullToRefreshListView.setPullLoadEnabled(false);
		goodsPullToRefreshListView.setScrollLoadEnabled(true);
		goods_listView = goodsPullToRefreshListView.getRefreshableView();
		goods_listView.setSelector(ContextCompat.getDrawable(this, R.drawable.transparent));
		goods_listView.setDividerHeight(0);
		goods_listView.setVerticalScrollBarEnabled(false);
		goods_listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		goods_listView.setDivider(ContextCompat.getDrawable(this, R.drawable.order_shi_fg));
		// The literal is octal zero, so the cache colour hint is 0.
		goods_listView.setCacheColorHint(00000000);
		empty_img = (ImageView) findViewById(R.id.empty_img);

		title_left_img = (ImageView) findViewById(R.id.title_left_img);
		title_right_img = (ImageView) findViewById(R.id.title_right_img);
		title_right_img.setOnClickListener(this);
		title_left_img.setOnClickListener(this);

		all_goods_tab = (LinearLayout) findViewById(R.id.all_goods_tab);
		up_tab = (LinearLayout) findViewById(R.id.up_tab);
		under_tab = (LinearLayout) findViewById(R.id.under_tab);

		up_layout = (LinearLayout) findViewById(R.id.up_layout);
		down_layout = (LinearLayout) findViewById(R.id.down_layout);
		allCheckBox = (CheckBox) findViewById(R.id.all_check_box);

		stock_set_btn = (AppCompatButton) findViewById(R.id.stock_set_btn);

		tab1 = (TextView) findViewById(R.id.tab1);
		tab2 = (TextView) findViewById(R.id.tab2);
		tab3 = (TextView) findViewById(R.id.tab3);

		all_goods_tab.setOnClickListener(this);
		up_tab.setOnClickListener(this);
		under_tab.setOnClickListener(this);
		stock_set_btn.setOnClickListener(this);
		up_layout.setOnClickListener(this);
		down_layout.setOnClickListener(this);
		allCheckBox.setOnClickListener(this);

	}

	/**
	 * Loads one page for the given tab. isRefresh resets to page 0 and swaps in a new adapter.
	 * Otherwise the page at currentPage is added to the current adapter.
	 */
	private void refreshListView(boolean isRefresh, final int currentIndex) {
		if (isRefresh) {
			currentPage = 0;
		}
		// Turns the page index into an inclusive range: page 0 gives 1 to 20, page 2 gives 41 to
		// 60.
		fromNum = (currentPage) * dataNum + 1;
		toNum = fromNum + dataNum - 1;

		GetShopGoodsAsyncTask getShopGoodsAsyncTask = null;
		// The tab index maps to the status string sent as the fourth argument: tab 1 sends "0",
		// tab 2 sends "1" and any other value sends "3".
		if (currentIndex == 1) {
			getShopGoodsAsyncTask = new GetShopGoodsAsyncTask(this, "",
					XFJYUtils.loginInfoModel.getShopkey(), "0", "", "", "", "",
					"", "", "", "", "", fromNum, toNum);
		} else if (currentIndex == 2) {
			getShopGoodsAsyncTask = new GetShopGoodsAsyncTask(this, "",
					XFJYUtils.loginInfoModel.getShopkey(), "1", "", "", "", "",
					"", "", "", "", "", fromNum, toNum);
		} else {
			getShopGoodsAsyncTask = new GetShopGoodsAsyncTask(this, "",
					XFJYUtils.loginInfoModel.getShopkey(), "3", "", "", "", "",
					"", "", "", "", "", fromNum, toNum);
		}
		getShopGoodsAsyncTask
				.setGetShopGoodsListener(new GetShopGoodsAsyncTask.GetShopGoodsListener() {
					@Override
					public void goodsListResult(ArrayList<GoodsModel> shopGoodsModels) {
						boolean hasMoreData = true;
						// A null result leaves the list and currentPage unchanged, and hasMoreData
						// stays true, so the next scroll retries the same page.
						if (shopGoodsModels != null) {
							// The empty image only appears when the very first page comes back
							// empty. An empty later page keeps the items already shown.
							if (shopGoodsModels.size() == 0
									&& currentPage == 0)
								empty_img.setVisibility(View.VISIBLE);
							else {
								empty_img.setVisibility(View.GONE);
							}
							// A refresh sets a new adapter; a load-more adds its items to the list.
							if (isRefresh || shopGoodsListAdapter == null) {
								shopGoodsListAdapter = new ShopGoodsListAdapter(
										GoodsManageActivity.this, shopGoodsModels,mHandler,
										currentIndex);
								goods_listView.setAdapter(shopGoodsListAdapter);
							} else {
								shopGoodsListAdapter.refreshList(shopGoodsModels);
							}

							// Only a full page advances currentPage. For example, 20 items move
							// page 0 to 1, while 7 items keep the page and mark the end of the
							// data.
							if (shopGoodsModels.size() == dataNum) {
								hasMoreData = true;
								currentPage++;
							} else {
								hasMoreData = false;
							}
						}
						// Both pull directions are marked complete, because the same callback
						// serves pull-down refresh and scroll loading.
						goodsPullToRefreshListView.onPullDownRefreshComplete();
						goodsPullToRefreshListView.onPullUpRefreshComplete();
						goodsPullToRefreshListView.setHasMoreData(hasMoreData);
						setLastUpdateTime(goodsPullToRefreshListView);
					}
				});
		getShopGoodsAsyncTask.execute();
	}

	private void setLastUpdateTime(PullToRefreshListView refreshView) {
		String text = CommonApplication.formatDateTime();
		refreshView.setLastUpdatedLabel(text);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// 刷新
		refreshListView(true, currentIndex);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// 刷新
		refreshListView(false, currentIndex);
	}

	/**
	 * Each tab case clears select-all, highlights its own tab, stores currentIndex, shows only the
	 * sale button that applies and reloads from page 0.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_img:
			finish();
			break;
		case R.id.up_tab:
			allCheckBox.setChecked(false);
			all_goods_tab
					.setBackgroundResource(R.drawable.left_uncheck);
			up_tab.setBackgroundResource(R.drawable.middle_checked);
			under_tab
					.setBackgroundResource(R.drawable.right_uncheck);
			tab1.setTextColor(getResources().getColor(R.color.title_bar_bg));
			tab2.setTextColor(getResources().getColor(R.color.white));
			tab3.setTextColor(getResources().getColor(R.color.title_bar_bg));

			currentIndex = 1;
			// The up_tab list hides up_layout and shows only down_layout, whose click sends "1" to
			// goodsOnSale.
			up_layout.setVisibility(View.GONE);
			down_layout.setVisibility(View.VISIBLE);

			refreshListView(true, currentIndex);
			break;
		case R.id.under_tab:
			allCheckBox.setChecked(false);
			all_goods_tab
					.setBackgroundResource(R.drawable.left_uncheck);
			up_tab.setBackgroundResource(R.drawable.middle_uncheck);
			under_tab
					.setBackgroundResource(R.drawable.right_checked);
			tab1.setTextColor(getResources().getColor(R.color.title_bar_bg));
			tab2.setTextColor(getResources().getColor(R.color.title_bar_bg));
			tab3.setTextColor(getResources().getColor(R.color.white));

			currentIndex = 2;
			up_layout.setVisibility(View.VISIBLE);
			down_layout.setVisibility(View.GONE);

			refreshListView(true, currentIndex);
			break;
		case R.id.all_check_box:
			// Pushes the box's new state to every item through the adapter; before any goods have
			// loaded the click has no effect.
			if(shopGoodsListAdapter!=null){
				shopGoodsListAdapter.setISAllCheck(allCheckBox.isChecked());
			}
			break;
		case R.id.all_goods_tab:
			allCheckBox.setChecked(false);
			all_goods_tab
					.setBackgroundResource(R.drawable.left_checked);
			up_tab.setBackgroundResource(R.drawable.middle_uncheck);
			under_tab.setBackgroundResource(R.drawable.right_uncheck);
			tab1.setTextColor(getResources().getColor(R.color.white));
			tab2.setTextColor(getResources().getColor(R.color.title_bar_bg));
			tab3.setTextColor(getResources().getColor(R.color.title_bar_bg));
			currentIndex = 0;
			// The all-goods tab shows both the up and down buttons.
			up_layout.setVisibility(View.VISIBLE);
			down_layout.setVisibility(View.VISIBLE);

			refreshListView(true, currentIndex);
			break;
		case R.id.title_right_img:
			Intent searchIntent = new Intent(this,ShopGoodsSearchActivity.class);
			startActivity(searchIntent);
			break;
		case R.id.up_layout:
			//上架
			goodsOnSale("0");
			break;
		case R.id.down_layout:
			//下架
			goodsOnSale("1");
			break;
		case R.id.stock_set_btn:
			stockSetDialog = new StockSetDialog(this, R.style.myDialogTheme);
			stockSetDialog.setStockTodoListener(this);
			stockSetDialog.show();
			break;
		}
	}

	/**
	 * 商品的上下架
	 *
	 * @param onsale 上下架类型
	 */
	private void goodsOnSale(final String onsale) {
		// Nothing happens if no goods have loaded yet. Otherwise at least one item must be checked
		// before the request is sent.
		if (shopGoodsListAdapter != null) {
			ArrayList<GoodsModel> checkModels=new ArrayList<GoodsModel>();
			ArrayList<GoodsModel> goodsModels=shopGoodsListAdapter.getGoodModels();
			for(int i=0;i<goodsModels.size();i++){
				if(goodsModels.get(i).isCheck()){
					checkModels.add(goodsModels.get(i));
				}
			}
			if(checkModels.size()>0){
				GoodsOnSaleAsyncTask goodsOnSaleAsyncTask = new GoodsOnSaleAsyncTask(this, goodsModels, onsale, XFJYUtils.loginInfoModel.getToken());
				goodsOnSaleAsyncTask.setGoodsOnSaleListener(new GoodsOnSaleAsyncTask.GoodsOnSaleListener() {
					@Override
					public void goodsOnSaleResult(ResultModel resultModel) {
						// A null result or a null code counts as a network failure. Code "0" is
						// success, and any other code shows the server's resultdesc.
						if(resultModel != null){
							if (resultModel.getResultcode() != null) {
								if (resultModel.getResultcode().equals("0")) {
									if (onsale.equals("0")) {
										Tools.showToast(GoodsManageActivity.this,"商品上架成功！");
									} else {
										Tools.showToast(GoodsManageActivity.this,"商品下架成功！");
									}
									// After success, select-all is cleared and the tab reloads
									// from page 0, so the checks in the old list are dropped.
									allCheckBox.setChecked(false);
									refreshListView(true, currentIndex);
								} else {
									Tools.showToast(GoodsManageActivity.this,
											resultModel.getResultdesc());
								}
							} else {
								Tools.showToast(GoodsManageActivity.this,
										"商品上下架操作失败，请检查网络连接！");
							}
						}else{
							Tools.showToast(GoodsManageActivity.this,"数据获取失败，请检查网络连接！");
						}
					}
				});
				goodsOnSaleAsyncTask.execute();
			}else{
				Tools.showToast(this,"请选择需要上架或下架的商品！");
			}		
		}
	}

	/**
	 * Dismisses the stock dialog opened by stock_set_btn and sends the entered number with the
	 * tab's status: "" for all goods, "0" for tab 1, "1" for tab 2.
	 */
	@Override
	public void doSomething(int num) {
		stockSetDialog.dismiss();
		UpdateStockNumAsyncTask updateStockNumAsyncTask=null;
		if(currentIndex == 0){
				updateStockNumAsyncTask = new UpdateStockNumAsyncTask(GoodsManageActivity.this,
						XFJYUtils.loginInfoModel.getToken(), String.valueOf(num), "");
		}else if(currentIndex == 1){
				updateStockNumAsyncTask = new UpdateStockNumAsyncTask(GoodsManageActivity.this,
						XFJYUtils.loginInfoModel.getToken(), String.valueOf(num), "0");
		}
		else if(currentIndex == 2){
				updateStockNumAsyncTask = new UpdateStockNumAsyncTask(GoodsManageActivity.this,
						XFJYUtils.loginInfoModel.getToken(), String.valueOf(num), "1");
		}
		updateStockNumAsyncTask.setUpdateStockNumListener(new UpdateStockNumAsyncTask.UpdateStockNumListener() {		
			@Override
			public void updateStockNumResult(ResultModel resultModel) {
				// A null result shows nothing. A success reloads the current tab from page 0.
				if(resultModel != null){
					if (resultModel.getResultcode() != null) {
						if (resultModel.getResultcode().equals("0")) {
							// The toasts use the application context, so they do not depend on
							// this activity still being shown.
							Tools.showToast(getApplication(),"库存设置成功！");
							refreshListView(true, currentIndex);
						} else {
							Tools.showToast(getApplication(),
									resultModel.getResultdesc());
						}
					} else {
						Tools.showToast(getApplication(),
								"库存设置失败，请检查网络连接");
					}
				}
			}
		});
		updateStockNumAsyncTask.execute();
	}

	/**
	 * Also runs right after onCreate, so this is where the first page is loaded; returning from
	 * the search screen reloads page 0 as well.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		allCheckBox.setChecked(false);
		refreshListView(true, currentIndex);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The application keeps the handler only while this screen is the one registered.
		if (app.getRefreshOrderHandler() == mHandler) {
			app.setRefreshOrderHandler(null);
		}
	}

	/**
	 * Messages 0, 1 and 2 reload that tab's first page without changing currentIndex. -1 resyncs
	 * the select-all box.
	 */
	private Handler mHandler= new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				refreshListView(true, 0);
				break;
			case 1:
				refreshListView(true, 1);
				break;
			case 2:
				refreshListView(true, 2);
				break;
			case -1:
				// 商品勾选状态变化：同步全选框
				if(shopGoodsListAdapter!=null){
					Map<Integer, Boolean> selectedMap=shopGoodsListAdapter.getSelectMap();
					// The box is checked only when no value in the adapter's selection map is
					// false; an empty map therefore checks it.
					boolean isAllCheck=true;
					for(Boolean value:selectedMap.values()){
						if(value==false){
							isAllCheck=false;
						}
					}
					allCheckBox.setChecked(isAllCheck);
				}
				break;
			default:
				break;
			}
		}
	};
}
