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
 * 版本更新提示框：下载按钮回调 ToDoListener（由调用方关闭），取消按钮先关闭自己再回调 CancelBtnListener。
 */
public class UpdateNoticeDialog extends Dialog implements View.OnClickListener {
	private Context mContext;
	private LayoutInflater mInflater;
	private View dialogView;
	private TextView versionCodeText, versionDescText;
	private Button downloadBtn, cancelBtn;
	private String url;
	private ToDoListener toDoListener;
	private CancelBtnListener cancelBtnListener;

	public interface ToDoListener {
		void doSomething();
	}

	public interface CancelBtnListener {
		void cancel();
	}

	public UpdateNoticeDialog(Context context, int theme) {
		super(context, theme);
		mContext = context;
		initView();
	}

	@SuppressLint("InflateParams")
	private void initView() {
		mInflater = LayoutInflater.from(mContext);
		dialogView = mInflater.inflate(R.layout.update_notice_dialog, null);
		setContentView(dialogView);
		versionCodeText = (TextView) dialogView.findViewById(R.id.version_code_text);
		versionDescText = (TextView) dialogView.findViewById(R.id.version_desc_text);
		downloadBtn = (Button) dialogView.findViewById(R.id.downloadBtn);
		downloadBtn.setOnClickListener(this);
		cancelBtn = (Button) dialogView.findViewById(R.id.cancelBtn);
		cancelBtn.setOnClickListener(this);
	}

	/**
	 * 版本说明和版本号
	 */
	public void setContentText(String versionDesc, String versionCode) {
		// versionCode follows a fixed label meaning latest version. A null value would be shown as
		// the text "null", because of string concatenation.
		versionCodeText.setText("最新版本：" + versionCode);
		// Both texts can be set any time after construction; call this before show so the dialog
		// opens already filled.
		versionDescText.setText(versionDesc);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.downloadBtn:
			// With no listener set, the download button does nothing at all.
			if (toDoListener != null) {
				toDoListener.doSomething();
			}
			break;
		case R.id.cancelBtn:
			// Any order that depends on the dialog being gone, such as showing another screen, can
			// rely on it inside cancel().
			dismiss();
			if (cancelBtnListener != null) {
				cancelBtnListener.cancel();
			}
			break;
		default:
			break;
		}
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setToDoListener(ToDoListener toDoListener) {
		this.toDoListener = toDoListener;
	}

	public void setCancelBtnListener(CancelBtnListener cancelBtnListener) {
		this.cancelBtnListener = cancelBtnListener;
	}
}
