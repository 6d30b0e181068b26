/*
 * A modal dialog that asks the user to type the text shown in an image code produced by the
 * CodeUtils singleton. It sets its width to 80% of the screen, which requires an Activity as the
 * context. A tap on the image or a wrong entry draws a new code. A correct entry calls
 * DoListener.doSomething, and cancel calls DoListener.cancel. setDoListener must be called before
 * either button is clicked.
 */
package com.belreza.business.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.belreza.business.R;
import com.belreza.business.utils.CodeUtils;
import com.belreza.business.utils.Tools;

public class InputGraphicCodeDialog extends Dialog implements View.OnClickListener {

	private LayoutInflater mInflater;

	private View dialogView;

	private Button cancelButton;

	private DoListener doListener;

	private Button ok_btn;

	private ImageView check_code_img;

	private EditText code_edit;

	public InputGraphicCodeDialog(Context context, int theme) {
		super(context, theme);
		mInflater = LayoutInflater.from(context);
		dialogView = mInflater.inflate(R.layout.graphic_dialog, null);
		this.setContentView(dialogView);
		initView();
		// 设置参数
		DisplayMetrics dm = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay()
				.getMetrics(dm);
		// 获取当前窗体
		Window dialogWindow = this.getWindow();
		// 获取窗口属性
		WindowManager.LayoutParams p = dialogWindow.getAttributes();
		// 设置宽度为屏幕的4/5
		p.width = (int) (dm.widthPixels * 0.8);
		// 设置窗体信息
		dialogWindow.setAttributes(p);
	}

	private void initView() {
		code_edit = (EditText) findViewById(R.id.code_edit);
		check_code_img = (ImageView) findViewById(R.id.check_code_img);
		ok_btn = (Button) dialogView.findViewById(R.id.ok_btn);
		ok_btn.setOnClickListener(this);
		cancelButton = (Button) dialogView.findViewById(R.id.cancel_btn);
		cancelButton.setOnClickListener(this);
		// The expected answer is whatever CodeUtils.getCode returns after its latest createBitmap,
		// so each redraw replaces the code to be typed.
		check_code_img.setImageBitmap(CodeUtils.getInstance().createBitmap());
		check_code_img.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				check_code_img.setImageBitmap(CodeUtils.getInstance()
						.createBitmap());
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.cancel_btn:
			// Dismisses first, then notifies the listener; a null listener would throw here.
			dismiss();
			doListener.cancel();
			break;
		case R.id.ok_btn:
			//判断验证码是否输入正确后，得到下一步操作
			String inputCode=code_edit.getText().toString();
			if(inputCode.equals("")){
				Tools.showToast(getContext(), "请输入图片中验证码");
			}else{
				// Compares both sides in lower case, so "AbC" matches a code of "abc". Empty input
				// is rejected before this point.
				String trueCode=CodeUtils.getInstance().getCode().toLowerCase();
				if(inputCode.toLowerCase().equals(trueCode)){
					// On a match the listener runs before the dialog is dismissed.
					doListener.doSomething();
					dismiss();
				}else{
					Tools.showToast(getContext(), "图形验证码输入不正确");
					// A wrong answer draws a new code without clearing the text field.
					check_code_img.setImageBitmap(CodeUtils.getInstance().createBitmap());
				}
			}
			break;
		default:
			break;
		}
	}

	public void setDoListener(DoListener doListener) {
		this.doListener = doListener;
	}

	/**
	 * Draws a new code and clears the input, ready for the dialog to be shown again.
	 */
	public void initData() {
		check_code_img.setImageBitmap(CodeUtils.getInstance().createBitmap());
		code_edit.setText("");
	}

	public interface DoListener {
		public void cancel();

		public void doSomething();
	}
}
