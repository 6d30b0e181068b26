/*
 * Binds activities to rows for the first and third tabs of ShopActivityActivity. The tab index
 * passed in decides which controls a row shows and which screen a tap opens. Index 0 rows show a
 * join button and open ActivityDetailActivity; rows for other indexes open FinishActivity. Rows
 * are cached per position, as in ActivityListAdapter.
 */
package com.belreza.business.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.AppCompatButton;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belreza.business.R;
import com.belreza.business.activity.ActivityDetailActivity;
import com.belreza.business.activity.FinishActivity;
import com.belreza.business.model.ActivityModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ActivityTypeAdapter extends BaseAdapter {

    private ArrayList<ActivityModel> activityModels = null;
    private Context context = null;
    private Map<Integer, View> viewMaps = new HashMap<>();
    /**
     * Fixed for the adapter's life; it holds the index of the tab that built the adapter.
     */
    private int currentIndex;

    public ActivityTypeAdapter(Context context, ArrayList<ActivityModel> activityModels, int currentIndex) {
        this.context = context;
        this.activityModels = activityModels;
        this.currentIndex = currentIndex;
    }

    /**
     * Appends into the constructor's list object, which the caller also holds, and then redraws.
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
        // One row per position, inflated on first use and kept in viewMaps. convertView is
        // ignored, so rows are never shared between positions.
        if (viewMaps.get(position) == null) {
            itemView = LayoutInflater.from(context).inflate(R.layout.activity_join_item, null);
            itemViewHolder = new ItemHolder();
            itemViewHolder.activity_type = (TextView) itemView.findViewById(R.id.activity_type);
            itemViewHolder.join_btn = (AppCompatButton) itemView.findViewById(R.id.join_activity);
            itemViewHolder.arrow = (ImageView) itemView.findViewById(R.id.arrow);
            itemViewHolder.item_layout = (LinearLayout) itemView.findViewById(R.id.item_layout);
            itemView.setTag(itemViewHolder);
            viewMaps.put(position, itemView);
        } else {
            itemView = viewMaps.get(position);
            itemViewHolder = (ItemHolder) itemView.getTag();
        }

        // The listeners below capture this model, so rebinding a cached row points them at the
        // current item.
        final ActivityModel activityModel = activityModels.get(position);
        itemViewHolder.activity_type.setText(activityModel.getName());

        // Index 0 shows the join button and hides the arrow, and index 2 does the reverse. Any
        // other index keeps the layout's own visibility.
        if (currentIndex == 0) {
            itemViewHolder.join_btn.setVisibility(View.VISIBLE);
            itemViewHolder.arrow.setVisibility(View.GONE);
        } else if (currentIndex == 2) {
            itemViewHolder.join_btn.setVisibility(View.GONE);
            itemViewHolder.arrow.setVisibility(View.VISIBLE);
        }

        // The join button opens ActivityDetailActivity whatever the index, though it is visible
        // only for index 0. It sends the type sign and release id as extras.
        itemViewHolder.join_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ActivityDetailActivity.class);
                intent.putExtra("activitytypesign", activityModel.getActivitytypesign());
                intent.putExtra("activityreleaseid", activityModel.getActivityreleaseid());
                context.startActivity(intent);
            }
        });

        itemViewHolder.item_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any index other than 0, including 2, sends the tap to FinishActivity.
                if (currentIndex == 0) {
                    Intent intent = new Intent(context, ActivityDetailActivity.class);
                    intent.putExtra("activitytypesign", activityModel.getActivitytypesign());
                    intent.putExtra("activityreleaseid", activityModel.getActivityreleaseid());
                    context.startActivity(intent);
                } else {
                    Intent intent = new Intent(context, FinishActivity.class);
                    intent.putExtra("activitytypesign", activityModel.getActivitytypesign());
                    intent.putExtra("activityreleaseid", activityModel.getActivityreleaseid());
                    context.startActivity(intent);
                }

            }
        });
        return itemView;
    }


    final class ItemHolder {
        public TextView activity_type;
        public AppCompatButton join_btn;
        private ImageView arrow;
        private LinearLayout item_layout;
    }
}
