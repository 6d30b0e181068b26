/*
 * Signs a returning shop user in with a password, for the account already stored by SPHelper.
 * initView shows a masked account name and the shop logo, wires the login button, Enter key,
 * account switch and reset-password link, and preloads any saved password; onResume repeats that
 * preload. passLogin checks the input and runs PassLoginAsyncTask. On success its listener stores
 * the login in XFJYUtils, opens MainTabActivity, finishes this screen and starts
 * DeviceBindAsyncTask, whose result deviceBindResult ignores.
 */
package com.belreza.business.main;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatTextView;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.belreza.business.R;
import com.belreza.business.common.Common;
import com.belreza.business.model.LoginInfoModel;
import com.belreza.business.net.DeviceBindAsyncTask;
import com.belreza.business.net.PassLoginAsyncTask;
import com.belreza.business.utils.BaseActivity;
import com.belreza.business.utils.SPHelper;
import com.belreza.business.utils.Tools;
import com.belreza.business.utils.XFJYUtils;

import de.hdodenhof.circleimageview.CircleImageView;

public class PasswordLoginActivity extends BaseActivity implements
		View.OnClickListener,DeviceBindAsyncTask.DeviceBindListener {
	private AppCompatEditText pass_edit;
	private AppCompatTextView forgetPassText;
	private TextView account_txt;
	private CircleImageView shop_logo_img;
	private AppCompatTextView change_account;
	private Dialog loadingDialog;
	/**
	 * Holds the last password read by passLogin, with spaces removed; the locals named pass in
	 * initView and onResume shadow it.
	 */
	private String pass;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_password_login);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		initView();
	}

	private void initView() {
		// The loading dialog is created once and handed to PassLoginAsyncTask on every attempt.
		if (loadingDialog == null)
			loadingDialog = Common.LoadingDialog(this);
		change_account = (AppCompatTextView) findViewById(R.id.change_account);
		shop_logo_img = (CircleImageView) findViewById(R.id.shop_logo_img);
		pass_edit =  (AppCompatEditText) findViewById(R.id.pass_edit);
		account_txt = (TextView)findViewById(R.id.account_txt);
		forgetPassText = (AppCompatTextView) this.findViewById(R.id.reset_pass_txt);
		forgetPassText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		forgetPassText.getPaint().setAntiAlias(true);
		forgetPassText.setOnClickListener(this);
		final LoginInfoModel loginInfoModel = SPHelper.getInstance(PasswordLoginActivity.this).getUserInfo();
		final String account = loginInfoModel.getAccount();
		String prefix;
		String suffix;
		// Masks the middle of the account, for example "abc1234567" becomes "abc****4567"; these
		// substring calls need an account of at least four characters.
		prefix = account.substring(0,3);
		suffix = account.substring(account.length()-4,account.length());
		final String result = prefix+"****"+suffix;
		account_txt.setText("用户名:"+result);
		// The logo is fetched only when the stored value is non-empty, and one default image
		// serves as both placeholder and error image.
		if(!loginInfoModel.getShoplogo().equals("")){
			Picasso.with(this).load(loginInfoModel.getShoplogo()).error(R.drawable.goods_shop_list_default_img).placeholder(R.drawable.goods_shop_list_default_img).into(shop_logo_img);
		}
		findViewById(R.id.login_btn).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				passLogin(account);
			}
		});

		pass_edit.setOnKeyListener(new View.OnKeyListener() {
			
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Only the key-down of Enter is consumed. It hides the keyboard and logs in with
				// the account read again from SPHelper, the same source the button uses.
				if(keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN){
			        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(INPUT_METHOD_SERVICE);
			        if (imm.isActive()) {
			        	imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
			        }
			        passLogin(SPHelper.getInstance(PasswordLoginActivity.this).getUserInfo().getAccount());
			     return true;
			    }
			     return false;
			}
		});
		
		change_account.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Switching account finishes this screen, so going back does not return to it.
				Intent codeIntent = new Intent(PasswordLoginActivity.this,FirstLoginActivity.class);
				startActivity(codeIntent);
				finish();
			}
		});
		String pass = SPHelper.getInstance(this).getAccountInfo();
		if(pass != null && !pass.equals("")){
			pass_edit.setText(pass);
		}
	}

	public void passLogin(final String account) {
		// Removes every space character, for example " ab c " becomes "abc", and stops with a
		// toast if nothing is left.
		pass = pass_edit.getText().toString();
		pass = pass.replaceAll(" ", "");
		if (pass.equals("")) {
			Tools.showToast(PasswordLoginActivity.this, "密码不能为空");
			return;
		}
		PassLoginAsyncTask passLoginAsyncTask = new PassLoginAsyncTask(
				PasswordLoginActivity.this,account, pass, loadingDialog);
		passLoginAsyncTask.setPhoneLoginListener(new PassLoginAsyncTask.PhoneLoginListener() {
			
			@Override
			public void phoneLoginResult(LoginInfoModel loginInfoModel,final String account) {
				if (loginInfoModel != null) {
					if (loginInfoModel.getResultcode().equals("0")) {
						// Login is accepted only with a shop key that is non-null, non-empty and
						// not the literal text "null"; any other successful login gets the
						// not-a-merchant toast.
						if(loginInfoModel.getShopkey() != null && !loginInfoModel.getShopkey().equals("") && !loginInfoModel.getShopkey().equals("null")){
							SPHelper.getInstance(PasswordLoginActivity.this).saveAccountInfo("");//不保存明文密码
							XFJYUtils.loginInfoModel = loginInfoModel;
							// The account passed back by the task is copied into the global model,
							// where other screens can read it through XFJYUtils.loginInfoModel.
							XFJYUtils.loginInfoModel.setAccount(account);
							Intent loginIntent = new Intent(PasswordLoginActivity.this, MainTabActivity.class);
							startActivity(loginIntent);
							finish();
							
							// finish only schedules the close, so the device bind still starts; it
							// sends the IMEI, type "4" and the new token.
							DeviceBindAsyncTask deviceBindTask = new DeviceBindAsyncTask(PasswordLoginActivity.this,
									Tools.getImei(getApplicationContext()), "4",loginInfoModel.getToken());
							deviceBindTask.setDeviceBindListener(PasswordLoginActivity.this);
							deviceBindTask.execute((Void) null);
						}else{
							Tools.showToast(PasswordLoginActivity.this, "抱歉，您不是商家用户");
						}
					} else {
						Tools.showToast(PasswordLoginActivity.this,loginInfoModel.getResultdesc());
					}
				} else {
					// A null model is treated as a network failure, and the dialog's button also
					// closes this activity.
					showDialog("登录失败，请设置您的网络！");
				}
			}
		});
		passLoginAsyncTask.execute();
	}

	private void showDialog(String error) {
		android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(PasswordLoginActivity.this)
				.setTitle("提示");
		builder.setMessage(error);
		builder.setPositiveButton("知道了", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				finish();
			}
		});
		builder.show();
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.reset_pass_txt://找回密码
			Intent passIntent = new Intent(PasswordLoginActivity.this,BackPassowrdActivity.class);
			startActivity(passIntent);
			break;
		}
	}

	@Override
	public void deviceBindResult(String resultCode) {
		
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Reloads the saved password each time the screen returns and clears the field when none
		// is stored, so text typed before leaving is not kept.
		String pass = SPHelper.getInstance(this).getAccountInfo();
		if(pass != null && !pass.equals("")){
			pass_edit.setText(pass);
		}else{
			pass_edit.setText("");
		}
	}
}
