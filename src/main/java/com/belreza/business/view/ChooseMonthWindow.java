/*
 * Shows a popup listing settlement months and reports the row the user taps. The constructor sizes
 * the popup and starts a GetSettleListAsyncTask using the logged-in token. When that task returns
 * a non-null list, the list gets a SettleMonthListAdapter. A tap passes the row's SettleModel to
 * the DateChooseListener and closes the popup.
 */
package com.belreza.business.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.belreza.business.R;
import com.belreza.business.adapter.SettleMonthListAdapter;
import com.belreza.business.model.SettleFaModel;
import com.belreza.business.model.SettleModel;
import com.belreza.business.net.GetSettleListAsyncTask;
import com.belreza.business.utils.XFJYUtils;

import java.util.ArrayList;

public class ChooseMonthWindow extends PopupWindow {
	private ListView month_list;
	private SettleMonthListAdapter settleMonthListAdapter = null;
	private DateChooseListener dateChooseListener;
	private LinearLayout layoutCopy, layoutShare;
	private View mainView;
	private Context context;
	/**
	 * Replaced by the task's list once the result arrives; until then the ListView has no adapter
	 * and shows no rows.
	 */
	private ArrayList<SettleModel> settleModels = new ArrayList<SettleModel>();

	public ChooseMonthWindow(Activity context, int width, int height) {
		super(context);
		this.context=context;
		mainView = LayoutInflater.from(context).inflate(R.layout.popwin_choose_date, null);
		month_list = (ListView) mainView.findViewById(R.id.month_list);
		setContentView(mainView);
		setWidth(width);
		setHeight(height);
		setAnimationStyle(R.style.AnimTools);
		// Sets a transparent background color drawable.
		setBackgroundDrawable(new ColorDrawable(0));
		// The request starts inside the constructor, so every new window fetches the list again.
		GetSettleListAsyncTask getSettleListAsyncTask=new GetSettleListAsyncTask(context, XFJYUtils.loginInfoModel.getToken(), "5");
		getSettleListAsyncTask.setGetSettleListListener(new GetSettleListAsyncTask.GetSettleListListener() {
			
			@Override
			public void settleListResult(SettleFaModel settleFaModel) {
				// A null list leaves the previous adapter, if any, in place.
				settleModels=settleFaModel.getSettleModels();
				if(settleModels!=null){
					settleMonthListAdapter=new SettleMonthListAdapter(ChooseMonthWindow.this.context,settleModels);
					month_list.setAdapter(settleMonthListAdapter);
				}
			}
		});
		getSettleListAsyncTask.execute();
		month_list.setOnItemClickListener(new DateOnItemClickListener());
	}
	private class DateOnItemClickListener implements AdapterView.OnItemClickListener{

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			SettleModel settleModel=(SettleModel)parent.getAdapter().getItem(position);
			// dateChooseListener is called without a null check, so it must be set before any row
			// can be tapped.
			dateChooseListener.dateChooseResult(settleModel);
			// Dismisses only after the listener has received the chosen month.
			dismiss();
		}
		
	}
	public DateChooseListener getDateChooseListener() {
		return dateChooseListener;
	}

	public void setDateChooseListener(DateChooseListener dateChooseListener) {
		this.dateChooseListener = dateChooseListener;
	}
	
	public interface DateChooseListener {
		void dateChooseResult(SettleModel settleModel);
	}

	
}
