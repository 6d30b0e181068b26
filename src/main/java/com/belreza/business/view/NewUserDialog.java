/*
 * Collects the start time, end time and cut amount for a new-user offer. Tapping either time row
 * opens an ActivityTimeDialog, and its pick goes through updateBusTime. That method formats the
 * pick and refuses a start after the current end, or an end before the current start. Apply runs
 * the checks in apply and, only when all of them pass, hands a fresh NewUserModel to the listener
 * without dismissing. Cancel only dismisses.
 */
package com.belreza.business.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.belreza.business.R;
import com.belreza.business.model.NewUserModel;
import com.belreza.business.utils.Tools;

/**
 * 新用户立减：活动开始、结束时间和立减金额。
 * 申请成功时回调 NewUserToDoListenerListener（由调用方关闭），取消时自行关闭。
 */
public class NewUserDialog extends Dialog implements View.OnClickListener {
	private Context mContext;
	private LayoutInflater mInflater;
	private View dialogView;
	private EditText begin_time_edt, end_time_edt, money_edt;
	private LinearLayout begin_time_layout, end_time_layout;
	private Button applyBtn, cancelBtn;
	/**
	 * Replaced by a new ActivityTimeDialog on every tap of a time row; only the latest one is
	 * kept.
	 */
	private ActivityTimeDialog activityTimeDialog = null;
	private String compareBeginTime;
	private String compareEndTime;
	private NewUserModel baseNewUserModel;
	private NewUserToDoListenerListener newUserToDoListenerListener;

	/**
	 * baseNewUserModel 为 null 时各项为空，否则用其时间和金额填入。
	 */
	public NewUserDialog(Context context, int theme, String compareBeginTime, String compareEndTime,
			NewUserModel baseNewUserModel) {
		super(context, theme);
		mContext = context;
		this.compareBeginTime = compareBeginTime;
		this.compareEndTime = compareEndTime;
		this.baseNewUserModel = baseNewUserModel;
		initView();
	}

	@SuppressLint("InflateParams")
	private void initView() {
		mInflater = LayoutInflater.from(mContext);
		dialogView = mInflater.inflate(R.layout.new_user_dialog, null);
		setContentView(dialogView);
		applyBtn = (Button) dialogView.findViewById(R.id.applyBtn);
		applyBtn.setOnClickListener(this);
		cancelBtn = (Button) dialogView.findViewById(R.id.cancelBtn);
		cancelBtn.setOnClickListener(this);
		begin_time_edt = (EditText) dialogView.findViewById(R.id.begin_time_edt);
		end_time_edt = (EditText) dialogView.findViewById(R.id.end_time_edt);
		money_edt = (EditText) dialogView.findViewById(R.id.money_edt);
		begin_time_layout = (LinearLayout) dialogView.findViewById(R.id.begin_time_layout);
		end_time_layout = (LinearLayout) dialogView.findViewById(R.id.end_time_layout);
		begin_time_layout.setOnClickListener(this);
		end_time_layout.setOnClickListener(this);

		// Prefills the fields for editing an existing entry. With null, every field starts empty,
		// and updateBusTime treats an empty field as no bound.
		if (baseNewUserModel != null) {
			begin_time_edt.setText(baseNewUserModel.getBegintime());
			end_time_edt.setText(baseNewUserModel.getEndtime());
			money_edt.setText(baseNewUserModel.getMoney());
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.begin_time_layout:// 开始时间
		case R.id.end_time_layout:// 结束时间
			// 0 for the begin row and 1 for the end row. It is final so the anonymous listener can
			// pass it on to updateBusTime.
			final int which = v.getId() == R.id.begin_time_layout ? 0 : 1;
			activityTimeDialog = new ActivityTimeDialog(mContext, R.style.myDialogTheme);
			activityTimeDialog.setChooseTimeListener(new ActivityTimeDialog.ChooseTimeListener() {

				@Override
				public void doCancel() {
				}

				@Override
				public void chooseTime(int year, int month, int day, int hour, int minute) {
					updateBusTime(which, year, month, day, hour, minute);
				}
			});
			activityTimeDialog.show();
			break;
		case R.id.cancelBtn:
			dismiss();
			break;
		case R.id.applyBtn:
			apply();
			break;
		default:
			break;
		}
	}

