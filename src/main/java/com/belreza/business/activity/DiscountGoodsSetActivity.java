/*
 * Lets a shop set up goods for a discount activity and submit them. onCreate reads the goods,
 * activity ids, rule mode and times from the launching intent. initData copies the goods into
 * baseGoodModels, and addItem redraws one row per item whenever that list or the unified discount
 * changes. The rows, the unified-discount watcher, deletion and goods picked in AddGoodsActivity
 * all read and write baseGoodModels and the two key lists. When rulecreator is "0" the discount
 * and times are fixed by the incoming rule; otherwise the user picks them. discountCommit sends
 * the list through a join task or an update task, chosen by flag.
 */
package com.belreza.business.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatTextView;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.belreza.business.R;
import com.belreza.business.adapter.DiscountSetListAdapter;
import com.belreza.business.model.DiscountGoodsModel;
import com.belreza.business.model.GoodsModel;
import com.belreza.business.model.NewUserModel;
import com.belreza.business.model.ResultModel;
import com.belreza.business.net.JoinActivityAsyncTask;
import com.belreza.business.net.UpdateActivityRuleAsyncTask;
import com.belreza.business.utils.BaseActivity;
import com.belreza.business.utils.Tools;
import com.belreza.business.utils.XFJYUtils;
import com.belreza.business.view.ActivityTimeDialog;

import java.util.ArrayList;

