/*
 * Lists messages with title, time, content, image and a read marker; each row carries a delete
 * icon that starts hidden. getView records which icon currently shows each position in
 * delViewMaps, and getDelView lets the owner fetch that icon by position and reveal it. Tapping an
 * icon hides it and opens one shared CustomDialog. Confirming the dialog runs
 * DeleteMessageAsyncTask, which reports back to deleteMessageResult. A successful delete sends
 * empty message 0 to the Handler, and the list itself is not changed here.
 */
package com.belreza.business.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.belreza.business.R;
import com.belreza.business.main.MainMessageModel;
import com.belreza.business.net.DeleteMessageAsyncTask;
import com.belreza.business.utils.XFJYUtils;
import com.belreza.business.view.CustomDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DeliveryRemindAdapter extends BaseAdapter implements CustomDialog.ToDoListener,
		DeleteMessageAsyncTask.DeleteMessageListener {
	/**
	 * The caller's list is kept as passed, so refreshList appends into the caller's own instance.
	 */
	private List<MainMessageModel> messageModels = null;
	private Context context = null;
	/**
	 * The single dialog holds the pending delete. setObjectKey stores the message's sendway and
	 * setPos its id, and a later tap overwrites both before confirmation.
	 */
	private CustomDialog customDialog = null;
	private Handler mHandler;
	@SuppressLint("UseSparseArrays")
	private Map<Integer, View> delViewMaps;

	@SuppressLint("UseSparseArrays")
	public DeliveryRemindAdapter(Context context,
			List<MainMessageModel> messageModels, Handler mHandler) {
		this.context = context;
		this.mHandler = mHandler;
		delViewMaps = new HashMap<Integer, View>();
		this.messageModels = messageModels;
		customDialog = new CustomDialog(context, R.style.myDialogTheme);
		customDialog.setToDoListener(DeliveryRemindAdapter.this);
		customDialog.setContentText("确定要删除该消息？");
	}

	/**
	 * Appends each message in order, with no duplicate check, then redraws; an empty list only
	 * redraws.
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
	 * Returns the icon of the row last bound at pos, or null if that position has not been bound
	 * yet.
	 */
	public View getDelView(int pos) {
		return delViewMaps.get(pos);
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.delivery_remind_main_item, null);
			holder = new ViewHolder();
			holder.title = (TextView) convertView.findViewById(R.id.title_txt);
			holder.date = (TextView) convertView.findViewById(R.id.time_txt);
			holder.content = (TextView) convertView
					.findViewById(R.id.content_txt);
			holder.image = (ImageView) convertView.findViewById(R.id.item_img);
			holder.deleteIcon = (TextView) convertView
					.findViewById(R.id.delete_icon);
			holder.isLook = (TextView) convertView.findViewById(R.id.is_look);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Rows are recycled, so each bind records the icon now showing this position.
		delViewMaps.put(Integer.valueOf(position), holder.deleteIcon);
		// Hidden on every bind, because a recycled row may still show an icon revealed for another
		// position.
		holder.deleteIcon.setVisibility(View.GONE);
		MainMessageModel messageModel = messageModels
				.get(position);
		String titleStr = messageModel.getTitle();
		String date = messageModel.getSendtime();
		String msgDes = messageModel.getContent();
		String imgUrl = messageModel.getPicurl();
		String isLook = messageModel.getIslookup();
		holder.title.setText(titleStr);
		// sendtime must have at least 16 characters, e.g. a 19-character timestamp loses its last
		// 3. A shorter value throws StringIndexOutOfBoundsException.
		holder.date.setText(date.substring(0, 16));
		holder.content.setText(msgDes);
		// getIslookup must not be null; only "1" shows the marker.
		if (isLook.equals("1")) {
			holder.isLook.setVisibility(View.VISIBLE);
		} else {
			holder.isLook.setVisibility(View.GONE);
		}
		// The same default image is shown while loading and when loading fails.
		Picasso.with(context).load(imgUrl)
				.placeholder(R.drawable.goods_shop_list_default_img)
				.error(R.drawable.goods_shop_list_default_img).into(holder.image);
		holder.deleteIcon.setTag(position);
		holder.deleteIcon.setOnClickListener(new DeleteOnClickListener(
				messageModel));
		return convertView;
	}

	final class ViewHolder {
		private TextView deleteIcon;
		private TextView title;
		private TextView date;
		private TextView content;
		private ImageView image;
		private TextView isLook;
	}

	class DeleteOnClickListener implements View.OnClickListener {
		MainMessageModel messageModel;

		public DeleteOnClickListener(MainMessageModel messageModel) {
			this.messageModel = messageModel;
		}

		@Override
		public void onClick(View v) {
			v.setVisibility(View.GONE);
			String sendway = messageModel.getSendway();
			customDialog.setObjectKey(sendway);
			// messageid must be decimal integer text for Integer.valueOf; doSomething turns it
			// back into a string for the task.
			customDialog.setPos(Integer.valueOf(messageModel
					.getMessageid()));
			customDialog.show();
		}
	}

	@Override
	public void doSomething() {
		// The dialog is dismissed before the task starts. The token comes from
		// XFJYUtils.loginInfoModel, which must already be set.
		customDialog.dismiss();
		DeleteMessageAsyncTask deleteMessageAsyncTask = new DeleteMessageAsyncTask(
				context, XFJYUtils.loginInfoModel.getToken(),
				String.valueOf(customDialog.getPos()),
				customDialog.getObjectKey());
		deleteMessageAsyncTask.setDeleteMessageListener(this);
		deleteMessageAsyncTask.execute((Void) null);
	}

	@Override
	public void deleteMessageResult(String resultCode) {
		// A null code or any code other than "0" counts as a failure and sends no handler message.
		if (resultCode != null && resultCode.equals("0")) {
			Toast.makeText(context, "消息删除成功", Toast.LENGTH_SHORT).show();
			mHandler.sendEmptyMessage(0);
		} else {
			Toast.makeText(context, "消息删除失败", Toast.LENGTH_SHORT).show();
		}
	}
}
