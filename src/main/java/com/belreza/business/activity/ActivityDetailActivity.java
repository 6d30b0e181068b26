/*
 * Shows one promotional activity's details and submits the shop's request to join it. onCreate
 * takes activitytypesign and activityreleaseid from the intent, binds the views, then
 * GetJoinActivityDetailAsyncTask loads the detail; setActivityDetail stores it in
 * baseJoinActivityModel and rulecreator, which the join button needs. The button branches on type:
 * platform-set rules go to platformCommit, merchant-set rules for types "1" and "2" open a dialog
 * that calls back newUserDoSomething or doSomething, and type "3" opens DiscountGoodsSetActivity.
 * Each submission sends a JoinActivityAsyncTask with the shop key and a readable rule description,
 * and closes the screen on result code "0".
 */
package com.belreza.business.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatTextView;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;

import com.belreza.business.R;
import com.belreza.business.model.JoinActivityModel;
import com.belreza.business.model.NewUserModel;
import com.belreza.business.model.ResultModel;
import com.belreza.business.net.GetJoinActivityDetailAsyncTask;
import com.belreza.business.net.JoinActivityAsyncTask;
import com.belreza.business.utils.BaseActivity;
import com.belreza.business.utils.Tools;
import com.belreza.business.utils.XFJYUtils;
import com.belreza.business.view.ActivityDialog;
import com.belreza.business.view.NewUserDialog;

/**
 * Registered as listener on both dialogs, so their confirm actions arrive here as
 * newUserDoSomething and doSomething.
 */
public class ActivityDetailActivity extends BaseActivity implements View.OnClickListener, NewUserDialog.NewUserToDoListenerListener, ActivityDialog.ToDoListenerListener {

    private AppCompatTextView activity_type_title;      //活动名称
    private AppCompatTextView activity_type;            //活动类型
    private AppCompatTextView entry_begin_time;         //活动报名开始时间
    private AppCompatTextView entry_end_time;           //活动报名结束时间
    private AppCompatTextView begin_time;               //活动开始时间
    private AppCompatTextView end_time;                 //活动结束时间
    private AppCompatTextView subsidy_type;             //补贴类型
    private AppCompatTextView activity_agreement;       //活动协议
    private AppCompatButton joinBtn;                    //参加活动按钮
    private AppCompatTextView discountruledetail_info;  // 活动规则
    private String activitytypesign;                    // 活动标识
    private String activityreleaseid;                   //活动发布id
    private String rulecreator;                         // 规则设置方："1" 商家设置，"0" 平台设置
    private ImageView title_left_img;

    /**
     * Created only when the merchant sets rules for type "1"; newUserDoSomething runs only after
     * it exists and dismisses it.
     */
    private NewUserDialog newUserDialog;
    /**
     * Created only when the merchant sets rules for type "2"; it stays null when platform rules
     * are submitted, which is why platformCommit's success path checks it before dismissing.
     */
    private ActivityDialog activityDialog;


    /**
     * Null until the detail request returns a model; onClick refuses to act while it is null, and
     * platformCommit reads times and rule detail from it without further checks.
     */
    private JoinActivityModel baseJoinActivityModel = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both extras must be present: the id drives the detail request, and activitytypesign is
        // compared with equals throughout without a null check.
        activitytypesign = getIntent().getExtras().getString("activitytypesign");
        activityreleaseid = getIntent().getExtras().getString("activityreleaseid");
        // The layout has to be set before initView, whose findViewById calls would otherwise
        // return null.
        setContentView(R.layout.activity_detail_main);
        initBaseView();
        setClickListener(this);


