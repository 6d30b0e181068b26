/*
 * Merchant home screen. It shows the shop logo, name, hours, open or paused state, promotion icons
 * and the order count and amount, and its tiles open the other management screens. Each onResume,
 * if a network is available, it starts two requests. GetShopDetailAsyncTask fills the header
 * through setShopInfo and saves the logo with the login account in SPHelper. GetMainInfoFromNet
 * fills the order totals and the activity badge. setShopInfo stores the ShopModel in
 * baseshopModel, which the shop-detail tile passes to ShopDetailActivity. It also publishes the
 * state label in CommonApplication.BUSINESS_STATUS.
 */
package com.belreza.business.main;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.squareup.picasso.Picasso;
import com.belreza.business.R;
import com.belreza.business.activity.ShopActivityActivity;
import com.belreza.business.common.CommonApplication;
import com.belreza.business.model.MainPageInfoModel;
import com.belreza.business.model.ShopActivityModel;
import com.belreza.business.model.ShopModel;
import com.belreza.business.net.GetMainInfoFromNet;
import com.belreza.business.net.GetShopDetailAsyncTask;
import com.belreza.business.order.HistoryOrderActivity;
import com.belreza.business.settle.AccountManageActivity;
import com.belreza.business.utils.BaseActivity;
import com.belreza.business.utils.SPHelper;
import com.belreza.business.utils.Tools;
import com.belreza.business.utils.XFJYUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

/**
 * 首页 >> 商家首页
 */
