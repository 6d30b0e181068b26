/*
 * Shows the shop's business state and lets the owner close it, reopen it, or change its business
 * hours. onCreate starts GetShopDetailAsyncTask; its result fills worktime, iswork and workstate,
 * and setShopInfo turns them into state, which setState renders. work_out_btn and the time dialog
 * both send changes through UpdateShopInfoAsyncTask. After each successful change the details are
 * fetched again, so the screen and the next button action follow the server's values. Every
 * request takes its shop key from XFJYUtils.loginInfoModel, which must be set before this screen
 * opens.
 */
package com.belreza.business.main;

import android.os.Bundle;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.belreza.business.R;
import com.belreza.business.common.CommonApplication;
import com.belreza.business.model.ShopModel;
import com.belreza.business.net.GetShopDetailAsyncTask;
import com.belreza.business.net.UpdateShopInfoAsyncTask;
import com.belreza.business.utils.BaseActivity;
import com.belreza.business.utils.Tools;
import com.belreza.business.utils.XFJYUtils;
import com.belreza.business.view.ChooseTimeDialog;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 营业状态页面
 */
public class BusinessStateActivity extends BaseActivity implements View.OnClickListener {
    private ImageView change_work_time, business_state_img, title_left_img;//修改时间,营业状态图片
    private AppCompatTextView notice_txt, businessTime, system_notice_txt, business_notice_txt;//系统提示文本,营业时间，状态信息
    private LinearLayout update_time_layout;// 修改营业时间
    private AppCompatButton work_out_btn, continue_business_btn;// 停止营业

    /**
     * Shown as-is after the "营业时间：" prefix. It has the same "HH:mm--HH:mm" form that updateBusTime
     * sends.
     */
    private String worktime;// 营业时间
    private String iswork;// 是否在营业
    private String workstate;// 手动控制的营业状态

    /**
     * Only setShopInfo assigns this. Until the first fetch succeeds it stays 0, so a work_out_btn
     * click before then takes the closing branch.
     */
    private int state = 0;// 表示商铺营业状态 :0表示营业，1.表示暂停营业 2.表示不在营业时间内


