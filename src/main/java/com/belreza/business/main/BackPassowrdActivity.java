/*
 * Runs the password-recovery screen, which requests an SMS verification code and then hands the
 * phone number and code to the reset screen. Pressing get_code_txt checks the phone number and
 * shows a graphic-code dialog. Confirming that dialog starts PhoneCheckCode, which sends the XML
 * built by getPhoneCodeRequest, parses the reply with BackPassCheckCodeAnalysis and shows a toast
 * with the result. Pressing next_btn only checks that both fields are non-empty before it starts
 * ResetPasswordActivity. The code is not verified on this screen.
 */
package com.belreza.business.main;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatEditText;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.belreza.business.R;
import com.belreza.business.analysis.BackPassCheckCodeAnalysis;
import com.belreza.business.common.CommonApplication;
import com.belreza.business.common.XmlUtils;
import com.belreza.business.model.HeadModel;
import com.belreza.business.model.UserPhoneCodeModel;
import com.belreza.business.utils.BaseActivity;
import com.belreza.business.utils.Tools;
import com.belreza.business.utils.XFJYUtils;

import java.io.IOException;
import java.util.HashMap;

/**
 * 找回密码
 */
public class BackPassowrdActivity extends BaseActivity implements View.OnClickListener {
    private ImageView title_left_img;
    private AppCompatButton get_code_txt,next_btn;
    // 手机号码
    private AppCompatEditText phone_number_edit;
    // 验证码
    private AppCompatEditText checkcode_edit;
    /**
     * The number read by the latest getCheckCode call. The dialog's confirm callback reads it when
     * the dialog is confirmed, not when the dialog is created.
     */
    private String phoneNumber;
    /**
     * Created on the first valid get-code press and reused after that, so only one listener is
     * ever attached to it.
     */
    private com.belreza.business.view.InputGraphicCodeDialog inputGraphicCodeDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_password);
        // The membership check keeps this instance from being added to the shared list twice.
        if (!CacheActivity.activityList.contains(this)) {
            CacheActivity.addActivity(this);
        }
        initBaseView();
        setClickListener(this);
        initView();
    }

    private void initView() {
        showLeftImg(R.drawable.bbs_return);
        setTitleText("找回密码");
        title_left_img = (ImageView) findViewById(R.id.title_left_img);
        get_code_txt = (AppCompatButton) findViewById(R.id.get_code_txt);
        phone_number_edit = (AppCompatEditText) findViewById(R.id.phone_number_edit);
        checkcode_edit = (AppCompatEditText) findViewById(R.id.checkcode_edit);
        next_btn = (AppCompatButton) findViewById(R.id.next_btn);
        next_btn.setOnClickListener(this);
        title_left_img.setOnClickListener(this);
        get_code_txt.setOnClickListener(this);
    }


    /**
     * 获取找回密码短信验证码
     */
    private String getPhoneCodeRequest(String telephone) {
        // The header pairs the SMS module constant with the send-SMS interface constant; the
        // server routes the request by this pair.
        HeadModel headModel = new HeadModel(
                XFJYUtils.INTERFACE_SEND_SMS_MODULAR,
                XFJYUtils.INTERFACE_SEND_SMS);
        String requestStr;
        HashMap<String, Object> params = new HashMap<>();
        params.put("telephone", telephone);
        params.put("smstype", "1");//1－找回密码
        // Returns the XML request body that PhoneCheckCode receives as params[0].
        requestStr = XmlUtils.createXML(headModel, params, true, true, null,
                null);
        return requestStr;
    }
    /**
     * 获取验证码
     */
    public void getCheckCode() {
        phoneNumber = phone_number_edit.getText().toString();//手机号码
        // The number is not trimmed here, unlike in the next_btn branch, so spaces reach
        // Tools.checkPhone unchanged.
        if (phoneNumber.equals("")) {
            Tools.showToast(this, "请输入手机号码");
        } else if (Tools.checkPhone(phone_number_edit.getText().toString())) {
            // Because doSomething reads the phoneNumber field rather than a captured copy, a
            // reused dialog still sends the number read on the current press.
            if(inputGraphicCodeDialog == null) {
                inputGraphicCodeDialog = new com.belreza.business.view.InputGraphicCodeDialog(this, R.style.myDialogTheme);
                inputGraphicCodeDialog.setDoListener(new com.belreza.business.view.InputGraphicCodeDialog.DoListener() {
                    @Override
                    public void doSomething() {
                        new PhoneCheckCode().execute(getPhoneCodeRequest(phoneNumber));
                    }
                    @Override
                    public void cancel() {

                    }
                });
            }
            // initData runs before every show, both on first creation and on reuse.
            inputGraphicCodeDialog.initData();
            inputGraphicCodeDialog.show();
        } else {
            Tools.showToast(this, "请输入正确的手机号码");
        }
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.title_left_img:
                finish();
                break;
            case R.id.get_code_txt:
                getCheckCode();
                break;
            case R.id.next_btn://点击下一步
                // Only space characters are removed, so "138 0000 0000" becomes "13800000000".
                // Unlike getCheckCode, this branch does no format check.
                String account = phone_number_edit.getText().toString().replaceAll(" ", "");
                String checkCode = checkcode_edit.getText().toString().replaceAll(" ","");
                if(account.equals("")){
                    Tools.showToast(this, "请输入手机号码");
                    return ;
                }
                if(checkCode.equals("")){
                    Tools.showToast(this, "请先获取手机验证码");
                    return ;
                }
                // The code entered is passed on unchecked; the reset screen receives it together
                // with the int extra flag = 1.
                Intent forgetIntent = new Intent(this, ResetPasswordActivity.class);
                forgetIntent.putExtra("account", account);
                forgetIntent.putExtra("checkCode", checkCode);
                forgetIntent.putExtra("flag", 1);
                startActivity(forgetIntent);
                break;
        }
    }

    /**
     * 获取找回密码短信验证码
     */
    class PhoneCheckCode extends AsyncTask<String, Void, UserPhoneCodeModel> {
        @Override
        protected UserPhoneCodeModel doInBackground(String... params) {
            // Stays null if the request throws IOException or returns null. onPostExecute then
            // shows the generic failure toast.
            UserPhoneCodeModel userPhoneCodeModel = null;
            try {
                String result = CommonApplication.getInfo(
                        BackPassowrdActivity.this, params[0], 4);

                if (result != null) {
                    BackPassCheckCodeAnalysis phoneCodeAnalysis = new BackPassCheckCodeAnalysis(
                            result);
                    userPhoneCodeModel = phoneCodeAnalysis.getPhoneCode();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            return userPhoneCodeModel;
        }

        @Override
        protected void onPostExecute(UserPhoneCodeModel userPhoneCodeModel) {
            super.onPostExecute(userPhoneCodeModel);
            // With result code "0", status "0" means sent and "32" means the send limit was hit.
            // Any other status, like any other nonzero result code, shows the server's description.
            if (userPhoneCodeModel != null) {
                String rescode = userPhoneCodeModel.getResultcode();
                if (rescode != null) {
                    if (rescode.equals("0")) {
                        String status = userPhoneCodeModel.getStatus();
                        if (status != null && status.equals("0")) {
                            Toast.makeText(BackPassowrdActivity.this, "短信验证码发送成功！", Toast.LENGTH_LONG).show();
                        } else if ("32".equals(status))  {
                            Toast.makeText(BackPassowrdActivity.this, "发送次数过多,请稍后再试",Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(BackPassowrdActivity.this,userPhoneCodeModel.getResultDesc(),Toast.LENGTH_LONG).show();
                        }
                    } else if (rescode.equals("080001"))  {
                        Toast.makeText(BackPassowrdActivity.this,"账号已存在，请重新输入",Toast.LENGTH_LONG).show();
                    }  else if(rescode.equals("900002")){
                        Toast.makeText(BackPassowrdActivity.this,"超出每小时最多发送短信次数,最大次数:5",Toast.LENGTH_LONG).show();
                    } else if(rescode.equals("900001")){
                        Toast.makeText(BackPassowrdActivity.this,"超出每天最多发送短信次数,最大次数:6",Toast.LENGTH_LONG).show();
                    } else if(rescode.equals("900003")){
                        Toast.makeText(BackPassowrdActivity.this,"超出每分钟最多发送短信次数,最大次数:1",Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(BackPassowrdActivity.this,userPhoneCodeModel.getResultDesc(),Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(BackPassowrdActivity.this, "短信获取失败",Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(BackPassowrdActivity.this, "短信获取失败",Toast.LENGTH_LONG).show();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }
}
