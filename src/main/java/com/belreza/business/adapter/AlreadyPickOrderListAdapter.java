/*
 * Shows one row per shop order, with the order's goods in a nested list, a status label, an
 * optional discount row and a print button. getView builds each row once per position, caches it
 * in viewMaps, and rebinds the cached row from its ShopOrderListModel on every call. The print
 * button starts print(). print() first asks for the printer device type, then, depending on
 * mactype and apptype, fetches print data, prints through PrintTools.netPrint, or opens
 * DeviceListActivity. Finished steps of the print flow are signalled by sending empty message 0 to
 * the Handler given to the constructor.
 */
package com.belreza.business.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belreza.business.R;
import com.belreza.business.common.CommonApplication;
import com.belreza.business.main.DeviceListActivity;
import com.belreza.business.model.MyOrderGoodsModel;
import com.belreza.business.model.PrintDataModel;
import com.belreza.business.model.PrintDetailModel;
import com.belreza.business.model.PrintDeviceTypeModel;
import com.belreza.business.model.ShopOrderListModel;
import com.belreza.business.net.QueryPrinterDateAsyncTask;
import com.belreza.business.net.QueryPrinterDeviceTypeAsyncTask;
import com.belreza.business.order.OrderManageDetailActivity;
import com.belreza.business.utils.PrintTools;
import com.belreza.business.utils.Tools;
import com.belreza.business.view.DefineListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class AlreadyPickOrderListAdapter extends BaseAdapter {
	/**
	 * This is the caller's own list instance, so orders added by refreshList also appear in the
	 * caller's list.
	 */
	private ArrayList<ShopOrderListModel> orderListGoodsModels;
	private Context context;
	private LayoutInflater mInflater;
	/**
	 * Only the print flow uses it, and only to send empty message 0; the adapter never reads
	 * anything back from it.
	 */
	private Handler mHandler;
	// 存放已创建的view集合
	@SuppressLint("UseSparseArrays")
	private Map<Integer, View> viewMaps = new HashMap<Integer, View>();

	@SuppressLint("UseSparseArrays")
	public AlreadyPickOrderListAdapter(Context context,
			ArrayList<ShopOrderListModel> orderListGoodsModels, Handler mHandler) {
		this.context = context;
		this.mInflater = LayoutInflater.from(context);
		this.orderListGoodsModels = orderListGoodsModels;
		this.mHandler = mHandler;

	}

	/**
	 * Appends each order in order, with no duplicate check, so passing the same page twice shows
	 * its orders twice; an empty list only triggers a redraw.
	 */
	public void refreshList(ArrayList<ShopOrderListModel> orderListGoodsModels) {
		for (int i = 0; i < orderListGoodsModels.size(); i++) {
			this.orderListGoodsModels.add(orderListGoodsModels.get(i));
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return orderListGoodsModels.size();
	}

	@Override
	public Object getItem(int position) {
		return orderListGoodsModels.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * The convertView passed in by the ListView is ignored: each position gets its own inflated
	 * row, stored in viewMaps on first use and returned from there afterwards. A row therefore
	 * keeps any visibility set on earlier binds unless this method sets it again. The nested
	 * ShopAllOrderItemAdapter is created with the goods list seen on that first bind and refreshed
	 * with the current list near the end.
	 */
	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ItemViewHolder itemViewHolder;
		final ShopOrderListModel myOrderListGoodsModel = orderListGoodsModels
				.get(position);
		ArrayList<MyOrderGoodsModel> tempOrderGoodsModels = myOrderListGoodsModel
				.getShopGoodListModels();
		// Keyed by position only, so if the data under a position changes, the row built for the
		// earlier order is reused and rebound with the new order's data.
		if (viewMaps.get(position) == null) {
			itemViewHolder = new ItemViewHolder();
			convertView = mInflater.inflate(R.layout.already_pick_order_main,
					null);
			itemViewHolder.orderNumber = (TextView) convertView
					.findViewById(R.id.order_number);
			itemViewHolder.payStatus = (TextView) convertView
					.findViewById(R.id.payment_state);
			itemViewHolder.orderDate = (TextView) convertView
					.findViewById(R.id.order_date);
			itemViewHolder.good_num = (TextView) convertView
					.findViewById(R.id.good_num);
			itemViewHolder.payPrice = (TextView) convertView
					.findViewById(R.id.pay_price);
			itemViewHolder.printOrder = (TextView) convertView
					.findViewById(R.id.print_order);
			itemViewHolder.printTip = (TextView) convertView
					.findViewById(R.id.print_tip);
			itemViewHolder.remark_text = (TextView) convertView
					.findViewById(R.id.remark_text);
			itemViewHolder.discount_price = (TextView) convertView.findViewById(R.id.discount_price);
			itemViewHolder.discount_layout = (LinearLayout) convertView.findViewById(R.id.discount_layout);
			itemViewHolder.happyinessCode = (TextView) convertView.findViewById(R.id.happyiness_code);
			itemViewHolder.goodsListView = (DefineListView) convertView
					.findViewById(R.id.shop_payment_list);
			itemViewHolder.shopAllOrderItemAdapter = new ShopAllOrderItemAdapter(
					context, tempOrderGoodsModels, myOrderListGoodsModel);
			itemViewHolder.goodsListView
					.setAdapter(itemViewHolder.shopAllOrderItemAdapter);
			convertView.setTag(itemViewHolder);
			viewMaps.put(position, convertView);
		} else {
			convertView = viewMaps.get(position);
			itemViewHolder = (ItemViewHolder) convertView.getTag();
		}
		// getOrderstatus must not be null, since every status check calls equals on it. isPrint is
		// compared only when the status is "2", because && stops at the first false test.
		final String payStatus = myOrderListGoodsModel.getOrderstatus();
		String happyinesscode = myOrderListGoodsModel.getHappyinesscode();
		String discountmoney = myOrderListGoodsModel.getDiscountmoney();
		 final String ordercode = myOrderListGoodsModel.getOrdercode();
		String isPrint = myOrderListGoodsModel.getIsprint();
		itemViewHolder.orderNumber.setText(myOrderListGoodsModel
				.getOrdercode());
		if(discountmoney != null)
		{
			// Text that is not a number, zero, a negative value or null hides the discount row.
			if(discountmoney.matches("\\d+(\\.\\d+)?")&&Double.valueOf(discountmoney) >0)
			{
				itemViewHolder.discount_price.setText("￥"+discountmoney);
			}else {
				itemViewHolder.discount_layout.setVisibility(View.GONE);
			}
		}else {
			itemViewHolder.discount_layout.setVisibility(View.GONE);
		}
	
		// Each status code from "0" to "5" sets its own label text; any other code leaves the
		// label as it was last set.
		if (payStatus.equals("0")) {
			itemViewHolder.payStatus.setText("待付款");
		}

		// For status "1" the button and code are shown here, but the print-state chain below then
		// falls to its final else, which hides printOrder again.
		if (payStatus.equals("1")) {
			itemViewHolder.payStatus.setText("待接单");
			itemViewHolder.printOrder.setVisibility(View.VISIBLE);
			itemViewHolder.happyinessCode.setVisibility(View.VISIBLE);
			itemViewHolder.happyinessCode.setText(happyinesscode);
		}
		if (payStatus.equals("2")) {
			itemViewHolder.payStatus.setText("已接单");
			itemViewHolder.happyinessCode.setVisibility(View.VISIBLE);
			itemViewHolder.printOrder.setVisibility(View.VISIBLE);
			itemViewHolder.happyinessCode.setText(happyinesscode);
		}
		if (payStatus.equals("3")) {
			itemViewHolder.payStatus.setText("待退款");
			itemViewHolder.happyinessCode.setVisibility(View.VISIBLE);
			itemViewHolder.happyinessCode.setText(happyinesscode);
		}
		if (payStatus.equals("4")) {
			itemViewHolder.payStatus.setText("已完成");
		}
		if (payStatus.equals("5")) {
			itemViewHolder.payStatus.setText("已关闭");
		}
		// Only status "2" can leave the print button visible. isPrint "2" and "1" both show it
		// with the same failure notice. "-1" hides it and shows the cloud-printing notice. Any
		// other combination hides both the button and the notice.
		if(payStatus.equals("2")&&isPrint.equals("2"))
		{
			itemViewHolder.printOrder.setVisibility(View.VISIBLE);
			itemViewHolder.printTip.setVisibility(View.VISIBLE);
			itemViewHolder.printTip.setText("注意：订单打印失败，请检查打印机再次打印小票。");
		}
		else if(payStatus.equals("2")&&isPrint.equals("1"))
		{
			itemViewHolder.printOrder.setVisibility(View.VISIBLE);
			itemViewHolder.printTip.setVisibility(View.VISIBLE);
			itemViewHolder.printTip.setText("注意：订单打印失败，请检查打印机再次打印小票。");
		}
		else if (payStatus.equals("2")&&isPrint.equals("-1")) {
			itemViewHolder.printOrder.setVisibility(View.GONE);
			itemViewHolder.printTip.setVisibility(View.VISIBLE);
			itemViewHolder.printTip.setText("注意：未开通云打印服务，请进入PC商家自助平台打印小票。");
		} else {
			itemViewHolder.printOrder.setVisibility(View.GONE);
			itemViewHolder.printTip.setVisibility(View.GONE);
		}
		// The item count is the sum of purchasenum over the goods, e.g. quantities "2" and "3"
		// give 5. Each value must parse as an int or NumberFormatException is thrown, and an empty
		// goods list gives 0.
		int num = 0;
		for (int i = 0; i < tempOrderGoodsModels.size(); i++) {
			MyOrderGoodsModel goodsModel = tempOrderGoodsModels.get(i);
			num = num + Integer.parseInt(goodsModel.getPurchasenum());
		}
		if(myOrderListGoodsModel.getRemark() != null && !myOrderListGoodsModel.getRemark().equals(""))
		{
			itemViewHolder.remark_text.setVisibility(View.VISIBLE);
			itemViewHolder.remark_text.setText("备注："+myOrderListGoodsModel.getRemark());
		}else {
			itemViewHolder.remark_text.setVisibility(View.GONE);
		}

		itemViewHolder.orderDate.setText(myOrderListGoodsModel.getAddtime());
		itemViewHolder.good_num.setText(num + "");
		itemViewHolder.payPrice.setText("￥"
				+ myOrderListGoodsModel.getTransactionamount());
		itemViewHolder.shopAllOrderItemAdapter.refresh(tempOrderGoodsModels);
		// A fresh listener is set on every bind. The order model stored as the list's tag is how
		// the listener knows which order the tapped goods belong to.
		itemViewHolder.goodsListView
				.setOnItemClickListener(new MyOrderGoodsItemClickListener());
		itemViewHolder.goodsListView.setTag(myOrderListGoodsModel);
		// The listener captures this bind's ordercode, and it is replaced on each bind, so the
		// button always prints the order currently shown in the row.
		itemViewHolder.printOrder.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				print(ordercode);
			}
		});
		return convertView;
	}

	/**
	 * Opens OrderManageDetailActivity for the order whose model is stored as the nested list's
	 * tag, passing its ordercode and orderstatus; the tapped position is not used. context is cast
	 * to Activity, so the adapter must be built with an Activity context.
	 */
	class MyOrderGoodsItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			ShopOrderListModel myOrderListGoodsModel = (ShopOrderListModel) parent
					.getTag();
			Intent intent = new Intent(context, OrderManageDetailActivity.class);
			intent.putExtra("ordercode", myOrderListGoodsModel.getOrdercode());
			intent.putExtra("orderstatus",
					myOrderListGoodsModel.getOrderstatus());
			CommonApplication.startActivityWithAnim((Activity) context, intent);
		}
	}

	private class ItemViewHolder {
		TextView orderNumber, payStatus, orderDate, good_num, payPrice,remark_text,discount_price;
		LinearLayout discount_layout;
		DefineListView goodsListView;
		TextView printOrder,printTip;
		ShopAllOrderItemAdapter shopAllOrderItemAdapter;
		TextView happyinessCode;
	}
	/**
	 * Runs two network steps in sequence. QueryPrinterDeviceTypeAsyncTask reports the printer
	 * setup, and only its success callback may start QueryPrinterDateAsyncTask for this order's
	 * print data. A failure at either step shows resultdesc as a toast and sends message 0.
	 */
	private void print(String ordercode)
	{
		QueryPrinterDeviceTypeAsyncTask queryPrinterDeviceTypeAsyncTask = new QueryPrinterDeviceTypeAsyncTask(context);
		queryPrinterDeviceTypeAsyncTask.setGetPrintDeviceTypeListener(new QueryPrinterDeviceTypeAsyncTask.GetPrintDeviceTypeListener() {
			
			@Override
			public void onfail(String resultcode, String resultdesc) {
				Tools.showToast(context, resultdesc);
				mHandler.sendEmptyMessage(0);
			}
			
			@Override
			public void onSuccess(PrintDeviceTypeModel model) {
				// For mactype "1" the print data is fetched, and success only sends message 0; no
				// printing call is made in this branch.
				if(model.getMactype().equals("1"))
				{
		
					QueryPrinterDateAsyncTask queryPrinterDateAsyncTask = new QueryPrinterDateAsyncTask(context, ordercode);
					queryPrinterDateAsyncTask.setGetPrintDetailListener(new QueryPrinterDateAsyncTask.GetPrintDetailListener() {
						
						@Override
						public void onfail(String resultcode, String resultdesc) {
							Tools.showToast(context, resultdesc);	
							mHandler.sendEmptyMessage(0);
						}
						
						@Override
					public void onSuccess(PrintDataModel printDataModel,
							PrintDetailModel printDetailModel) {
						mHandler.sendEmptyMessage(0);
					}
					});
					queryPrinterDateAsyncTask.execute();
				}
				else if(model.getMactype().equals("2"))
				{
					// For mactype "2", apptype "1" passes an address and port to
					// PrintTools.netPrint, apptype "2" hands the order to DeviceListActivity, and
					// any other apptype shows a toast.
					if(model.getApptype().equals("1"))
					{
						String macdetail = model.getMacdetail();
						// macdetail is split on commas as "host,port", e.g. "printer,9100" gives
						// ip "printer" and port "9100". Text without a comma makes ipPort[1] throw
						// ArrayIndexOutOfBoundsException. A null or empty macdetail does nothing,
						// and no message is sent.
						if(macdetail != null&&!macdetail.equals(""))
						{
							String[] ipPort = macdetail.split(",");
							final String ip = ipPort[0];
							final String port = ipPort[1];
							QueryPrinterDateAsyncTask queryPrinterDateAsyncTask = new QueryPrinterDateAsyncTask(context, ordercode);
							queryPrinterDateAsyncTask.setGetPrintDetailListener(new QueryPrinterDateAsyncTask.GetPrintDetailListener() {
								
								@Override
								public void onfail(String resultcode, String resultdesc) {
									Tools.showToast(context, resultdesc);	
									mHandler.sendEmptyMessage(0);
								}
								
								@Override
							public void onSuccess(PrintDataModel printDataModel,
									PrintDetailModel printDetailModel) {
								PrintTools pt = new PrintTools();
								// port must be numeric for parseInt. mHandler is passed on to
								// netPrint instead of being signalled here.
								pt.netPrint(context, ip, Integer.parseInt(port), printDetailModel, printDataModel.getPrinttimes(),mHandler);
							}
							});
							queryPrinterDateAsyncTask.execute();
						}
					}else if(model.getApptype().equals("2"))
					{
						// No print data is fetched in this branch; DeviceListActivity receives the
						// order code and the printtimes value from the device-type reply.
						Intent btIntent = new Intent(context,DeviceListActivity.class);
						btIntent.putExtra("ordercode", ordercode);
						btIntent.putExtra("printtimes", model.getPrinttimes());
						context.startActivity(btIntent);
					}else {
						// Unknown types only show a toast; no handler message is sent on this
						// path.
						Tools.showToast(context, "未知的打印机类型");	
					}
				}else {
					Tools.showToast(context, "未知的打印机类型");	
				}
			}
		});
		queryPrinterDeviceTypeAsyncTask.execute();
	}
}
