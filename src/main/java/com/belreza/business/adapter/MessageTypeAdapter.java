/*
 * Lists message categories, one row per MessageTypeModel, showing name, title, send time, an
 * unread-count badge and an icon chosen by the sendway field. Rows use convertView recycling with
 * a ViewHolder kept in the tag. A recycled row keeps its earlier values, so every property a
 * branch changes must be set again on each bind. getCount and getItem tolerate a null or empty
 * list.
 */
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

    public MessageTypeAdapter(Context context, ArrayList<MessageTypeModel> messageTypeModels) {
        super();
        mInflater = LayoutInflater.from(context);
        this.messageTypeModels = messageTypeModels;
    }

    @Override
    public int getCount() {
        if (messageTypeModels != null && messageTypeModels.size() > 0) {
            return messageTypeModels.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        if (messageTypeModels != null && messageTypeModels.size() > 0) {
            return messageTypeModels.get(position);
        }
        // With a null or empty list this returns the boxed Integer 0 rather than a model, so
        // callers must not cast the result to MessageTypeModel without checking.
        return 0;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // Child views are looked up and cached only when a row is new. A recycled row gets its
        // holder back from the tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.message_type_item, null);

            viewHolder.messageTitle = (TextView) convertView
                    .findViewById(R.id.message_title);
            viewHolder.messageDatetime = (TextView) convertView
                    .findViewById(R.id.message_datetime);
            viewHolder.messageName = (TextView) convertView
                    .findViewById(R.id.message_desc);
            viewHolder.messageNumber = (TextView) convertView
                    .findViewById(R.id.messge_number);
            viewHolder.messageIcon = (ImageView) convertView
                    .findViewById(R.id.item_img);
            viewHolder.message_layout = (LinearLayout) convertView
                    .findViewById(R.id.message_layout);

            convertView.setTag(viewHolder);
        }
        else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        MessageTypeModel messageTypeModel = messageTypeModels.get(position);
        String nameStr = messageTypeModel.getName();
        String titleStr = messageTypeModel.getTitle();
        // The count arrives as text and must parse as an int. Here it only decides the badge's
        // visibility: "0" hides the badge and "2" shows it.
        int count = Integer.parseInt(messageTypeModel.getCount());
        String timeStr = messageTypeModel.getSendtime();
        // The model's name goes into the title view, and its title goes into the view with id
        // message_desc.
        viewHolder.messageTitle.setText(nameStr);
        viewHolder.messageName.setText(titleStr);
        viewHolder.messageDatetime.setText(timeStr);

//返回的数字为0时隐藏
        if (count > 0) {
            viewHolder.messageNumber.setVisibility(View.VISIBLE);
        }
        else {
            viewHolder.messageNumber.setVisibility(View.GONE);
        }
//根据消息的全部类型配置不同的图标
        String sendway = messageTypeModel.getSendway();
        // sendway must be non-null. "0" hides the layout but still sets the settings icon. "3"
        // replaces the title with fixed order text, shows the layout and sets the shop icon. "4"
        // shows the layout with the vote icon. Any other value hides the layout and leaves the
        // icon background unchanged.
        if (sendway.equals("0")) {
            viewHolder.message_layout.setVisibility(View.GONE);
            viewHolder.messageIcon
                    .setBackgroundResource(R.drawable.user_setting);
        }
        else if (sendway.equals("3")) {
            viewHolder.messageTitle.setText("订单消息");
            viewHolder.message_layout.setVisibility(View.VISIBLE);
            viewHolder.messageIcon
                    .setBackgroundResource(R.drawable.shop_message_icon);
        }
        else if (sendway.equals("4")) {
            viewHolder.message_layout.setVisibility(View.VISIBLE);
            viewHolder.messageIcon
                    .setBackgroundResource(R.drawable.vote_icon);
        }
        else {
            viewHolder.message_layout.setVisibility(View.GONE);
        }
        return convertView;
    }

    private class ViewHolder {
        private TextView messageTitle;
        private TextView messageDatetime;
        private TextView messageName;
        private TextView messageNumber;
        private LinearLayout message_layout;
        private ImageView messageIcon;
    }
}
