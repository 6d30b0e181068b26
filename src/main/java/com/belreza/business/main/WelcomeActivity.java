/*
 * Splash screen that asks for READ_PHONE_STATE and, once it is granted, starts device registration
 * with the IMEI and a version lookup side by side. Only the version callback drives navigation. A
 * matching version name, a missing version code or a failed lookup leads, at once or after a
 * sleep, to an empty message on mHandler. That handler is the single exit to PasswordLoginActivity
 * or FirstLoginActivity. A different version shows UpdateNoticeDialog, whose download goes through
 * UpdateUtils, and cancelling either dialog leads to cancelUpdate, which checks isDownload to go
 * on or close. Denying the permission shows a toast and finishes.
 */
package com.belreza.business.main;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.tbruyelle.rxpermissions.RxPermissions;
import com.belreza.business.R;
import com.belreza.business.common.CommonApplication;
import com.belreza.business.model.LoginInfoModel;
import com.belreza.business.model.VersionListModel;
import com.belreza.business.net.DeviceRegisterAsyncTask;
import com.belreza.business.net.GetVersionDetailAsyncTask;
import com.belreza.business.utils.BaseActivity;
import com.belreza.business.utils.SPHelper;
import com.belreza.business.utils.Tools;
import com.belreza.business.utils.UpdateUtils;
import com.belreza.business.view.CustomDialog;
import com.belreza.business.view.UpdateNoticeDialog;

import rx.functions.Action1;

/**
 * 
 * @Description: 欢迎页面
 */

