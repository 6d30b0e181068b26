/*
 * Edits one product. The product key, name, promotion title and recommend flag come from the
 * launching intent, and the product's SKU rows are loaded from the network into a list whose
 * header view holds the name and promotion fields. The SKU adapter reports stock checks back
 * through mHandler, which turns the save button on or off. On save, only SKUs flagged as changed
 * are sent together with the edited name and title. Success pokes the application's refresh
 * handler and closes the screen, while the recommend link toggles the store recommendation and
 * flips its label only after the server accepts the change.
 */
package com.belreza.business.main;

import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatTextView;
import android.text.Selection;
import android.text.Spannable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.belreza.business.R;
import com.belreza.business.adapter.GoodsSkuListAdapter;
import com.belreza.business.common.CommonApplication;
import com.belreza.business.model.GetGoodSkuListFromNet;
import com.belreza.business.model.GoodSkuModel;
import com.belreza.business.model.ResultModel;
import com.belreza.business.net.AddShopRecommAsyncTask;
import com.belreza.business.net.DeleteRecommAsyncTask;
import com.belreza.business.net.UpdateSkuAsyncTask;
import com.belreza.business.utils.BaseActivity;
import com.belreza.business.utils.Tools;
import com.belreza.business.utils.XFJYUtils;
import com.belreza.business.view.DefineListView;

import java.util.ArrayList;

