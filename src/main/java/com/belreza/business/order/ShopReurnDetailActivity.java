/*
 * onCreate reads the order code, goods key, sku key and an optional goods model from the extras,
 * fills the fixed labels, and fetches the refund detail in a background task; setRefundDetail then
 * fills the views and shows only the buttons that fit the current refund status. The agree, refuse
 * and receive buttons each start a network task whose listener callback goes to onActionResult,
 * which on "000000" fetches the detail again so status and buttons follow the server.
 * refundDetailModel is shared state: updateRefund reads refund type, goods order code and address
 * from it, so a detail must have loaded first.
 */
package com.belreza.business.order;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belreza.business.R;
import com.belreza.business.analysis.RefundDetailAnalysis;
import com.belreza.business.common.CommonApplication;
import com.belreza.business.common.XmlUtils;
import com.belreza.business.model.HeadModel;
import com.belreza.business.model.MyOrderGoodsModel;
import com.belreza.business.model.RefundDetailModel;
import com.belreza.business.net.ShopAggreeRefundAsyncTask;
import com.belreza.business.net.ShopReceiveAsyncTask;
import com.belreza.business.net.ShopUpdateRefundAsyncTask;
import com.belreza.business.utils.BaseActivity;
import com.belreza.business.utils.Tools;
import com.belreza.business.utils.XFJYUtils;
import com.belreza.business.view.RefuseDialog;

import java.io.IOException;
import java.util.HashMap;

/**
 * 售后处理页面（由订单详情的"处理售后"/"全部处理售后"打开）。
 * 显示退款详情；待处理(refundstatus 1)时可同意或拒绝（填拒绝理由），已同意(3)且未收货时可确认收到退货。
 * 单个商品用ShopUpdateRefundAsyncTask（带商品流水号goodsordercode），整单（goodskey、skukey为"-1"）
 * 用ShopAggreeRefundAsyncTask。每次操作成功后重新获取详情。
 */
