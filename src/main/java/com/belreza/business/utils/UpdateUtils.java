/*
 * Downloads an update package and hands it to the system installer while a modal progress dialog
 * is shown. showDownloadDialog builds the dialog, keeps its progress views in fields and only then
 * starts the download thread, so the Handler always finds those views set. The thread reports
 * progress and completion through the Handler, which updates the views and launches installation
 * on the Handler's thread. Cancelling sets a volatile flag that the thread checks before each
 * read. The file is always written as update.apk under XFJYUtils.FILE_CACHE_DIR, replacing any
 * earlier download.
 */
package com.belreza.business.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belreza.business.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 版本更新：显示下载进度框，在后台线程把安装包下载到 XFJYUtils.FILE_CACHE_DIR，
 * 下载完成后打开安装界面；点击取消停止下载并回调 DownloadListener.downloadCancel()
 */
public class UpdateUtils {

    // 下载中
    private static final int DOWNLOAD = 1;
    // 下载结束
    private static final int DOWNLOAD_FINISH = 2;

    private static final String APK_NAME = "update.apk";

    private Context mContext;
    // 安装包地址
    private String mUrl;
    // 保存路径
    private String mSavePath;
    // 下载进度
    private int progress;
    // 是否取消下载
    private volatile boolean cancelUpdate = false;

    private ProgressBar mProgress;
    private TextView mProgressText;
    private AlertDialog mDownloadDialog;

    private DownloadListener downloadListener;

    /**
     * Because it uses the no-argument constructor, the Handler is bound to the looper of the
     * thread that constructs UpdateUtils. That thread must have a Looper and, since handleMessage
     * touches views, is normally the UI thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DOWNLOAD:
                    // 设置进度条位置
                    mProgress.setProgress(progress);
                    mProgressText.setText(progress + "%");
                    break;
                case DOWNLOAD_FINISH:
                    // Dismissing first removes the dialog before the installer activity starts.
                    mDownloadDialog.dismiss();
                    // 安装文件
                    installApk();
                    break;
                default:
                    break;
            }
        }
    };

    public UpdateUtils(Context context, String url) {
        this.mContext = context;
        this.mUrl = url;
    }

    public void setDownloadListener(DownloadListener downloadListener) {
        this.downloadListener = downloadListener;
    }

    /**
     * 显示下载进度对话框并开始下载
     */
    public void showDownloadDialog() {
        View v = LayoutInflater.from(mContext).inflate(R.layout.update_progress, null);
        mProgress = (ProgressBar) v.findViewById(R.id.update_progress);
        mProgressText = (TextView) v.findViewById(R.id.update_progress_text);

        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle("正在更新");
        builder.setView(v);
        // Back and outside touches do not close the dialog, so the Cancel button is the only way
        // to stop before completion.
        builder.setCancelable(false);
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // 设置取消状态
                cancelUpdate = true;
                if (downloadListener != null) {
                    downloadListener.downloadCancel();
                }
            }
        });
        mDownloadDialog = builder.create();
        mDownloadDialog.show();

        downloadApk();
    }

    /**
     * 在后台线程下载安装包
     */
    private void downloadApk() {
        new Thread() {
            @Override
            public void run() {
                InputStream is = null;
                FileOutputStream fos = null;
                try {
                    mSavePath = XFJYUtils.FILE_CACHE_DIR;
                    File dir = new File(mSavePath);
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }
                    HttpURLConnection conn = (HttpURLConnection) new URL(mUrl).openConnection();
                    conn.connect();
                    // 文件大小
                    int length = conn.getContentLength();
                    is = conn.getInputStream();
                    File apkFile = new File(mSavePath, APK_NAME);
                    fos = new FileOutputStream(apkFile);
                    int count = 0;
                    byte[] buf = new byte[1024];
                    int numread;
                    // 点击取消就停止下载
                    while (!cancelUpdate && (numread = is.read(buf)) != -1) {
                        fos.write(buf, 0, numread);
                        count += numread;
                        if (length > 0) {
                            // Example: 512000 of 1024000 bytes gives (512000/1024000)·100 = 50.
                            // The float division keeps the fraction until the int cast truncates
                            // it. A message is posted after every read of up to 1 KB.
                            progress = (int) (((float) count / length) * 100);
                            mHandler.sendEmptyMessage(DOWNLOAD);
                        }
                    }
                    // Only a loop that ended at end of stream reaches here with the flag clear, so
                    // a cancelled download is never installed.
                    if (!cancelUpdate) {
                        // 下载完成
                        mHandler.sendEmptyMessage(DOWNLOAD_FINISH);
                    }
                } catch (IOException e) {
                    // An IOException is only printed and no message is sent, so the dialog stays
                    // open until Cancel is pressed.
                    e.printStackTrace();
                } finally {
                    try {
                        if (fos != null) {
                            fos.close();
                        }
                        if (is != null) {
                            is.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }.start();
    }

    /**
     * 打开安装界面
     */
    private void installApk() {
        File apkFile = new File(mSavePath, APK_NAME);
        // The download thread set mSavePath before DOWNLOAD_FINISH was sent. If the file is gone,
        // nothing happens.
        if (!apkFile.exists()) {
            return;
        }
        Intent i = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK lets the installer start even when mContext is not an Activity.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
        mContext.startActivity(i);
    }

    /**
     * 取消下载回调
     */
    public interface DownloadListener {
        void downloadCancel();
    }
}
