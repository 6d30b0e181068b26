/*
 * Feeds goods into a list view where each row shows the item's picture, name, sales count, stock
 * and price, with a checkbox that mirrors the model's check flag. A row is inflated once per
 * position and kept in a map, so later calls for that position reuse that row and ignore the view
 * the list offers. refreshList either replaces the data with a shallow copy or appends to it, then
 * redraws. A static position-to-boolean map is filled with false for each initial item and is
 * reachable from anywhere through its static accessors.
 */
package com.belreza.business.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.belreza.business.R;
import com.belreza.business.model.GoodsModel;
import com.belreza.business.utils.Tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class DiscountSetListAdapter extends BaseAdapter {
	/**
	 * Shared by every instance, and each construction replaces it with a new map. Keys are
	 * positions 0 to n-1 of the list given at construction; items added later by refreshList get
	 * no entry.
	 */
	private static HashMap<Integer, Boolean> isSelected;
	private ArrayList<GoodsModel> goodModels = null;
	private Context context = null;
	/**
	 * Row views keyed by list position; once a position has a row, getView returns that same row
	 * and refills it. Entries are never removed, so after the data is replaced a position keeps
	 * its old row object.
	 */
	@SuppressLint("UseSparseArrays")
	private Map<Integer, View> viewMaps = new HashMap<Integer, View>();

	public DiscountSetListAdapter(Context context,
                                  ArrayList<GoodsModel> goodModels) {
		this.context = context;
		this.goodModels = goodModels;
		isSelected = new HashMap<Integer, Boolean>();
		// Must run after isSelected is created above, since initData writes into it through
		// getIsSelected.
		initData();
	}

	private void initData() {
		for (int i = 0; i < goodModels.size(); i++) {
			getIsSelected().put(i, false);
		}
	}

	/**
	 * Type 0 replaces the list with a shallow clone, so later adds or removes on the caller's list
	 * don't reach the adapter, though the GoodsModel objects are shared. Type 1 appends to the
	 * current list, which is the caller's own list object if type 0 was never used. Any other type
	 * changes nothing but still redraws.
	 */
	public void refreshList(ArrayList<GoodsModel> goodsModels, int type) {
		switch (type) {
		case 0: // 首次加载
			// clone returns Object, so the cast is unchecked; the result is a new ArrayList
			// holding the same elements.
			goodModels = (ArrayList<GoodsModel>) goodsModels.clone();
			break;
		case 1:// 加载更多
			for (GoodsModel goodsModel : goodsModels) {
				goodModels.add(goodsModel);
			}
			break;
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return goodModels.size();
	}

	@Override
	public Object getItem(int position) {
		return goodModels.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ItemHolder itemViewHolder;
		if (viewMaps.get(position) == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.discount_set_goods_item, null);
			itemViewHolder = new ItemHolder();

			itemViewHolder.good_name = (TextView) convertView
					.findViewById(R.id.goods_name);
			itemViewHolder.recomment_good = (TextView) convertView
					.findViewById(R.id.recomment_good);
			itemViewHolder.remain_num = (TextView) convertView
					.findViewById(R.id.remain_num);
			itemViewHolder.sale_num = (TextView) convertView
					.findViewById(R.id.sale_num);
			itemViewHolder.goods_price = (TextView) convertView
					.findViewById(R.id.goods_price);

			itemViewHolder.goods_img = (ImageView) convertView
					.findViewById(R.id.goods_img);
			itemViewHolder.checkbox = (CheckBox) convertView
					.findViewById(R.id.check_box);

			itemViewHolder.discount_edit = (AppCompatEditText) convertView
					.findViewById(R.id.discount_edit);
			convertView.setTag(itemViewHolder);
			viewMaps.put(position, convertView);
		} else {
			convertView = viewMaps.get(position);
			itemViewHolder = (ItemHolder) convertView.getTag();
		}

		GoodsModel goodsModel = goodModels.get(position);
		String goodsPicUrl = goodsModel.getPicurl();
		// A null or empty URL skips Picasso and sets the default image directly; otherwise the
		// small-picture URL is loaded with that same image as placeholder and as error fallback.
		if (goodsPicUrl != null && !goodsPicUrl.equals("")) {
			String newUrl = Tools.getSmallPicUrl(goodsPicUrl, 1);
			Picasso.with(context).load(newUrl)
					.placeholder(R.drawable.goods_shop_list_default_img)
					.error(R.drawable.goods_shop_list_default_img)
					.into(itemViewHolder.goods_img);
		} else {
			itemViewHolder.goods_img
					.setImageResource(R.drawable.goods_shop_list_default_img);
		}
		itemViewHolder.good_name.setText(goodsModel.getGoodsname());
		itemViewHolder.sale_num.setText("销量:" + goodsModel.getSalenum());
		itemViewHolder.remain_num.setText("库存：" + goodsModel.getGoodsremain());
		itemViewHolder.goods_price.setText("¥" + goodsModel.getGoodsprice());
		// The checkbox follows the model's isCheck flag, not the static isSelected map.
		itemViewHolder.checkbox.setChecked(goodsModel.isCheck());
		return convertView;
	}

	public static HashMap<Integer, Boolean> getIsSelected() {
		return isSelected;
	}

	public static void setIsSelected(HashMap<Integer, Boolean> isSelected) {
		DiscountSetListAdapter.isSelected = isSelected;
	}

	/**
	 * Returns the adapter's live list, so changes made through it show on the next redraw.
	 */
	public ArrayList<GoodsModel> getGoodsList() {
		return goodModels;
	}

	public class ItemHolder {
		public CheckBox checkbox;
		public TextView good_name;
		public TextView recomment_good;
		public TextView remain_num;
		public TextView sale_num;
		public TextView goods_price;
		public ImageView goods_img;
		private AppCompatEditText discount_edit;
	}

}
