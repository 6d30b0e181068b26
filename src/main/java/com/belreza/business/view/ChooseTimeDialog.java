/*
 * A dialog with two 24-hour TimePickers, one for a start time and one for an end time. Both
 * buttons are handled in onClick. Apply dismisses the dialog and passes the four picked values to
 * the listener. Cancel dismisses it and calls doCancel. The listener is optional and may be set
 * any time before a click; without one, both buttons only close the dialog.
 */
package com.belreza.business.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TimePicker;

import com.belreza.business.R;

/**
 * 营业时间选择（开始、结束的时和分）；确定或取消后自行关闭，开始是否早于结束由调用方判断。
 */
public class ChooseTimeDialog extends Dialog implements View.OnClickListener {
	private Context mContext;
	private LayoutInflater mInflater;
	private View dialogView;
	private TimePicker startTimePicker, endTimePicker;
	private Button applyBtn, cancelBtn;
	private ChooseTimeListener chooseTimeListener;

	public interface ChooseTimeListener {
		void doCancel();

		void chooseTime(int startHour, int startMinute, int endHour, int endMinute);
	}

	public ChooseTimeDialog(Context context, int theme) {
		super(context, theme);
		mContext = context;
		initView();
	}

	@SuppressLint("InflateParams")
	private void initView() {
		mInflater = LayoutInflater.from(mContext);
		dialogView = mInflater.inflate(R.layout.choose_time_dialog, null);
		setContentView(dialogView);
		startTimePicker = (TimePicker) dialogView.findViewById(R.id.start_time_picker);
		// Shows hours 0 to 23 with no AM/PM toggle on both pickers.
		startTimePicker.setIs24HourView(true);
		endTimePicker = (TimePicker) dialogView.findViewById(R.id.end_time_picker);
		endTimePicker.setIs24HourView(true);
		applyBtn = (Button) dialogView.findViewById(R.id.applyBtn);
		applyBtn.setOnClickListener(this);
		cancelBtn = (Button) dialogView.findViewById(R.id.cancelBtn);
		cancelBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.applyBtn:
			// The dialog is dismissed before the callback, so a listener that rejects the range
			// has to show the dialog again itself. The pickers still hold the values that are read
			// just after.
			dismiss();
			if (chooseTimeListener != null) {
				chooseTimeListener.chooseTime(startTimePicker.getCurrentHour(),
						startTimePicker.getCurrentMinute(), endTimePicker.getCurrentHour(),
						endTimePicker.getCurrentMinute());
			}
			break;
		case R.id.cancelBtn:
			dismiss();
			if (chooseTimeListener != null) {
				chooseTimeListener.doCancel();
			}
			break;
		default:
			break;
		}
	}

	public void setChooseTimeListener(ChooseTimeListener chooseTimeListener) {
		this.chooseTimeListener = chooseTimeListener;
	}
}