    /**
     * Created on the first press of change_work_time and reused after that, with its listener
     * attached once.
     */
    private ChooseTimeDialog chooseTimeDialog = null;// 选择时间的弹出框

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_state);
        initBaseView();
        setClickListener(this);
        initView();
        getShopDetailInfo();
    }

    /**
     * 初始化
     */
    private void initView() {
        setTitleText("营业状态");
        showLeftImg(R.drawable.bbs_return);
        title_left_img = (ImageView) findViewById(R.id.title_left_img);
        title_left_img.setOnClickListener(this);
        business_notice_txt = (AppCompatTextView) findViewById(R.id.business_notice_txt);
        work_out_btn = (AppCompatButton) findViewById(R.id.work_out_btn);
        change_work_time = (ImageView) findViewById(R.id.change_work_time);
        business_state_img = (ImageView) findViewById(R.id.business_state_img);
        change_work_time.setOnClickListener(this);
        continue_business_btn = (AppCompatButton) findViewById(R.id.continue_business_btn);
        work_out_btn.setOnClickListener(this);
        continue_business_btn.setOnClickListener(this);
        businessTime = (AppCompatTextView) findViewById(R.id.business_time_txt);
        system_notice_txt = (AppCompatTextView) findViewById(R.id.system_notice_txt);
        notice_txt = (AppCompatTextView) findViewById(R.id.notice_txt);
        update_time_layout = (LinearLayout) findViewById(R.id.update_time_layout);
    }

    /**
     * 设置界面显示的商铺信息
     */
    private void setShopInfo(){
        // A null value leaves whatever text the view already shows.
        if(worktime != null){
            businessTime.setText("营业时间："+worktime);
        }
        // Both values are needed. If either is null, state and the views are left as they were.
        // Example: iswork "0" and workstate "1" give state 2, which hides work_out_btn; iswork "1"
        // gives state 1 whatever workstate holds.
        if(iswork != null && workstate != null){
            if(iswork.equals("0")){
                if(workstate.equals("0")){
                    state = 0;
                }else{
                    state = 2;
                }
            }else{
                state = 1;
            }
            setState();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_img:
                finish();
                break;
            case R.id.change_work_time:
                if (chooseTimeDialog == null) {
                    chooseTimeDialog = new ChooseTimeDialog(this, R.style.myDialogTheme);
                    chooseTimeDialog.setChooseTimeListener(new ChooseTimeDialog.ChooseTimeListener() {
                        @Override
                        public void doCancel() {

                        }

                        @Override
                        public void chooseTime(int startHour, int startMinute, int endHour, int endMinute) {
                            updateBusTime(startHour,startMinute,endHour,endMinute);
                        }

                    });
                }
                chooseTimeDialog.show();
                break;
            case R.id.work_out_btn:
                // The button acts on the current state, and the request sends the opposite status.
                // State 2 does nothing here; setState also hides the button in that state.
                switch (state) {
                    case 0:
                        updateBusinessState(0);
                        break;
                    case 1:
                        updateBusinessState(1);
                        break;
                }
                break;
        }
    }
    /**
     * 修改营业状态
     */
    private void updateBusinessState(int mState){
        if(mState == 0){//打烊
            // Sends status "1" with null hours. The same task type is used for hours changes,
            // where status is null instead.
            UpdateShopInfoAsyncTask updateShopInfoAsyncTask = new UpdateShopInfoAsyncTask(this, XFJYUtils.loginInfoModel.getShopkey(),"1",null);
            updateShopInfoAsyncTask.setUpdateShopInfoListener(new UpdateShopInfoAsyncTask.UpdateShopInfoListener() {
                @Override
                public void updateShopInfoResult(String resultCode) {
                    if(resultCode != null){
                        if(resultCode.equals("0")){
                            // Refreshing from the server, rather than setting state locally, lets
                            // setState pick the next button label and color. The shared static
                            // CommonApplication.BUSINESS_STATUS is set to a display label too.
                            getShopDetailInfo();
                            Tools.showToast(BusinessStateActivity.this, "店铺打烊成功！");
                            CommonApplication.BUSINESS_STATUS = "暂停营业";
                        }else{
                            Tools.showToast(BusinessStateActivity.this, "店铺打烊失败！");
                        }
                    }else{
                        Tools.showToast(BusinessStateActivity.this, "获取数据失败，请检查网络连接！");
                    }
                }
            });
            updateShopInfoAsyncTask.execute();
        }else if(mState == 1) {//继续营业
            // Reopening sends status "0" with null hours. On success the details are refreshed the
            // same way as in the closing branch.
            UpdateShopInfoAsyncTask updateShopInfoAsyncTask = new UpdateShopInfoAsyncTask(this, XFJYUtils.loginInfoModel.getShopkey(),"0",null);
            updateShopInfoAsyncTask.setUpdateShopInfoListener(new UpdateShopInfoAsyncTask.UpdateShopInfoListener() {
                @Override
                public void updateShopInfoResult(String resultCode) {
                    if(resultCode != null){
                        if(resultCode.equals("0")){
                            getShopDetailInfo();
                            Tools.showToast(BusinessStateActivity.this, "店铺营业成功！");
                            CommonApplication.BUSINESS_STATUS = "营业中";
                        }else{
                            Tools.showToast(BusinessStateActivity.this, "店铺营业失败！");
                        }
                    }else{
                        Tools.showToast(BusinessStateActivity.this, "获取数据失败，请检查网络连接！");
                    }
                }
            });
            updateShopInfoAsyncTask.execute();
        }
    }
    /**
     * 修改营业时间
     */
    private void updateBusTime(int startHour,int startMinute,int endHour,int endMinute){
        String startHourText = String.valueOf(startHour);
        String startMinuteText = String.valueOf(startMinute);
        String endHourText = String.valueOf(endHour);
        String endMinuteText = String.valueOf(endMinute);
        // Each part below 10 gets a leading zero. For example, 9:05 to 21:30 becomes
        // "09:05--21:30", the string sent as businessHours.
        if(startHour < 10){
            startHourText = "0"+startHour;
        }
        if(startMinute < 10){
            startMinuteText = "0"+startMinute;
        }
        if(endHour < 10){
            endHourText = "0"+endHour;
        }
        if(endMinute < 10){
            endMinuteText = "0"+endMinute;
        }
        String businessHours = startHourText+":"+startMinuteText+"--"+endHourText+":"+endMinuteText;


        // Times are parsed only to compare them. Both dates fall on the same base day, so getTime
        // compares time of day.
        DateFormat df = new SimpleDateFormat("HH:mm:ss");//设置日期格式
        try {
            Date start = df.parse(startHourText+":"+startMinuteText+":00");
            Date end = df.parse(endHourText+":"+endMinuteText+":00");
            // An equal or earlier end is rejected, so ranges that cross midnight, such as
            // 22:00--02:00, are refused without any request being sent.
            if(start.getTime() >= end.getTime()){
                Tools.showToast(this, "操作失败，开始时间必须小于结束时间！");
            }else{
                // Passes null status and the new hours, so this request changes only the hours.
                UpdateShopInfoAsyncTask updateShopInfoAsyncTask = new UpdateShopInfoAsyncTask(this,XFJYUtils.loginInfoModel.getShopkey(),null,businessHours);
                updateShopInfoAsyncTask.setUpdateShopInfoListener(new UpdateShopInfoAsyncTask.UpdateShopInfoListener() {
                    @Override
                    public void updateShopInfoResult(String resultCode) {
                        if(resultCode != null){
                            if(resultCode.equals("0")){
                                getShopDetailInfo();
                                Tools.showToast(BusinessStateActivity.this, "营业时间修改成功");
                            }else{
                                Tools.showToast(BusinessStateActivity.this, "营业时间修改失败！");
                            }
                        }else{
                            Tools.showToast(BusinessStateActivity.this, "获取数据失败，请检查网络连接！");
                        }
                    }
                });
                updateShopInfoAsyncTask.execute();
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

    }

    /**
     * On resultcode "0" the three fields are replaced and the screen is re-rendered. A nonzero
     * code shows the server's description. A null model or null code shows the network toast. In
     * both failure cases the previous state and views stay as they were.
     */
    private void getShopDetailInfo(){
        GetShopDetailAsyncTask getShopDetailAsyncTask = new GetShopDetailAsyncTask(BusinessStateActivity.this, XFJYUtils.loginInfoModel.getShopkey());
        getShopDetailAsyncTask.setGetShopDetailListener(new GetShopDetailAsyncTask.GetShopDetailListener() {
            @Override
            public void getShopDetailResult(ShopModel shopModel) {
                if (shopModel != null) {
                    if (shopModel.getResultcode() != null) {
                        if (shopModel.getResultcode().equals("0")) {
                            worktime = shopModel.getBusinesshours();
                            iswork = shopModel.getIsinbusiness();
                            workstate = shopModel.getBusinessstatus();
                            setShopInfo();
                        } else {
                            Tools.showToast(BusinessStateActivity.this, shopModel.getResultdesc());
                        }
                    } else {
                        Tools.showToast(BusinessStateActivity.this, "店铺信息获取失败，请检查网络");
                    }
                } else {
                    Tools.showToast(BusinessStateActivity.this, "店铺信息获取失败，请检查网络");
                }
            }
        });
        getShopDetailAsyncTask.execute();
    }
    /**
     * Each state sets the visibility of every view it uses, so switching between states leaves no
     * stale views. State 0 offers "店铺打烊" with the title-bar color. State 1 hides the hours layout
     * and offers "继续营业" in green. State 2 hides the button and both notices and leaves only the
     * hours editor.
     */
    private void setState() {
        switch (state) {
            case 0:
                system_notice_txt.setVisibility(View.VISIBLE);
                notice_txt.setVisibility(View.VISIBLE);
                update_time_layout.setVisibility(View.VISIBLE);
                business_state_img.setVisibility(View.VISIBLE);
                business_state_img.setBackgroundResource(R.drawable.working_icon);
                business_notice_txt.setVisibility(View.VISIBLE);
                business_notice_txt.setText("当前餐厅正在营业中，可正常接收新订单");
                system_notice_txt.setText("如果您有事需要暂时离开，或者长时间不接收订单可点击上方按钮暂停营业");
                work_out_btn.setVisibility(View.VISIBLE);
                work_out_btn.setText("店铺打烊");
                work_out_btn.setBackgroundResource(R.color.title_bar_bg);
                break;
            case 1://停止营业
                system_notice_txt.setVisibility(View.VISIBLE);
                notice_txt.setVisibility(View.VISIBLE);
                update_time_layout.setVisibility(View.GONE);
                business_state_img.setVisibility(View.VISIBLE);
                business_state_img.setBackgroundResource(R.drawable.work_out_icon);
                business_notice_txt.setVisibility(View.VISIBLE);
                business_notice_txt.setText("当前餐厅已停止提供服务，无法接收新订单\n需恢复营业后才能接单");
                system_notice_txt.setText("如果您要继续营业，点击上方按钮方可接单");
                work_out_btn.setVisibility(View.VISIBLE);
                work_out_btn.setText("继续营业");
                work_out_btn.setBackgroundResource(R.color.green_color);
                break;
            // This state offers no close or reopen action; the only way out is a new hours range
            // that contains the current time.
            case 2://不在营业时间内
                business_state_img.setVisibility(View.VISIBLE);
                business_state_img.setBackgroundResource(R.drawable.out_business_time);
                update_time_layout.setVisibility(View.VISIBLE);
                business_notice_txt.setVisibility(View.VISIBLE);
                business_notice_txt.setText("当前餐厅不在营业时间内,如需营业\n请修改营业时间");
                system_notice_txt.setVisibility(View.GONE);
                notice_txt.setVisibility(View.GONE);
                work_out_btn.setVisibility(View.GONE);
                break;
        }
    }
}
