/*
 * Binds a list of discount goods models to list rows, each showing name, sales, stock, discount,
 * price and a picture loaded through Picasso. Each position's row view is inflated once and kept
 * in viewMaps. getView then rebinds that position's model on every call, so a cached row shows the
 * current list data. refreshList either replaces or extends the backing list and then notifies the
 * view. auditstate is fixed at construction and decides for every row whether the discount price
 * or only the original price is shown.
 */
package com.belreza.business.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.belreza.business.R;
import com.belreza.business.model.DiscountGoodsModel;
import com.belreza.business.utils.Tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 商品列表适配器
 */
public class GoodsListAdapter extends BaseAdapter {

    /**
     * Backing list that getCount and getItem read directly, so it must be non-null before the
     * adapter is attached to a view.
     */
    private ArrayList<DiscountGoodsModel> goodModels = null;
    private Context context = null;
    /**
     * Row views keyed by list position. Entries are never removed, so each position keeps the
     * first view inflated for it, and convertView is not used.
     */
    @SuppressLint("UseSparseArrays")
    private Map<Integer, View> viewMaps = new HashMap<>();
    private String auditstate;

    public GoodsListAdapter(Context context, ArrayList<DiscountGoodsModel> goodModels,
                            String auditstate) {
        this.context = context;
        this.goodModels = goodModels;
        this.auditstate = auditstate;
    }

    /**
     * Type 0 replaces the list with a shallow clone of goodsModels, so later changes to the
     * caller's list do not reach the adapter. Type 1 appends each model to the current list. Any
     * other type leaves the list unchanged, but notifyDataSetChanged still runs.
     */
    public void refreshList(ArrayList<DiscountGoodsModel> goodsModels, int type) {
        switch (type) {
            case 0:
                goodModels = (ArrayList<DiscountGoodsModel>) goodsModels.clone();
                break;
            case 1:
                for (DiscountGoodsModel goodsModel : goodsModels) {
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

    @Override
    @SuppressLint("InflateParams")
    public View getView(int position, View convertView, ViewGroup parent) {

        View itemView;
        ItemHolder itemViewHolder;
        // A position seen before reuses its cached view and gets its ItemHolder back from the tag.
        // A new position inflates a row, fills a holder and caches both.
        if (viewMaps.get(position) == null) {
            itemView = LayoutInflater.from(context).inflate(R.layout.goods_list_item, null);

            itemViewHolder = new ItemHolder();
            itemViewHolder.good_name = (TextView) itemView.findViewById(R.id.goods_name);
            itemViewHolder.recomment_good = (TextView) itemView.findViewById(R.id.recomment_good);
            itemViewHolder.remain_num = (TextView) itemView.findViewById(R.id.remain_num);
            itemViewHolder.sale_num = (TextView) itemView.findViewById(R.id.sale_num);
            itemViewHolder.goods_price = (TextView) itemView.findViewById(R.id.goods_price);
            itemViewHolder.goods_img = (ImageView) itemView.findViewById(R.id.goods_img);
            itemViewHolder.discount_num = (TextView) itemView.findViewById(R.id.discount_num);
            itemViewHolder.activity_price_txt = (TextView) itemView.findViewById(R.id.activity_price_txt);
            itemViewHolder.goods_old_price = (TextView) itemView.findViewById(R.id.goods_old_price);

            itemView.setTag(itemViewHolder);
            viewMaps.put(position, itemView);
        }
        else {
            itemView = viewMaps.get(position);

            itemViewHolder = (ItemHolder) itemView.getTag();
        }

        DiscountGoodsModel goodsModel = (DiscountGoodsModel) getItem(position);
        String goodsPicUrl = goodsModel.getGoodspics();
        // A null or empty picture field gets the default image directly. Otherwise the URL goes
        // through Tools.getSmallPicUrl, and Picasso shows the default image while loading and if
        // loading fails.
        if (goodsPicUrl != null && !goodsPicUrl.equals("")) {
            String newUrl = Tools.getSmallPicUrl(goodsPicUrl, 1);
            Picasso.with(context).load(newUrl)
                    .placeholder(R.drawable.goods_shop_list_default_img)
                    .error(R.drawable.goods_shop_list_default_img)
                    .into(itemViewHolder.goods_img);
        }
        else itemViewHolder.goods_img.setImageResource(R.drawable.goods_shop_list_default_img);

        itemViewHolder.good_name.setText(goodsModel.getGoodsname());

        itemViewHolder.sale_num.setText("销量:" + goodsModel.getSalenumber());
        itemViewHolder.remain_num.setText("库存：" + goodsModel.getStocknumber());
        // The rule detail must parse as a float, or parseFloat throws. Dividing it by 10 gives the
        // displayed discount: "85" gives 8.5 and shows "8.5折", and "80" shows "8.0折".
        itemViewHolder.discount_num.setText("" + (Float.parseFloat(goodsModel.getDiscountruledetail()) / 10) + "折");

        // "0", "1" or "3" show only the original price. "2" shows the discount price with the old
        // price struck through. Any other non-null value leaves the price views as they were. null
        // behaves like "0"/"1"/"3".
        if (auditstate != null) {
            if (auditstate.equals("0") || auditstate.equals("1") || auditstate.equals("3")) {
                itemViewHolder.activity_price_txt.setVisibility(View.GONE);
                itemViewHolder.goods_old_price.setVisibility(View.GONE);
                itemViewHolder.goods_price.setText("¥" + goodsModel.getPriceold());
            }
            else if (auditstate.equals("2")) {
                itemViewHolder.activity_price_txt.setVisibility(View.VISIBLE);
                itemViewHolder.goods_price.setText("¥" + goodsModel.getDiscountprice());
                itemViewHolder.goods_old_price.setText("¥" + goodsModel.getPriceold());
                // setFlags replaces all of the paint's flags with strike-through plus
                // anti-aliasing, which draws a line through the original price.
                itemViewHolder.goods_old_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG); //中划线
            }
        }
        else {
            itemViewHolder.activity_price_txt.setVisibility(View.GONE);
            itemViewHolder.goods_old_price.setVisibility(View.GONE);
            itemViewHolder.goods_price.setText("¥" + goodsModel.getPriceold());
        }

        return itemView;
    }

    /**
     * Holds a row's child views so that a cached row can be rebound without calling findViewById
     * again.
     */
    public class ItemHolder {
        public TextView good_name;
        public TextView recomment_good;
        public TextView remain_num;
        public TextView sale_num;
        public TextView goods_price;
        public TextView activity_price_txt;
        public TextView goods_old_price;
        public ImageView goods_img;
        private TextView discount_num;
    }
}
