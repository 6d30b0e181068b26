/*
 * Shows system messages as rows with title, send time, content, a read marker and a delete icon,
 * and deletes a message after the user confirms in a dialog. Tapping a row's delete icon hides it,
 * stores that message's send way and numeric id in the one shared CustomDialog and shows it. The
 * dialog's confirm callback doSomething then starts the delete task with those stored values, and
 * deleteMessageResult toasts the outcome and, on code "0", posts message 0 to the handler so the
 * owner can reload.
 */
package com.belreza.business.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.belreza.business.R;
import com.belreza.business.main.MainMessageModel;
import com.belreza.business.net.DeleteMessageAsyncTask;
import com.belreza.business.utils.XFJYUtils;
import com.belreza.business.view.CustomDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserSysMessageAdapter extends BaseAdapter implements CustomDialog.ToDoListener,DeleteMessageAsyncTask.DeleteMessageListener {
	private List<MainMessageModel> messageModels = null;
	private Context context = null;
	private CustomDialog customDialog;
	private Handler mHandler;
	/**
	 * Holds the delete icon of the row that last bound each position. Rows are recycled, so every
	 * binding replaces it.
	 */
	private Map<Integer,View> delViewMaps ;
	@SuppressLint("UseSparseArrays")
	public UserSysMessageAdapter(Context context, List<MainMessageModel> messageModels, Handler mHandler) {
		this.context = context;
		this.mHandler=mHandler;
		this.messageModels = messageModels;
		delViewMaps= new HashMap<Integer,View>();
		// One dialog serves every row and reports confirmation back to this adapter, so each
		// delete tap overwrites the key and id it holds.
		customDialog = new CustomDialog(context, R.style.myDialogTheme);
		customDialog.setToDoListener(this);
		customDialog.setContentText("确定要删除该消息？");
	}
	
	
	/**
	 * Appends the page after the existing messages instead of replacing them.
	 */
	public void refreshList(ArrayList<MainMessageModel> messageModels) {
		for (MainMessageModel messageModel : messageModels) {
			this.messageModels.add(messageModel);
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return messageModels.size();
	}

	@Override
	public Object getItem(int position) {
		return messageModels.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * Returns the delete icon last bound for pos, or null if that position has not been bound yet.
	 */
	public View getDelView(int pos){
		return delViewMaps.get(pos);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Standard recycling: a new row is inflated only when the list has no convertView to
		// reuse.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.user_system_message_item, null);
			holder = new ViewHolder();
			holder.title = (TextView)convertView.findViewById(R.id.title_txt);
			holder.date = (TextView)convertView.findViewById(R.id.time_txt);
			holder.content = (TextView)convertView.findViewById(R.id.content_txt);
			holder.deleteIcon=(TextView)convertView.findViewById(R.id.delete_icon);
			holder.isLookUp=(TextView)convertView.findViewById(R.id.is_look);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		delViewMaps.put(position, holder.deleteIcon);
		// Each bind starts with the icon hidden, so a recycled row never keeps one left visible
		// for another message.
		holder.deleteIcon.setVisibility(View.GONE);
		MainMessageModel messageModel = messageModels.get(position);
		String titleStr = messageModel.getTitle();
		String date = messageModel.getSendtime();
		String msgDes = messageModel.getContent();
		String isLook=messageModel.getIslookup();
		holder.title.setText(titleStr);
		// The send time must have at least 16 characters; only its first 16 are shown.
		holder.date.setText(date.substring(0, 16));
		holder.content.setText(msgDes);
		holder.deleteIcon.setTag(messageModel);
		holder.deleteIcon.setOnClickListener(new DeleteOnClickListener(messageModel));
		// Only the value "1" shows the read marker; any other value hides it.
		if(isLook.equals("1")){
			holder.isLookUp.setVisibility(View.VISIBLE);
		}else{
			holder.isLookUp.setVisibility(View.GONE);
		}
		return convertView;
	}

	final class ViewHolder{
		private TextView title;
		private TextView date;
		private TextView content;
		private TextView deleteIcon;
		private TextView isLookUp;
	}
	
	//弹出系统消息删除
	class DeleteOnClickListener implements View.OnClickListener {
		MainMessageModel messageModel;
		public DeleteOnClickListener(MainMessageModel messageModel){
			this.messageModel=messageModel;
		}
		@Override
		public void onClick(View v) {
			// Hides the tapped icon before the dialog opens.
			v.setVisibility(View.GONE);
			customDialog.setObjectKey(messageModel.getSendway());//保存objectKey
			// The message id must parse as an int; e.g. "42" is stored as 42 and sent back as "42"
			// by doSomething.
			customDialog.setPos(Integer.valueOf(messageModel.getMessageid()));//保存messageId位置
			customDialog.show();
		}
	}

	@Override
	public void doSomething() {
		customDialog.dismiss();
        // Key and id come from the dialog, so they belong to the message whose delete icon was
        // tapped last.
        DeleteMessageAsyncTask deleteMessageAsyncTask = new DeleteMessageAsyncTask(context, XFJYUtils.loginInfoModel.getToken(), String.valueOf(customDialog.getPos()),customDialog.getObjectKey());
        deleteMessageAsyncTask.setDeleteMessageListener(this);
        deleteMessageAsyncTask.execute((Void) null);
	}


	@Override
	public void deleteMessageResult(String resultCode) {
		// A null code counts as failure, the same as any code other than "0".
		if(resultCode != null && resultCode.equals("0")){
			Toast.makeText(context, "消息删除成功", Toast.LENGTH_SHORT).show();
			mHandler.sendEmptyMessage(0);
		}else{
			Toast.makeText(context, "消息删除失败", Toast.LENGTH_SHORT).show();
		}
	}


}
