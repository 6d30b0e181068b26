/*
 * Shows order statistics for three periods (predate, premonth, preyear), each as an order count,
 * order total, refunded amount, commission and settled amount. onCreate binds the layout, looks up
 * the views and starts a GetHistoryOrderAsyncTask with the stored login token. The task calls back
 * into historyOrderResult, which writes each period's AccountModel into that period's five text
 * views. Taps on the section headers flip three boolean flags that track which collapsible
 * sections are visible, and the title's left image closes the screen.
 */
package com.belreza.business.order;

import android.os.Bundle;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.belreza.business.R;
import com.belreza.business.model.AccountModel;
import com.belreza.business.model.HistoryOrderModel;
import com.belreza.business.net.GetHistoryOrderAsyncTask;
import com.belreza.business.utils.BaseActivity;
import com.belreza.business.utils.XFJYUtils;

public class HistoryOrderActivity extends BaseActivity implements View.OnClickListener, GetHistoryOrderAsyncTask.HistoryOrderListener {

    //布局
    private LinearLayout last_month_layout;
    private LinearLayout last_month_bar;
    private LinearLayout last_year_layout;
    private LinearLayout last_year_bar;
    private ImageView title_left_img;
    private LinearLayout predate_tab;
    private LinearLayout predate_layout;

    private AppCompatTextView predate_order_num;
    private AppCompatTextView predate_order_money;
    private AppCompatTextView predate_return_money;
    private AppCompatTextView predate_com;
    private AppCompatTextView predate_settle;

    private AppCompatTextView premonth_order_num;
    private AppCompatTextView premonth_order_money;
    private AppCompatTextView premonth_return_money;
    private AppCompatTextView premonth_com;
    private AppCompatTextView premonth_settle;

    private AppCompatTextView preyear_order_num;
    private AppCompatTextView preyear_order_money;
    private AppCompatTextView preyear_return_money;
    private AppCompatTextView preyear_com;
    private AppCompatTextView preyear_settle;