public class ShopHomeActivity extends BaseActivity implements
        View.OnClickListener {

    private CircleImageView userHeadIcon;
    private AppCompatTextView shop_name_txt;// 商铺名称
    private AppCompatTextView business_txt;// 营业时间
    private AppCompatTextView onBusinessText;
    private AppCompatTextView orderNumText;// 订单数量
    private AppCompatTextView orderMoneyText;// 订单金额

    private LinearLayout goods_consult_layout;
    private LinearLayout shop_detail_layout;
    private LinearLayout history_order_layout;
    private LinearLayout account_manage_layout;
    private LinearLayout trade_detail_layout;
    private LinearLayout goods_manage_layout;
    private LinearLayout shop_activity_layout;// 店铺活动

    private ImageView businessStateImg;

    private LinearLayout discount_img_layout;// 店铺促销活动

    /**
     * Holds the last successful shop-detail result; it stays null until the first one arrives.
     */
    private ShopModel baseshopModel;

    /**
     * A single params object, 20dp square, shared by every promotion icon that setShopInfo adds.
     */
    private LinearLayout.LayoutParams lp;

    private ImageView no_reply_img;// 未回复icon（无效了）
    private ImageView activity_num;// 活动数量icon

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_home);
        // The contains check keeps this instance in CacheActivity.activityList at most once.
        if (!CacheActivity.activityList.contains(this)) {
            CacheActivity.addActivity(this);
        }

        // 设置店铺图标的Layout，用于加载店铺的促销、活动图标
        int pxvalue = Tools.dip2px(this, 20);
        // dip2px converts 20dp to pixels for the current screen density, so icons keep the same
        // physical size on every device.
        lp = new LinearLayout.LayoutParams(pxvalue, pxvalue);

        initView();
    }

    private void initView() {
        // 商铺名称
        shop_name_txt = (AppCompatTextView)findViewById(R.id.shop_name_txt);
        // 营业时间
        business_txt = (AppCompatTextView)findViewById(R.id.business_txt);
        onBusinessText = (AppCompatTextView)findViewById(R.id.on_business_txt);
        orderNumText = (AppCompatTextView)findViewById(R.id.order_num_text);
        orderMoneyText = (AppCompatTextView)findViewById(R.id.order_money_text);

        discount_img_layout = (LinearLayout)findViewById(R.id.discount_img_layout);
        businessStateImg = (ImageView)findViewById(R.id.business_img);// 营业状态「开始」「停业」图标

        activity_num = (ImageView)findViewById(R.id.activity_num);//活动图标
        no_reply_img = (ImageView)findViewById(R.id.no_reply_img);// 没有回复活动icon

        // 设置文本“营业状态”下划线
        onBusinessText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        onBusinessText.getPaint().setAntiAlias(true);
        onBusinessText.setOnClickListener(this);

        // 头像
        userHeadIcon = (CircleImageView) findViewById(R.id.user_head_icon);
        userHeadIcon.setOnClickListener(this);

        goods_consult_layout = (LinearLayout)findViewById(R.id.goods_consult_layout);// 商品咨询
        goods_consult_layout.setOnClickListener(this);
        shop_detail_layout = (LinearLayout)findViewById(R.id.shop_detail_layout);// 我的店铺
        shop_detail_layout.setOnClickListener(this);
        history_order_layout = (LinearLayout)findViewById(R.id.history_order_layout);// 历史订单
        history_order_layout.setOnClickListener(this);
        account_manage_layout = (LinearLayout)findViewById(R.id.account_manage_layout);// 账户管理
        account_manage_layout.setOnClickListener(this);
        goods_manage_layout = (LinearLayout)findViewById(R.id.goods_manage_layout);// 商品管理
        goods_manage_layout.setOnClickListener(this);
        shop_activity_layout = (LinearLayout)findViewById(R.id.shop_activity_layout);// 店铺活动
        shop_activity_layout.setOnClickListener(this);
        trade_detail_layout = (LinearLayout)findViewById(R.id.trade_detail_layout);// 交易明细
        trade_detail_layout.setOnClickListener(this);
    }

    /**
     * 获取店铺信息
     */
    private void getShopDetailInfo() {
        GetShopDetailAsyncTask getShopDetailAsyncTask = new GetShopDetailAsyncTask(this, XFJYUtils.loginInfoModel.getShopkey());
        getShopDetailAsyncTask.setGetShopDetailListener(new GetShopDetailAsyncTask.GetShopDetailListener() {

            @Override
            public void getShopDetailResult(ShopModel shopModel) {
                // Outcomes: result code "0" saves and shows the shop. "090003" reports that an
                // administrator made the merchant invalid. Any other code shows the server's
                // description. A null model or a null code is reported as a network failure.
                if (shopModel != null) {
                    if (shopModel.getResultcode() != null) {
                        if (shopModel.getResultcode().equals("0")) {
                            // Stores the account, the new logo URL and the pass value from
                            // loginInfoModel together through SPHelper.
                            SPHelper.getInstance(ShopHomeActivity.this).saveUserInfo(XFJYUtils.loginInfoModel.getAccount(), shopModel.getShopLogo(), XFJYUtils.loginInfoModel.getMd5Pass());
                            setShopInfo(shopModel);
                        } else if (shopModel.getResultcode().equals("090003")) {
                            Tools.showToast(ShopHomeActivity.this, "该商家已被管理员置为无效");
                        } else {
                            Tools.showToast(ShopHomeActivity.this, shopModel.getResultdesc());
                        }
                    } else {
                        Tools.showToast(ShopHomeActivity.this, "店铺信息获取失败，请检查网络");
                    }
                } else {
                    Tools.showToast(ShopHomeActivity.this, "店铺信息获取失败，请检查网络");
                }
            }
        });
        getShopDetailAsyncTask.execute();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.user_head_icon:// 我的设置
                Intent setIntent = new Intent(this, SettingActivity.class);
                startActivity(setIntent);
                break;
            case R.id.on_business_txt:
                Intent onBusinessIntent = new Intent(this, BusinessStateActivity.class);
                startActivity(onBusinessIntent);
                break;
            case R.id.shop_activity_layout:// 店铺活动
                Intent shopActivityIntent = new Intent(this, ShopActivityActivity.class);
                startActivity(shopActivityIntent);
                break;
            case R.id.trade_detail_layout:// 交易明细
                Intent tradeDetailIntent = new Intent(this, OrderManageActivity.class);
                startActivity(tradeDetailIntent);
                break;
            case R.id.goods_manage_layout:// 商品管理
                Intent goodsManageIntent = new Intent(this, GoodsManageActivity.class);
                startActivity(goodsManageIntent);
                break;
            case R.id.account_manage_layout:// 账户管理
                Intent manageIntent = new Intent(this, AccountManageActivity.class);
                startActivity(manageIntent);
                break;
            case R.id.shop_detail_layout:// 我的店铺
                Intent shopDetailIntent = new Intent(this, ShopDetailActivity.class);
                Bundle bundle = new Bundle();
                // The ShopModel travels as a Serializable extra under the key "shopModel"; it is
                // null if no detail result has arrived yet.
                bundle.putSerializable("shopModel", baseshopModel);
                shopDetailIntent.putExtras(bundle);
                startActivity(shopDetailIntent);
                break;
            case R.id.goods_consult_layout://商品咨询
                Intent goodConsultIntent = new Intent(this, GoodsConsultListActivity.class);
                startActivity(goodConsultIntent);
                break;
            case R.id.history_order_layout:// 历史订单
                Intent historyOrderIntent = new Intent(this, HistoryOrderActivity.class);
                startActivity(historyOrderIntent);
                break;
        }
    }


    /**
     * 获取首页信息
     */
    private void getMainPageInfo() {
        GetMainInfoFromNet getMainInfoFromNet = new GetMainInfoFromNet();
        getMainInfoFromNet.setMainInfoListener(new GetMainInfoFromNet.MainInfoListener() {

            @Override
            public void mainInfoResult(MainPageInfoModel mainPageInfoModel) {
                if (mainPageInfoModel != null) {
                    // Missing values fall back to zero, so the labels read "0单" and "￥0" rather
                    // than showing "null".
                    if (mainPageInfoModel.getOrderNum() != null) {
                        orderNumText.setText(mainPageInfoModel.getOrderNum()+ "单");
                    } else {
                        orderNumText.setText("0单");
                    }
                    if (mainPageInfoModel.getOrderMoney() != null) {
                        orderMoneyText.setText("￥"
                                + mainPageInfoModel.getOrderMoney());
                    } else {
                        orderMoneyText.setText("￥0");
                    }
                    // The reply icon is hidden whatever the count is, and left as it was when the
                    // count is null.
                    if (mainPageInfoModel.getCount() != null) {
                        if (!mainPageInfoModel.getCount().equals("0")) {
                            no_reply_img.setVisibility(View.GONE);
                        } else {
                            no_reply_img.setVisibility(View.GONE);
                        }
                    }
                    // The activity badge shows for any count other than the string "0", and keeps
                    // its state when the value is null.
                    if (mainPageInfoModel.getActivityNum() != null) {
                        if (!mainPageInfoModel.getActivityNum().equals("0")) {
                            activity_num.setVisibility(View.VISIBLE);
                        } else {
                            activity_num.setVisibility(View.GONE);
                        }
                    }
                }
            }
        });
        getMainInfoFromNet.execute();
    }

    /**
     * 设置商家信息
     * @param shopModel
     */
    private void setShopInfo(ShopModel shopModel) {
        baseshopModel = shopModel;
        // Picasso shows the default shop picture while loading and keeps it if the logo fails to
        // load.
        Picasso.with(this)
                .load(shopModel
                        .getShopLogo())
                .error(
                        R.drawable.goods_shop_list_default_img)
                .placeholder(
                        R.drawable.goods_shop_list_default_img)
                .into(userHeadIcon);
        shop_name_txt.setText(shopModel.getShopName());
        business_txt.setText("营业时间:"
                + shopModel.getBusinesshours());

        // The state is updated only when businessstatus is non-empty. Both isinbusiness and
        // businessstatus must be "0" for "营业中"; for example, isinbusiness "1" with businessstatus
        // "0" still gives "暂停营业". The same label goes to CommonApplication.BUSINESS_STATUS for
        // other screens.
        if (shopModel.getBusinessstatus() != null
                && !shopModel.getBusinessstatus().equals("")) {
            if (shopModel.getIsinbusiness().equals("0")) {
                if (shopModel.getBusinessstatus().equals("0")) {//营业中
                    onBusinessText.setText("营业中");
                    businessStateImg.setBackgroundResource(R.drawable.open);
                    CommonApplication.BUSINESS_STATUS = "营业中";
                } else {// 暂停营业
                    onBusinessText.setText("暂停营业");
                    businessStateImg.setBackgroundResource(R.drawable.close);
                    CommonApplication.BUSINESS_STATUS = "暂停营业";
                }
            } else {
                onBusinessText.setText("暂停营业");
                businessStateImg.setBackgroundResource(R.drawable.close);
                CommonApplication.BUSINESS_STATUS = "暂停营业";
            }
        }

        ArrayList<ShopActivityModel> shopActivityModels = shopModel.getActivityModels();
        if (shopActivityModels != null && shopActivityModels.size() > 0) {// 店铺活动
            discount_img_layout.setVisibility(View.VISIBLE);
            // Clearing first stops repeated onResume calls from stacking duplicate icons.
            discount_img_layout.removeAllViews();
            for(int i = 0; i < shopActivityModels.size(); i++){
                String url = shopActivityModels.get(i).getIcon();
                ImageView imageView = new ImageView(this);
                // These margins are set on the shared lp, so every icon gets the same values.
                lp.setMargins(10, 10, 30, 10);
                imageView.setLayoutParams(lp);
                // An icon with a blank URL is still added as an empty ImageView and takes up a
                // slot.
                if (url != null && !url.equals("")) {
                    Picasso
                            .with(ShopHomeActivity.this)
                            .load(url)
                            .placeholder(
                                    R.drawable.goods_shop_list_default_img)
                            .error(R.drawable.goods_shop_list_default_img)
                            .into(imageView);
                }
                discount_img_layout.addView(imageView);
            }
        } else {
            // INVISIBLE rather than GONE keeps the row's space, so the header layout does not
            // shift.
            discount_img_layout.setVisibility(View.INVISIBLE);// 店铺活动
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 检查网络
        if (Tools.getNetworkState(ShopHomeActivity.this) != Tools.NETWORK_NONE) {
            getShopDetailInfo();
            getMainPageInfo();
        } else {
            Tools.showToast(this, "网络有问题，请检查网络");
        }
    }
}