        initView();
        // Runs after initView because the load callback writes straight into the bound text views.
        initData();
    }

    private void initView() {
        setTitleText("活动详情");

        showLeftImg(R.drawable.bbs_return);

        activity_type_title = (AppCompatTextView) findViewById(R.id.activity_type_title);
        activity_type = (AppCompatTextView) findViewById(R.id.activity_type);
        entry_begin_time = (AppCompatTextView) findViewById(R.id.entry_begin_time);
        entry_end_time = (AppCompatTextView) findViewById(R.id.entry_end_time);
        begin_time = (AppCompatTextView) findViewById(R.id.begin_time);
        end_time = (AppCompatTextView) findViewById(R.id.end_time);
        subsidy_type = (AppCompatTextView) findViewById(R.id.subsidy_type);
        activity_agreement = (AppCompatTextView) findViewById(R.id.activity_agreement);
        discountruledetail_info = (AppCompatTextView) findViewById(R.id.discountruledetail_info);

        // The join button and the back arrow both route to onClick, which tells them apart by view
        // id.
        joinBtn = (AppCompatButton) findViewById(R.id.activity_join_btn);
        joinBtn.setOnClickListener(this);
        title_left_img = (ImageView) findViewById(R.id.title_left_img);
        title_left_img.setOnClickListener(this);
    }

    private void initData() {
        // 进行活动数据获取
        GetJoinActivityDetailAsyncTask getJoinActivityDetailAsyncTask =
                new GetJoinActivityDetailAsyncTask(this, activityreleaseid);
        // A null model is ignored, so baseJoinActivityModel stays null and the join button only
        // shows a load-failure toast.
        getJoinActivityDetailAsyncTask.setJoinActivityDetailListener(new GetJoinActivityDetailAsyncTask.JoinActivityDetailListener() {
            @Override
            public void joinActivityDetailResult(JoinActivityModel joinActivityModel) {
                if (joinActivityModel != null) {
                    // 加载数据
                    setActivityDetail(joinActivityModel);
                }
            }
        });
        // The detail is fetched once per screen with no retry, so a failed load leaves the screen
        // unable to submit until it is opened again.
        getJoinActivityDetailAsyncTask.execute();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_join_btn:
                // When rules are merchant-set ("1"), a dialog collects times and tiers and calls
                // back doSomething or newUserDoSomething. Otherwise the platform rules are
                // submitted as loaded. Nothing is done until the detail has loaded.
                if (baseJoinActivityModel == null) {
                    Tools.showToast(getApplication(), "获取数据失败，请检查网络连接!");
                } else if (activitytypesign.equals("2")) {
                    // 满额立减
                    if (rulecreator != null && rulecreator.equals("1")) {
                        // The loaded activity begin and end times go to the dialog with a null
                        // last argument; once confirmed, it reports back through doSomething,
                        // registered on the next line.
                        activityDialog = new ActivityDialog(this,
                                R.style.myDialogTheme, baseJoinActivityModel.getBegintime(), baseJoinActivityModel.getEndtime(), null);
                        activityDialog.setToDoListenerListener(this);
                        activityDialog.show();
                    } else {
                        // Platform-set rules need no input, so the loaded rule detail is submitted
                        // as it is.
                        platformCommit();
                    }
                } else if (activitytypesign.equals("1")) {
                    // 新用户立减
                    if (rulecreator != null && rulecreator.equals("1")) {
                        // Same flow as the full-reduction dialog, but the confirm callback is
                        // newUserDoSomething.
                        newUserDialog = new NewUserDialog(this,
                                R.style.myDialogTheme, baseJoinActivityModel.getBegintime(), baseJoinActivityModel.getEndtime(), null);
                        newUserDialog.setNewUserToDoListenerListener(this);
                        newUserDialog.show();
                    } else {
                        // 平台设置，直接提交申请
                        platformCommit();
                    }

                } else if (activitytypesign.equals("3")) {
                    // 商品折扣
                    Intent intent = new Intent(ActivityDetailActivity.this, DiscountGoodsSetActivity.class);
                    // Type "3" always hands off to DiscountGoodsSetActivity whatever rulecreator
                    // is, passing the loaded times, rule detail and creator with flag "0"; this
                    // screen then finishes so it is not left on the back stack.
                    intent.putExtra("activitytypesign", activitytypesign);
                    intent.putExtra("activityreleaseid", activityreleaseid);
                    intent.putExtra("begintime", baseJoinActivityModel.getBegintime());
                    intent.putExtra("endtime", baseJoinActivityModel.getEndtime());
                    intent.putExtra("discountruledetail", baseJoinActivityModel.getDiscountruledetail());
                    intent.putExtra("rulecreator", rulecreator);
                    intent.putExtra("flag", "0");


                    startActivity(intent);
                    finish();
                }
                break;
            // The back arrow closes the screen without submitting anything.
            case R.id.title_left_img:
                finish();
                break;
        }
    }

    private void setActivityDetail(JoinActivityModel joinActivityModel) {
        // 进行数据设置
        baseJoinActivityModel = joinActivityModel;
        // rulecreator is kept for onClick and is compared with equals below without a null check,
        // so the loaded detail is expected to carry it.
        rulecreator = joinActivityModel.getRulecreator();
        activity_type_title.setText(joinActivityModel.getName());

        // An unrecognised type leaves the layout's own text in place.
        if (activitytypesign.equals("1")) {
            activity_type.setText("活动类型：新用户立减");
        }
        if (activitytypesign.equals("2")) {
            activity_type.setText("活动类型：满额立减");
        }
        if (activitytypesign.equals("3")) {
            activity_type.setText("活动类型：商品折扣");
        }

        entry_begin_time.setText(joinActivityModel.getEntrybegintime());
        entry_end_time.setText(joinActivityModel.getEntryendtime());
        begin_time.setText(joinActivityModel.getBegintime());
        end_time.setText(joinActivityModel.getEndtime());
        // Sign "1" shows the subsidy amount as a discount percentage and "2" as a commission
        // reduction, with a missing amount shown as 0%; for example sign "2" with amount "5" gives
        // 扣点减免：5%. Any other sign leaves the text unchanged, and the sign itself must be non-null.
        if (joinActivityModel.getSubsidytypesign().equals("0")) {
            subsidy_type.setText("无补贴");
        }
        if (joinActivityModel.getSubsidytypesign().equals("1")) {
            if (joinActivityModel.getSubsidyamount()!=null){
                subsidy_type.setText("优惠金额百分比：" + joinActivityModel.getSubsidyamount() + "%");
            }else{
                subsidy_type.setText("优惠金额百分比：" + "0%");
            }

        }
        if (joinActivityModel.getSubsidytypesign().equals("2")) {
            if (joinActivityModel.getSubsidyamount()!=null){
                subsidy_type.setText("扣点减免：" + joinActivityModel.getSubsidyamount() + "%");
            }else{
                subsidy_type.setText("扣点减免：" + "0%");
            }
        }

        // Rules are displayed only when the platform set them; for merchant-set rules the field is
        // hidden, since the merchant supplies them through the dialog or the goods screen.
        if (rulecreator.equals("0")) {
            discountruledetail_info.setVisibility(View.VISIBLE);
            if (activitytypesign.equals("3") && joinActivityModel.getDiscountruledetail() != null) {
                // The detail is divided by ten for display, so "85" becomes 8.5 and shows as 8.5
                // 折; a non-numeric detail makes parseFloat throw.
                discountruledetail_info.setText("商品折扣：所参加商品 " + Float.parseFloat(joinActivityModel.getDiscountruledetail()) / 10 + " 折");
            } else if (activitytypesign.equals("2")) {
                if (joinActivityModel.getDiscountruledetail() != null && !joinActivityModel.getDiscountruledetail().equals("")) {
                    // Full-reduction rules are tiers separated by ";", each a
                    // "threshold,reduction" pair; "100,10;200,30" splits into two tiers and shows
                    // 订单优惠：满100元减10元，满200减30元；. Only one to three tiers are shown, and each tier
                    // needs a comma or the [1] index throws.
                    final String[] s = joinActivityModel.getDiscountruledetail().split(";");
                    if (s.length == 1) {
                        final String[] s0 = s[0].split(",");
                        discountruledetail_info.setText("订单优惠：满" + s0[0] + "元减" + s0[1] + "元；");
                    }
                    if (s.length == 2) {
                        final String[] s0 = s[0].split(",");
                        final String[] s1 = s[1].split(",");
                        discountruledetail_info.setText("订单优惠：满" + s0[0] + "元减" + s0[1] + "元，满" + s1[0] + "减" + s1[1] + "元；");
                    }
                    if (s.length == 3) {
                        final String[] s0 = s[0].split(",");
                        final String[] s1 = s[1].split(",");
                        final String[] s2 = s[2].split(",");
                        discountruledetail_info.setText("订单优惠：满" + s0[0] + "元减" + s0[1] + "元，满" + s1[0] + "减" + s1[1]
                                + "元；满" + s2[0] + "减" + s2[1] + "元；");
                    }
                }
            } else if (activitytypesign.equals("1")) {
                // For type "1" the detail is a single amount in yuan, shown as is.
                discountruledetail_info.setText("新用户立减：" + joinActivityModel.getDiscountruledetail() + "元");
            }
        } else {
            discountruledetail_info.setVisibility(View.GONE);
        }
        // The agreement arrives as HTML and is rendered through Html.fromHtml; a null agreement
        // keeps the layout's default text.
        if (joinActivityModel.getAgreement() != null) {
            activity_agreement.setText(Html.fromHtml(joinActivityModel.getAgreement()));
        }
    }

    @Override
    public void newUserDoSomething(NewUserModel newUserModel) {
        // 新用户立减
        newUserDialog.dismiss();
        // The dialog's chosen times and amount replace the loaded ones; the shop key comes from
        // the logged-in info in XFJYUtils.loginInfoModel, and for amount "5" the description reads
        // 新用户立减：新用户立减5元；.
        JoinActivityAsyncTask joinActivityAsyncTask =
                new JoinActivityAsyncTask(ActivityDetailActivity.this, activityreleaseid, activitytypesign, XFJYUtils.loginInfoModel.getShopkey(),
                        newUserModel.getBegintime(), newUserModel.getEndtime(), newUserModel.getMoney(),
                        "新用户立减：新用户立减" + newUserModel.getMoney() + "元；",
                        null);
        joinActivityAsyncTask.setJoinActivityListener(new JoinActivityAsyncTask.JoinActivityListener() {
            @Override
            public void joinActivityResult(ResultModel resultModel) {
                if (resultModel != null) {
                    // Result code "0" means success. Any other code shows the server's resultdesc,
                    // and a null result or code is reported as a network failure.
                    if (resultModel.getResultcode() == null) {
                        Tools.showToast(ActivityDetailActivity.this.getApplication(), "提交申请失败，请检查网络连接!");
                    } else if (resultModel.getResultcode().equals("0")) {
                        newUserDialog.dismiss();
                        Tools.showToast(ActivityDetailActivity.this.getApplication(), "新用户立减活动申请成功!");
                        finish();
                    } else {
                        Tools.showToast(ActivityDetailActivity.this.getApplication(), resultModel.getResultdesc());
                    }
                } else {
                    Tools.showToast(ActivityDetailActivity.this.getApplication(), "获取数据失败，请检查网络连接!");
                }
            }
        });
        joinActivityAsyncTask.execute();
    }

    /**
     * 平台参入活动申请提交
     */
    public void platformCommit() {
        // Submits the loaded rule unchanged with the activity's own begin and end times; only the
        // description text depends on the type. Types other than "1", "2" and "3" leave the task
        // null.
        JoinActivityAsyncTask joinActivityAsyncTask = null;
        if (activitytypesign.equals("1")) {
            //新用户立减
            joinActivityAsyncTask =
                    new JoinActivityAsyncTask(ActivityDetailActivity.this, activityreleaseid, activitytypesign, XFJYUtils.loginInfoModel.getShopkey(),
                            baseJoinActivityModel.getBegintime(), baseJoinActivityModel.getEndtime(), baseJoinActivityModel.getDiscountruledetail(),
                            "新用户立减：新用户立减" + baseJoinActivityModel.getDiscountruledetail() + "元；",
                            null);

        }
        if (activitytypesign.equals("2")) {
            // 满额立减
            String[] s = {};
            // A null rule detail leaves s empty, so no tier branch matches and nothing is sent.
            if (baseJoinActivityModel.getDiscountruledetail() != null) {
                s = baseJoinActivityModel.getDiscountruledetail().split(";");
            }
            // The tiers are parsed only to build the description; the whole detail string is what
            // gets submitted. For "100,10" the description is 满额立减：店铺订单满100元减10元；. A trailing ";"
            // as in "100,10;" still yields one tier, because split drops trailing empty strings.
            if (s.length == 1) {
                final String[] s0 = s[0].split(",");
                joinActivityAsyncTask =
                        new JoinActivityAsyncTask(ActivityDetailActivity.this, activityreleaseid, activitytypesign, XFJYUtils.loginInfoModel.getShopkey(), baseJoinActivityModel.getBegintime(), baseJoinActivityModel.getEndtime(), baseJoinActivityModel.getDiscountruledetail(),
                                "满额立减：店铺订单满" + s0[0] + "元减" + s0[1] + "元；",
                                null);
            }
            if (s.length == 2) {
                final String[] s0 = s[0].split(",");
                final String[] s1 = s[1].split(",");
                joinActivityAsyncTask =
                        new JoinActivityAsyncTask(ActivityDetailActivity.this, activityreleaseid, activitytypesign, XFJYUtils.loginInfoModel.getShopkey(), baseJoinActivityModel.getBegintime(), baseJoinActivityModel.getEndtime(), baseJoinActivityModel.getDiscountruledetail(),
                                "满额立减：店铺订单满" + s0[0] + "元减" + s0[1] + "元，满" + s1[0] + "减" + s1[1] + "元；",
                                null);
            }
            if (s.length == 3) {
                final String[] s0 = s[0].split(",");
                final String[] s1 = s[1].split(",");
                final String[] s2 = s[2].split(",");
                joinActivityAsyncTask =
                        new JoinActivityAsyncTask(ActivityDetailActivity.this, activityreleaseid, activitytypesign, XFJYUtils.loginInfoModel.getShopkey(), baseJoinActivityModel.getBegintime(), baseJoinActivityModel.getEndtime(), baseJoinActivityModel.getDiscountruledetail(),
                                "满额立减：店铺订单满" + s0[0] + "元减" + s0[1] + "元，满" + s1[0] + "减" + s1[1]
                                        + "元；满" + s2[0] + "减" + s2[1] + "元；",
                                null);
            }

        } else if (activitytypesign.equals("3")) {
            // 商品折扣
            joinActivityAsyncTask =
                    new JoinActivityAsyncTask(ActivityDetailActivity.this, activityreleaseid, activitytypesign, XFJYUtils.loginInfoModel.getShopkey(), baseJoinActivityModel.getBegintime(), baseJoinActivityModel.getEndtime(), baseJoinActivityModel.getDiscountruledetail(),
                            "折扣商品：活动商品最低" + baseJoinActivityModel.getDiscountruledetail() + "折起；",
                            null);
        }
        // A rule without one to three tiers is not submitted.
        if (joinActivityAsyncTask == null) {
            return;
        }
        joinActivityAsyncTask.setJoinActivityListener(new JoinActivityAsyncTask.JoinActivityListener() {
            @Override
            public void joinActivityResult(ResultModel resultModel) {
                if (resultModel != null) {
                    if (resultModel.getResultcode() == null) {
                        Tools.showToast(ActivityDetailActivity.this.getApplication(), "提交申请失败，请检查网络连接!");
                    } else if (resultModel.getResultcode().equals("0")) {
                        // activityDialog exists only on the merchant-set full-reduction path, so
                        // it is null whenever platform rules were submitted directly from onClick.
                        if (activityDialog != null) {
                            activityDialog.dismiss();
                        }
                        Tools.showToast(ActivityDetailActivity.this.getApplication(), "您的申请已提交成功!");
                        finish();
                    } else {
                        Tools.showToast(ActivityDetailActivity.this.getApplication(), resultModel.getResultdesc());
                    }
                } else {
                    Tools.showToast(ActivityDetailActivity.this.getApplication(), "获取数据失败，请检查网络连接!");
                }
            }
        });
        joinActivityAsyncTask.execute();
    }

    @Override
    public void doSomething(NewUserModel newUserModel) {
        // Called by ActivityDialog on confirm with the merchant's times and tiers; the dialog is
        // dismissed first, so after a rejected submission the merchant opens a new one from the
        // join button.
        activityDialog.dismiss();
        JoinActivityAsyncTask joinActivityAsyncTask = null;
        // getMoney holds the merchant's tiers in the same "threshold,reduction;..." form;
        // "50,5;100,15;200,40" gives three tiers and the description
        // 满额立减：店铺订单满50元减5元，满100减15元；满200减40元；, while the full string is submitted as the rule.
        if (newUserModel.getMoney() != null) {
            final String[] s = newUserModel.getMoney().split(";");
            if (s.length == 1) {
                final String[] s0 = s[0].split(",");
                joinActivityAsyncTask = new JoinActivityAsyncTask(ActivityDetailActivity.this, activityreleaseid,
                        activitytypesign, XFJYUtils.loginInfoModel.getShopkey(),
                        newUserModel.getBegintime(), newUserModel.getEndtime(), newUserModel.getMoney(),
                        "满额立减：店铺订单满" + s0[0] + "元减" + s0[1] + "元；", null);
            }
            if (s.length == 2) {
                final String[] s0 = s[0].split(",");
                final String[] s1 = s[1].split(",");
                joinActivityAsyncTask = new JoinActivityAsyncTask(ActivityDetailActivity.this, activityreleaseid,
                        activitytypesign, XFJYUtils.loginInfoModel.getShopkey(),
                        newUserModel.getBegintime(), newUserModel.getEndtime(), newUserModel.getMoney(),
                        "满额立减：店铺订单满" + s0[0] + "元减" + s0[1] + "元，满" + s1[0] + "减" + s1[1] + "元；", null);
            }
            if (s.length == 3) {
                final String[] s0 = s[0].split(",");
                final String[] s1 = s[1].split(",");
                final String[] s2 = s[2].split(",");
                joinActivityAsyncTask = new JoinActivityAsyncTask(ActivityDetailActivity.this, activityreleaseid,
                        activitytypesign, XFJYUtils.loginInfoModel.getShopkey(),
                        newUserModel.getBegintime(), newUserModel.getEndtime(), newUserModel.getMoney(),
                        "满额立减：店铺订单满" + s0[0] + "元减" + s0[1] + "元，满" + s1[0] + "减" + s1[1]
                                + "元；满" + s2[0] + "减" + s2[1] + "元；", null);
            }
        }else {
            // A null tier string only prompts the merchant; the null check below then stops the
            // submission.
            Tools.showToast(getApplication(), "请设置满减梯度!");
        }

        // 未设置有效的满减梯度时不提交
        if (joinActivityAsyncTask == null) {
            return;
        }
        joinActivityAsyncTask.setJoinActivityListener(new JoinActivityAsyncTask.JoinActivityListener() {
            @Override
            public void joinActivityResult(ResultModel resultModel) {
                if (resultModel != null) {
                    if (resultModel.getResultcode() == null) {
                        Tools.showToast(ActivityDetailActivity.this.getApplication(), "提交申请失败，请检查网络连接!");
                    } else if (resultModel.getResultcode().equals("0")) {
                        // No dismiss is needed here because the dialog was closed on entry.
                        Tools.showToast(ActivityDetailActivity.this.getApplication(), "商家满额立减活动申请成功!");
                        finish();
                    } else {
                        Tools.showToast(ActivityDetailActivity.this.getApplication(), resultModel.getResultdesc());
                    }
                } else {
                    Tools.showToast(ActivityDetailActivity.this.getApplication(), "获取数据失败，请检查网络连接!");
                }
            }
        });
        joinActivityAsyncTask.execute();
    }
}
