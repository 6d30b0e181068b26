/*
 * Lists goods with a picture, name, sales, stock and price, each with a check box for picking
 * goods. Ticking or unticking a box stores the choice both in the GoodsModel and in selectedMap by
 * position. It then sends an empty message with what -1 to the caller's Handler. refreshList
 * replaces or extends the list, and getGoodsList and getSelectMap return the live list and map.
 */
package com.belreza.business.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.belreza.business.R;
import com.belreza.business.model.GoodsModel;
import com.belreza.business.utils.Tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class AddGoodsListAdapter extends BaseAdapter {

    private ArrayList<GoodsModel> goodModels = null;
    private Context context = null;
    @SuppressLint("UseSparseArrays")
    private Map<Integer, View> viewMaps = new HashMap<>();
    /**
     * Maps position to checked flag and is filled only by the check box listener; refreshList type
     * 0 clears it.
     */
    private Map<Integer, Boolean> selectedMap;
    private Handler mHandler;
    /**
     * Static, so every instance shares it, and each new adapter replaces it. It holds one false
     * entry per position of the starting list; refreshList leaves it as it is.
     */
    private static HashMap<Integer, Boolean> isSelected;

    public AddGoodsListAdapter(Context context, ArrayList<GoodsModel> goodModels, Handler mHandler) {
        this.context = context;
        this.goodModels = goodModels;
        isSelected = new HashMap<>();
        selectedMap = new HashMap<>();
        this.mHandler = mHandler;
        // Must follow the assignment of goodModels, since initData sizes the map from that list.
        initData();
    }
    
    public Map<Integer, Boolean> getSelectMap() {
        return selectedMap;
    }
    
    /**
     * For a list of 3 goods this maps positions 0, 1 and 2 to false.
     */
    private void initData() {  //初始化 默认为false
        for (int i = 0; i < goodModels.size(); i++) {
            getIsSelected().put(i, false);
        }
    }

    /**
     * type 0 replaces the list with a shallow clone, so later changes to the caller's list do not
     * show here, but the GoodsModel objects are shared; the selections and cached rows of the old
     * list are dropped. type 1 appends. Any other type only notifies.
     */
    public void refreshList(ArrayList<GoodsModel> goodsModels, int type) {
        switch (type) {
            case 0:
                goodModels = (ArrayList<GoodsModel>) goodsModels.clone();
                selectedMap.clear();
                viewMaps.clear();
                break;
            case 1:
                // Appends to the current list object: the clone after a type 0 call, otherwise the
                // list given to the constructor. Cached rows stay keyed by position, so only new
                // positions inflate new rows.
                for (GoodsModel goodsModel : goodsModels) {
                    this.goodModels.add(goodsModel);
                }
                break;
            default:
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
    public View getView(final int position, View convertView, ViewGroup parent) {

        View itemView = null;
        ItemHolder itemViewHolder = null;
        // Rows are built once per position and kept; convertView is ignored.
        if (viewMaps.get(position) == null) {
            itemView = LayoutInflater.from(context).inflate(R.layout.add_goods_item, null);
            itemViewHolder = new ItemHolder();
            itemViewHolder.good_name = (TextView) itemView.findViewById(R.id.goods_name);
            itemViewHolder.recomment_good = (TextView) itemView.findViewById(R.id.recomment_good);
            itemViewHolder.remain_num = (TextView) itemView.findViewById(R.id.remain_num);
            itemViewHolder.sale_num = (TextView) itemView.findViewById(R.id.sale_num);
            itemViewHolder.goods_price = (TextView) itemView.findViewById(R.id.goods_price);
            itemViewHolder.goods_img = (ImageView) itemView.findViewById(R.id.goods_img);
            itemViewHolder.checkbox = (CheckBox) itemView.findViewById(R.id.check_box);
            itemView.setTag(itemViewHolder);
            viewMaps.put(position, itemView);
        } else {
            itemView = viewMaps.get(position);
            itemViewHolder = (ItemHolder) itemView.getTag();
        }
        
        final GoodsModel goodsModel = goodModels.get(position);

        String goodsPicUrl = goodsModel.getPicurl();
        // A null or empty url shows the default picture at once. Otherwise Picasso loads a small
        // version and shows the default while loading and on failure.
        if (goodsPicUrl != null && !goodsPicUrl.equals("")) {
            String newUrl = Tools.getSmallPicUrl(goodsPicUrl, 1);
            Picasso.with(context)
                    .load(newUrl)
                    .placeholder(R.drawable.goods_shop_list_default_img)
                    .error(R.drawable.goods_shop_list_default_img)
                    .into(itemViewHolder.goods_img);
        } else {
            itemViewHolder.goods_img.setImageResource(R.drawable.goods_shop_list_default_img);
        }
        itemViewHolder.good_name.setText(goodsModel.getGoodsname());
        itemViewHolder.sale_num.setText("销量:" + goodsModel.getSalenum());
        itemViewHolder.remain_num.setText("库存：" + goodsModel.getGoodsremain());
        itemViewHolder.goods_price.setText("¥" + goodsModel.getGoodsprice());
        // Set again on every bind, so the listener refers to the model and position now bound to
        // this row.
        itemViewHolder.checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
        	@Override
        	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                	selectedMap.put(position, true);
                	goodsModel.setCheck(true);
                } else {
                	selectedMap.put(position, false);
                	goodsModel.setCheck(false);
                }
                // Sent on every change, both from a user tap and from the setChecked call below
                // when the restored state differs from the box.
                mHandler.sendEmptyMessage(-1);
        	}
        });
        // Restores the check state from the model, so a selection survives rebinding and appended
        // pages. Set after this row's listener, so a change it makes is recorded for this model.
        itemViewHolder.checkbox.setChecked(goodsModel.isCheck());
        
        return itemView;
    }

    final class ItemHolder {
        public TextView good_name;
        public TextView recomment_good;
        public TextView remain_num;
        public TextView sale_num;
        public TextView goods_price;
        public ImageView goods_img;
        public CheckBox checkbox;
    }

    public static HashMap<Integer, Boolean> getIsSelected() {
        return isSelected;
    }

    public static void setIsSelected(HashMap<Integer, Boolean> isSelected) {
        AddGoodsListAdapter.isSelected = isSelected;
    }
    
    public ArrayList<GoodsModel> getGoodsList() {
        return goodModels;
    }

}