public class EditGoodActivity extends BaseActivity implements View.OnClickListener {
    /**
     * "0" means the product is currently recommended, so the link offers to cancel; any other
     * value means it is not. After a successful server call it is set to "1" or "0".
     */
    private String recommend;
    private String goodsKey;
    private AppCompatEditText promotion_edit;
    private AppCompatEditText good_name_edit;
    private LayoutInflater mInflater;
    private AppCompatTextView recommend_text;
    private AppCompatButton save_button;
    private DefineListView sku_listview;
    private GoodsSkuListAdapter goodsSkuListAdapter = null;
    private View headView = null;
    private ImageView title_left_img;
    private String goodsName = "";
    private String promotionStr = "";
    private String goodNameStr = "";
    private String goodstitle = "";
    private CommonApplication app;
    /**
     * Holds the list object that was also handed to the SKU adapter, and save reads each row's
     * change flag from it. It stays null until a load returns a non-null list.
     */
    private ArrayList<GoodSkuModel> baseGoodSkuListModels = null;
    /**
     * Rebuilt on every save press and passed to UpdateSkuAsyncTask, so it carries only the rows
     * whose change flag was set at that moment.
     */
    private ArrayList<GoodSkuModel> editGoodSkuModels = new ArrayList<GoodSkuModel>();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getExtras() must be non-null, because all four values are read from it without checks;
        // the recommend flag arrives under the key "recomment".
        recommend = getIntent().getExtras().getString("recomment");
        goodsKey = getIntent().getExtras().getString("goodsKey");
        goodsName = getIntent().getExtras().getString("goodsName");
        goodstitle = getIntent().getExtras().getString("goodstitle");
        setContentView(R.layout.activity_good_edit);
        mInflater = LayoutInflater.from(this);
        // The header is inflated with no parent so it can be attached to the list later. It must
        // exist before initView, which looks up the name, promotion and recommend views inside it.
        headView = mInflater.inflate(R.layout.activity_edit_head, null);
        initBaseView();
        setClickListener(this);
        initView();
        initData();
    }

    private void initView() {
        setTitleText("编辑商品");
        showLeftImg(R.drawable.bbs_return);
        app = (CommonApplication) getApplication();
        promotion_edit = (AppCompatEditText) headView.findViewById(R.id.promotion_edit);
        good_name_edit = (AppCompatEditText) headView.findViewById(R.id.good_name_edit);
        recommend_text = (AppCompatTextView) headView.findViewById(R.id.recommend_text);
        recommend_text.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        recommend_text.setOnClickListener(this);
        sku_listview = (DefineListView) findViewById(R.id.sku_listview);
        good_name_edit.setText(goodsName);
        promotion_edit.setText(goodstitle);
        save_button = (AppCompatButton) findViewById(R.id.save_button);
        save_button.setOnClickListener(this);
        title_left_img = (ImageView) findViewById(R.id.title_left_img);
        title_left_img.setOnClickListener(this);
        // The header is added here, before the asynchronous load in initData sets the adapter;
        // older ListView versions reject addHeaderView once an adapter is set.
        sku_listview.addHeaderView(headView);
        // Puts the cursor at the end of the prefilled promotion title, so typing appends to it
        // instead of inserting at the start.
        CharSequence text = promotion_edit.getText();
        if (text instanceof Spannable) {
            Spannable spanText = (Spannable) text;
            Selection.setSelection(spanText, text.length());
        }
        setRecommend();
    }

    /**
     * The label shows the action that is available, not the current state: "0" gives the cancel
     * text in gray, and anything else gives the recommend text in blue.
     */
    private void setRecommend() {
        if (recommend.equals("0")) {
            recommend_text.setText("取消推荐");
            recommend_text.setTextColor(getApplication().getResources().getColor(R.color.hint_gray));
        } else {
            recommend_text.setText("店长推荐");
            recommend_text.setTextColor(getApplication().getResources().getColor(R.color.blue_color));
        }
    }

    private void initData() {
        // The product key is passed with the literals "1" and "10000", and the result arrives in
        // the listener below.
        GetGoodSkuListFromNet getGoodSkuListFromNet = new GetGoodSkuListFromNet(EditGoodActivity.this, goodsKey, "1", "10000");
        getGoodSkuListFromNet.setGoodSkuListListener(new GetGoodSkuListFromNet.GoodSkuListListener() {
            @Override
            public void goodSkuListResult(ArrayList<GoodSkuModel> goodSkuListModels) {
                // A null list is treated as a network failure. No adapter is set then, the SKU
                // list stays empty, and baseGoodSkuListModels stays null.
                if (goodSkuListModels != null) {
                    baseGoodSkuListModels = goodSkuListModels;
                    goodsSkuListAdapter = new GoodsSkuListAdapter(EditGoodActivity.this, goodSkuListModels, mHandler);
                    sku_listview.setAdapter(goodsSkuListAdapter);
                } else {
                    Tools.showToast(EditGoodActivity.this, "数据获取失败，请检查网络连接！");
                }
            }
        });
        getGoodSkuListFromNet.execute();
    }

    /**
     * Codes sent by the SKU adapter: 0 and 1 disable save with a toast about zero or empty stock,
     * 2 enables it with the red background, and 3 disables it silently. Any other code is ignored.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    save_button.setEnabled(false);
                    save_button.setBackgroundResource(R.color.light_gray);
                    Tools.showToast(EditGoodActivity.this, "库存不能为0，请添加库存！");
                    break;
                case 1:
                    save_button.setEnabled(false);
                    save_button.setBackgroundResource(R.color.light_gray);
                    Tools.showToast(EditGoodActivity.this, "库存不能为空，请设置库存！");
                    break;
                case 2:
                    save_button.setEnabled(true);
                    save_button.setBackgroundResource(R.drawable.red_button_bg);
                    break;
                case 3:
                    save_button.setEnabled(false);
                    save_button.setBackgroundResource(R.color.light_gray);
                    break;
            }
        }
    };

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_left_img:
                finish();
                break;
            case R.id.save_button:
                ArrayList<GoodSkuModel> stockGoodSkuModels = new ArrayList<GoodSkuModel>();
                promotionStr = promotion_edit.getEditableText().toString();
                goodNameStr = good_name_edit.getEditableText().toString();
                // Cleared on every press so a repeated save does not send rows twice. Until the SKU
                // list has loaded there are no changed SKUs to send.
                editGoodSkuModels.clear();
                // The null check sits in the loop condition, so before the SKU list has loaded the
                // body never runs and the update is sent with no SKU rows.
                for (int i = 0; baseGoodSkuListModels != null && i < baseGoodSkuListModels.size(); i++) {
                    GoodSkuModel goodSkuModel = baseGoodSkuListModels.get(i);
                    if (goodSkuModel.isChange()) {
                        editGoodSkuModels.add(goodSkuModel);
                    }
                    // skustock must parse as an integer here; an empty or non-numeric value makes
                    // Integer.valueOf throw NumberFormatException.
                    if (Integer.valueOf(goodSkuModel.getSkustock()) <= 0) {
                        stockGoodSkuModels.add(goodSkuModel);
                    }
                }
                // The name is checked before the title, so only the first empty field is reported.
                // The check is an exact match on "", so text made only of spaces passes.
                if (goodNameStr.equals("")) {
                    Tools.showToast(EditGoodActivity.this, "请输入商品名称！");
                } else if (promotionStr.equals("")) {
                    Tools.showToast(EditGoodActivity.this, "请输入促销标题！");
                } else {
                    editGoodsSku();
                }
                break;
            case R.id.recommend_text:
                // When recommended ("0"), the delete task runs; otherwise the add task runs. Each
                // callback updates the label and the recommend field only on result code "0", so a
                // failed call leaves both unchanged.
                if (recommend.equals("0")) {
                    DeleteRecommAsyncTask deleteRecommAsyncTask = new DeleteRecommAsyncTask(EditGoodActivity.this, goodsKey, XFJYUtils.loginInfoModel.getToken());
                    deleteRecommAsyncTask.setDeleteShopRecommListener(new DeleteRecommAsyncTask.DeleteShopRecommListener() {
                        @Override
                        public void deleteRecommResult(ResultModel resultModel) {
                            if (resultModel != null) {
                                // There are three failure paths: a null result, a null result
                                // code, and a non-"0" code whose server description is shown as
                                // is.
                                if (resultModel.getResultcode() != null) {
                                    if (resultModel.getResultcode().equals("0")) {
                                        Tools.showToast(EditGoodActivity.this, "取消推荐成功！");
                                        recommend_text.setText("店长推荐");
                                        recommend_text.setTextColor(getApplication().getResources().getColor(R.color.blue_color));
                                        recommend = "1";
                                    } else {
                                        Tools.showToast(EditGoodActivity.this, resultModel.getResultdesc());
                                    }
                                } else {
                                    Tools.showToast(EditGoodActivity.this, "取消推荐操作失败，请检查网络连接");
                                }
                            } else {
                                Tools.showToast(EditGoodActivity.this, "数据获取失败，请检查网络连接！");
                            }
                        }
                    });
                    deleteRecommAsyncTask.execute();
                } else {
                    // The add request passes the literal "0" next to the product key and token.
                    AddShopRecommAsyncTask addShopRecommAsyncTask = new AddShopRecommAsyncTask(EditGoodActivity.this, goodsKey, "0", XFJYUtils.loginInfoModel.getToken());
                    addShopRecommAsyncTask.setAddShopRecommListener(new AddShopRecommAsyncTask.AddShopRecommListener() {
                        @Override
                        public void addRecommResult(ResultModel resultModel) {
                            if (resultModel != null) {
                                if (resultModel.getResultcode() != null) {
                                    if (resultModel.getResultcode().equals("0")) {
                                        Tools.showToast(EditGoodActivity.this, "店长推荐成功！");
                                        recommend_text.setText("取消推荐");
                                        recommend_text.setTextColor(getApplication().getResources().getColor(R.color.hint_gray));
                                        recommend = "0";
                                    } else {
                                        Tools.showToast(EditGoodActivity.this, resultModel.getResultdesc());
                                    }
                                } else {
                                    Tools.showToast(EditGoodActivity.this, "店长推荐操作失败，请检查网络连接！");
                                }
                            } else {
                                Tools.showToast(EditGoodActivity.this, "数据获取失败，请检查网络连接！");
                            }
                        }
                    });
                    addShopRecommAsyncTask.execute();
                }
                break;
        }
    }

    private void editGoodsSku() {
        // The edited name and title are sent with editGoodSkuModels, the changed rows collected by
        // the last save press, and the login token held in XFJYUtils.
        UpdateSkuAsyncTask updateSkuAsyncTask = new UpdateSkuAsyncTask(EditGoodActivity.this, XFJYUtils.loginInfoModel.getToken(), goodsKey, goodNameStr, promotionStr, editGoodSkuModels);
        updateSkuAsyncTask.setUpdateGoodSkuListener(new UpdateSkuAsyncTask.UpdateGoodSkuListener() {
            @Override
            public void updateSkuResult(ResultModel resultModel) {
                if (resultModel != null) {
                    if (resultModel.getResultcode() != null) {
                        // Only result code "0" counts as success; any other code keeps the screen
                        // open and shows the server's description so the user can retry.
                        if (resultModel.getResultcode().equals("0")) {
                            Tools.showToast(EditGoodActivity.this, "商品信息更新成功！");
                            // Sends message 3 on the application's refresh handler, if a list
                            // screen has one registered, before this screen closes.
                            if (app.getRefreshOrderHandler() != null) {
                                app.getRefreshOrderHandler().sendEmptyMessage(3);
                            }
                            finish();
                        } else {
                            Tools.showToast(EditGoodActivity.this, resultModel.getResultdesc());
                        }
                    } else {
                        Tools.showToast(EditGoodActivity.this, "商品信息更新失败，请检查网络连接!");
                    }
                } else {
                    Tools.showToast(EditGoodActivity.this, "数据获取失败，请检查网络连接!");
                }
            }
        });
        updateSkuAsyncTask.execute();
    }
}
