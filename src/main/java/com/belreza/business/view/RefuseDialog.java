package com.belreza.business.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.belreza.business.R;
import com.belreza.business.model.MessageModel;

/**
 * 文字输入框：type 1 填写拒绝退款原因，type 2 回复商品咨询。
 * 确定时把输入的文字交给 ToDoListenerRefuse（由调用方关闭），取消时自行关闭。
 */
public class RefuseDialog extends Dialog implements View.OnClickListener {
	private Context mContext;
	private LayoutInflater mInflater;
	private View dialogView;
	private TextView dialogTitle;
	private EditText refuseEdit;
	private Button applyBtn, cancelBtn;
	private int type;
	private MessageModel messageModel;
	private ToDoListenerRefuse toDoListenerRefuse;

	public interface ToDoListenerRefuse {
		void doSomething(String text);
	}

	public RefuseDialog(Context context, int theme, int type) {
		super(context, theme);
		mContext = context;
		this.type = type;
		initView();
	}

	@SuppressLint("InflateParams")
	private void initView() {
		mInflater = LayoutInflater.from(mContext);
		dialogView = mInflater.inflate(R.layout.refuse_dialog, null);
		setContentView(dialogView);
		dialogTitle = (TextView) dialogView.findViewById(R.id.dialog_title);
		refuseEdit = (EditText) dialogView.findViewById(R.id.refuse_edit);
		// type is fixed once, because initView runs from the constructor; changing it later would
		// not retitle the dialog.
		if (type == 1) {// 拒绝退款
			dialogTitle.setText("拒绝退款");
			refuseEdit.setHint("请输入拒绝退款的原因");
		} else if (type == 2) {// 回复咨询
			dialogTitle.setText("回复咨询");
			refuseEdit.setHint("请输入回复内容");
		}
		applyBtn = (Button) dialogView.findViewById(R.id.applyBtn);
		applyBtn.setOnClickListener(this);
		cancelBtn = (Button) dialogView.findViewById(R.id.cancelBtn);
		cancelBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.applyBtn:
			if (toDoListenerRefuse != null) {
				// Empty or blank text is passed on as well, so any length or content check belongs
				// to the listener.
				toDoListenerRefuse.doSomething(refuseEdit.getEditableText().toString());
			}
			break;
		case R.id.cancelBtn:
			dismiss();
			break;
		default:
			break;
		}
	}

	/**
	 * The dialog never reads this field; it returns whatever setMessageModel last stored, or null.
	 */
	public MessageModel getMessageModel() {
		return messageModel;
	}

	public void setMessageModel(MessageModel messageModel) {
		this.messageModel = messageModel;
	}

	public void setToDoListenerRefuse(ToDoListenerRefuse toDoListenerRefuse) {
		this.toDoListenerRefuse = toDoListenerRefuse;
	}
}
