/*
 * Shows a titled dialog offering to take a photo, choose an existing photo, or cancel. Cancel
 * dismisses the dialog itself. The two photo choices only call the ChooseListener, when one is
 * set, and leave the dialog open, so the listener decides whether to dismiss it. Call
 * setDialogTitle after construction, because initView binds the title view.
 */
package com.belreza.business.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.belreza.business.R;

public class ChooseMediaDialog extends Dialog implements View.OnClickListener {

	private LayoutInflater mInflater;
	private View dialogView;
	private TextView dialogText;
	private ChooseListener chooseListener;
	public ChooseMediaDialog(Context context, int theme) {
		super(context, theme);
		mInflater =LayoutInflater.from(context);
		dialogView = mInflater.inflate(R.layout.choose_media_dialog, null);
		setContentView(dialogView);
		initView();
	}

	private void initView() {
		// All three click targets share this dialog's onClick, which tells them apart by view id.
		dialogView.findViewById(R.id.cancel_btn).setOnClickListener(this);
		dialogView.findViewById(R.id.dialog_take_photo_text).setOnClickListener(this);
		dialogView.findViewById(R.id.dialog_choose_photo_text).setOnClickListener(this);
		dialogText=(TextView)dialogView.findViewById(R.id.dialog_title);
	}

	/**
	 * Works at any time after construction, since the constructor already ran initView.
	 */
	public void setDialogTitle(String title){
		dialogText.setText(title);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancel_btn:
			dismiss();
			break;
		case R.id.dialog_take_photo_text:
			if(chooseListener!=null){
				chooseListener.takePhoto();
			}
			break;
		case R.id.dialog_choose_photo_text:
			if(chooseListener!=null){
				chooseListener.choosePhoto();
			}
			break;
		default:
			break;
		}
	}
	public ChooseListener getChooseListener() {
		return chooseListener;
	}
	public void setChooseListener(ChooseListener chooseListener) {
		this.chooseListener = chooseListener;
	}
	/**
	 * One method per photo option, called from onClick with no argument.
	 */
	public interface ChooseListener{
		// 照相
		void takePhoto();
		// 选择照片
		void choosePhoto();
	}
}