	/**
	 * 与 ActivityDialog 相同的检查：时间不能为空、开始必须早于结束，金额不能为空或 0。
	 */
	private void apply() {
		// The checks run top to bottom and stop at the first failure, so each click shows at most
		// one toast.
		String beginTimeStr = begin_time_edt.getEditableText().toString();
		String endTimeStr = end_time_edt.getEditableText().toString();
		String moneyStr = money_edt.getEditableText().toString();
		if (beginTimeStr.equals("")) {
			Tools.showToast(mContext, "开始时间不能为空");
		} else if (endTimeStr.equals("")) {
			Tools.showToast(mContext, "结束时间不能为空");
		} else if (Tools.compareTime(beginTimeStr, endTimeStr) == 0) {
			Tools.showToast(getContext(), "申请开始时间不能等于申请结束时间");
		} else if (Tools.compareTime(beginTimeStr, endTimeStr) > 0) {
			Tools.showToast(getContext(), "申请开始时间不能大于申请结束时间");
		} else if (moneyStr.equals("")) {
			Tools.showToast(getContext(), "请输入立减金额！");
		} else if (moneyStr.equals("0")) {
			Tools.showToast(getContext(), "立减金额不能为0！");
		} else {
			// A new model is made for each success, carrying the three texts exactly as entered.
			// The dialog stays open, so the listener decides when to dismiss it.
			NewUserModel newUserModel = new NewUserModel();
			newUserModel.setBegintime(beginTimeStr);
			newUserModel.setEndtime(endTimeStr);
			newUserModel.setMoney(moneyStr);
			if (newUserToDoListenerListener != null) {
				newUserToDoListenerListener.newUserDoSomething(newUserModel);
			}
		}
	}

	/**
	 * 拼成 "y-M-d HH:mm:00"（与 ActivityDialog 相同），并与另一项已有的时间比较。
	 */
	private void updateBusTime(int update, int year, int month, int day, int hour, int minute) {
		String oldBeginTime = begin_time_edt.getEditableText().toString();
		String oldEndTime = end_time_edt.getEditableText().toString();
		// Month and day are joined without padding, while hour and minute are padded to two
		// digits. For year Y, month 9, day 1, hour 9 and minute 0, the text is "Y-9-1 09:00:00".
		String time = year + "-" + month + "-" + day + " " + String.format("%02d", hour) + ":"
				+ String.format("%02d", minute) + ":00";
		if (update == 0) {
			// An empty end imposes no bound. A begin equal to the end is accepted here and refused
			// only later by apply.
			if (!oldEndTime.equals("") && Tools.compareTime(time, oldEndTime) > 0) {
				Tools.showToast(mContext, "活动开始时间必须小于活动结束时间！");
			} else {
				begin_time_edt.setText(time);
			}
		}
		// A separate check rather than an else, so any update value other than 0 or 1 changes
		// nothing.
		if (update == 1) {
			// A refused pick only shows a toast and keeps the previous end text, which may still
			// be empty.
			if (!oldBeginTime.equals("") && Tools.compareTime(oldBeginTime, time) > 0) {
				Tools.showToast(mContext, "活动结束时间必须大于活动开始时间！");
			} else {
				end_time_edt.setText(time);
			}
		}
	}

	/**
	 * Must be set before a passing apply, or that apply has no visible effect.
	 */
	public void setNewUserToDoListenerListener(NewUserToDoListenerListener newUserToDoListenerListener) {
		this.newUserToDoListenerListener = newUserToDoListenerListener;
	}

	/**
	 * 每次申请成功都收到一个新的 model。
	 */
	public interface NewUserToDoListenerListener {
		void newUserDoSomething(NewUserModel newUserModel);
	}
}
