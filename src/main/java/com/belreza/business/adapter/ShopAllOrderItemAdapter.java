/*
 * Supplies list rows for the goods of one shop order, one row per MyOrderGoodsModel, while the
 * order-level ShopOrderListModel supplies the trade type that every row shares. getView inflates
 * the row layout only when no recycled view is offered, caches its child views in an
 * ItemViewHolder stored as the view's tag, then binds picture, spec, group-buy badge, refund icon,
 * quantity, name and prices. refresh swaps the backing list and asks the hosting list to redraw.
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
import com.belreza.business.model.MyOrderGoodsModel;
import com.belreza.business.model.ShopOrderListModel;
import com.belreza.business.utils.Tools;

import java.util.ArrayList;

public class ShopAllOrderItemAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater mInflater;
    /**
     * Backing list read by getCount, getItem and getView; refresh replaces it, so positions always
     * index the current list.
     */
    private ArrayList<MyOrderGoodsModel> myOrderGoodsModels;
    /**
     * Only its trade type is read, so all rows show the same group-buy badge state.
     */
    private ShopOrderListModel myOrderListGoodsModel;

    @SuppressLint("UseSparseArrays")
    public ShopAllOrderItemAdapter(Context context, ArrayList<MyOrderGoodsModel> myOrderGoodsModels, ShopOrderListModel myOrderListGoodsModel) {
        super();
        this.context = context;
        this.mInflater = LayoutInflater.from(context);
        this.myOrderGoodsModels = myOrderGoodsModels;
        this.myOrderListGoodsModel = myOrderListGoodsModel;
    }

    /**
     * Keeps the caller's list itself rather than a copy; notifyDataSetChanged makes the list query
     * getCount and getView again.
     */
    public void refresh(ArrayList<MyOrderGoodsModel> tempList) {
        this.myOrderGoodsModels = tempList;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return myOrderGoodsModels.size();
    }

    @Override
    public Object getItem(int position) {
        return myOrderGoodsModels.get(position);
    }

    @Override
    public long getItemId(int position) {

        // The position doubles as the id, so ids do not stay attached to an item across refresh.
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemViewHolder itemViewHolder = null;
        // Child lookups happen once per inflated view; a recycled view brings its holder back
        // through getTag, avoiding repeated findViewById calls.
        if (convertView == null) {
            itemViewHolder = new ItemViewHolder();
            convertView = mInflater
                    .inflate(R.layout.waiting_receive_list_item, null);

            itemViewHolder.itemImg = (ImageView) convertView.findViewById(R.id.goods_img);
            itemViewHolder.itemName = (TextView) convertView.findViewById(R.id.goods_name);
            itemViewHolder.itemPrice = (TextView) convertView.findViewById(R.id.goods_price);
            itemViewHolder.old_price = (TextView) convertView.findViewById(R.id.old_price);
            itemViewHolder.itemNum = (TextView) convertView.findViewById(R.id.goods_num);
            itemViewHolder.itemSpec = (TextView) convertView.findViewById(R.id.goods_spec);
            itemViewHolder.return_money_icon = (ImageView) convertView.findViewById(R.id.return_money_icon);
            itemViewHolder.group_buy_img = (ImageView) convertView.findViewById(R.id.group_buy_img);
            convertView.setTag(itemViewHolder);
        } else {
            itemViewHolder = (ItemViewHolder) convertView.getTag();
        }

        MyOrderGoodsModel myOrderGoodsModel = myOrderGoodsModels.get(position);
        String goodsPicUrl = myOrderGoodsModel.getGoodspic();
        String tradeType = myOrderListGoodsModel.getTradetype();
        String refundStatus = myOrderGoodsModel.getRefundstatus();
        myOrderGoodsModel.getIsrefund();

        if (goodsPicUrl != null && !goodsPicUrl.equals("")) {
            // Loads a reduced picture URL from Tools.getSmallPicUrl, with the default goods
            // drawable serving as both placeholder and error image.
            String newUrl = Tools.getSmallPicUrl(goodsPicUrl, 1);
            Picasso.with(context)
                    .load(newUrl)
                    .placeholder(R.drawable.goods_shop_list_default_img)
                    .error(R.drawable.goods_shop_list_default_img)
                    .into(itemViewHolder.itemImg);

        } else {
            // A recycled row may still be loading another item's picture.
            Picasso.with(context).cancelRequest(itemViewHolder.itemImg);
            itemViewHolder.itemImg.setImageResource(R.drawable.goods_shop_list_default_img);
        }

        if (myOrderGoodsModel.getGoodsspec() != null) {
            itemViewHolder.itemSpec.setText(myOrderGoodsModel.getGoodsspec());
        } else {
            // A null spec shows a fixed placeholder text; an empty string is still shown as is.
            itemViewHolder.itemSpec.setText("无规格");
        }

        // Both branches set visibility because a recycled row may keep the previous item's badge
        // state; only trade type "1" shows it.
        if (tradeType.equals("1")) {

            itemViewHolder.group_buy_img.setVisibility(View.VISIBLE);

        } else {

            itemViewHolder.group_buy_img.setVisibility(View.GONE);
        }

        // Refund status maps to the icon as follows: null, "6" or "7" hide it; "2" or "3" show
        // return_receive_icon; any other value, for example "4", shows return_money_icon.
        if (refundStatus != null) {

            if (refundStatus.equals("6") || refundStatus.equals("7")) {

                itemViewHolder.return_money_icon.setVisibility(View.GONE);

            } else {

                itemViewHolder.return_money_icon.setVisibility(View.VISIBLE);
                if(refundStatus.equals("2") || refundStatus.equals("3")){

                    itemViewHolder.return_money_icon.setBackgroundResource(R.drawable.return_receive_icon);

                }else{

                    itemViewHolder.return_money_icon.setBackgroundResource(R.drawable.return_money_icon);
                }

            }

        } else {

            itemViewHolder.return_money_icon.setVisibility(View.GONE);
        }

        itemViewHolder.itemNum.setText("X" + myOrderGoodsModel.getPurchasenum());
        itemViewHolder.itemName.setText(myOrderGoodsModel.getGoodsname());
        itemViewHolder.itemPrice.setText("¥" + myOrderGoodsModel.getTranamount());


        // The two prices are compared with equals; when they match, the old price becomes
        // INVISIBLE rather than GONE, so it keeps its space and the row layout does not shift.
        if (myOrderGoodsModel.getTranamount().equals(myOrderGoodsModel.getOriginalprice())) {

            itemViewHolder.old_price.setVisibility(View.INVISIBLE);

        } else {

            itemViewHolder.old_price.setVisibility(View.VISIBLE);

            itemViewHolder.old_price.getPaint().setAntiAlias(true);
            // OR-ing the strike-through bit keeps the paint's other flags, and setting it again on
            // a recycled view leaves the flags unchanged. For example, a transaction amount of 99
            // with an original price of 120 shows ¥99 and a struck-through ¥120.
            itemViewHolder.old_price.getPaint().setFlags(itemViewHolder.old_price.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            itemViewHolder.old_price.setText("¥" + myOrderGoodsModel.getOriginalprice());
        }

        return convertView;
    }

    /**
     * Caches one row's child views so binding can reuse them.
     */
    private class ItemViewHolder {
        ImageView itemImg;
        TextView itemName;
        TextView itemPrice;
        TextView old_price;
        TextView itemNum;
        TextView itemSpec;
        ImageView return_money_icon;
        ImageView group_buy_img;

    }
}