public class ShopReurnDetailActivity extends BaseActivity implements View.OnClickListener,
		ShopUpdateRefundAsyncTask.UpdateShopRefundListener, ShopAggreeRefundAsyncTask.AgreeShopRefundListener,
		ShopReceiveAsyncTask.UpdateShopReceiveListener, RefuseDialog.ToDoListenerRefuse {

	// 提交的退款状态：2 拒绝，3 同意
	private static final String REFUND_REFUSE = "2";
	/**
	 * Also compared with refundstatus in setRefundDetail: status "3" plus an empty receiver time
	 * is what shows the receive button.
	 */
	private static final String REFUND_AGREE = "3";
	// 操作成功的codevalue
	private static final String SUCCESS_CODE = "000000";

	/**
	 * Copied from the intent once and reused for every request; skukey "-1" marks the whole-order
	 * case that updateRefund routes to ShopAggreeRefundAsyncTask.
	 */
	private String ordercode, goodskey, skukey;
	private MyOrderGoodsModel myOrderGoodsModel;
	/**
	 * Last detail returned by the server, null until the first fetch succeeds.
	 */
	private RefundDetailModel refundDetailModel;

	private TextView goodsName, orderNum, refundStatus, refundType, refundMoney, applyCause, refundReason, refundTime,
			refuseExplain, logisticsCompany, waybillCode, sendTime, returnAddress;
	private LinearLayout refuseLayout, logisticsLayout;
	private Button agreeBtn, refuseBtn, receiveBtn;
	/**
	 * Created on the first refuse click and reused afterwards, so the listener is attached only
	 * once.
	 */
	private RefuseDialog refuseDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getExtras is used without a null check, so this screen must be opened with extras;
		// missing keys become null values in the detail request.
		Bundle extras = getIntent().getExtras();
		ordercode = extras.getString("ordercode");
		goodskey = extras.getString("goodskey");
		skukey = extras.getString("skukey");
		// 整单处理时没有单个商品
		myOrderGoodsModel = (MyOrderGoodsModel) extras.getSerializable("myOrderGoodsModel");

		setContentView(R.layout.shop_return_detail);
		setClickListener(this);
		initBaseView();
		initView();
		// The first fetch runs after initView because setRefundDetail writes into the views found
		// there.
		new GetRefundDetailInfo().execute(getRefundDetailRequestStr());
	}

	private void initView() {
		showLeftImg(R.drawable.bbs_return);
		setTitleText("售后详情");
		goodsName = (TextView) findViewById(R.id.goods_name);
		orderNum = (TextView) findViewById(R.id.order_num);
		refundStatus = (TextView) findViewById(R.id.refund_status);
		refundType = (TextView) findViewById(R.id.refund_type);
		refundMoney = (TextView) findViewById(R.id.refund_money);
		applyCause = (TextView) findViewById(R.id.apply_cause);
		refundReason = (TextView) findViewById(R.id.refund_reason);
		refundTime = (TextView) findViewById(R.id.refund_time);
		refuseExplain = (TextView) findViewById(R.id.refuse_explain);
		logisticsCompany = (TextView) findViewById(R.id.logistics_company);
		waybillCode = (TextView) findViewById(R.id.waybill_code);
		sendTime = (TextView) findViewById(R.id.send_time);
		returnAddress = (TextView) findViewById(R.id.return_address);
		refuseLayout = (LinearLayout) findViewById(R.id.refuse_layout);
		logisticsLayout = (LinearLayout) findViewById(R.id.logistics_layout);
		agreeBtn = (Button) findViewById(R.id.agree_btn);
		refuseBtn = (Button) findViewById(R.id.refuse_btn);
		receiveBtn = (Button) findViewById(R.id.receive_btn);
		agreeBtn.setOnClickListener(this);
		refuseBtn.setOnClickListener(this);
		receiveBtn.setOnClickListener(this);

		// Order number and goods name are set once here; a later detail never overwrites them.
		orderNum.setText(ordercode);
		if (myOrderGoodsModel != null) {
			goodsName.setText(myOrderGoodsModel.getGoodsname());
		} else {
			goodsName.setText("全部商品");
		}
	}

	/**
	 * 获取退款详情
	 */
	private String getRefundDetailRequestStr() {
		// Rebuilt for every fetch so it carries the token current at that moment;
		// XFJYUtils.loginInfoModel must be set or getToken throws a NullPointerException.
		HeadModel headModel = new HeadModel(XFJYUtils.REFUND_MODULAY, XFJYUtils.INTERFACE_REFUND_DETAIL);
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("ordercode", ordercode);
		params.put("skukey", skukey);
		params.put("goodskey", goodskey);
		params.put("token", XFJYUtils.loginInfoModel.getToken());
		return XmlUtils.createXML(headModel, params, true, true, null, null);
	}

	/**
	 * 获取退款详情
	 */
	class GetRefundDetailInfo extends AsyncTask<String, Void, RefundDetailModel> {
		@Override
		protected RefundDetailModel doInBackground(String... arg0) {
			RefundDetailModel model = null;
			try {
				// Runs off the UI thread; a null reply and an IOException both leave model null,
				// which onPostExecute turns into the network-failure toast.
				String result = CommonApplication.getInfo(ShopReurnDetailActivity.this, arg0[0], 6);
				if (result != null) {
					model = new RefundDetailAnalysis(result).getRefundDetailModel();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			return model;
		}

		@Override
		protected void onPostExecute(RefundDetailModel model) {
			super.onPostExecute(model);
			if (model != null) {
				setRefundDetail(model);
			} else {
				Tools.showToast(ShopReurnDetailActivity.this, "获取数据失败，请检查网络连接");
			}
		}
	}

	private void setRefundDetail(RefundDetailModel model) {
		// Stored first so later button actions use the detail that is on screen.
		refundDetailModel = model;
		String status = model.getRefundstatus();
		refundStatus.setText(getStatusText(status));
		refundType.setText(text(model.getRefundtypename()));
		// text() keeps a missing amount from showing "null"; the label then reads just "￥".
		refundMoney.setText("￥" + text(model.getRefundmoney()));
		applyCause.setText(text(model.getApplycausename()));
		refundReason.setText(text(model.getRefundreason()));
		refundTime.setText(text(model.getRefundtime()));
		returnAddress.setText(text(model.getAddress()));

		// 有拒绝理由才显示
		if (!text(model.getRefuseexplain()).equals("")) {
			refuseLayout.setVisibility(View.VISIBLE);
			refuseExplain.setText(model.getRefuseexplain());
		} else {
			refuseLayout.setVisibility(View.GONE);
		}
		// 买家寄回商品后才有物流单号
		if (!text(model.getWaybillcode()).equals("")) {
			logisticsLayout.setVisibility(View.VISIBLE);
			logisticsCompany.setText(text(model.getLogisticscompany()));
			waybillCode.setText(model.getWaybillcode());
			sendTime.setText(text(model.getSendtime()));
		} else {
			logisticsLayout.setVisibility(View.GONE);
		}

		// 待处理：同意/拒绝；已同意且未收货：确认收货
		boolean pending = "1".equals(status);
		// The decision buttons appear only for status "1", so once the refetch after agree or
		// refuse shows the new status they disappear.
		agreeBtn.setVisibility(pending ? View.VISIBLE : View.GONE);
		refuseBtn.setVisibility(pending ? View.VISIBLE : View.GONE);
		// Example: status "3" with receivertime null or "null" shows the receive button; once the
		// server records a receive time it stays hidden.
		boolean waitReceive = REFUND_AGREE.equals(status) && text(model.getReceivertime()).equals("");
		receiveBtn.setVisibility(waitReceive ? View.VISIBLE : View.GONE);
	}

	/**
	 * 退款状态：0 未申请，1 申请退款（待商家处理），2 已拒绝，3 已同意，6 退款成功，7 退款关闭
	 */
	private String getStatusText(String status) {
		// Codes not listed, such as "4" or "5", fall through and are shown raw, with null shown as
		// an empty string.
		if ("0".equals(status)) {
			return "未申请退款";
		} else if ("1".equals(status)) {
			return "待处理";
		} else if ("2".equals(status)) {
			return "已拒绝";
		} else if ("3".equals(status)) {
			return "已同意";
		} else if ("6".equals(status)) {
			return "退款成功";
		} else if ("7".equals(status)) {
			return "退款关闭";
		}
		return text(status);
	}

	// 解析出的空值是null或"null"，都显示为空
	private String text(String value) {
		// Both null and the literal text "null" count as empty, so callers can test emptiness with
		// equals("").
		if (value == null || value.equals("null")) {
			return "";
		}
		return value;
	}

	/**
	 * 同意或拒绝退款：整单用ShopAggreeRefundAsyncTask，单个商品用ShopUpdateRefundAsyncTask
	 */
	private void updateRefund(String refundstatus, String refuseexplain) {
		String userkey = XFJYUtils.loginInfoModel.getToken();
		// The whole-order task sends order code, sku key and refund type; the single-goods task
		// also needs the goods order code and the return address, with an empty final argument.
		if ("-1".equals(skukey)) {
			ShopAggreeRefundAsyncTask aggreeRefundAsyncTask = new ShopAggreeRefundAsyncTask(this, userkey, ordercode,
					skukey, refundstatus, refuseexplain, refundDetailModel.getRefundtype());
			aggreeRefundAsyncTask.setAgreeShopRefundListener(this);
			aggreeRefundAsyncTask.execute();
		} else {
			ShopUpdateRefundAsyncTask updateRefundAsyncTask = new ShopUpdateRefundAsyncTask(this, userkey, ordercode,
					skukey, refundDetailModel.getGoodsordercode(), refundstatus, refuseexplain,
					text(refundDetailModel.getAddress()), refundDetailModel.getRefundtype(), "");
			updateRefundAsyncTask.setUpdateShopRefundListener(this);
			updateRefundAsyncTask.execute();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_img:
			finish();
			break;
		case R.id.agree_btn: // 同意退款
			updateRefund(REFUND_AGREE, "");
			break;
		case R.id.refuse_btn: // 拒绝退款，先填写理由
			if (refuseDialog == null) {
				refuseDialog = new RefuseDialog(this, R.style.myDialogTheme, 1);
				refuseDialog.setToDoListenerRefuse(this);
			}
			refuseDialog.show();
			break;
		case R.id.receive_btn: // 确认收到退货
			// Sends order code and sku key with the token; like agree and refuse, its result goes
			// through onActionResult.
			ShopReceiveAsyncTask shopReceiveAsyncTask = new ShopReceiveAsyncTask(this,
					XFJYUtils.loginInfoModel.getToken(), ordercode, skukey);
			shopReceiveAsyncTask.setUpdateShopReceiveListener(this);
			shopReceiveAsyncTask.execute();
			break;
		default:
			break;
		}
	}

	/**
	 * 拒绝理由
	 */
	@Override
	public void doSomething(String text) {
		// An empty reason keeps the dialog open with a hint; any other text, even only spaces,
		// closes it and submits status "2".
		if (text.equals("")) {
			Tools.showToast(this, "请输入拒绝理由");
			return;
		}
		refuseDialog.dismiss();
		updateRefund(REFUND_REFUSE, text);
	}

	@Override
	public void updateShopRefundResult(String codevalue, String refundstatus) {
		// The refundstatus in the reply is ignored; the refetch in onActionResult is what updates
		// the screen.
		onActionResult(codevalue);
	}

	@Override
	public void updateAggreeRefundResult(String codevalue) {
		onActionResult(codevalue);
	}

	@Override
	public void updateShopReceiveResult(String codevalue) {
		onActionResult(codevalue);
	}

	// 操作成功后重新获取详情
	private void onActionResult(String codevalue) {
		// Any other code, null included, shows the failure toast and leaves the screen unchanged,
		// so the same buttons can be tried again.
		if (SUCCESS_CODE.equals(codevalue)) {
			Tools.showToast(this, "操作成功");
			new GetRefundDetailInfo().execute(getRefundDetailRequestStr());
		} else {
			Tools.showToast(this, "操作失败");
		}
	}
}
