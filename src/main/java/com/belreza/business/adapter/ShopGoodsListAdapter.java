/*
 * Binds each goods record of a shop's list into a row that shows its picture, name, sales, stock,
 * price, sale state and recommendation state, and lets the user select, edit, put on or take off
 * sale, or add or remove its recommendation. Rows are inflated once per position and kept in
 * viewMaps, so later calls for that position rebind the same view instead of using convertView.
 * Selection is mirrored in both selectedMap and each model's check flag, and every checkbox change
 * posts message -1 to the handler. The sale and recommendation actions run network tasks whose
 * successful result posts currentIndex to the handler so the owner can reload, while failures only
 * show a toast.
 */
package com.belreza.business.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Handler;
import android.support.v7.widget.AppCompatButton;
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
import com.belreza.business.main.EditGoodActivity;
import com.belreza.business.model.GoodsModel;
import com.belreza.business.model.ResultModel;
import com.belreza.business.net.AddShopRecommAsyncTask;
import com.belreza.business.net.DeleteRecommAsyncTask;
import com.belreza.business.net.GoodOnSaleAsyncTask;
import com.belreza.business.utils.Tools;
import com.belreza.business.utils.XFJYUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ShopGoodsListAdapter extends BaseAdapter {
    /**
     * The constructor keeps the caller's list reference, so refreshList appends into the caller's
     * own list and getGoodModels hands that same list back.
     */
    private ArrayList<GoodsModel> goodModels = null;
    private Context context = null;
    /**
     * Receives -1 after any checkbox change and currentIndex after a successful sale or
     * recommendation action.
     */
    private Handler mHandler;
    /**
     * Position to selected flag: initData fills false for each starting position, setISAllCheck
     * sets every position, and the checkbox listener sets single rows.
     */
    private Map<Integer, Boolean> selectedMap;

    /**
     * Chooses per-tab row tweaks (2 hides the recommend link, 3 hides the checkbox) and is also
     * the message code sent to the handler after a successful action.
     */
    private int currentIndex;

    @SuppressLint("UseSparseArrays")
	private Map<Integer, View> viewMaps;
    
    public ShopGoodsListAdapter(Context context, ArrayList<GoodsModel> goodModels, Handler mHandler, int currentIndex) {
        this.context = context;
        this.mHandler = mHandler;
        this.goodModels = goodModels;
        this.currentIndex = currentIndex;
        selectedMap = new HashMap<Integer, Boolean>();
        viewMaps = new HashMap<Integer, View>();
        // Must run after selectedMap is created above, since it writes into it.
        initData();
    }


    public Map<Integer, Boolean> getSelectMap() {
    	return selectedMap;
    }
    
    /**
     * Writes the same flag to both selectedMap and each model for every current position, then
     * redraws so each bound checkbox picks up the model flag; with an empty list only the redraw
     * happens.
     */
    public void setISAllCheck(boolean isAllCheck) {
    	for (int i = 0; i < goodModels.size(); i++) {
    		selectedMap.put(i, isAllCheck);
    		goodModels.get(i).setCheck(isAllCheck);
		}
    	notifyDataSetChanged();
    }
    
    private void initData() {
        for (int i = 0; i < goodModels.size(); i++) {
        	selectedMap.put(i, false);
		}
        
    }

    /**
     * Appends the given page after the existing rows rather than replacing them; e.g. 10 rows plus
     * a page of 5 gives getCount 15.
     */
    public void refreshList(ArrayList<GoodsModel> goodModels) {
        for (GoodsModel goodModel : goodModels) {
            this.goodModels.add(goodModel);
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
        View itemView;
        ItemHolder itemViewHolder;
        // A position seen before reuses its stored view and holder; any other position inflates a
        // new row and stores it, so each position is inflated at most once.
        if(viewMaps.get(position) == null){
            itemView = LayoutInflater.from(context).inflate(R.layout.activity_goods_item, null);
            itemViewHolder = new ItemHolder();
            itemViewHolder.good_name = (TextView)itemView.findViewById(R.id.goods_name);
            itemViewHolder.recomment_good = (TextView)itemView.findViewById(R.id.recomment_good);
            itemViewHolder.remain_num = (TextView)itemView.findViewById(R.id.remain_num);
            itemViewHolder.sale_num = (TextView)itemView.findViewById(R.id.sale_num);
            itemViewHolder.goods_price = (TextView)itemView.findViewById(R.id.goods_price);
            itemViewHolder.goods_img = (ImageView)itemView.findViewById(R.id.goods_img);
            itemViewHolder.sale_status = (TextView)itemView.findViewById(R.id.sale_status);
            itemViewHolder.sale_status1 = (TextView)itemView.findViewById(R.id.sale_status1);
            itemViewHolder.checkbox = (CheckBox)itemView.findViewById(R.id.check_box);
            itemViewHolder.goods_edit_btn = (AppCompatButton)itemView.findViewById(R.id.goods_edit_btn);
            itemViewHolder.operate_btn = (AppCompatButton)itemView.findViewById(R.id.operate_btn);
            itemView.setTag(itemViewHolder);
            viewMaps.put(position, itemView);
        }else{
            itemView = viewMaps.get(position);
            itemViewHolder = (ItemHolder)itemView.getTag();
        }
        final GoodsModel goodsModel = goodModels.get(position);
        String goodsPicUrl = goodsModel.getPicurl();
        if(currentIndex == 2){
            itemViewHolder.recomment_good.setVisibility(View.INVISIBLE);
        }
        if(currentIndex == 3){
            itemViewHolder.checkbox.setVisibility(View.GONE);
        }
        // A null or empty URL shows the default picture directly; otherwise Picasso loads the
        // reduced-size URL and shows the default picture while loading and on error.
        if (goodsPicUrl == null || goodsPicUrl.equals("")) {
            itemViewHolder.goods_img.setImageResource(R.drawable.goods_shop_list_default_img);
        } else {
        	String newUrl = Tools.getSmallPicUrl(goodsPicUrl, 1);
            Picasso.with(context)
                    .load(newUrl)
                    .placeholder(R.drawable.goods_shop_list_default_img)
                    .error(R.drawable.goods_shop_list_default_img)
                    .into(itemViewHolder.goods_img);
        }
        // Onsale "0" is the on-sale state: the stopped label is hidden and the button offers
        // take-off-sale (下架); any other value shows the stopped label, offers put-on-sale (上架) and
        // hides the recommend link.
        if (goodsModel.getOnsale().equals("0")) {
            itemViewHolder.sale_status1.setVisibility(View.GONE);
            itemViewHolder.operate_btn.setText("下架");

        } else {
            itemViewHolder.sale_status1.setVisibility(View.VISIBLE);
            itemViewHolder.sale_status1.setText("停止售卖");
            itemViewHolder.operate_btn.setText("上架");
            itemViewHolder.recomment_good.setVisibility(View.GONE);
        }
        // ORs the underline flag into the link's existing paint flags so the flags already set
        // stay on.
        itemViewHolder.recomment_good.getPaint().setFlags(itemViewHolder.recomment_good.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);

        // A recommended row shows the badge and a gray cancel link; any other row hides the badge
        // and shows a blue recommend link.
        if (goodsModel.getRecommend().equals("0")) {//0-推荐商品
            itemViewHolder.sale_status.setVisibility(View.VISIBLE);
            itemViewHolder.sale_status.setText("店长推荐");
            itemViewHolder.recomment_good.setText("取消推荐");
            itemViewHolder.recomment_good.setTextColor(context.getResources().getColor(R.color.hint_gray));
        } else {//不是推荐
            itemViewHolder.sale_status.setVisibility(View.GONE);
            itemViewHolder.recomment_good.setText("店长推荐");
            itemViewHolder.recomment_good.setTextColor(context.getResources().getColor(R.color.blue_color));
        }
        itemViewHolder.good_name.setText(goodsModel.getGoodsname());
        itemViewHolder.sale_num.setText("销量:" + goodsModel.getSalenum());
        itemViewHolder.remain_num.setText("库存：" + goodsModel.getGoodsremain());
        itemViewHolder.goods_price.setText("¥" + goodsModel.getGoodsprice());
        // The edit screen receives the goods key, name, recommend code and title as extras under
        // the keys shown.
        itemViewHolder.goods_edit_btn.setOnClickListener(v -> {
            Intent intent = new Intent(context, EditGoodActivity.class);
            intent.putExtra("goodsKey", goodsModel.getGoodskey());
            intent.putExtra("goodsName", goodsModel.getGoodsname());
            intent.putExtra("recomment", goodsModel.getRecommend());
            intent.putExtra("goodstitle", goodsModel.getGoodstitle());
            context.startActivity(intent);
        });
        // 根据isCheck来设置checkbox的选中状况
        itemViewHolder.checkbox.setChecked(goodsModel.isCheck());
        // This listener is attached after setChecked, so restoring the model state above reaches
        // only the listener from this row's previous binding, if any; a user toggle updates both
        // stores for this position and posts -1.
        itemViewHolder.checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                	selectedMap.put(position, true);//保存选中状态 
        			goodsModel.setCheck(true); 
                } else {
                	selectedMap.put(position,false);//保存未选中状态  
        			goodsModel.setCheck(false); 
                }
                mHandler.sendEmptyMessage(-1);
            }
        });

        itemViewHolder.operate_btn.setOnClickListener(v -> {
            GoodOnSaleAsyncTask goodOnSaleAsyncTask;
            // Requests the opposite sale code: a row with onsale "0" sends "1", any other value
            // sends "0", along with the shop key from the login info.
            if(goodsModel.getOnsale().equals("0")){
                goodOnSaleAsyncTask = new GoodOnSaleAsyncTask(context, goodsModel.getGoodskey(), XFJYUtils.loginInfoModel.getShopkey(), "1");
            }else{
                goodOnSaleAsyncTask = new GoodOnSaleAsyncTask(context, goodsModel.getGoodskey(), XFJYUtils.loginInfoModel.getShopkey(), "0");
            }
            goodOnSaleAsyncTask.setGoodOnSaleListener(new GoodOnSaleAsyncTask.GoodOnSaleListener() {
                @Override
                public void goodOnSaleResult(ResultModel resultModel) {
                    // A null result or null code each give a network-failure toast, a code other
                    // than "0" shows the server's description, and "0" shows success and posts
                    // currentIndex.
                    if(resultModel != null){
                        if(resultModel.getResultcode() != null){
                            if(resultModel.getResultcode().equals("0")){
                                // The success text follows this row's onsale value from the click,
                                // which the code here does not update.
                                if(goodsModel.getOnsale().equals("0")){
                                    Tools.showToast(context, "商品下架成功！");
                                }else{
                                    Tools.showToast(context, "商品上架成功！");
                                }

                                mHandler.sendEmptyMessage(currentIndex);
                            }else{
                                Tools.showToast(context, resultModel.getResultdesc());
                            }
                        }else{
                            Tools.showToast(context, "商品上下架操作失败，请检查网络连接！");
                        }
                    }else{
                        Tools.showToast(context, "数据获取失败，请检查网络连接！");
                    }
                }
            });
            goodOnSaleAsyncTask.execute();
        });

        itemViewHolder.recomment_good.setOnClickListener(v -> {
            // Recommended rows ("0") run the delete task with the login token; other rows run the
            // add task with the goods key, "0" and the token.
            if(goodsModel.getRecommend().equals("0")){//0-为推荐商品
                DeleteRecommAsyncTask deleteRecommAsyncTask = new DeleteRecommAsyncTask(context, goodsModel.getGoodskey(), XFJYUtils.loginInfoModel.getToken());
                deleteRecommAsyncTask.setDeleteShopRecommListener(new DeleteRecommAsyncTask.DeleteShopRecommListener() {
                    @Override
                    public void deleteRecommResult(ResultModel resultModel) {
                        // Same result ladder as the sale action: null result, null code, non-"0"
                        // description, then success with a reload message.
                        if(resultModel != null){
                            if(resultModel.getResultcode() != null){
                                if(resultModel.getResultcode().equals("0")){
                                    Tools.showToast(context, "取消推荐成功！");
                                    mHandler.sendEmptyMessage(currentIndex);
                                }else{
                                    Tools.showToast(context, resultModel.getResultdesc());
                                }
                            }else{
                                Tools.showToast(context, "取消推荐操作失败，请检查网络连接！");
                            }
                        }else{
                            Tools.showToast(context, "数据获取失败，请检查网络连接！");
                        }
                    }
                });
                deleteRecommAsyncTask.execute();
            }else{//不为推荐商品

                AddShopRecommAsyncTask addShopRecommAsyncTask = new AddShopRecommAsyncTask(context, goodsModel.getGoodskey(), "0", XFJYUtils.loginInfoModel.getToken());

                addShopRecommAsyncTask.setAddShopRecommListener(new AddShopRecommAsyncTask.AddShopRecommListener() {
                    @Override
                    public void addRecommResult(ResultModel resultModel) {
                        // Same result ladder again; only a "0" code posts currentIndex for reload.
                        if(resultModel != null){
                            if(resultModel.getResultcode() != null){
                                if(resultModel.getResultcode().equals("0")){
                                    Tools.showToast(context, "店长推荐成功！");
                                    mHandler.sendEmptyMessage(currentIndex);
                                }else{
                                    Tools.showToast(context, resultModel.getResultdesc());
                                }
                            }else{
                                Tools.showToast(context, "店长推荐操作失败，请检查网络连接！");
                            }
                        }else{
                            Tools.showToast(context, "数据获取失败，请检查网络连接！");
                        }
                    }
                });

                addShopRecommAsyncTask.execute();

            }
        });
        return itemView;
    }

    //对外提供数据获取
    public ArrayList<GoodsModel> getGoodModels() {
        // Returns the live list, so changes made through it show up in the adapter after the next
        // redraw.
        return goodModels;
    }

    /**
     * Holds a row's child views and is stored as the row's tag, so rebinding skips findViewById.
     */
    public class ItemHolder{
        public TextView good_name;
        public TextView remain_num;
        public TextView sale_num;
        public TextView goods_price;
        public ImageView goods_img;
        public TextView sale_status;
        public TextView recomment_good;
        public AppCompatButton operate_btn;
        public AppCompatButton goods_edit_btn;
        public CheckBox checkbox;
        public TextView sale_status1;
    }

}
