/*
 * A yes/no confirmation dialog with one message that can be set. Cancel closes it without a
 * callback. Apply leaves it open and calls doSomething, so the listener owns closing it. The
 * dialog never reads objectKey or pos itself. A caller sets them before show and reads them back
 * inside doSomething to know which item was confirmed.
 */
package com.belreza.business.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.belreza.business.R;

/**
 * 确认对话框：确定时回调 ToDoListener（由调用方关闭），取消时自行关闭。
 * objectKey / pos 保存最后一次点击的行的数据，供一个对话框被多行共用。
 */
public class CustomDialog extends Dialog implements View.OnClickListener {
	private Context mContext;
	private LayoutInflater mInflater;
	private View dialogView;
	private TextView contentText;
	private Button applyBtn, cancelBtn;
	private ToDoListener toDoListener;
	private String objectKey;
	private int pos;

	public interface ToDoListener {
		void doSomething();
	}

	public CustomDialog(Context context, int theme) {
		super(context, theme);
		mContext = context;
		initView();
	}

	@SuppressLint("InflateParams")
	private void initView() {
		mInflater = LayoutInflater.from(mContext);
		dialogView = mInflater.inflate(R.layout.custom_dialog, null);
		setContentView(dialogView);
		contentText = (TextView) dialogView.findViewById(R.id.content_text);
		applyBtn = (Button) dialogView.findViewById(R.id.applyBtn);
		applyBtn.setOnClickListener(this);
		cancelBtn = (Button) dialogView.findViewById(R.id.cancelBtn);
		cancelBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Cancel never calls the listener, so a caller cannot tell a cancel from the dialog simply
		// closing.
		case R.id.cancelBtn:
			dismiss();
			break;
		case R.id.applyBtn:
			// 确定：不关闭对话框，由监听者决定何时关闭
			if (toDoListener != null) {
				toDoListener.doSomething();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Safe to call any time after construction, because initView has already found contentText by
	 * then.
	 */
	public void setContentText(String text) {
		contentText.setText(text);
	}

	public void setToDoListener(ToDoListener toDoListener) {
		this.toDoListener = toDoListener;
	}

	public String getObjectKey() {
		return objectKey;
	}

	public void setObjectKey(String objectKey) {
		this.objectKey = objectKey;
	}

	public int getPos() {
		return pos;
	}

	public void setPos(int pos) {
		this.pos = pos;
	}
}
