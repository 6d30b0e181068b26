/*
 * Binds activities to rows that show each one's name and audit state, and opens
 * AlreadyJoinActivityDetail when a row is tapped. ShopActivityActivity uses it for its second tab
 * and creates a new instance for every reply.
 */
package com.belreza.business.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.AppCompatTextView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.belreza.business.R;
import com.belreza.business.activity.AlreadyJoinActivityDetail;
import com.belreza.business.model.ActivityModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ActivityListAdapter extends BaseAdapter {

    private ArrayList<ActivityModel> activityModels = null;
    private Context context = null;
    /**
     * Built rows keyed by position. Each position is inflated once and reused for the adapter's
     * whole life; convertView is never used.
     */
    private Map<Integer, View> viewMaps = new HashMap<>();
    private int currentIndex;

    public ActivityListAdapter(Context context, ArrayList<ActivityModel> activityModels) {
        this.context = context;
        this.activityModels = activityModels;
    }

    /**
     * Appends into the same list object passed to the constructor, so the caller's list grows too,
     * and then redraws.
     */
    public void refreshList(ArrayList<ActivityModel> activityModels) {
        for (ActivityModel activityModel : activityModels) {
            this.activityModels.add(activityModel);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return activityModels.size();
    }

    @Override
    public Object getItem(int position) {
        return activityModels.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        View itemView = null;
        ItemHolder itemViewHolder = null;
        // The first request for a position builds the row and its holder; later requests take both
        // from viewMaps.
        if (viewMaps.get(position) == null) {
            itemView = LayoutInflater.from(context).inflate(R.layout.activity_list_item, null);
            itemViewHolder = new ItemHolder();
            itemViewHolder.activity_type = (AppCompatTextView) itemView.findViewById(R.id.activity_type);
            itemViewHolder.activity_state = (AppCompatTextView) itemView.findViewById(R.id.activity_state);
            itemViewHolder.activity_layout = (LinearLayout) itemView.findViewById(R.id.activity_layout);
            itemView.setTag(itemViewHolder);
            viewMaps.put(position, itemView);
        } else {
            itemView = viewMaps.get(position);
            itemViewHolder = (ItemHolder) itemView.getTag();
        }

        final ActivityModel activityModel = activityModels.get(position);

        itemViewHolder.activity_type.setText(activityModel.getName());
        // Codes "0" and "1" show the same label, while "2" and "3" each have their own. Any other
        // code leaves the text the cached row last had, or the layout's default on a new row.
        if (activityModel.getAuditstate().equals("0")) {
            itemViewHolder.activity_state.setText("审核中");
        }
        if (activityModel.getAuditstate().equals("1")) {
            itemViewHolder.activity_state.setText("审核中");
        }
        if (activityModel.getAuditstate().equals("2")) {
            itemViewHolder.activity_state.setText("审核通过");
        }
        if (activityModel.getAuditstate().equals("3")) {
            itemViewHolder.activity_state.setText("审核不通过");
        }

        // A new listener replaces the old one on every bind, so a tap carries the model now at
        // this position. It passes the type sign, release id and audit state as extras.
        itemViewHolder.activity_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, AlreadyJoinActivityDetail.class);
                intent.putExtra("activitytypesign", activityModel.getActivitytypesign());
                intent.putExtra("activityreleaseid", activityModel.getActivityreleaseid());
                intent.putExtra("auditstate", activityModel.getAuditstate());
                context.startActivity(intent);
            }
        });
        return itemView;
    }

    final class ItemHolder {
        public AppCompatTextView activity_type;
        private AppCompatTextView activity_state;
        private LinearLayout activity_layout;
    }
}
