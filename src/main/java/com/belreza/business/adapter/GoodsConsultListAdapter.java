/*
 * Lists customers' questions about goods, each row showing the goods picture and name, the
 * question text and time, and either a reply button or the shop's reply. The adapter is also the
 * listener for its dialogs and network tasks: the reply button opens a shared RefuseDialog whose
 * submit returns through doSomething(String) to start AddShopReplyAsyncTask, and the delete icon
 * opens a CustomDialog holding the message key, whose confirm returns through doSomething() to
 * start DeleteConsultInfoFromNet. A successful reply or deletion sends message 0 to the caller's
 * handler. Rows are cached per position, and each row's delete icon is also kept per position for
 * getDelView.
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
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.belreza.business.R;
import com.belreza.business.model.MessageModel;
import com.belreza.business.net.AddShopReplyAsyncTask;
import com.belreza.business.net.DeleteConsultInfoFromNet;
import com.belreza.business.utils.Tools;
import com.belreza.business.utils.XFJYUtils;
import com.belreza.business.view.CustomDialog;
import com.belreza.business.view.RefuseDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class GoodsConsultListAdapter extends BaseAdapter implements
		RefuseDialog.ToDoListenerRefuse, CustomDialog.ToDoListener,
		AddShopReplyAsyncTask.AddShopReplyListener,
		DeleteConsultInfoFromNet.DeleteConsultInfoListener {
	private ArrayList<MessageModel> messageModels = null;
	private Context context = null;
	/**
	 * Row views keyed by position; once present, a position's row is returned on every later
	 * getView instead of convertView, and entries are never removed.
	 */
	@SuppressLint("UseSparseArrays")
	private Map<Integer, View> viewMaps = new HashMap<Integer, View>();
	private RefuseDialog refuseDialog;
	private Handler mHandler;
	private CustomDialog customDialog;
	/**
	 * Holds the delete icon of each position's row; since a position always gets the same cached
	 * row, the stored icon stays the one on screen for it.
	 */
	private Map<Integer, View> delViewMaps;

	public GoodsConsultListAdapter(Context context,
                                   ArrayList<MessageModel> messageModels, Handler mHandler) {
		this.context = context;
		this.mHandler = mHandler;
		delViewMaps = new HashMap<Integer, View>();
		this.messageModels = messageModels;
		// One confirmation dialog is built up front and reused for every deletion;
		// DeleteOnClickListener sets its object key before each show.
		customDialog = new CustomDialog(context, R.style.myDialogTheme);
		customDialog.setToDoListener(this);
		customDialog.setContentText("确定要删除该消息？");
	}

	/**
	 * Only appends, to the list held since construction, which is the caller's own list object;
	 * there is no replace mode.
	 */
	public void refreshList(ArrayList<MessageModel> messageModels) {

		for (MessageModel messageModel : messageModels) {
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

	public View getDelView(int pos) {
		return delViewMaps.get(pos);
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (viewMaps.get(position) == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.goods_consult_item, null);
			holder = new ViewHolder();
			/* 得到各个控件的对象 */
			holder.good_name = (TextView) convertView
					.findViewById(R.id.good_name);
			holder.userAsk = (TextView) convertView
					.findViewById(R.id.ask_content);
			holder.askTime = (TextView) convertView
					.findViewById(R.id.ask_time);
			holder.shopReply = (TextView) convertView
					.findViewById(R.id.answer_content);
			holder.replyTime = (TextView) convertView
					.findViewById(R.id.answer_time);
			holder.noAnswer = (TextView) convertView
					.findViewById(R.id.no_answer);
			holder.good_img = (ImageView) convertView
					.findViewById(R.id.good_img);
			holder.replyImg = (ImageView) convertView
					.findViewById(R.id.reply_icon);
			holder.replyBtn = (TextView) convertView
					.findViewById(R.id.reply_button);
			holder.delete_icon = (TextView) convertView
					.findViewById(R.id.delete_icon);
			holder.shop_reply_layout = (LinearLayout) convertView
					.findViewById(R.id.shop_reply_layout);

			convertView.setTag(holder);
			viewMaps.put(position, convertView);
		} else {
			convertView = viewMaps.get(position);
			holder = (ViewHolder) convertView.getTag();
		}

		if (!delViewMaps.containsKey(position)) {
			delViewMaps.put(position, holder.delete_icon);
		}
		// The icon is hidden on every bind, so any redraw hides an icon made visible through
		// getDelView.
		holder.delete_icon.setVisibility(View.GONE);
		final MessageModel messageModel = messageModels.get(position);
		String replystatus = messageModel.getReplystatus();// "1":还没回复、否则为已回复
		String msginfo = messageModel.getMsginfo();

		holder.userAsk.setText(msginfo);
		holder.good_name.setText(messageModel.getGoodsname());
		holder.askTime.setText(messageModel.getTime());

		// The tag carries the message model so code holding only the icon view can find its
		// message.
		holder.delete_icon.setTag(messageModel);
		holder.delete_icon.setOnClickListener(new DeleteOnClickListener(
				messageModel));
		// A null status throws NullPointerException. Status "1" shows the reply button and hides
		// the reply layout and the no-answer label; any other value only sets the reply text and
		// leaves those visibilities as they were.
		if (replystatus.equals("1")) {
			holder.replyBtn.setVisibility(View.VISIBLE);
			holder.shop_reply_layout.setVisibility(View.GONE);
			holder.noAnswer.setVisibility(View.GONE);
		} else {
			holder.shopReply.setText(messageModel.getReplyinfo());
		}
		Picasso.with(context)
				.load(Tools.getSmallPicUrl(messageModel.getGoodspics(), 1))
				.placeholder(R.drawable.goods_shop_list_default_img)
				.error(R.drawable.goods_shop_list_default_img)
				.into(holder.good_img);
		holder.replyBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) { // 弹出回复框
				// The dialog is created on the first tap and then reused; model and listener are
				// set on each tap, so a submit always applies to the question tapped last.
				if (refuseDialog == null) {
					refuseDialog = new RefuseDialog(context,
							R.style.myDialogTheme, 2);
				}
				refuseDialog.setMessageModel(messageModel);
				refuseDialog.setToDoListenerRefuse(GoodsConsultListAdapter.this);
				refuseDialog.show();
			}
		});
		return convertView;
	}

	/*
	 * 提交商家回复
	 */
	@Override
	public void doSomething(String refuseReasonStr) {
		// Relies on refuseDialog existing, which holds once any reply button has been tapped; a
		// null reply text throws NullPointerException.
		MessageModel messageModel = refuseDialog.getMessageModel();
		// An empty reply shows a prompt and leaves the dialog open, so the user can type and
		// submit again.
		if (!refuseReasonStr.equals("")) {
			AddShopReplyAsyncTask addShopReplyAsyncTask = new AddShopReplyAsyncTask(
					context, messageModel.getMsgkey(),
					messageModel.getGoodskey(),
					XFJYUtils.loginInfoModel.getShopkey(), refuseReasonStr);
			addShopReplyAsyncTask.setAddShopReplyListener(this);
			addShopReplyAsyncTask.execute();
		} else {
			Toast.makeText(context, "请输入回复内容!", Toast.LENGTH_SHORT).show();
		}
	}

	/* 添加商家回复 */
	@Override
	public void addShopReplyResult(String resultCode) {
		// The dialog is closed whatever the result; a null result code is reported as a network
		// failure rather than a rejected reply.
		refuseDialog.dismiss();
		if (resultCode != null) {
			if (resultCode.equals("0")) {
				Tools.showToast(context, "添加回复成功!");
				mHandler.sendEmptyMessage(0);
				// Redraws the rows from the same models; the list itself is not changed here, the
				// handler message is what asks its owner to reload.
				notifyDataSetChanged();
			} else {
				Tools.showToast(context, "添加回复失败!");
			}
		} else {
			Tools.showToast(context, "请求失败，请检查网络连接!");
		}
	}

	/* 删除咨询消息操作 */
	@Override
	public void doSomething() {
		// The key used is the one DeleteOnClickListener stored in the dialog just before showing
		// it.
		customDialog.dismiss();
		DeleteConsultInfoFromNet deleteConsultInfoFromNet = new DeleteConsultInfoFromNet(
				context, customDialog.getObjectKey(),
				XFJYUtils.loginInfoModel.getToken(),
				XFJYUtils.loginInfoModel.getShopkey());
		deleteConsultInfoFromNet.setDeleteConsultInfoListener(this);
		deleteConsultInfoFromNet.execute();
	}

	/* 删除消息 */
	@Override
	public void deleteConsultResult(String resultCode) {
		// Failure covers both a null result and any code other than "0"; on success only the
		// handler is notified and no row is removed here.
		if (resultCode != null && resultCode.equals("0")) {
			Toast.makeText(context, "消息删除成功", Toast.LENGTH_SHORT).show();
			mHandler.sendEmptyMessage(0);
		} else {
			Toast.makeText(context, "消息删除失败", Toast.LENGTH_SHORT).show();
		}
	}

	final class ViewHolder {
		public TextView good_name;
		public TextView userAsk;
		public TextView askTime;
		public TextView shopReply;
		public TextView replyTime;
		public TextView noAnswer;
		public ImageView good_img;
		public ImageView replyImg;
		public TextView replyBtn; // 回复按钮
		public TextView delete_icon;// 删除按钮
		public LinearLayout shop_reply_layout;// 回复布局
	}

	/**
	 * Captures the message model at bind time, so a click deletes the message the row showed when
	 * it was last bound.
	 */
	class DeleteOnClickListener implements View.OnClickListener {
		MessageModel messageModel;

		public DeleteOnClickListener(MessageModel messageModel) {
			this.messageModel = messageModel;
		}

		@Override
		public void onClick(View v) {
			// The clicked icon is hidden before the dialog appears and stays hidden even if the
			// dialog is cancelled, until something shows it again.
			v.setVisibility(View.GONE);
			customDialog.setObjectKey(messageModel.getMsgkey());
			customDialog.show();
		}
	}
}