    //状态
    private boolean monthFlag = true;
    /**
     * Like monthFlag above, each flag decides what the next tap does: when monthFlag or yearFlag
     * is true, a tap shows that section and clears the flag; when preDateFlag is true, a tap hides
     * the predate section instead. All three start true.
     */
    private boolean yearFlag = true;
    private boolean preDateFlag = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must come before initView, because findViewById searches the content view
        // and returns null before it is set.
        setContentView(R.layout.activity_history_order);
        initBaseView();
        setClickListener(this);
        // initView runs before initData, so every view field is assigned before the task starts
        // and can call historyOrderResult.
        initView();
        initData();

    }

    private void initData() {
        // The token is read from the static XFJYUtils.loginInfoModel, so a login must already have
        // filled it; if loginInfoModel is null, this line throws a NullPointerException before any
        // request is made.
        GetHistoryOrderAsyncTask getHistoryOrderAsyncTask = new GetHistoryOrderAsyncTask(this, XFJYUtils.loginInfoModel.getToken());
        // The listener is registered before execute(), so the result reaches this activity. A new
        // task is built on each call because an AsyncTask instance can be executed only once.
        getHistoryOrderAsyncTask.setHistoryOrderListener(this);
        getHistoryOrderAsyncTask.execute();
    }

    private void initView() {

        setTitleText("历史订单");
        showLeftImg(R.drawable.bbs_return);

        last_month_layout = (LinearLayout)findViewById(R.id.last_month_layout);
        last_month_bar = (LinearLayout)findViewById(R.id.last_month_bar);
        // Tapping this bar toggles last_month_layout through the last_month_bar case in onClick.
        last_month_bar.setOnClickListener(this);

        last_year_layout = (LinearLayout)findViewById(R.id.last_year_layout);
        last_year_bar = (LinearLayout)findViewById(R.id.last_year_bar);
        last_year_bar.setOnClickListener(this);

        predate_layout = (LinearLayout)findViewById(R.id.predate_layout);
        predate_tab = (LinearLayout)findViewById(R.id.predate_tab);
        // predate_tab toggles predate_layout. Its onClick case also runs the month toggle twice.
        predate_tab.setOnClickListener(this);
        predate_order_num = (AppCompatTextView)findViewById(R.id.predate_order_num);
        predate_order_money = (AppCompatTextView)findViewById(R.id.predate_order_money);
        predate_return_money = (AppCompatTextView)findViewById(R.id.predate_return_money);
        predate_com = (AppCompatTextView)findViewById(R.id.predate_com);
        predate_settle = (AppCompatTextView)findViewById(R.id.predate_settle);

        // The month order count goes into premonth_order_num, which historyOrderResult fills from
        // getPremonthModel.
        premonth_order_num = (AppCompatTextView)findViewById(R.id.premonth_order_num);
        premonth_order_money = (AppCompatTextView)findViewById(R.id.premonth_order_money);
        premonth_return_money = (AppCompatTextView)findViewById(R.id.premonth_return_money);
        premonth_com = (AppCompatTextView)findViewById(R.id.premonth_com);
        premonth_settle = (AppCompatTextView)findViewById(R.id.premonth_settle);

        preyear_order_num = (AppCompatTextView)findViewById(R.id.preyear_order_num);
        preyear_order_money = (AppCompatTextView)findViewById(R.id.preyear_order_money);
        preyear_return_money = (AppCompatTextView)findViewById(R.id.preyear_return_money);
        preyear_com = (AppCompatTextView)findViewById(R.id.preyear_com);
        preyear_settle = (AppCompatTextView)findViewById(R.id.preyear_settle);

        title_left_img = (ImageView)findViewById(R.id.title_left_img);
        // This image acts as the back button; its onClick case finishes the activity.
        title_left_img.setOnClickListener(this);


    }

    @Override
    public void onClick(View v) {
        // Ids not listed here fall out of the switch with no effect.
        switch (v.getId()){

            case R.id.predate_tab:
                // Example: with preDateFlag and monthFlag both true, a tap hides predate_layout
                // (preDateFlag becomes false) and shows last_month_layout (monthFlag becomes
                // false). It then falls into the next case, which hides the month section again
                // (monthFlag becomes true).
                if(preDateFlag){
                    predate_layout.setVisibility(View.GONE);
                    preDateFlag = false;
                }else {
                    predate_layout.setVisibility(View.VISIBLE);
                    preDateFlag = true;
                }
                if(monthFlag){
                    last_month_layout.setVisibility(View.VISIBLE);
                    monthFlag = false;
                }else {
                    last_month_layout.setVisibility(View.GONE);
                    monthFlag = true;
                }
                // no break: the month section is toggled once more below
            case R.id.last_month_bar:
                // This toggle is reached from last_month_bar and, by fall-through, from
                // predate_tab; on a predate tap it undoes the toggle above, so the month section
                // and monthFlag end as they began.
                if(monthFlag){
                    last_month_layout.setVisibility(View.VISIBLE);
                    monthFlag = false;
                }else {
                    last_month_layout.setVisibility(View.GONE);
                    monthFlag = true;
                }
                break;
            case R.id.last_year_bar:
                // The year section uses the same toggle pattern and does not depend on the other
                // two flags.
                if(yearFlag){
                    last_year_layout.setVisibility(View.VISIBLE);
                    yearFlag = false;
                }else {
                    last_year_layout.setVisibility(View.GONE);
                    yearFlag = true;
                }
                break;
            case R.id.title_left_img:
                finish();
                break;
        }
    }

    @Override
    public void historyOrderResult(HistoryOrderModel historyOrderModel) {
        // A null model leaves every view with its layout text. Each of the three sub-models is
        // checked on its own, so a missing period only skips its five views while the other
        // periods are still filled.
        if(historyOrderModel != null){
            AccountModel accountModel = historyOrderModel.getPredateModel();
            if(accountModel != null){
                // The count sits between the two literals, so an order count of 12 reads 订单数12单.
                // The four money fields only get a ￥ prefix, so a moneytotal whose string form is
                // 35.5 shows as ￥35.5.
                predate_order_num.setText("订单数" + accountModel.getOrdercount() + "单");
                predate_order_money.setText("￥" + accountModel.getMoneytotal());
                predate_return_money.setText("￥" + accountModel.getRefundmoney());
                predate_com.setText("￥" + accountModel.getMoneycom());
                predate_settle.setText("￥" + accountModel.getMoneysettle());
            }

            AccountModel premonthModel = historyOrderModel.getPremonthModel();

            if(premonthModel != null){
                // Same formatting as the predate block, written into the premonth views.
                premonth_order_num.setText("订单数" + premonthModel.getOrdercount() + "单");
                premonth_order_money.setText("￥" + premonthModel.getMoneytotal());
                premonth_return_money.setText("￥" + premonthModel.getRefundmoney());
                premonth_com.setText("￥" + premonthModel.getMoneycom());
                premonth_settle.setText("￥" + premonthModel.getMoneysettle());
            }
            AccountModel preyearModel = historyOrderModel.getPreyearModel();

            if(preyearModel != null){
                // Same formatting again, written into the preyear views.
                preyear_order_num.setText("订单数" + preyearModel.getOrdercount() + "单");
                preyear_order_money.setText("￥" + preyearModel.getMoneytotal());
                preyear_return_money.setText("￥" + preyearModel.getRefundmoney());
                preyear_com.setText("￥" + preyearModel.getMoneycom());
                preyear_settle.setText("￥" + preyearModel.getMoneysettle());
            }

        }
    }
}
