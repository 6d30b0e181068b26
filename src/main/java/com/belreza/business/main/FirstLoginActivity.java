/*
 * Phone-number login screen: the user enters a number and passes a graphic-code dialog, which
 * sends an SMS code request, and then submits the received code to log in. getCheckCode and login
 * take a View, the signature Android uses for click handlers declared in a layout, and nothing in
 * this class registers them as listeners. A successful code request stores its result in
 * baseCheckCodeModel, which login requires before it sends anything, and starts a 60-second
 * countdown on the code button. A successful login with a usable shop key replaces the shared
 * login state in XFJYUtils, opens MainTabActivity, finishes this screen and starts a device-bind
 * request.
 */
package com.belreza.business.main;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.Button;

import com.belreza.business.R;
import com.belreza.business.model.CheckCodeModel;
import com.belreza.business.model.LoginInfoModel;
import com.belreza.business.net.DeviceBindAsyncTask;
import com.belreza.business.net.GetPhoneCodeAsyncTask;
import com.belreza.business.net.PhoneLoginAsyncTask;
import com.belreza.business.utils.BaseActivity;
import com.belreza.business.utils.SPHelper;
import com.belreza.business.utils.Tools;
import com.belreza.business.utils.XFJYUtils;
import com.belreza.business.view.InputGraphicCodeDialog;

