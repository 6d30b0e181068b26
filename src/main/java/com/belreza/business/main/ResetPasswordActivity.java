/*
 * Lets a user set a new password in one of two modes, chosen by the "flag" intent extra. With flag
 * 1 (arriving from password recovery), the old-password field is hidden and ResetUserPassAsyncTask
 * sends the account, the new password and the verification code. Otherwise the old password is
 * also required, and UpdateUserPass posts the XML request built by getRequestStr. Both paths first
 * run the same empty, minimum-length and match checks in onClick. On result code "0", the saved
 * account info is cleared and this screen closes, along with the recovery screen or the settings
 * and home screens, and the change-password path then opens the password login screen.
 */
package com.belreza.business.main;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatEditText;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.belreza.business.R;
import com.belreza.business.analysis.UserChangePassAnalysis;
import com.belreza.business.common.Common;
import com.belreza.business.common.CommonApplication;
import com.belreza.business.common.XmlUtils;
import com.belreza.business.model.HeadModel;
import com.belreza.business.model.ResultModel;
import com.belreza.business.model.UserPasswordModel;
import com.belreza.business.net.ResetUserPassAsyncTask;
import com.belreza.business.utils.BaseActivity;
import com.belreza.business.utils.FileUtils;
import com.belreza.business.utils.SPHelper;
import com.belreza.business.utils.Tools;
import com.belreza.business.utils.XFJYUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * 重新设置密码
 */
