/*
 * Shows settlement bills in an expandable list: each bill is a group header with its date range,
 * order count and settle amount, and has exactly one child holding the amount breakdown and a
 * confirm-settlement button. Pressing the button starts an AccountSettleAsyncTask for that bill's
 * keys with the adapter's flag passed as text. A result of "0" shows a success toast and sends
 * message 0 to the caller's handler; anything else, null included, shows a failure toast. The flag
 * also controls the button: only values 0 and 1 show it. Both group and child views recycle
 * convertView through holder objects stored as view tags.
 */
package com.belreza.business.adapter;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatTextView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import com.belreza.business.R;
import com.belreza.business.model.AccountModel;
import com.belreza.business.net.AccountSettleAsyncTask;
import com.belreza.business.utils.Tools;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class ExpandableListViewAdapter extends BaseExpandableListAdapter {
	private Context context;
	private LayoutInflater mInflater;
	private ArrayList<AccountModel> accountListModels;
	private Handler mHandler;
	/**
	 * Passed through unchanged to the settle task and used to decide whether the confirm button is
	 * visible.
	 */
	private int flag;

	public ExpandableListViewAdapter(Context context,
                                     ArrayList<AccountModel> list, Handler mHandler, int flag) {
		super();
		this.context = context;
		this.accountListModels = list;
		this.mHandler = mHandler;
		this.flag = flag;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getGroupCount() {
		return accountListModels.size();
	}

	@Override
	public int getChildrenCount(int i) {
		// With one child per group, getChild only ever reads index 0 of the bill's item list,
		// while getChildView reads its values from the group's AccountModel itself.
		return 1;// 每组只有一个子项
	}

	@Override
	public Object getGroup(int i) {
		return accountListModels.get(i);
	}

	@Override
	public Object getChild(int i, int i1) {
		return accountListModels.get(i).getAccountItemModels().get(i1);
	}

	@Override
	public long getGroupId(int i) {
		return i;
	}

	@Override
	public long getChildId(int i, int i1) {
		return i1;
	}

	@Override
	public boolean hasStableIds() {
		// Ids are plain positions, so they stay stable only while the list is not reordered.
		return true;
	}

	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		GroupHolder groupHolder = null;
		if (convertView == null) {

			convertView = LayoutInflater.from(context).inflate(
					R.layout.activity_expandablelistview_head, null);
			groupHolder = new GroupHolder();

			groupHolder.account_time_txt = (AppCompatTextView) convertView
					.findViewById(R.id.account_time_txt);
			groupHolder.account_num_txt = (AppCompatTextView) convertView
					.findViewById(R.id.account_num_txt);
			groupHolder.account_money_txt = (AppCompatTextView) convertView
					.findViewById(R.id.account_money_txt);

			convertView.setTag(groupHolder);
		} else {
			groupHolder = (GroupHolder) convertView.getTag();
		}
		// substring(5, 10) keeps the five characters at indexes 5 to 9; a value shorter than ten
		// characters throws StringIndexOutOfBoundsException and a null one NullPointerException.
		String endTime = accountListModels.get(groupPosition)
				.getEndsettledate().substring(5, 10);
		String startTime = accountListModels.get(groupPosition)
				.getStartsettledate().substring(5, 10);
		groupHolder.account_time_txt.setText(startTime + "-" + endTime
				+ "  结算金额");
		groupHolder.account_num_txt.setText("共"
				+ accountListModels.get(groupPosition).getOrdercount() + "单");
		groupHolder.account_money_txt.setText("￥"
				+ accountListModels.get(groupPosition).getMoneysettle());

		return convertView;
	}

	@Override
	public View getChildView(final int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ItemHolder itemHolder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.activity_expandablelistview_item, null);
			itemHolder = new ItemHolder();

			itemHolder.order_total_money = (AppCompatTextView) convertView
					.findViewById(R.id.order_total_money);
			itemHolder.return_money = (AppCompatTextView) convertView
					.findViewById(R.id.return_money);
			itemHolder.yong_jin_money = (AppCompatTextView) convertView
					.findViewById(R.id.yong_jin_money);
			itemHolder.settle_money = (AppCompatTextView) convertView
					.findViewById(R.id.settle_money);
			itemHolder.sure_settle_btn = (AppCompatButton) convertView
					.findViewById(R.id.sure_settle_btn);

			convertView.setTag(itemHolder);

		} else {
			itemHolder = (ItemHolder) convertView.getTag();
		}
		// Visibility is set on every bind because a recycled child view may carry the state left
		// by another group.
		if (flag == 0 || flag == 1) {
			itemHolder.sure_settle_btn.setVisibility(View.VISIBLE);
		}
		else {
			itemHolder.sure_settle_btn.setVisibility(View.GONE);
		}
		itemHolder.order_total_money.setText(accountListModels
				.get(groupPosition).getMoneytotal());
		itemHolder.return_money.setText(accountListModels.get(groupPosition)
				.getRefundmoney());
		itemHolder.yong_jin_money.setText(accountListModels.get(groupPosition)
				.getMoneycom());
		String money = accountListModels.get(groupPosition).getMoneysettle();
		// The pattern always prints four decimals and at least one integer digit, e.g. "12.5"
		// becomes "12.5000". Parsing as double keeps the digits of larger amounts: "12345.67"
		// prints "12345.6700". A null string throws NullPointerException and non-numeric text
		// throws NumberFormatException.
		DecimalFormat df = new DecimalFormat("##0.0000");
		String moneyStr = df.format(Double.parseDouble(money));
		itemHolder.settle_money.setText(moneyStr);

		// A new listener replaces any earlier one on this recycled button, so a click always acts
		// on the groupPosition of the latest bind.
		itemHolder.sure_settle_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				AccountSettleAsyncTask accountSettleAsyncTask = new AccountSettleAsyncTask(
						context,
						accountListModels.get(groupPosition).getBillkey(),
						accountListModels.get(groupPosition).getShopkey(), "0",
						String.valueOf(flag));
				// The listener is set before execute so the result callback is in place before the
				// task can finish.
				accountSettleAsyncTask
						.setSureSettleListener(new AccountSettleAsyncTask.SureSettleListener() {

							@Override
							public void sureSettleResult(String resultCode) {
								// A null result, as well as any code other than "0", falls to the
								// failure toast.
								if (resultCode != null
										&& resultCode.equals("0")) {
									Tools.showToast(context, "确认结算成功！");
									// The list is not changed here; message 0 only notifies the
									// handler's owner, which is left to reload.
									mHandler.sendEmptyMessage(0);
								} else {
									Tools.showToast(context, "确认结算失败！");
								}
							}
						});
				accountSettleAsyncTask.execute();
			}
		});
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int i, int i1) {
		return true;
	}

	class GroupHolder {
		AppCompatTextView account_time_txt;
		AppCompatTextView account_num_txt;
		AppCompatTextView account_money_txt;
	}

	class ItemHolder {
		AppCompatTextView order_total_money;// 商品金额
		AppCompatTextView return_money;// 退款
		AppCompatTextView yong_jin_money;// 佣金
		AppCompatTextView settle_money;// 结算总额
		AppCompatButton sure_settle_btn;// 确认结算
	}
}
