package com.belreza.business.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.belreza.business.R;
import com.belreza.business.utils.Tools;

public class StockSetDialog extends Dialog implements View.OnClickListener {
	private View dialogView;
	private Button applyBtn, cancelBtn;
	private ImageView begin_time_img, end_time_img;
	private Context mContext;
	private LayoutInflater mInflater;
	private String stockNumStr;
	private AppCompatEditText stock_num_edt, stock_number;
	private StockCancelListener stockCancelListener;
	private StockTodoListener stockTodoListener;

	public interface StockCancelListener {
		void doClose();
	}

	public interface StockTodoListener {
		void doSomething(int num);
	}

	public StockSetDialog(Context context, int theme) {
		super(context, theme);
		mContext = context;
		initView();
	}

	@SuppressLint("InflateParams")
	private void initView() {
		mInflater = LayoutInflater.from(mContext);
		// 布局加载进来作为contentView
		dialogView = mInflater.inflate(R.layout.stock_set_dialog, null);
		// 设置content
		setContentView(dialogView);
		// 组件
		applyBtn = (Button) dialogView.findViewById(R.id.applyBtn);
		applyBtn.setOnClickListener(this);
		cancelBtn = (Button) dialogView.findViewById(R.id.cancelBtn);
		cancelBtn.setClickable(true);
		cancelBtn.setOnClickListener(this);
		// Dialog.findViewById searches the content view, so this lookup only works because
		// setContentView ran first.
		stock_num_edt = (AppCompatEditText) findViewById(R.id.stock_num_edt);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancelBtn:
			// The dialog is dismissed before the listener runs.
			dismiss();
			if (stockCancelListener != null) {
				stockCancelListener.doClose();
			}
			break;
		case R.id.applyBtn:
			stockNumStr = stock_num_edt.getEditableText().toString();
			// Empty text and runs of zeros such as "000" are rejected here, while "007" passes and
			// parses to 7.
			if (!stockNumStr.equals("") && !stockNumStr.matches("0+")) {
				// Parsing as a double accepts decimals and the int cast truncates, so "12.9"
				// becomes 12; larger values are capped, so "123456" yields 10000.
				int num = (int) Math.min(Double.parseDouble(stockNumStr), 10000);
				// The upper bound is inclusive: 9999 is accepted, 10000 or any longer number shows
				// the toast and keeps the dialog open.
				if (num > 9999) {
					Tools.showToast(getContext(), "库存数量必须在0-9999之间");
					return;
				}
				if (stockTodoListener != null) {
					// Unlike cancel, apply never dismisses the dialog in this class.
					stockTodoListener.doSomething(num);
				}
			} else {
				// Zero-only input gets its own message, separate from the one for empty input.
				if(stockNumStr.matches("0+")){
					Tools.showToast(getContext(), "库存不能为0");
				}else {
					Tools.showToast(getContext(), "请输入库存数量");
				}
			}
			break;
		default:
			break;
		}
	}

	public StockCancelListener getStockCancelListener() {
		return stockCancelListener;
	}

	public void setStockCancelListener(StockCancelListener stockCancelListener) {
		this.stockCancelListener = stockCancelListener;
	}

	public StockTodoListener getStockTodoListener() {
		return stockTodoListener;
	}

	public void setStockTodoListener(StockTodoListener stockTodoListener) {
		this.stockTodoListener = stockTodoListener;
	}

}
