package com.belreza.business.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belreza.business.R;
import com.belreza.business.model.MessageTypeModel;

import java.util.ArrayList;

/**
 * 消息类型适配器
 */
public class MessageTypeAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    ArrayList<MessageTypeModel> messageTypeModels;

    public MessageTypeAdapter(Context context, ArrayList<MessageTypeModel> tieModels) {
        super();
        mInflater = LayoutInflater.from(context);
        this.messageTypeModels = tieModels;
    }

    /**
     * A null or empty list yields no rows.
     */
    @Override
    public int getCount() {
        if (messageTypeModels != null && messageTypeModels.size() > 0) {
            return messageTypeModels.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        // With a null or empty list this returns the Integer 0, not a MessageTypeModel.
        if (messageTypeModels != null && messageTypeModels.size() > 0) {
            return messageTypeModels.get(position);
        }
        return 0;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HotTieViewHolder hotTieViewHolder = null;
        // Views are recycled, so every branch below must set the visibility it needs, or values
        // from an earlier row remain.
        if (convertView == null) {
            hotTieViewHolder = new HotTieViewHolder();
            convertView = mInflater.inflate(R.layout.message_type_item, null);

            hotTieViewHolder.messageTitle = (TextView) convertView
                    .findViewById(R.id.message_title);
            hotTieViewHolder.messageDatetime = (TextView) convertView
                    .findViewById(R.id.message_datetime);
            hotTieViewHolder.messageName = (TextView) convertView
                    .findViewById(R.id.message_desc);
            hotTieViewHolder.messageNumber = (TextView) convertView
                    .findViewById(R.id.messge_number);
            hotTieViewHolder.messageIcon = (ImageView) convertView
                    .findViewById(R.id.item_img);
            hotTieViewHolder.message_layout = (LinearLayout) convertView
                    .findViewById(R.id.message_layout);

            convertView.setTag(hotTieViewHolder);
        }
        else {
            hotTieViewHolder = (HotTieViewHolder) convertView.getTag();
        }
        MessageTypeModel messageTypeModel = messageTypeModels.get(position);
        String nameStr = messageTypeModel.getName();
        String titleStr = messageTypeModel.getTitle();
        // getCount must hold an integer string; parseInt throws otherwise.
        int count = Integer.parseInt(messageTypeModel.getCount());
        String timeStr = messageTypeModel.getSendtime();
        hotTieViewHolder.messageTitle.setText(nameStr);
        hotTieViewHolder.messageName.setText(titleStr);
        hotTieViewHolder.messageDatetime.setText(timeStr);

//返回的数字为0时隐藏
        if (count > 0) {
            // The badge view is only shown or hidden; its text is not set here.
            hotTieViewHolder.messageNumber.setVisibility(View.VISIBLE);
        }
        else {
            hotTieViewHolder.messageNumber.setVisibility(View.GONE);
        }
//根据消息的全部类型配置不同的图标
        String sendway = messageTypeModel.getSendway();
        // sendway must be non-null. "0" hides the layout with the settings icon, "3" and "4" show
        // it with their icons, and other values hide it and leave the icon unchanged.
        if (sendway.equals("0")) {
            hotTieViewHolder.message_layout.setVisibility(View.GONE);
            hotTieViewHolder.messageIcon
                    .setBackgroundResource(R.drawable.user_setting);
        }
        else if (sendway.equals("3")) {
            // Replaces the name set above with a fixed title for order messages.
            hotTieViewHolder.messageTitle.setText("订单消息");
            hotTieViewHolder.message_layout.setVisibility(View.VISIBLE);
            hotTieViewHolder.messageIcon
                    .setBackgroundResource(R.drawable.shop_message_icon);
        }
        else if (sendway.equals("4")) {
            hotTieViewHolder.message_layout.setVisibility(View.VISIBLE);
            hotTieViewHolder.messageIcon
                    .setBackgroundResource(R.drawable.vote_icon);
        }
        else {
            hotTieViewHolder.message_layout.setVisibility(View.GONE);
        }
        return convertView;
    }

    private class HotTieViewHolder {
        private TextView messageTitle;
        private TextView messageDatetime;
        private TextView messageName;
        private TextView messageNumber;
        private LinearLayout message_layout;
        private ImageView messageIcon;
    }
}