public class ResetPasswordActivity extends BaseActivity implements View.OnClickListener {
    /**
     * A value of 1 selects recovery mode; any other value, including the default 0 when the extra
     * is absent, selects change-password mode.
     */
    private int flag;
    private ImageView title_left_img;
    private String account="";
    /**
     * Created in initView, shown in UpdateUserPass.onPreExecute and dismissed in its
     * onPostExecute; the recovery path never shows it.
     */
    private Dialog loadingDialog;
    private AppCompatEditText input_new_pass;              //输入新密码
    private AppCompatEditText sure_new_pass;               //确认新密码
    private AppCompatEditText input_old_pass;              //输入原密码
    private AppCompatButton sure_btn;
    private String newPassStr;
    private  String oldPassStr;
    private String surePassStr;
    /**
     * Read only in recovery mode, where it is handed to ResetUserPassAsyncTask together with the
     * account.
     */
    private String checkCode="";  //验证码

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        flag = getIntent().getIntExtra("flag", 0);
        // SettingActivity puts only "flag" into the intent, so on that path getString returns null
        // for both account and checkCode, replacing the empty-string defaults; neither value is
        // read outside recovery mode.
        account=getIntent().getExtras().getString("account");
        checkCode=getIntent().getExtras().getString("checkCode");
        // The layout must be set before initView, because initView looks up every field and button
        // in it.
        setContentView(R.layout.activity_reset_password);
        initBaseView();
        setClickListener(this);
        initView();
    }

    private void initView() {
        setTitleText("设置新密码");
        showLeftImg(R.drawable.bbs_return);
        loadingDialog = Common.LoadingDialog(this);
        title_left_img = ((ImageView) findViewById(R.id.title_left_img));
        title_left_img.setOnClickListener(this);

        input_new_pass = ((AppCompatEditText) findViewById(R.id.input_new_pass));
        sure_new_pass = ((AppCompatEditText) findViewById(R.id.sure_new_pass));
        input_old_pass = ((AppCompatEditText) findViewById(R.id.input_old_pass));
        sure_btn = ((AppCompatButton) findViewById(R.id.sure_btn));
        sure_btn.setOnClickListener(this);
        // Hiding the old-password field does not stop onClick reading it; in recovery mode its
        // contents are simply ignored.
        if (flag == 1) {   //从找回密码过来
            input_old_pass.setVisibility(View.GONE);
        } else {
            input_old_pass.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Builds the change-password request from the session token in XFJYUtils.loginInfoModel, two
     * fixed secret settings, the Wi-Fi MAC address and the MD5 digests of the new and old
     * passwords, so neither password is sent as typed. loginInfoModel must be non-null when this
     * runs.
     */
    private String getRequestStr(String update_pass, String oldPassStr) {
        HeadModel headModel = new HeadModel(XFJYUtils.INTERFACE_USER_CENTER_MODULAY, XFJYUtils.INTERFACE_USER_UPDATE_PASS);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("userkey", XFJYUtils.loginInfoModel.getToken());
        params.put("secretkey", "1");
        params.put("secrettype", "2");
        params.put("mac", getLocalMacAddress());
        params.put("password", FileUtils.getInstance().md5(update_pass));
        params.put("originalpassword", FileUtils.getInstance().md5(oldPassStr));
        String requestStr = XmlUtils.createXML(headModel, params, false, true, null, null);
        return requestStr;
    }



    //跳转登录
    private void jumpToLogin() {
        // Called only after UpdateUserPass has closed the settings and home screens and finished
        // this one, so the login screen is opened onto a trimmed stack.
        Intent loginIntent = new Intent(this, PasswordLoginActivity.class);
        CommonApplication.startActivityWithAnim(this, loginIntent);        //跳转到登录页面
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_img:
                finish();
                break;
            case R.id.sure_btn:                 //确定
                // All three fields are read on every tap, including the hidden old-password field
                // in recovery mode.
                newPassStr = input_new_pass.getEditableText().toString();
                surePassStr = sure_new_pass.getEditableText().toString();
                oldPassStr = input_old_pass.getEditableText().toString();
                if (flag == 1) {   //从找回密码过来
                    // Checks run in order and only the first failing one shows a toast: empty new,
                    // empty confirmation, new shorter than 6, confirmation shorter than 6, then
                    // mismatch. For example, new "abc12" with confirmation "abc123" stops at the
                    // new-password length check, while "abc123" with "abc124" reaches the mismatch
                    // branch, which also clears the confirmation field.
                    if (newPassStr.equals("")) {
                        Tools.showToast(this,"请输入新密码");
                    } else if (surePassStr.equals("")) {
                        Tools.showToast(this,"请再次输入新密码");
                    }else if (newPassStr.length() < 6) {
                        Tools.showToast(this,"新密码长度不能低于6位！");
                        return;
                    }else if (surePassStr.length() < 6) {
                        Tools.showToast(this,"确认新密码长度不能低于6位！");
                        return;
                    } else if (!newPassStr.equals(surePassStr)) {
                        sure_new_pass.setText("");
                        Tools.showToast(this,"两次输入的密码不一致，请重新输入");
                    }else {
                        //重置用户密码
                        ResetUserPassAsyncTask resetUserPassAsyncTask=new ResetUserPassAsyncTask(this,account,newPassStr,checkCode);
                        // A null model or a null result code counts as failure; any code other
                        // than "0" shows the server's own description text.
                        resetUserPassAsyncTask.setResetPassListener(new ResetUserPassAsyncTask.ResetPassListener() {
                            @Override
                            public void ResetResult(ResultModel resultModel) {
                                if(resultModel!=null){
                                    if(resultModel.getResultcode()!=null){
                                        if(resultModel.getResultcode().equals("0")){
                                            Tools.showToast(ResetPasswordActivity.this,"密码修改成功，请重新登录");
                                            // On success, the stored account info is cleared, then
                                            // this screen and the recovery screen are both closed,
                                            // leaving the user to log in again.
                                            SPHelper.getInstance(ResetPasswordActivity.this).saveAccountInfo("");
                                            ResetPasswordActivity.this.finish();
                                            //移除找回密码界面
                                            CacheActivity.finishSingleActivityByClass(BackPassowrdActivity.class);
                                        }else{
                                            Tools.showToast(ResetPasswordActivity.this,resultModel.getResultdesc());
                                        }
                                    }else {
                                        Tools.showToast(ResetPasswordActivity.this,"密码重置失败");
                                    }
                                }else{
                                    Tools.showToast(ResetPasswordActivity.this,"密码重置失败");
                                }
                            }
                        });
                        resetUserPassAsyncTask.execute((Void) null);
                    }
                } else {
                    // Same chain as the recovery branch, preceded by a check that the old password
                    // has been entered.
                    if (oldPassStr.equals("")) {
                        Tools.showToast(this,"请输入原密码");
                    } else if (newPassStr.equals("")) {
                        Tools.showToast(this,"请输入新密码");
                    } else if (surePassStr.equals("")) {
                        Tools.showToast(this,"请再次输入新密码");
                    }else if (newPassStr.length() < 6) {
                        Tools.showToast(this,"新密码长度不能低于6位！");
                        return;
                    }else if (surePassStr.length() < 6) {
                        Tools.showToast(this,"确认新密码长度不能低于6位！");
                        return;
                    } else if (!newPassStr.equals(surePassStr)) {
                        sure_new_pass.setText("");
                        Tools.showToast(this,"两次输入的密码不一致，请重新输入");
                    } else {
                        // The request string, including the MAC lookup, is built on the main
                        // thread before the task starts.
                        new UpdateUserPass().execute(getRequestStr(newPassStr, oldPassStr));
                    }
                }
                break;
        }
    }


    /**
     * 获取手机的mac地址
     */
    public String getLocalMacAddress() {
        // The MAC comes from the current Wi-Fi connection info exactly as WifiManager reports it,
        // and is sent unhashed as the "mac" parameter.
        WifiManager wifi = (WifiManager) getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi.getConnectionInfo();
        return info.getMacAddress();
    }


    /**
     * 修改用户密码
     */
    class UpdateUserPass extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {
            // An IOException is printed and leaves result null, which onPostExecute reports as a
            // generic failure.
            String result = null;
            try {
                result = CommonApplication.getInfo(ResetPasswordActivity.this, params[0], 1);
            } catch (IOException e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (result != null) {
                UserChangePassAnalysis getNewPassAnalysis = new UserChangePassAnalysis(result);
                UserPasswordModel userPasswordModel = getNewPassAnalysis.getNewPassword();
                // The code is matched against "0" for success, "010008" for a wrong old password
                // and "010004" for a key error; null or any other code gives the generic failure
                // toast.
                String resultCode = userPasswordModel.getResultCode();
                if (resultCode != null && resultCode.equals("0")) {
                    Toast.makeText(ResetPasswordActivity.this, "密码修改成功，请重新登录！", Toast.LENGTH_SHORT).show();
                    SPHelper.getInstance(ResetPasswordActivity.this).saveAccountInfo("");
                    //关闭设置页和首页
                    CacheActivity.finishSingleActivityByClass(SettingActivity.class);
                    CacheActivity.finishSingleActivityByClass(ShopHomeActivity.class);
                    ResetPasswordActivity.this.finish();
                    jumpToLogin();          //跳转到登录界面
                } else if (resultCode != null && resultCode.equals("010008")) {     //原密码输入错误
                    Toast.makeText(ResetPasswordActivity.this, "原密码输入错误,密码修改失败", Toast.LENGTH_SHORT).show();
                } else if (resultCode != null && resultCode.equals("010004")) { //秘钥错误
                    Toast.makeText(ResetPasswordActivity.this, "秘钥错误,密码修改失败", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(ResetPasswordActivity.this, "密码修改失败", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(ResetPasswordActivity.this, "密码修改失败", Toast.LENGTH_SHORT).show();
            }
            // Runs on every outcome, so the loading dialog never stays up after a response or a
            // failed request.
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shown before the background request starts and left up until onPostExecute.
            loadingDialog.show();
        }
    }


}