public class FirstLoginActivity extends BaseActivity implements View.OnClickListener, DeviceBindAsyncTask.DeviceBindListener{
    /**
     * Button whose label shows the countdown; it is made unclickable while the timer runs and
     * clickable again when the timer ends.
     */
    private Button get_code_txt;
    //基础验证码实体类
    private CheckCodeModel baseCheckCodeModel;
    /**
     * Created lazily on the first valid number and reused for later requests.
     */
    private com.belreza.business.view.InputGraphicCodeDialog inputGraphicCodeDialog;
    private AppCompatEditText phone_number_edit,checkcode_edit;
    private AppCompatTextView forgetPassText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first_login);
        initView();
    }

    /**初始化布局和控件*/
    private void initView(){
        // Only forgetPassText gets a listener here; get_code_txt is looked up so the countdown can
        // relabel it.
        phone_number_edit = (AppCompatEditText) findViewById(R.id.phone_number_edit);
        forgetPassText = (AppCompatTextView) findViewById(R.id.reset_pass_txt);
        get_code_txt = (Button) findViewById(R.id.get_code_txt);
        checkcode_edit = (AppCompatEditText) findViewById(R.id.checkcode_edit);

        //文字下划线
        forgetPassText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        //抗锯齿
        forgetPassText.getPaint().setAntiAlias(true);

        forgetPassText.setOnClickListener(this);
    }

    /**获取手机验证码*/
    public void getCheckCode(View view){

        // The raw text is checked as typed, with no space stripping, unlike login, so a number
        // typed with spaces reaches Tools.checkPhone unchanged.
        if(phone_number_edit.getText().toString().equals("")){
            Tools.showToast(this,"请输入手机号码");
        }else if(Tools.checkPhone(phone_number_edit.getText().toString())){

            // The listener is built once but reads phone_number_edit when the dialog confirms, so
            // an edit made after the dialog was first created is still used.
            if(inputGraphicCodeDialog==null){
                inputGraphicCodeDialog = new InputGraphicCodeDialog(this,R.style.myDialogTheme);
                inputGraphicCodeDialog.setDoListener(new InputGraphicCodeDialog.DoListener() {
                    @Override
                    public void doSomething() {
                        //点击获取验证码请求验证码
                        getPhoneCheckCode(phone_number_edit.getText().toString(),5);
                    }

                    @Override
                    public void cancel() {

                    }
                });
            }
            // initData runs before every show, not only when the dialog is created.
            inputGraphicCodeDialog.initData();
            inputGraphicCodeDialog.show();
        }else{
            Tools.showToast(this,"请输入正确的手机号码");
        }
    }

    /**获取手机验证码*/
    private void getPhoneCheckCode(String phoneId,int type){
        // The task reports back through PhoneCodeListener rather than a return value, so
        // everything after the request happens in phoneCodeResult.
        GetPhoneCodeAsyncTask getPhoneCodeAsyncTask = new GetPhoneCodeAsyncTask(this,phoneId,type);
        getPhoneCodeAsyncTask.setPhoneCodeListener(new GetPhoneCodeAsyncTask.PhoneCodeListener() {
            @Override
            public void phoneCodeResult(final CheckCodeModel checkCodeModel) {
                // A null model and a null result code both show the same network-failure toast;
                // any other code than "0" shows the server's own description.
                if(checkCodeModel!=null){
                    if(checkCodeModel.getResultcode()!=null){
                        if(checkCodeModel.getResultcode().equals("0")){
                            Tools.showToast(FirstLoginActivity.this,"验证码发送成功");
                            baseCheckCodeModel = checkCodeModel;
                            //发送成功开始倒计时
                            new CountDownTimer(60 * 1000, 1000) {

                                public void onTick(long millisUntilFinished) {
                                    // Integer division truncates, so 45,800 ms left is shown as
                                    // 45.
                                    get_code_txt.setText((millisUntilFinished / 1000)+"秒");
                                    get_code_txt.setClickable(false);
                                }

                                public void onFinish() {
                                    // Restores the original label from the string resource along
                                    // with clickability.
                                    get_code_txt.setText(getResources().getString(R.string.get_check_code));
                                    get_code_txt.setClickable(true);
                                }
                            }.start();
                        }else{
                            Tools.showToast(FirstLoginActivity.this,checkCodeModel.getResultdesc());
                        }
                    }else{
                        Tools.showToast(FirstLoginActivity.this,"获取短信验证码失败，请检查网络");
                    }
                }else{
                    Tools.showToast(FirstLoginActivity.this,"获取短信验证码失败，请检查网络");
                }
            }
        });
        getPhoneCodeAsyncTask.execute();
    }

    @Override
    public void onNetChange(int networkState) {
        super.onNetChange(networkState);

        // Any state other than Tools.NETWORK_NONE counts as connected; a toast appears on every
        // change reported by BaseActivity.
        if(networkState==Tools.NETWORK_NONE){
            Tools.showToast(this,"网络未连接");
        }else{
            Tools.showToast(this,"网络已连接");
        }
    }

    /**登陆*/
    public void login(View view){
        // replaceAll(" ", "") removes only ordinary spaces, not tabs or other whitespace.
        String account = phone_number_edit.getText().toString().replaceAll(" ","");
        String pass = checkcode_edit.getText().toString().replaceAll(" ","");

        if(account.equals("")){
            Tools.showToast(this,"请输入手机号码");
        }else
        if(baseCheckCodeModel==null){
            Tools.showToast(this,"请先获取手机验证码");
        }else
        if(pass.equals("")){
            Tools.showToast(this,"请输入手机收到的验证码");
        }else{
            PhoneLoginAsyncTask phoneLoginAsyncTask = new PhoneLoginAsyncTask(this,account,pass);
            phoneLoginAsyncTask.setPhoneLoginListener(new PhoneLoginAsyncTask.PhoneLoginListener() {
                @Override
                public void phoneLoginResult(final LoginInfoModel loginInfoModel, final String account) {
                    if(loginInfoModel!=null){
                        if(loginInfoModel.getResultcode()!=null){
                            if(loginInfoModel.getResultcode().equals("0")){
                                // A result code of "0" is not enough: the shop key must also be
                                // non-null, non-empty and not the literal text "null", otherwise
                                // the response's desc is shown in a dialog and no login state is
                                // stored.
                                if(loginInfoModel.getShopkey()!=null&&!loginInfoModel.getShopkey().equals("")&&!loginInfoModel.getShopkey().equals("null")){
                                    //清除本地缓存
                                    SPHelper.getInstance(FirstLoginActivity.this).deleteSp();
                                    // XFJYUtils.loginInfoModel is static state read by other
                                    // screens; GoodsConsultListActivity, for one, takes its shop
                                    // key from it.
                                    XFJYUtils.loginInfoModel = loginInfoModel;
                                    XFJYUtils.loginInfoModel.setAccount(account);
                                    XFJYUtils.loginInfoModel.setMd5Pass(account);

                                    // Finishing this activity after starting MainTabActivity keeps
                                    // the login screen out of the back stack.
                                    Intent loginIntent = new Intent(FirstLoginActivity.this, MainTabActivity.class);
                                    startActivity(loginIntent);
                                    FirstLoginActivity.this.finish();
                                    //登陆成功后绑定设备
                                    DeviceBindAsyncTask deviceBindAsyncTask = new DeviceBindAsyncTask(FirstLoginActivity.this,
                                            Tools.getImei(getApplicationContext()),
                                            "4",
                                            loginInfoModel.getToken());
                                    // The bind request uses the device IMEI and the token from
                                    // this login response, and reports back to this activity even
                                    // though it has already been finished.
                                    deviceBindAsyncTask.setDeviceBindListener(FirstLoginActivity.this);
                                    deviceBindAsyncTask.execute((Void) null);
                                }else{
                                    showDialog(loginInfoModel.getDesc());
                                }
                            }else{
                                Tools.showToast(FirstLoginActivity.this,loginInfoModel.getResultdesc());
                            }
                        }else{
                            Tools.showToast(FirstLoginActivity.this,"登录失败，请检查网络");
                        }
                    }else{
                        Tools.showToast(FirstLoginActivity.this,"登录失败，请检查网络");
                    }
                }
            });
            phoneLoginAsyncTask.execute();
        }
    }

    /**显示提示框*/
    private void showDialog(String message){
        // A single-button alert whose button only dismisses it; nothing else changes.
        AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle("提示");
        builder.setMessage(message);
        builder.setPositiveButton("知道了", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();

    }

    @Override
    public void onClick(View v) {
        // Only the reset-password text is handled; clicks from any other view fall through the
        // switch with no effect.
        switch (v.getId()){
            //忘记密码
            case R.id.reset_pass_txt:{
                Intent passIntent = new Intent(this,BackPassowrdActivity.class);
                startActivity(passIntent);
                break;
            }
        }
    }

    @Override
    public void deviceBindResult(String resultCode) {

    }
}
