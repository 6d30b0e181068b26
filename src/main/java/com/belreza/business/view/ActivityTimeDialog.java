/*
 * Dialog with a date picker and a 24-hour time picker that reports the chosen moment to an
 * optional listener. Both buttons dismiss the dialog first and then call the listener, so the
 * callback runs after the dialog is closed. With no listener set, pressing either button only
 * closes it.
 */
package com.belreza.business.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TimePicker;

import com.belreza.business.R;

/**
 * 活动时间选择（日期 + 时间）；确定或取消后自行关闭，月份从 1 开始回调。
 */
public class ActivityTimeDialog extends Dialog implements View.OnClickListener {
	private Context mContext;
	private LayoutInflater mInflater;
	private View dialogView;
	private DatePicker datePicker;
	private TimePicker timePicker;
	private Button applyBtn, cancelBtn;
	private ChooseTimeListener chooseTimeListener;

	public interface ChooseTimeListener {
		void chooseTime(int year, int month, int day, int hour, int minute);

		void doCancel();
	}

	/**
	 * The theme is passed to Dialog and the views are built immediately, so the pickers exist as
	 * soon as the constructor returns.
	 */
	public ActivityTimeDialog(Context context, int theme) {
		super(context, theme);
		mContext = context;
		initView();
	}

	@SuppressLint("InflateParams")
	private void initView() {
		mInflater = LayoutInflater.from(mContext);
		// The view is inflated without a parent, so layout parameters declared on its root element
		// are not applied when it becomes the dialog's content.
		dialogView = mInflater.inflate(R.layout.activity_time_dialog, null);
		setContentView(dialogView);
		datePicker = (DatePicker) dialogView.findViewById(R.id.date_picker);
		timePicker = (TimePicker) dialogView.findViewById(R.id.time_picker);
		// In 24-hour mode getCurrentHour reports 0–23, and no AM/PM selector is shown.
		timePicker.setIs24HourView(true);
		applyBtn = (Button) dialogView.findViewById(R.id.applyBtn);
		applyBtn.setOnClickListener(this);
		cancelBtn = (Button) dialogView.findViewById(R.id.cancelBtn);
		cancelBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.applyBtn:
			dismiss();
			if (chooseTimeListener != null) {
				// DatePicker 的月份从 0 开始
				chooseTimeListener.chooseTime(datePicker.getYear(), datePicker.getMonth() + 1,
						datePicker.getDayOfMonth(), timePicker.getCurrentHour(),
						timePicker.getCurrentMinute());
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

	/**
	 * Can be set any time before a button is pressed; passing null leaves both buttons only
	 * closing the dialog.
	 */
	public void setChooseTimeListener(ChooseTimeListener chooseTimeListener) {
		this.chooseTimeListener = chooseTimeListener;
	}
}
