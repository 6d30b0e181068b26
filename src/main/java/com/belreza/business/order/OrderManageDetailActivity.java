/*
 * Shows one order's details and lets the user start after-sales handling or view the delivery
 * flow. onCreate takes the order code from the launching intent, and on each onResume it builds an
 * XML request for that code. GetOrderDetailInfo runs the request and parsing on a background
 * thread, then on the UI thread passes the parsed model to setOrderDetailInfo and setDispatchInfo.
 * setOrderDetailInfo stores the model and several of its strings in fields, and onClick later
 * reads them to fill the refund screen's extras and the dispatch URL. So clicks that use these
 * fields assume a load has already finished.
 */
package com.belreza.business.order;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.belreza.business.R;
import com.belreza.business.analysis.GetOrderDetailInfoAnalysis;
import com.belreza.business.common.CommonApplication;
import com.belreza.business.common.XmlUtils;
import com.belreza.business.model.HeadModel;
import com.belreza.business.model.MyOrderGoodsModel;
import com.belreza.business.model.ShopOrderListModel;
import com.belreza.business.model.ShoppingOrderDetailModel;
import com.belreza.business.utils.BaseActivity;
import com.belreza.business.utils.Tools;
import com.belreza.business.utils.XFJYUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

public class OrderManageDetailActivity extends BaseActivity implements View.OnClickListener{
	
	private LayoutInflater mInflater;
	private CommonApplication app;
	private ImageView finish_go;
	
