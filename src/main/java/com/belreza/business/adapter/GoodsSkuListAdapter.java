/*
 * Shows each SKU of a goods item as an editable row with picture, price, stock and description.
 * Edits are written back into the GoodSkuModel objects, and each edit's outcome is reported to the
 * caller as an empty message on mHandler. getView inflates a fresh row on every call, fills it
 * from the model, and then attaches one TextWatcher to the price field and one to the stock field.
 * A watcher marks the model changed when the entered text differs from the stored value, so the
 * caller can pick out edited SKUs.
 */
package com.belreza.business.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatTextView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.belreza.business.R;
import com.belreza.business.model.GoodSkuModel;
import com.belreza.business.utils.Tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 商品sku列表适配器
 */
public class GoodsSkuListAdapter extends BaseAdapter {

    private ArrayList<GoodSkuModel> goodSkuModels = null;
    private Context context = null;
    private Map<Integer, View> viewMaps = new HashMap<>();
    /**
     * Receives empty messages from both watchers. The price watcher sends only 2 or 3, and the
     * stock watcher sends 0, 1, 2 or 3.
     */
    private Handler mHandler;

    public GoodsSkuListAdapter(Context context, ArrayList<GoodSkuModel> goodSkuModels, Handler mHandler) {
        this.context = context;
        this.goodSkuModels = goodSkuModels;
        this.mHandler = mHandler;
    }

    @Override
    public int getCount() {
        return goodSkuModels.size();
    }

    @Override
    public Object getItem(int position) {
        return goodSkuModels.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    @SuppressLint("InflateParams")
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored: each call inflates a new row with its own watchers, so every
        // watcher refers to the model of the position it was created for.
        View view = LayoutInflater.from(context).inflate(R.layout.goods_edit_item, null);

        ItemHolder itemViewHolder = new ItemHolder();
        itemViewHolder.skuPic = (ImageView) view.findViewById(R.id.sku_pic);
        itemViewHolder.good_price = (AppCompatEditText) view.findViewById(R.id.good_price);
        itemViewHolder.sku_stock = (AppCompatEditText) view.findViewById(R.id.sku_stock);
        itemViewHolder.sku_desc = (AppCompatTextView) view.findViewById(R.id.sku_desc);

        view.setTag(itemViewHolder);
        viewMaps.put(position, view);

        final GoodSkuModel goodSkuModel = (GoodSkuModel) getItem(position);

        String skuPic = goodSkuModel.getSkupic();
        if (skuPic != null && !skuPic.equals("")) {
            String newUrl = Tools.getSmallPicUrl(skuPic, 1);
            Picasso.with(context).load(newUrl)
                    .placeholder(R.drawable.goods_shop_list_default_img)
                    .error(R.drawable.goods_shop_list_default_img)
                    .into(itemViewHolder. skuPic);
        }
        else itemViewHolder. skuPic.setImageResource(R.drawable.goods_shop_list_default_img);

        // The fields are filled before the watchers are added, so loading the model's values does
        // not trigger them.
        itemViewHolder.good_price.setText(goodSkuModel.getPrice());
        itemViewHolder.sku_stock.setText(goodSkuModel.getSkustock());
        itemViewHolder.sku_desc.setText(goodSkuModel.getSkudesc());

        itemViewHolder.good_price.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Typing a new value marks the model changed and stores the text as its price.
                // Retyping the stored value leaves the flag as it was.
                if (!s.toString().equals(goodSkuModel.getPrice())) {
                    goodSkuModel.setChange(true);
                    goodSkuModel.setPrice(s.toString());
                }

                String temp = s.toString();
                // Empty text, a lone dot and zero all toast and send 3; any other number sends 2.
                if (!s.toString().equals("") && !s.toString().equals(".")) {
                    if (Float.valueOf(s.toString()) == 0) {
                        Tools.showToast(context, "商品价格必须大于0！");
                        mHandler.sendEmptyMessage(3);
                    }
                    else {
                        if (s.toString().equals("")) {
                            Tools.showToast(context, "商品价格不能为空！");
                            mHandler.sendEmptyMessage(3);
                        }
                        else {
                            mHandler.sendEmptyMessage(2);
                        }
                    }
                }
                else {
                    Tools.showToast(context, "商品价格不能为空！");
                    mHandler.sendEmptyMessage(3);
                }
                // 整数部分最多5位，小数部分最多2位
                int posDot = temp.indexOf(".");
                // posDot is -1 when there is no dot and 0 when the dot comes first. In both cases
                // the text is capped at five characters by deleting the sixth, so "123456" becomes
                // "12345". Deleting from the Editable runs afterTextChanged again with the shorter
                // text.
                if (posDot <= 0) {
                    if ((temp.length()) > 5)
                        s.delete(5, 6);
                    return;
                }
                // More than two digits after the dot drops the third. For "12.345", posDot is 2
                // and 6-2-1 = 3 digits follow it, so delete(5, 6) leaves "12.34".
                if ((temp.length() - posDot - 1) > 2)
                    s.delete(posDot + 3, posDot + 4);
            }
        });
        itemViewHolder.sku_stock.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // A minus sign anywhere rejects the input before any parsing, and the model is not
                // updated.
                if (s.toString().contains("-")) {
                    Tools.showToast(context, "请输入大于0的库存值！");
                    mHandler.sendEmptyMessage(3);
                    return;
                }

                // Empty text, or text equal to the stored stock, only sends a report and leaves
                // the model as it is. A non-empty value of zero or less sends 0, empty text sends
                // 1, and an unchanged positive value sends 2. For a stored "5", typing "5" again
                // sends 2.
                if (s.toString().equals("") || s.toString().equals(goodSkuModel.getSkustock())) {
                    if (!s.toString().equals("") && Integer.valueOf(s.toString()) <= 0) {
                        mHandler.sendEmptyMessage(0);
                    }
                    else if (s.toString().equals("")) {
                        mHandler.sendEmptyMessage(1);
                    }
                    else {
                        mHandler.sendEmptyMessage(2);
                    }
                }
                else {
                    // The model stores the entered stock, the value the field shows: entering 20
                    // stores "20".
                    int skuStock = Integer.valueOf(s.toString());

                    goodSkuModel.setChange(true);
                    goodSkuModel.setSkustock(String.valueOf(skuStock));

                    // A new stock of zero or less sends 0 and a positive one sends 2. The model
                    // has already been updated in both cases.
                    if (Integer.valueOf(s.toString()) <= 0) {
                        mHandler.sendEmptyMessage(0);
                    }
                    else {
                        mHandler.sendEmptyMessage(2);
                    }
                }
            }
        });

        return view;
    }

    class ItemHolder {
        public ImageView skuPic;
        private AppCompatEditText good_price;
        private AppCompatEditText sku_stock;
        private AppCompatTextView sku_desc;
    }
}