public class WelcomeActivity extends BaseActivity implements DeviceRegisterAsyncTask.DeviceRegisterListener, GetVersionDetailAsyncTask.GetVersionDetailListener, UpdateNoticeDialog.ToDoListener, UpdateNoticeDialog.CancelBtnListener, UpdateUtils.DownloadListener{
    /**
     * Built on the first showDialog call and then reused, so repeated prompts share one dialog and
     * one listener.
     */
    private CustomDialog customDialog;
    private UpdateNoticeDialog updateCustomDialog;//更新提示框
    /**
     * Stays null until a non-null version result arrives; cancelUpdate reads isDownload from it.
     */
    private VersionListModel baseVersionListModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_welcome);

        requestPermission();//请求权限

    }
    
    /**
     * 显示权限提示对话框
     */
    private void showDialog() {
        if (customDialog == null) {
            customDialog = new CustomDialog(WelcomeActivity.this,
                    R.style.myDialogTheme);
            customDialog.setContentText("请允许程序所需必要权限,否则程序将无法正常使用！");
            customDialog.setToDoListener(new CustomDialog.ToDoListener() {

                @Override
                public void doSomething() {
                    // Retrying goes back through requestPermission, so a grant still runs the
                    // whole startup path.
                    requestPermission();//重新请求权限
                }
            });
        }
        customDialog.show();
    }

    private void requestPermission() {
        // The callback receives the single grant result for READ_PHONE_STATE.
        RxPermissions.getInstance(this).request(Manifest.permission.READ_PHONE_STATE).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean granted) {
                if (granted)
                {
                    // loading only starts a background thread that sleeps two seconds; it does not
                    // hold back the two tasks started below.
                    loading();
                    /*
			         * 获取手机IMEI 上传至服务器注册手机设备 获取最新版本信息，比较版本号是否需要更新版本
			         */
                    DeviceRegisterAsyncTask deviceRegisterAsyncTask = new DeviceRegisterAsyncTask(
                            WelcomeActivity.this, Tools
                            .getImei(getApplication()), "4");
                    deviceRegisterAsyncTask
                            .setDeviceRegisterListener(WelcomeActivity.this);
                    // The registration result only produces a toast when it is null; it never
                    // affects navigation.
                    deviceRegisterAsyncTask.execute((Void) null);

                    GetVersionDetailAsyncTask getVersionDetailAsyncTask = new GetVersionDetailAsyncTask(
                            WelcomeActivity.this, "0");
                    getVersionDetailAsyncTask
                            .setGetVersionDetailListener(WelcomeActivity.this);
                    getVersionDetailAsyncTask.execute((Void) null);
                }else{
                    Tools.showToast(WelcomeActivity.this, "请允许APP所需必要权限,否则程序将无法正常使用！");
                    // A denial ends the screen without offering showDialog's retry prompt.
                    finish();
                }
            }
        });

    }

    private void loading() {
        Thread thread = new Thread(new Runnable() {

            @Override
            public void run() {

                try {
                    // 休眠2秒
                    Thread.sleep(2000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        });

        thread.start();
    }

    @Override
    public void onNetChange(int networkState) {
        super.onNetChange(networkState);

        if (networkState == Tools.NETWORK_NONE) {
            Tools.showToast(WelcomeActivity.this, "网络未连接");
        } else {
            Tools.showToast(WelcomeActivity.this, "网络已连接");
        }

    }

    @Override
    public void deviceRegisterResult(String result) {
        if (result == null) {
            Tools.showToast(WelcomeActivity.this, "获取数据失败，请检查网络连接");
        }

    }

    /**
     * 获取app版本信息回调
     */
    @Override
    public void getVersionDetailResult(VersionListModel result) {
        // A null result means the lookup failed; the else branch waits two seconds and then goes
        // on to login.
        if (result != null) {
            baseVersionListModel = result;
            // 比较版本号码是否一致
            if (result.getVersioncode() != null
                    && !result.getVersioncode().equals("null")
                    && !result.getVersioncode().equals("")) {
                // 如果一致，直接进入登录界面
                if (result.getVersioncode()
                        .equals(CommonApplication.VERSION_NAME)) {
                    mHandler.sendEmptyMessage(0);
                } else {// 提示更新对话框
                    // Skips showing a dialog on a window that is already closing.
                    if (!this.isFinishing()) {
                        // Built once, so the text and url come from the first differing result.
                        if (updateCustomDialog == null) {
                            updateCustomDialog = new UpdateNoticeDialog(
                                    WelcomeActivity.this, R.style.myDialogTheme);
                            updateCustomDialog.setContentText(
                                    result.getVersiondesc(),
                                    result.getVersioncode());
                            updateCustomDialog.setToDoListener(this);
                            updateCustomDialog.setUrl(result.getVersionurl());
                            // Touching outside cannot dismiss it, so the user must pick download
                            // or cancel.
                            updateCustomDialog.setCanceledOnTouchOutside(false);
                            updateCustomDialog
                                    .setCancelBtnListener(WelcomeActivity.this);
                        }
                        updateCustomDialog.show();
                    }

                }
            } else {
                // With no usable version code, the app skips the update check and moves on after
                // one second.
                Thread thread = new Thread(new Runnable() {

                    @Override
                    public void run() {
                        try {
                            // 休眠1秒
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        mHandler.sendEmptyMessage(0);
                    }
                });
                thread.start();
            }

        } else {
            // 如果网络获取失败，停留两秒钟，进入登录界面
            Thread thread = new Thread(new Runnable() {

                @Override
                public void run() {
                    try {
                        // 休眠2秒
                        Thread.sleep(2000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    mHandler.sendEmptyMessage(0);
                }
            });
            thread.start();
        }

    }

    /**
     * Every message navigates, whatever its what value, and then finishes the splash screen so
     * Back does not return to it. A message that arrives after the user has left the splash
     * screen does nothing.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (isFinishing()) {
                return;
            }
            Intent loginIntent = new Intent();
            LoginInfoModel loginInfoModel = SPHelper.getInstance(WelcomeActivity.this).getUserInfo();
            // A saved user with a non-empty account goes to password login; otherwise first login
            // is shown.
            if (loginInfoModel!=null&&!loginInfoModel.getAccount().equals("")) {
                loginIntent.setClass(WelcomeActivity.this, PasswordLoginActivity.class);
            }else{
                loginIntent.setClass(WelcomeActivity.this, FirstLoginActivity.class);
            }
            startActivity(loginIntent);
            finish();
        }

    };

    @Override
    public void doSomething() {
        // 点击下载按钮，提示对话框消失，显示下载进程开始下载进程
        UpdateUtils updateUtils = new UpdateUtils(WelcomeActivity.this,
                updateCustomDialog.getUrl());
        updateUtils.setDownloadListener(this);
        updateUtils.showDownloadDialog();
        // The notice is dismissed only after the download dialog has been shown.
        updateCustomDialog.dismiss();
    }

    /*
     * 取消版本更新
     */
    @Override
    public void cancel() {
        cancelUpdate();
    }

    @Override
    public void downloadCancel() {
        // Cancelling a running download follows the same rule as declining the update.
        cancelUpdate();
    }

    /**
     * 取消更新版本
     */
    private void cancelUpdate() {
        // 如果为非强制更新，取消后进入登录界面，如果为强制更新，则直接退出app软件；
        if (baseVersionListModel != null
                && baseVersionListModel.getIsDownload() != null
                && !baseVersionListModel.getIsDownload().equals("null")) {
            // Example: isDownload "1" goes on to login, while "0" or any other non-null value
            // closes the app without logging in.
            if (baseVersionListModel.getIsDownload().equals("1")) {
                mHandler.sendEmptyMessage(0);
            } else {
                finish();
            }
        } else {
            // 没有版本信息时直接进入登录界面
            mHandler.sendEmptyMessage(0);
        }
    }
}