	private LinearLayout orderGoodsListLayout,pickGoodsLayout,noInfoLayout,dispatch_layout,discount_layout;
	private TextView orderCode , orderStatus ,dispatchStatus,dispatchName,dispatchTime,logisis_id,discount_money;
	private TextView truelyPrice ,placeOrderDate ,paymentDate,buyerRemark,nickName,receiveUser,receiveMobile,receiveAddress,pay_price,promise_time; 
	/**
	 * ordercode comes from the intent. addtime, sendtime, tradeType and shopkey are copied from
	 * the latest loaded detail so that onClick can use them.
	 */
	private String ordercode,discountmoney,addtime,sendtime,tradeType,shopkey;
	private TextView all_deal_refund; //全部处理售后
	/**
	 * Copied from the loaded detail and sent unchanged to the refund screen, both per item and for
	 * the whole order.
	 */
	private String isallrefunds;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The launching intent must carry extras, or getString throws. ordercode is the key the
		// detail request sends.
		Bundle extras =getIntent().getExtras();
		discountmoney=extras.getString("discountmoney");
		ordercode=extras.getString("ordercode");
			
		
		// The layout must be set before initBaseView and initView look up views by id.
		setContentView(R.layout.order_manage_detail);
		mInflater = LayoutInflater.from(this);
		setClickListener(this);
		initBaseView();
		initView();
		

	}

	@SuppressLint("InflateParams")
	private void initView() {
		showLeftImg(R.drawable.bbs_return);
		setTitleText("订单详情");
		app = (CommonApplication) this.getApplication();
		orderGoodsListLayout = (LinearLayout)findViewById(R.id.order_goods_layout);
		orderCode = (TextView)findViewById(R.id.order_num);
		orderStatus = (TextView)findViewById(R.id.order_status);
		truelyPrice = (TextView)findViewById(R.id.truely_pay);
		placeOrderDate = (TextView)findViewById(R.id.place_order_date);
		paymentDate = (TextView)findViewById(R.id.payment_time);
		buyerRemark = (TextView)findViewById(R.id.buyer_remark);
		nickName = (TextView)findViewById(R.id.nickname);
		receiveUser = (TextView)findViewById(R.id.receive_user);
		receiveMobile = (TextView)findViewById(R.id.user_mobile);
		receiveAddress = (TextView)findViewById(R.id.receive_address);
		all_deal_refund = (TextView)findViewById(R.id.all_deal_refund); //全部处理售后
		// Both this button and the dispatch rows report to onClick, which tells them apart by view
		// id.
		all_deal_refund.setOnClickListener(this);
		pay_price = (TextView)findViewById(R.id.pay_price);
		
		pickGoodsLayout = (LinearLayout)findViewById(R.id.pick_goods_layout);
		pickGoodsLayout.setOnClickListener(this);
		noInfoLayout = (LinearLayout)findViewById(R.id.no_info_layout);
		noInfoLayout.setOnClickListener(this);
		
		dispatchStatus = (TextView)findViewById(R.id.status_text);
		
		finish_go = (ImageView) findViewById(R.id.finish_go);
		dispatchName = (TextView)findViewById(R.id.pick_user_name);
		dispatchTime = (TextView)findViewById(R.id.date_time);
		promise_time = (TextView)findViewById(R.id.promise_time);
		logisis_id= (TextView)findViewById(R.id.logisis_id);
		
		discount_money = (TextView)findViewById(R.id.discount_money);
		dispatch_layout=(LinearLayout) findViewById(R.id.dispatch_layout);
		discount_layout=(LinearLayout) findViewById(R.id.discount_layout);
		
		
	}
	/**
	 * 获取订单详情
	 */
	private String getOrderDetailRequestStr() {
		HeadModel headModel = new HeadModel(XFJYUtils.ORDER_MODULAR,XFJYUtils.ORDER_DETAIL_INFO);
		HashMap<String, Object> params=new HashMap<String, Object>();
		//订单流水号  
		params.put("ordercode", ordercode);
        
		String requestStr=XmlUtils.createXML(headModel,params,true,true,null,null);
		return requestStr;
	}
	/**
	 * Kept from the last successful load so the whole-order refund click can rebuild the summary
	 * model.
	 */
	private ShoppingOrderDetailModel  baseOrderDetailInfoModel=null;
	@SuppressWarnings("unused")
	@SuppressLint("InflateParams")
	public void setOrderDetailInfo(ShoppingOrderDetailModel orderDetailInfoModel) {
		baseOrderDetailInfoModel=orderDetailInfoModel;
		
		isallrefunds=orderDetailInfoModel.getIsallrefunds();
		String discountMoney=orderDetailInfoModel.getDiscountmoney();//交易优惠金额
		addtime=orderDetailInfoModel.getAddtime();//下单时间
		sendtime =orderDetailInfoModel.getSendtime();//发货时间
		tradeType = orderDetailInfoModel.getTradetype();
		shopkey = orderDetailInfoModel.getShopkey();
		
		orderCode.setText(ordercode);
		
		 // Maps the order status code to a label. A code not listed here leaves the label's
		 // previous text in place.
		 if(orderDetailInfoModel.getOrderstatus().equals("1")){
				orderStatus.setText("待接单");
			}else{
				if(orderDetailInfoModel.getOrderstatus().equals("0")){
					orderStatus.setText("待付款");
				}else if(orderDetailInfoModel.getOrderstatus().equals("1")){
					orderStatus.setText("待接单");
				}else if(orderDetailInfoModel.getOrderstatus().equals("2")){
					orderStatus.setText("已发货");
				}else if(orderDetailInfoModel.getOrderstatus().equals("4")){
					orderStatus.setText("已完成");
				}else if(orderDetailInfoModel.getOrderstatus().equals("5")){
					orderStatus.setText("已关闭");
				}
			}
		truelyPrice.setText("￥"+orderDetailInfoModel.getShoptransactionamount());
		placeOrderDate.setText(orderDetailInfoModel.getAddtime());
		// The pay time is treated as missing when it is null, empty, or the literal text "null",
		// and "无" is shown instead.
		if(orderDetailInfoModel.getPaytime()!=null&&!orderDetailInfoModel.getPaytime().equals("")&&!orderDetailInfoModel.getPaytime().equals("null")){
			paymentDate.setText(orderDetailInfoModel.getPaytime());
		}else{
			paymentDate.setText("无");
		}
		// Only null falls back to "无". An empty remark shows as blank.
		if(orderDetailInfoModel.getRemark() != null){
			buyerRemark.setText(orderDetailInfoModel.getRemark());
		}else{
			buyerRemark.setText("无");
		}
		
		nickName.setText(orderDetailInfoModel.getUsername());
		receiveUser.setText(orderDetailInfoModel.getConsigneename());
		receiveMobile.setText(orderDetailInfoModel.getConsigneetel());
		receiveAddress.setText(orderDetailInfoModel.getConsigneeaddress());
		
		// The discount row appears only when the server value is a number above zero, e.g.
		// "2.50". Null, empty or other text and "0" hide it.
		if(discountMoney!=null&&discountMoney.matches("\\d+(\\.\\d+)?")&&Double.valueOf(discountMoney)>0){
			discount_money.setText("￥"+discountMoney);
		}else{
			discount_layout.setVisibility(View.GONE);
		}
		
		// The whole-order after-sales button shows only for return status "0" or "1". Null or any
		// other value hides it.
		if(orderDetailInfoModel.getReturnstatus()!=null){
			if(orderDetailInfoModel.getReturnstatus().equals("0")||orderDetailInfoModel.getReturnstatus().equals("1")){
				all_deal_refund.setVisibility(View.VISIBLE);
			}else{
				all_deal_refund.setVisibility(View.GONE);
			}
		}else{
			all_deal_refund.setVisibility(View.GONE);
		}
		
		
		
		pay_price.setText("￥"+orderDetailInfoModel.getShoptransactionamount());
		
		final ArrayList<MyOrderGoodsModel> orderGoodsList = orderDetailInfoModel.getMyOrderGoodsModels();
		// Old rows are cleared first because every resume reloads the order. Without this, each
		// return to the screen would append a second copy of the goods list.
		orderGoodsListLayout.removeAllViews();
		for (int i = 0; i < orderGoodsList.size(); i++) {
			final MyOrderGoodsModel myOrderGoodsModel = orderGoodsList.get(i);
			View view = mInflater.inflate(R.layout.order_manage_detail_item, null);
			view.setId(0);
			// The item model is attached as the row's tag, and each row is filled from that item
			// alone.
			view.setTag(myOrderGoodsModel);
			
			ImageView itemImg = (ImageView)view.findViewById(R.id.goods_img);
			TextView itemName = (TextView)view.findViewById(R.id.goods_name);
			TextView itemPrice = (TextView)view.findViewById(R.id.goods_price);
			TextView oldPrice = (TextView)view.findViewById(R.id.old_price);
			TextView itemNum = (TextView)view.findViewById(R.id.goods_num);
			TextView goods_spec = (TextView)view.findViewById(R.id.goods_spec);
			TextView dealRefund = (TextView)view.findViewById(R.id.deal_refund); //处理售后
			LinearLayout returningLayout = (LinearLayout)view.findViewById(R.id.returning_layout);
			TextView refundMoney = (TextView)view.findViewById(R.id.return_money_number);
			
			// The per-item button hides for refund status "6" or "7". For any other non-null
			// status it hides only when isallrefunds is "0". For example, status "3" with
			// isallrefunds "1" shows it. A null status hides the button and leaves the returning
			// row as the layout declares it.
			if(myOrderGoodsModel.getRefundstatus() != null){
				if(myOrderGoodsModel.getRefundstatus().equals("6") || myOrderGoodsModel.getRefundstatus().equals("7")){
					dealRefund.setVisibility(View.GONE);
				} else {
					if(orderDetailInfoModel.getIsallrefunds() != null && orderDetailInfoModel.getIsallrefunds().equals("0")){
						dealRefund.setVisibility(View.GONE);
					}else{
						dealRefund.setVisibility(View.VISIBLE);
					}
				}
				// Only status "6" shows the refund amount row, for example "￥12.5".
				if(myOrderGoodsModel.getRefundstatus().equals("6")){
					returningLayout.setVisibility(View.VISIBLE);
					refundMoney.setText("￥" + myOrderGoodsModel.getRefundmoney());
				}else{
					returningLayout.setVisibility(View.GONE);
				}
			} else {
				dealRefund.setVisibility(View.GONE);
			}
			
			// The listener captures this row's item and the full goods list. A tap opens the
			// refund screen for this item's goodskey and skukey, along with an order summary built
			// from the loaded detail.
			dealRefund.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					ShopOrderListModel shopOrderListModel= new ShopOrderListModel();
					
					shopOrderListModel.setTradetype(orderDetailInfoModel.getTradetype());
					shopOrderListModel.setShopkey(orderDetailInfoModel.getShopkey());
					 shopOrderListModel.setOrdercode(ordercode);
					
					shopOrderListModel.setAddtime(orderDetailInfoModel.getAddtime());//下单时间
					//交易用户
					shopOrderListModel.setUsername(orderDetailInfoModel.getUsername());
					//订单交易金额名
					shopOrderListModel.setTransactionamount(orderDetailInfoModel.getTransactionamount());
					//历史订单商品信息
					shopOrderListModel.setShopGoodListModels(orderGoodsList);
					
					Intent adIntent=new Intent(OrderManageDetailActivity.this,ShopReurnDetailActivity.class);
					adIntent.putExtra("ordercode", ordercode);
					adIntent.putExtra("goodskey", myOrderGoodsModel.getGoodskey());
					adIntent.putExtra("skukey", myOrderGoodsModel.getSkukey());
					adIntent.putExtra("isallrefunds", isallrefunds);
					
					Bundle bundle = new Bundle();
					bundle.putSerializable("myOrderGoodsModel", myOrderGoodsModel);
					bundle.putSerializable("myOrderListGoodsModel", shopOrderListModel);
					adIntent.putExtras(bundle);
					CommonApplication.startActivityWithAnim(OrderManageDetailActivity.this,adIntent);
				}
			});
			
			// A non-empty picture path is converted by Tools.getSmallPicUrl and loaded by Picasso,
			// with the default image shown while loading and on error. A null or empty path uses
			// the default image directly.
			if(myOrderGoodsModel.getGoodspic() != null &&
					!myOrderGoodsModel.getGoodspic().equals("")){
				
				String newUrl=Tools.getSmallPicUrl(myOrderGoodsModel.getGoodspic(),1);
				Picasso.with(this)
				.load(newUrl)
				.placeholder(R.drawable.goods_shop_list_default_img)
				.error(R.drawable.goods_shop_list_default_img)
				.into(itemImg);
			} else {
				itemImg.setImageResource(R.drawable.goods_shop_list_default_img);
			}
			
			goods_spec.setText(myOrderGoodsModel.getGoodsspec());
			itemNum.setText("X"+myOrderGoodsModel.getPurchasenum());
			itemName.setText(myOrderGoodsModel.getGoodsname());
			itemPrice.setText("￥"+myOrderGoodsModel.getTranamount());
			
			// The prices are compared as text, so "12" and "12.00" count as different and the
			// struck-through original price is shown.
			if(myOrderGoodsModel.getTranamount().equals(myOrderGoodsModel.getOriginalprice())){
				oldPrice.setVisibility(View.INVISIBLE);
			}else{
				oldPrice.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); 
				oldPrice.getPaint().setAntiAlias(true);//去锯齿
				// setFlags replaces all paint flags, so after this line only the strike-through
				// and anti-alias flags are set.
				oldPrice.getPaint().setFlags (Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
				oldPrice.setText("¥"+myOrderGoodsModel.getOriginalprice());
			}
			
			// The row is added only after every view in it is set, so the list grows by one
			// complete row per item.
			orderGoodsListLayout.addView(view);
		}

		
	}
	@Override
	protected void onResume() {
		super.onResume();
		//获取数据
		new GetOrderDetailInfo().execute(getOrderDetailRequestStr());
	}
	/**
	 * 获取订单详情
	 */
	class GetOrderDetailInfo extends AsyncTask<String, Void, ShoppingOrderDetailModel>{
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected ShoppingOrderDetailModel doInBackground(String... arg0) {
			ShoppingOrderDetailModel baseOrderDetailInfoModel = null;
			String result;
			try {
				result = CommonApplication.getInfo(OrderManageDetailActivity.this, arg0[0],6);
				GetOrderDetailInfoAnalysis getOrderDetailInfoAnalysis = new GetOrderDetailInfoAnalysis(result);
				baseOrderDetailInfoModel = getOrderDetailInfoAnalysis.GetOrderDetail();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return baseOrderDetailInfoModel;
		}
		
		@Override
		protected void onPostExecute(ShoppingOrderDetailModel shoppingOrderDetailInfoModel) {
			super.onPostExecute(shoppingOrderDetailInfoModel);
			if(shoppingOrderDetailInfoModel != null){
				setOrderDetailInfo(shoppingOrderDetailInfoModel);
				setDispatchInfo(shoppingOrderDetailInfoModel);
				
			}else{
				Toast.makeText(OrderManageDetailActivity.this,
						"获取数据失败，请检查网络连接", Toast.LENGTH_SHORT).show();
			}
		}

	}

	/**
	 * 获取物流信息并展示到界面
	 * 
	 * @param orderDetailInfoModel
	 */
	public void setDispatchInfo(ShoppingOrderDetailModel orderDetailInfoModel) {
		if(orderDetailInfoModel.getStatus() != null){
			if(!orderDetailInfoModel.getStatus().equals("0") && !orderDetailInfoModel.getStatus().equals("4") && !orderDetailInfoModel.getStatus().equals("5")){
				pickGoodsLayout.setVisibility(View.VISIBLE);
				noInfoLayout.setVisibility(View.GONE);
				String status = orderDetailInfoModel.getStatus();
				//1正在取货，2正在配送，3配送完成
				if(status.equals("1")){
					dispatchStatus.setText("配送员开始取货");
					finish_go.setVisibility(View.GONE);
					// A null or empty phone number is shown as "无" after the courier name.
					if(orderDetailInfoModel.getAccountnum() != null &&
							!orderDetailInfoModel.getAccountnum().equals("")){
						dispatchName.setText("配送员：" + orderDetailInfoModel.getName()+ "      电话：" + 
								orderDetailInfoModel.getAccountnum());
					}else{
						dispatchName.setText("配送员：" + orderDetailInfoModel.getName()+ "      电话：无");
					}
					dispatchTime.setText(orderDetailInfoModel.getUpdatetime());
					logisis_id.setText("物流单号："+orderDetailInfoModel.getWaybillcode());
					// With no promise time the row is hidden. Nothing here makes it visible again
					// on a later reload.
					if(orderDetailInfoModel.getPromisetime() != null){
						promise_time.setText("预计：" + orderDetailInfoModel.getPromisetime() + "分钟送达");
					}else {
						promise_time.setVisibility(View.GONE);
					}
					 
				}else if(status.equals("2")){
					dispatchStatus.setText("配送员正在配送");
					finish_go.setVisibility(View.GONE);
					if(orderDetailInfoModel.getAccountnum() != null &&
							!orderDetailInfoModel.getAccountnum().equals("")){
						dispatchName.setText("配送员：" + orderDetailInfoModel.getName()+ "      电话：" + 
								orderDetailInfoModel.getAccountnum());
					}else{
						dispatchName.setText("配送员：" + orderDetailInfoModel.getName()+ "      电话：无");
					}
					
					dispatchTime.setText(orderDetailInfoModel.getUpdatetime());
					logisis_id.setText("物流单号："+orderDetailInfoModel.getWaybillcode());
					if(orderDetailInfoModel.getPromisetime() != null){
						promise_time.setText("预计：" + orderDetailInfoModel.getPromisetime() + "分钟送达");
					}else {
						promise_time.setVisibility(View.GONE);
					}
					
				}else if(status.equals("3")){
					dispatchStatus.setText("配送已完成");
					finish_go.setVisibility(View.VISIBLE);
				    // The completed state hides the courier row entirely, but still shows the
				    // update time and waybill number.
				    dispatch_layout.setVisibility(View.GONE);
					dispatchTime.setText(orderDetailInfoModel.getUpdatetime());
					logisis_id.setText("物流单号："+orderDetailInfoModel.getWaybillcode());
					promise_time.setVisibility(View.GONE);
					
				}
			}else{
				pickGoodsLayout.setVisibility(View.GONE);
				noInfoLayout.setVisibility(View.VISIBLE);
			}
		}else{
			pickGoodsLayout.setVisibility(View.GONE);
			noInfoLayout.setVisibility(View.VISIBLE);
		}
		
	}
	
	@Override
	public void onClick(View v) {
		// The title-bar back image, the whole-order refund button and the delivery row are told
		// apart by their view ids.
		switch (v.getId()) {
		case R.id.title_left_img:
			finish();
			break;
		case R.id.all_deal_refund: //全部处理售后
			
			 // Rebuilds the same summary that the per-item button sends, from the stored detail
			 // model, so the order must already be loaded.
			 ShopOrderListModel shopOrderListModel= new ShopOrderListModel();
				
				shopOrderListModel.setTradetype(baseOrderDetailInfoModel.getTradetype());
				shopOrderListModel.setShopkey(baseOrderDetailInfoModel.getShopkey());
				shopOrderListModel.setOrdercode(ordercode);
				
				shopOrderListModel.setAddtime(baseOrderDetailInfoModel.getAddtime());//下单时间
				//交易用户
				shopOrderListModel.setUsername(baseOrderDetailInfoModel.getUsername());
				//订单交易金额名
				shopOrderListModel.setTransactionamount(baseOrderDetailInfoModel.getTransactionamount());
				//历史订单商品信息
				shopOrderListModel.setShopGoodListModels(baseOrderDetailInfoModel.getMyOrderGoodsModels());
				Intent adIntent=new Intent(OrderManageDetailActivity.this,ShopReurnDetailActivity.class);
				
				adIntent.putExtra("ordercode", ordercode);
				adIntent.putExtra("isallrefunds", isallrefunds);
				
				// "-1" is sent in place of an item's goodskey and skukey, which marks this request
				// as for the whole order rather than one item.
				adIntent.putExtra("goodskey", "-1");
				adIntent.putExtra("skukey", "-1");
				Bundle bundle = new Bundle();
				bundle.putSerializable("myOrderListGoodsModel", shopOrderListModel);
				adIntent.putExtras(bundle);
				CommonApplication.startActivityWithAnim(OrderManageDetailActivity.this,adIntent);
				
			break;
		case R.id.pick_goods_layout:
			 // The URL carries the order code plus the order and send times stored by
			 // setOrderDetailInfo. Before any load, those two fields are null and are appended as
			 // the text "null".
			 String conveurl = XFJYUtils.TRANSACTION_URL + "account/payment/orderflows.do?" + "codeValue=" 
					 +ordercode +  "&xd=" +
				              addtime + "&fh=" + sendtime +"&infoType=6";
			// Opens the delivery flow page in DispatchWebView under a fixed title.
			Intent dispatchIntent = new Intent(OrderManageDetailActivity.this,DispatchWebView.class);
			dispatchIntent.putExtra("url", conveurl);
			dispatchIntent.putExtra("title", "配送状态");
			CommonApplication.startActivityWithAnim(this, dispatchIntent);
			break;
		default:
			break;
		}
	}
}
