/*
 * Shows settlement records as a list of month labels. Each position's row view is created once and
 * cached in viewMaps, and every getView call rewrites the label from that model's datetime text.
 */
package com.belreza.business.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.belreza.business.R;
import com.belreza.business.model.SettleModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 结算月份列表适配器
 */
public class SettleMonthListAdapter extends BaseAdapter {

    private ArrayList<SettleModel> settleModels = null;
    private Context context = null;
    private Map<Integer, View> viewMaps = new HashMap<>();
    private int currentIndex;

    public SettleMonthListAdapter(Context context, ArrayList<SettleModel> settleModels) {
        this.context = context;
        this.settleModels = settleModels;
    }

    @Override
    public int getCount() {
        return settleModels.size();
    }

    @Override
    public Object getItem(int position) {
        return settleModels.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    @SuppressLint("InflateParams")
    public View getView(int position, View convertView, ViewGroup parent) {

        View view;
        ItemHolder itemViewHolder;
        // A cached view for the position is reused along with its holder. convertView is not
        // consulted.
        if (viewMaps. get(position) == null) {
            view = LayoutInflater.from(context).inflate(R.layout.month_item, null);

            itemViewHolder = new ItemHolder();
            itemViewHolder.month = (AppCompatTextView) view.findViewById(R.id.month);

            view.setTag(itemViewHolder);
            viewMaps. put(position, view);
        }
        else {
            view = viewMaps. get(position);

            itemViewHolder = (ItemHolder) view.getTag();
        }

        SettleModel settleModel = (SettleModel) getItem(position);
        String dateTime = settleModel.getDatetime();
        // Characters 0–3 give the year and 5–6 the month, so datetime needs at least seven
        // characters, shaped like "yyyy-MM". A "yyyy-MM-dd" value becomes "yyyy年MM月", and shorter
        // text throws StringIndexOutOfBoundsException.
        itemViewHolder.month.setText(dateTime.substring(0, 4) + "年" + dateTime.substring(5, 7) + "月");

        return view;
    }

    final class ItemHolder {
        private AppCompatTextView month;
    }
}
