/*
 * Settings screen that shows the logged-in account and the current business status, with entries
 * to change the password, open business-state settings and log out. Logout goes through a
 * confirmation CustomDialog that starts LogoutAsyncTask, whose result comes back to logoutResult.
 * The activity registers itself in CacheActivity so that ResetPasswordActivity can close it after
 * a successful password change.
 */
package com.belreza.business.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.ImageView;

import com.belreza.business.R;
import com.belreza.business.common.CommonApplication;
import com.belreza.business.net.LogoutAsyncTask;
import com.belreza.business.utils.BaseActivity;
import com.belreza.business.utils.SPHelper;
import com.belreza.business.utils.XFJYUtils;
import com.belreza.business.view.CustomDialog;

/**
 * 设置
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener, LogoutAsyncTask.LogoutListener {
    private AppCompatTextView account_text;           //登录账号
    private AppCompatTextView changePassText;         //修改密码
    private AppCompatTextView businessStateText;      //营业状态
    private AppCompatButton loginOutBtn;              //退出按钮
    private ImageView title_left_img;
    private CustomDialog logoutDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        // The contains check keeps the same instance from being added to the cache list twice.
        if(!CacheActivity.activityList.contains(this)){
            //加入到缓存栈中
            CacheActivity.addActivity(this);
        }
        initBaseView();
        setClickListener(this);
        initView();
    }

    private void initView() {
        setTitleText("设置");
        showLeftImg(R.drawable.bbs_return);
        changePassText = (AppCompatTextView) findViewById(R.id.password_change_text);
        businessStateText = (AppCompatTextView) findViewById(R.id.business_state_text);
        account_text = (AppCompatTextView) findViewById(R.id.account_text);
        loginOutBtn = (AppCompatButton) findViewById(R.id.login_out_btn);
        title_left_img = ((ImageView) findViewById(R.id.title_left_img));
        title_left_img.setOnClickListener(this);

        changePassText.setOnClickListener(this);
        businessStateText.setOnClickListener(this);
        loginOutBtn.setOnClickListener(this);
        // XFJYUtils.loginInfoModel must be set before this screen opens, or this lookup fails.
        account_text.setText(XFJYUtils.loginInfoModel.getAccount());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.title_left_img:
                finish();
                break;
            case R.id.password_change_text:             //修改密码
                Intent passIntent=new Intent(this,ResetPasswordActivity.class);
                // Flag 0 puts ResetPasswordActivity in change-password mode, which asks for the
                // old password and sends no account or verification code.
                passIntent.putExtra("flag",0);
                startActivity(passIntent);
                break;
            case R.id.business_state_text:              //营业状态
                Intent onBusinessIntent=new Intent(this,BusinessStateActivity.class);
                startActivity(onBusinessIntent);
                break;
            case R.id.login_out_btn:
                // The dialog and its listener are created on the first tap only and reused on
                // later taps.
                if(logoutDialog == null){
                    logoutDialog = new CustomDialog(SettingActivity.this,R.style.myDialogTheme);
                    logoutDialog.setToDoListener(new CustomDialog.ToDoListener(){

                        @Override
                        public void doSomething() {
                            // Confirming the dialog starts the logout request; this activity is
                            // its listener and receives the code in logoutResult.
                            final LogoutAsyncTask logoutAsyncTask = new LogoutAsyncTask(SettingActivity.this);
                            logoutAsyncTask.setLogoutListener(SettingActivity.this);
                            logoutAsyncTask.execute((Void) null);
                        }
                    });
                    logoutDialog.setContentText("是否确定退出当前用户");
                }
                logoutDialog.show();
                break;

        }
    }

    @Override
    public  void logoutResult(String resultCode) {
        // The dialog is dismissed whatever the result. Only code "0" clears shared preferences,
        // closes the home screen and this one, and opens the first-login screen. A null or other
        // code leaves the user here with no message.
        logoutDialog.dismiss();
        if(resultCode != null && resultCode.equals("0")) {
            SPHelper.getInstance(SettingActivity.this).deleteSp();
            CacheActivity.finishSingleActivityByClass(ShopHomeActivity.class);
            finish();
            Intent intent = new Intent(this, FirstLoginActivity.class);
            startActivity(intent);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-read from CommonApplication.BUSINESS_STATUS on every resume, so the label shows the
        // value held there whenever the screen returns to the foreground.
        businessStateText.setText(CommonApplication.BUSINESS_STATUS);
    }
}