public class DiscountGoodsSetActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request code for AddGoodsActivity; onActivityResult acts only on results that carry it.
     */
    public static final int CHOOSE_GOODS_RETURN=1;
    private LayoutInflater mInflater;
    private LinearLayout button_layout;
    private LinearLayout edit_discount_layout;
    private AppCompatTextView add_btn;
    private AppCompatTextView delete_btn;
    /**
     * Goods returned by the last AddGoodsActivity result; they are appended to baseGoodModels.
     */
    private ArrayList<GoodsModel> goodModels=null;
    private ImageView title_left_img;
    private LinearLayout goods_list;
    private AppCompatButton cancel_btn;
    private AppCompatButton commit_btn;
    private ImageView begin_time;
    private ImageView end_time;
    private AppCompatEditText begin_time_edt;
    private AppCompatEditText end_time_edt;
    /**
     * Working list behind every row. The rows, delete, goods picking and submission all read or
     * change it, and each item's discount is held as a tenfold whole-number string such as "85".
     */
    private ArrayList<GoodsModel> baseGoodModels=new ArrayList<GoodsModel>();
    /**
     * On commit it collects the field times and the unified discount text; accepted time picks are
     * also written to it. In editable mode its times are the ones submitted.
     */
    private NewUserModel newUserModel=new NewUserModel();
    private ActivityTimeDialog activityTimeDialog=null;
    private String begintime;//活动开始时间
    private String endtime;//活动结束时间
    /**
     * Tenfold discount from the incoming rule; in fixed-rule mode it is shown on every row and
     * given to newly added goods.
     */
    private String discountruledetail;//活动规则
    private String activityshopid;
    private String activitytypesign;
    private ImageView empty_img;
    private AppCompatEditText unite_discount;
    private DiscountSetListAdapter discountSetListAdapter=null;
    /**
     * Keys of goods added on this screen, while preGoodsKeys holds keys of goods passed in. Both
     * are sent to AddGoodsActivity, and both lose a key when its goods item is deleted.
     */
    private ArrayList<String> goodsKeys=new ArrayList<>();
    private ArrayList<String> preGoodsKeys=new ArrayList<>();
    private String activityreleaseid;
    private String rulecreator;
    /**
     * Last value picked for the start time. It is set even when the pick is rejected.
     */
    private String beginTimeStr;
    private String endTimeStr;
    /**
     * "0" submits through JoinActivityAsyncTask; "1" submits through UpdateActivityRuleAsyncTask
     * and also loads saved times from saveUserInfo.
     */
    private String flag;
    private NewUserModel saveNewUserModel;
    /**
     * Goods handed in by the launching screen, copied into baseGoodModels by initData.
     */
    private ArrayList<DiscountGoodsModel> discountGoodsModels=null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every extra is read before the layout is set, because initView and initData branch on
        // rulecreator, flag and saveNewUserModel.
        discountGoodsModels=(ArrayList<DiscountGoodsModel>) getIntent().getExtras().getSerializable("goodsList");
        activityshopid=getIntent().getExtras().getString("activityshopid");
        activitytypesign=getIntent().getExtras().getString("activitytypesign");
        activityreleaseid=getIntent().getExtras().getString("activityreleaseid");
        rulecreator=getIntent().getExtras().getString("rulecreator");
        discountruledetail=getIntent().getExtras().getString("discountruledetail");
        // These two times are read with getStringExtra; they fill the fields only in fixed-rule
        // mode, and they are the times submitted in that mode.
        begintime=getIntent().getStringExtra("begintime");
        endtime=getIntent().getStringExtra("endtime");
        flag=getIntent().getExtras().getString("flag");
        if (flag.equals("1")){
            saveNewUserModel=(NewUserModel)getIntent().getExtras().getSerializable("saveUserInfo");
        }
        mInflater = LayoutInflater.from(this);
        setContentView(R.layout.discount_goods_set);
        // initView must run before initData, which fills the views that initView looks up.
        initBaseView();
        setClickListener(this);
        initView();
        initData();
    }

    private void initView(){
        setTitleText("活动设定");
        showLeftImg(R.drawable.bbs_return);
        button_layout=(LinearLayout) findViewById(R.id.button_layout);
        edit_discount_layout=(LinearLayout) findViewById(R.id.edit_discount_layout);
        add_btn=(AppCompatTextView) findViewById(R.id.add_btn);
        begin_time=(ImageView)findViewById(R.id.begin_time);
        end_time=(ImageView)findViewById(R.id.end_time);
        empty_img=(ImageView) findViewById(R.id.empty_img);
        title_left_img=(ImageView)findViewById(R.id.title_left_img);
        begin_time_edt=(AppCompatEditText) findViewById(R.id.begin_time_edt);
        end_time_edt=(AppCompatEditText)findViewById(R.id.end_time_edt);
        unite_discount=(AppCompatEditText)findViewById(R.id.unite_discount);
        begin_time.setOnClickListener(this);
        end_time.setOnClickListener(this);
        add_btn.setOnClickListener(this);
        delete_btn=(AppCompatTextView) findViewById(R.id.delete_btn);
        delete_btn.setOnClickListener(this);
        add_btn.getPaint().setFlags(Paint. UNDERLINE_TEXT_FLAG ); //下划线
        add_btn.getPaint().setAntiAlias(true);//抗锯齿
        delete_btn.getPaint().setFlags(Paint. UNDERLINE_TEXT_FLAG ); //下划线
        delete_btn.getPaint().setAntiAlias(true);//抗锯齿
        goods_list=(LinearLayout) findViewById(R.id.goods_list);
        cancel_btn=(AppCompatButton) findViewById(R.id.cancel_btn);
        commit_btn=(AppCompatButton) findViewById(R.id.commit_btn);
        commit_btn.setOnClickListener(this);
        cancel_btn.setOnClickListener(this);
        title_left_img.setOnClickListener(this);

        // "0" marks a rule whose times and discount come from the intent. The unified discount
        // editor and the time pickers are hidden, and the time fields are locked to begintime and
        // endtime.
        if (rulecreator.equals("0")){
            edit_discount_layout.setVisibility(View.GONE);
            begin_time_edt.setText(begintime);
            end_time_edt.setText(endtime);
            begin_time_edt.setEnabled(false);
            end_time_edt.setEnabled(false);
            begin_time.setVisibility(View.GONE);
            end_time.setVisibility(View.GONE);
        }else {
            edit_discount_layout.setVisibility(View.VISIBLE);
        }
        // Saved times exist only when flag is "1". They override whatever was set above, in either
        // mode.
        if (saveNewUserModel!=null){
            begin_time_edt.setText(saveNewUserModel.getBegintime());
            end_time_edt.setText(saveNewUserModel.getEndtime());
        }
        // Puts the cursor at the end of any text already in the unified discount field.
        CharSequence text = unite_discount.getText();
        if (text instanceof Spannable) {
            Spannable spanText = (Spannable) text;
            Selection.setSelection(spanText, text.length());
        }
        unite_discount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }
            // Applies the unified discount to all goods and redraws the rows. Editing the Editable
            // below fires this method again with the shortened text.
            @Override
            public void afterTextChanged(Editable editable) {
                // The raw text is stored first. addItem then replaces it on each item with the
                // tenfold whole number, e.g. "8.5" becomes "85".
                for (int i=0;i<baseGoodModels.size();i++){
                    GoodsModel goodsModel=baseGoodModels.get(i);
                    goodsModel.setDiscount(editable.toString());
                }
                String temp = editable.toString();

                if (!editable.toString().equals("")){
                    // A two-character value must be a digit followed by a dot, such as "8.". A
                    // value like "85" is rejected, and clearing the field re-enters this method
                    // with empty text.
                    if (editable.toString().length()==2){
                        //截取第二位是不是小数点
                        String str=editable.toString().substring(1,2);
                        if (str.equals(".")){
                            addItem(editable.toString());
                        }else {
                            Tools.showToast(DiscountGoodsSetActivity.this,"请输入0.1-9.9之间的折扣值！");
                            unite_discount.setText("");
                            addItem("");
                        }
                    }else {
                        addItem(editable.toString());
                    }
                }else if (editable.toString().equals("")){
                    addItem("");
                }
                //小数点后最多两位，且不能以小数点开头
                int d = temp.indexOf(".");
                if (d >= 0) {
                    if (temp.length() - d - 1 > 2) {
                        editable.delete(d + 3, d + 4);
                    } else if (d == 0){
                        editable.delete(d,d+1);
                    }
                }

            }

        });
    }



    /**
     * With no incoming goods only the empty image shows. Otherwise each DiscountGoodsModel is
     * copied into a GoodsModel whose discount is the item's own rule detail, and its key is
     * recorded in preGoodsKeys.
     */
    private void initData(){
        if (discountGoodsModels==null || discountGoodsModels.size()<=0){
            empty_img.setVisibility(View.VISIBLE);
            button_layout.setVisibility(View.GONE);
        }else {
            button_layout.setVisibility(View.VISIBLE);
            empty_img.setVisibility(View.GONE);
            for (int i=0;i<discountGoodsModels.size();i++){
                GoodsModel goodsModel=new GoodsModel();
                goodsModel.setPicurl(discountGoodsModels.get(i).getGoodspics());
                goodsModel.setGoodsname(discountGoodsModels.get(i).getGoodsname());
                goodsModel.setSalenum(discountGoodsModels.get(i).getSalenumber());
                goodsModel.setGoodsprice(discountGoodsModels.get(i).getPriceold());
                goodsModel.setGoodsremain(discountGoodsModels.get(i).getStocknumber());
                goodsModel.setGoodskey(discountGoodsModels.get(i).getGoodskey());
                goodsModel.setDiscount(discountGoodsModels.get(i).getDiscountruledetail());
                baseGoodModels.add(goodsModel);
                preGoodsKeys.add(goodsModel.getGoodskey());
            }
            // In fixed-rule mode, discountruledetail is shown on every row.
            if (rulecreator.equals("0")){
                addItem(discountruledetail);
            }else {
                // Empty text makes addItem show each item's own stored discount divided by ten.
                addItem("");
            }
        }

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.end_time:
                //结束日历控件
                activityTimeDialog = new ActivityTimeDialog(this, R.style.myDialogTheme);
                activityTimeDialog.setChooseTimeListener(new ActivityTimeDialog.ChooseTimeListener() {
                    @Override
                    public void chooseTime(int year, int month , int day, int hour, int minte) {
                        updateBusTime(1,year,month,day,hour,minte);
                    }
                    @Override
                    public void doCancel() {
                    }
                });
                activityTimeDialog.show();
                break;
            case R.id.cancel_btn:
                finish();
                break;
            case R.id.begin_time:
                // Same as the end-time dialog, but passes 0 so the pick sets the start time.
                activityTimeDialog = new ActivityTimeDialog(this, R.style.myDialogTheme);
                activityTimeDialog.setChooseTimeListener(new ActivityTimeDialog.ChooseTimeListener() {
                    @Override
                    public void chooseTime(int year, int month, int day, int hour, int minte) {
                        updateBusTime(0,year,month,day,hour,minte);
                    }
                    @Override
                    public void doCancel() {
                    }
                });
                activityTimeDialog.show();
                break;
            case R.id.title_left_img:
                finish();
                break;
            case R.id.add_btn:
                //添加商品
                Intent intent=new Intent(this,AddGoodsActivity.class);
                Bundle bundle=new Bundle();
                bundle.putSerializable("selectKeys",goodsKeys);
                bundle.putSerializable("preGoodsKeys",preGoodsKeys);
                intent.putExtras(bundle);
                startActivityForResult(intent,CHOOSE_GOODS_RETURN);
                break;
            case R.id.commit_btn:
                // In editable mode these field values are the times that discountCommit sends; the
                // unified discount text is stored through setMoney.
                newUserModel.setBegintime(begin_time_edt.getEditableText().toString());
                newUserModel.setEndtime(end_time_edt.getEditableText().toString());
                newUserModel.setMoney(unite_discount.getEditableText().toString());
                //任一时间输入框为空时，需要先选好开始和结束时间
                if (begin_time_edt.getEditableText().toString().equals("")||end_time_edt.getEditableText().toString().equals("")){
                    // Each empty field returns with its own message, with the start time checked
                    // first, so submission goes ahead only when both fields are filled.
                    if (begin_time_edt.getEditableText().toString().equals("")){
                        Tools.showToast(this,"请设置活动开始时间！");
                        return;
                    }
                    if (end_time_edt.getEditableText().toString().equals("")){
                        Tools.showToast(this,"请设置活动结束时间！");
                        return;
                    }
                    discountCommit();
                }else{
                    discountCommit();
                }

                break;
            case R.id.delete_btn:
                //删除勾选的商品
                deleteGoods();
                break;
            default:
                break;
        }
    }
    /**
     * Sends the goods list. The overall discount and its description both use the first item's
     * stored tenfold value, e.g. "85" gives the text 活动商品最低85折起. Any item whose stored value is
     * empty or "0" blocks submission. That covers inputs below 0.1, such as "0.05", which becomes
     * 0.5 and is cut to "0".
     */
    private void discountCommit(){
        //做一个商品的折扣不能为0的判断
        boolean hasZeroDiscount=false;
        // Every item is checked, not only the first, before any network call is made.
        for (int i=0;i<baseGoodModels.size();i++){
            GoodsModel goodsModel=baseGoodModels.get(i);
            if (goodsModel.getDiscount()==null || goodsModel.getDiscount().equals("") || goodsModel.getDiscount().equals("0")){
                hasZeroDiscount=true;
            }
        }

        if (hasZeroDiscount){
            Tools.showToast(this,"商品折扣不能为0！");
            return;
        }else {
            // Flag "0" joins a released activity by activityreleaseid, and "1" updates the shop's
            // entry by activityshopid. Any other value sends nothing.
            if (flag.equals("0")){
                // An empty list is not sent, since the overall discount is taken from the first
                // item.
                if (baseGoodModels.size()!=0){
                    JoinActivityAsyncTask joinActivityAsyncTask=null;
                    // Fixed-rule mode submits the intent's times; otherwise it submits the times
                    // read from the fields at commit.
                    if (rulecreator.equals("0")){
                        //用原来的时间提交
                        joinActivityAsyncTask=new JoinActivityAsyncTask(DiscountGoodsSetActivity.this,activityreleaseid,activitytypesign, XFJYUtils.loginInfoModel.getShopkey(),begintime,endtime,baseGoodModels.get(0).getDiscount(),"活动商品最低"+baseGoodModels.get(0).getDiscount()+"折起；",baseGoodModels);
                    }else{
                        //用修改的时间提交
                        joinActivityAsyncTask=new JoinActivityAsyncTask(DiscountGoodsSetActivity.this,activityreleaseid,activitytypesign, XFJYUtils.loginInfoModel.getShopkey(),newUserModel.getBegintime(),newUserModel.getEndtime(),baseGoodModels.get(0).getDiscount(),"活动商品最低"+baseGoodModels.get(0).getDiscount()+"折起；",baseGoodModels);

                    }
                    joinActivityAsyncTask.setJoinActivityListener(new JoinActivityAsyncTask.JoinActivityListener() {
                        @Override
                        public void joinActivityResult(ResultModel resultModel) {
                            // A null result and a null result code get separate network messages.
                            // Code "0" means success and closes the screen; any other code shows
                            // the server's description.
                            if(resultModel != null) {
                                if(resultModel.getResultcode() != null) {
                                    if(resultModel.getResultcode().equals("0")) {
                                        Tools.showToast(getApplication(), "提交申请成功!");
                                        finish();
                                    }else{
                                        Tools.showToast(getApplication(), resultModel.getResultdesc());
                                    }
                                }else {
                                    Tools.showToast(getApplication(), "提交申请失败，请检查网络连接!");
                                }
                            }else{
                                Tools.showToast(getApplication(), "获取数据失败，请检查网络连接!");
                            }

                        }
                    });
                    joinActivityAsyncTask.execute();
                }else {
                    Tools.showToast(getApplication(), "暂无可以提交审核的商品!");
                }
            }else if (flag.equals("1")){
                // Same empty-list rule as the join branch.
                if (baseGoodModels.size()!=0){
                    UpdateActivityRuleAsyncTask updateActivityRuleAsyncTask=null;
                    if (rulecreator.equals("0")){
                        //用原来的时间提交
                        updateActivityRuleAsyncTask=new UpdateActivityRuleAsyncTask(DiscountGoodsSetActivity.this,activityshopid,activitytypesign, XFJYUtils.loginInfoModel.getShopkey(),begintime,endtime,baseGoodModels.get(0).getDiscount(),"活动商品最低"+baseGoodModels.get(0).getDiscount()+"折起；",baseGoodModels);
                    }else{
                        //用修改的时间提交
                        updateActivityRuleAsyncTask=new UpdateActivityRuleAsyncTask(DiscountGoodsSetActivity.this,activityshopid,activitytypesign, XFJYUtils.loginInfoModel.getShopkey(),newUserModel.getBegintime(),newUserModel.getEndtime(),baseGoodModels.get(0).getDiscount(),"活动商品最低"+baseGoodModels.get(0).getDiscount()+"折起；",baseGoodModels);

                    }

                    // Handles the result the same way as the join branch, with messages for
                    // re-application.
                    updateActivityRuleAsyncTask.setUpdateActivityListener(new UpdateActivityRuleAsyncTask.UpdateActivityListener() {
                        @Override
                        public void updateActivityResult(ResultModel resultModel) {
                            if(resultModel != null) {
                                if(resultModel.getResultcode() != null) {
                                    if(resultModel.getResultcode().equals("0")) {
                                        Tools.showToast(getApplication(), "重新申请活动成功!");
                                        finish();
                                    }else{
                                        Tools.showToast(getApplication(), resultModel.getResultdesc());
                                    }
                                }else {
                                    Tools.showToast(getApplication(), "重新申请活动失败，请检查网络连接!");
                                }
                            }else{
                                Tools.showToast(getApplication(), "获取数据失败，请检查网络连接!");
                            }
                        }
                    });
                    updateActivityRuleAsyncTask.execute();
                }else {
                    Tools.showToast(getApplication(), "暂无可以提交审核的商品!");
                }
            }

        }
    }

    /**
     * Formats a dialog pick as text and writes it to the start field when flag is 0, or to the end
     * field when flag is 1. The flag parameter shadows the field of the same name. Hour and minute
     * are zero-padded but month and day are not: month 3, day 5, hour 9, minute 7 gives Y-3-5
     * 09:07:00, where Y is the year. The pick is checked against the other field's current text;
     * an empty other field skips the check.
     */
    private void updateBusTime(int flag, int year, int month ,int day, int hour, int minte) {
        String startEdit=begin_time_edt.getEditableText().toString();
        String endEdit=end_time_edt.getEditableText().toString();
        String yearY="";
        String monthM="";
        String dayD="";
        String hourH="";
        String minteM="";

        yearY=String.valueOf(year);
        monthM=String.valueOf(month);
        dayD=String.valueOf(day);
        hourH=String.valueOf(hour);
        // %02d changes only single-digit values, so 7 becomes 07 while 12 is already two digits
        // and stays as is.
        if (hourH.length()==1){
            hourH=String.format("%02d", hour);
        }
        minteM=String.valueOf(minte);
        if (minteM.length()==1){
            minteM=String.format("%02d", minte);
        }
        String startTime=yearY+"-"+monthM+"-"+dayD+" "+hourH+":"+minteM+":"+"00";
        if (flag==0){
            // beginTimeStr is set before the comparison, so it keeps a rejected pick even though
            // the field stays unchanged.
            beginTimeStr=startTime;
            //设置开始日期
            if (!endEdit.equals("")){
                // compareTime above zero means the first time is later. A start after the end is
                // refused, so the field and newUserModel keep their old values.
                if (Tools.compareTime(beginTimeStr,endEdit)>0){
                    //开始时间在结束时间的后面
                    Tools.showToast(this,"活动开始时间不能大于活动结束时间！");
                }else {
                    begin_time_edt.setText(startTime);
                    newUserModel.setBegintime(beginTimeStr);
                }
            }else {
                begin_time_edt.setText(startTime);
                newUserModel.setBegintime(beginTimeStr);
            }
        }

        if (flag==1){
            // As with beginTimeStr, this is set before the check and keeps a refused end time.
            endTimeStr=startTime;
            if (!startEdit.equals("")){
                //判断是否在两个时间的大小
                if (Tools.compareTime(startEdit,endTimeStr)>0){
                    //开始时间在结束时间的后面
                    Tools.showToast(this,"活动结束时间不能小于活动开始时间！");
                }else {
                    end_time_edt.setText(startTime);
                    newUserModel.setEndtime(endTimeStr);
                }
            }else {
                end_time_edt.setText(startTime);
                newUserModel.setEndtime(endTimeStr);
            }
        }
    }

    /**
     * Checked items are gathered first, with their keys dropped from both key lists, and only
     * removed afterwards so the loop's indexes do not shift. With nothing checked it only shows a
     * prompt; otherwise the rows are redrawn from the remaining items.
     */
    private void deleteGoods(){
        ArrayList<GoodsModel> checkModels=new ArrayList<>();
        for (int i=0;i<baseGoodModels.size();i++){
            if (baseGoodModels.get(i).isCheck()){
                String goodskey=baseGoodModels.get(i).getGoodskey();
                goodsKeys.remove(goodskey);
                preGoodsKeys.remove(goodskey);
                checkModels.add(baseGoodModels.get(i));
            }
        }
        if (checkModels.size()!=0){
            for (int i=0;i<checkModels.size();i++){
                baseGoodModels.remove(checkModels.get(i));
            }
            // Redraws with the fixed rule, or with each item's own stored discount in editable
            // mode.
            if (rulecreator.equals("0")){
                addItem(discountruledetail);
            }else {
                addItem("");
            }
        }else {
            Tools.showToast(this,"请选择需要删除的商品！");
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK from the goods picker changes anything; any other result code leaves the
        // list as it is.
        if (requestCode==CHOOSE_GOODS_RETURN){
            if (resultCode== RESULT_OK){
                goodModels=(ArrayList<GoodsModel>) data.getExtras().getSerializable("result");
                // The list area shows when either existing or newly picked goods are present.
                if (baseGoodModels!=null && baseGoodModels.size()!=0){
                    button_layout.setVisibility(View.VISIBLE);
                    empty_img.setVisibility(View.GONE);
                }else if (goodModels!=null && goodModels.size()!=0){
                    button_layout.setVisibility(View.VISIBLE);
                    empty_img.setVisibility(View.GONE);
                }else {
                    button_layout.setVisibility(View.GONE);
                    empty_img.setVisibility(View.VISIBLE);
                }

                // In fixed-rule mode new goods take the rule's discount unless it is empty;
                // otherwise they keep the discount they came with.
                for (GoodsModel goodsModel:goodModels){
                    if (rulecreator.equals("0")){
                        if (discountruledetail!=null && !discountruledetail.equals("")){
                            goodsModel.setDiscount(discountruledetail);
                        }
                    }
                    baseGoodModels.add(goodsModel);
                }
                // New keys go to goodsKeys only, so preGoodsKeys keeps just the keys passed in at
                // start.
                for (GoodsModel goodsModel:goodModels){
                    goodsKeys.add( goodsModel.getGoodskey());
                }
                // A non-empty unified discount is applied to every item, new ones included, and
                // overwrites their stored values.
                if (!unite_discount.getEditableText().toString().equals("")){
                    addItem(unite_discount.getEditableText().toString());
                }else {
                    if (rulecreator.equals("0")){
                        addItem(discountruledetail);
                    }else {
                        addItem("");
                    }

                }
            }
        }
    }

    /**
     * Rebuilds every row from baseGoodModels and discards the old views and their listeners. In
     * editable mode a non-empty discount is the user's unified value, not a tenfold one: it is
     * shown as typed and stored on each item as a tenfold whole number. An empty discount shows
     * each item's stored value instead. In this mode callers pass either "" or the unified text,
     * never null.
     */
    private void addItem(String discount) {

        goods_list.removeAllViews();
        for (int i=0;i<baseGoodModels.size();i++){
            View itemView = mInflater.inflate(R.layout.discount_set_goods_item, null);
            ItemHolder itemViewHolder = new ItemHolder();
            itemViewHolder.good_name=(TextView) itemView.findViewById(R.id.goods_name);
            itemViewHolder.recomment_good=(TextView)itemView.findViewById(R.id.recomment_good);
            itemViewHolder.remain_num=(TextView)itemView.findViewById(R.id.remain_num);
            itemViewHolder.sale_num=(TextView)itemView.findViewById(R.id.sale_num);
            itemViewHolder.goods_price=(TextView)itemView.findViewById(R.id.goods_price);
            itemViewHolder.discount_text=(TextView)itemView.findViewById(R.id.discount_text);
            itemViewHolder.goods_img=(ImageView) itemView.findViewById(R.id.goods_img);
            itemViewHolder.checkbox=(CheckBox)itemView.findViewById(R.id.check_box);
            itemViewHolder.checkbox.setEnabled(true);
            itemViewHolder.checkbox.setFocusable(true);
            itemViewHolder.checkbox.setClickable(true);
            itemViewHolder.discount_edit=(AppCompatEditText) itemView.findViewById(R.id.discount_edit);
            final GoodsModel goodsModel=baseGoodModels.get(i);
            String goodsPicUrl = goodsModel.getPicurl();

            //商品图片
            if (goodsPicUrl!=null&&!goodsPicUrl.equals("")){
                String newUrl=Tools.getSmallPicUrl(goodsPicUrl,1);
                // The smaller picture URL is loaded, with the default image used both as
                // placeholder and on error.
                Picasso.with(this).load(newUrl).placeholder(R.drawable.goods_shop_list_default_img).error (R.drawable.goods_shop_list_default_img).into(itemViewHolder.goods_img);

            }else {
                itemViewHolder.goods_img.setImageResource(R.drawable.goods_shop_list_default_img);
            }
            if (rulecreator.equals("0")){
                itemViewHolder.discount_edit.setVisibility(View.GONE);
                // The stored value is ten times the discount, e.g. "85" shows as 8.5折; an empty
                // rule shows none.
                if (discount!=null && !discount.equals("")){
                    itemViewHolder.discount_text.setText(Float.parseFloat(discount)/10+"折");
                }

            }else {
                itemViewHolder.discount_edit.setVisibility(View.VISIBLE);
                // E.g. "8.5" shows as 8.5 and stores "85", while "8.55" gives 85.5 and stores
                // "85". Float text such as "85.0" contains a dot, so the part before it is stored.
                if (!discount.equals("")){
                    itemViewHolder.discount_edit.setText(""+Float.parseFloat(discount));
                    String disStr=String.valueOf(Float.parseFloat(discount)*10);
                    if (disStr.contains(".")){
                        goodsModel.setDiscount(disStr.substring(0,disStr.indexOf(".")));
                    }

                }else if (goodsModel.getDiscount()!=null){
                    if (!goodsModel.getDiscount().equals("")){
                        itemViewHolder.discount_edit.setText(""+Float.parseFloat(goodsModel.getDiscount())/10);
                    }else {
                        itemViewHolder.discount_edit.setText("");
                    }
                }else {
                    itemViewHolder.discount_edit.setText("");
                }

            }


            itemViewHolder.good_name.setText(goodsModel.getGoodsname());
            itemViewHolder.sale_num.setText("销量:"+goodsModel.getSalenum());
            itemViewHolder.remain_num.setText("库存："+goodsModel.getGoodsremain());
            itemViewHolder.goods_price.setText("¥"+goodsModel.getGoodsprice());
            itemViewHolder.checkbox.setChecked(goodsModel.isCheck());
            itemViewHolder.discount_edit.setEnabled(true);
            itemViewHolder.discount_edit.setFocusable(true);
            // The tap has already toggled the box, so both the model and the box are set
            // explicitly from the model's prior state to keep them in step.
            itemViewHolder.checkbox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CheckBox checkBox = (CheckBox)v;
                    if (goodsModel.isCheck()){
                        goodsModel.setCheck(false);
                        checkBox.setChecked(false);
                    }else {
                        checkBox.setChecked(true);
                        goodsModel.setCheck(true);
                    }
                }
            });
            // This watcher is added after the field is filled, so filling it above stores nothing.
            // Each accepted edit stores the tenfold whole number on this row's item, e.g. "7.5"
            // gives "75".
            itemViewHolder.discount_edit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }
                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    String temp = editable.toString();
                    if (!editable.toString().equals("")){
                        //当输入的数值不为空才去判断值对不对
                        if (editable.toString().length()==2){
                            //截取第二位是不是小数点
                            String str=editable.toString().substring(1,2);
                            if (str.equals(".")){
                                //不做处理
                            }else {
                                Tools.showToast(DiscountGoodsSetActivity.this,"请输入0.1-9.9之间的折扣值！");
                                itemViewHolder.discount_edit.setText("");
                                return;
                            }
                        }
                    }
                    //小数点后最多两位，且不能以小数点开头
                    int d = temp.indexOf(".");
                    // When there is no dot, d is -1, so the length test becomes length above two
                    // and deletes the third character.
                    if (d >= 0 || !temp.equals("")) {
                        if (temp.length() - d - 1 > 2) {
                            editable.delete(d + 3, d + 4);
                        } else if (d == 0){
                            editable.delete(d,d+1);
                        }
                        // After a trim the Editable already holds the shortened text, and that is
                        // what gets parsed; e.g. ".5" becomes "5" and stores "50".
                        if (!editable.toString().equals("")){
                            String inputDiscount=String.valueOf(Float.parseFloat(editable.toString())*10);
                            if (inputDiscount.toString().contains(".")){
                                goodsModel.setDiscount(inputDiscount.substring(0,inputDiscount.indexOf(".")));
                            }
                        }
                    }

                }
            });
            goods_list.addView(itemView);
        }
    }


    /**
     * Toggles the checked state of the tapped item in discountSetListAdapter's list and refreshes
     * it; it does nothing while the adapter is null.
     */
    class GoodsOnitemClick implements AdapterView.OnItemClickListener{

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if(discountSetListAdapter != null) {
                ArrayList<GoodsModel> goodsModels = discountSetListAdapter.getGoodsList();
                GoodsModel goodsModel = goodsModels.get(position);
                if(goodsModel.isCheck()) {
                    goodsModel.setCheck(false);
                }else {
                    goodsModel.setCheck(true);
                }
                discountSetListAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Views of one discount_set_goods_item row. A fresh holder is made for each row on each
     * rebuild, and that row's listeners capture it.
     */
    public class ItemHolder {
        public TextView good_name;
        public TextView recomment_good;//是否为推荐商品
        public TextView remain_num;
        public TextView sale_num;
        public TextView goods_price;
        public TextView discount_text;
        public ImageView goods_img;
        public  CheckBox checkbox;
        private AppCompatEditText discount_edit;
    }
}
