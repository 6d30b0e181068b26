/*
 * Holds app-wide state and helpers. On start it records the installed version name and prepares
 * the payment notice sound, and it keeps static strings and an order-refresh Handler that other
 * screens read and set. getInfo POSTs a UTF-8 XML body to an endpoint chosen by number, and
 * getJson fetches text with a plain GET; both read the whole reply through read. It also formats
 * the pull-to-refresh time and starts screens with a slide from the right.
 */
package com.belreza.business.common;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.os.Handler;

import com.belreza.business.R;
import com.belreza.business.utils.XFJYUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 应用入口：网络请求、全局数据、带动画的页面跳转
 */
public class CommonApplication extends Application {

    /**
     * Except VERSION_NAME, which onCreate sets, these static fields start as empty strings and are
     * never written here, so readers see an empty string until other code sets them.
     */
    public static String BUSINESS_STATUS = "";//店铺营业状态
    public static String SECRET_KEY = "";//修改密码返回的密钥
    public static String SERVER_NAME = "";//参数接口返回的用户名
    public static String SERVER_PASS = "";//参数接口返回的密码
    public static String SHOP_KEY = "";
    public static String VERSION_NAME = "";//当前安装的版本名

    /**
     * Static and set in onCreate, so it is null before the application starts as well as when
     * create fails; check it before playing.
     */
    public static MediaPlayer mp;//收到支付成功推送时播放的提示音

    /**
     * Kept on the Application instance so a Handler registered by one screen can be fetched by
     * another; it is null until setRefreshOrderHandler is called.
     */
    private Handler refreshOrderHandler;

    @Override
    public void onCreate() {
        super.onCreate();
        try {
            VERSION_NAME = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // 没有可用的播放器时返回null
        mp = MediaPlayer.create(this, R.raw.pay_notice);
    }

    /**
     * 把请求xml POST到urlIndex对应的接口地址，返回应答文本；连接失败时返回"-1"
     */
    public static String getInfo(Context context, String xml, int urlIndex) throws IOException {
        // An index with no case in getUrl throws IllegalArgumentException here, before any
        // connection is opened.
        HttpURLConnection conn = (HttpURLConnection) new URL(getUrl(urlIndex)).openConnection();
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(20000);
        conn.setDoOutput(true);
        conn.setRequestMethod("POST");
        conn.setRequestProperty("Content-Type", "text/xml; charset=UTF-8");
        // Only a failed connect becomes "-1"; an IOException while writing the body or reading the
        // reply reaches the caller, though the finally block still disconnects.
        try {
            conn.connect();
        } catch (IOException e) {
            e.printStackTrace();
            return "-1";
        }
        try {
            OutputStream out = conn.getOutputStream();
            out.write(xml.getBytes("UTF-8"));
            out.close();
            return read(conn.getInputStream());
        } finally {
            conn.disconnect();
        }
    }

    /**
     * GET请求json接口，失败返回null
     */
    public static String getJson(String url) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(20000);
            // getInputStream throws for an error status as well as for network failures, and every
            // IOException, including a malformed url, ends in null.
            return read(conn.getInputStream());
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    // 接口序号对应的地址
    private static String getUrl(int urlIndex) {
        // Numbers 5 and 8 have no address and, like any other unlisted number, throw.
        switch (urlIndex) {
            case 1:
                return XFJYUtils.WEBSERVICE_WRITE_URL;
            case 2:
                return XFJYUtils.WEBSERVICE_READ_URL;
            case 3:
                return XFJYUtils.ALIPAY_NOTICE_URL;
            case 4:
                return XFJYUtils.WEBSERVICE_SMS_URL;
            case 6:
                return XFJYUtils.WEBSERVICE_ORDER_URL;
            case 7:
                return XFJYUtils.WEBSERVICE_LOGISTICS_URL;
            case 9:
                return XFJYUtils.WEBSERVICE_BIND_URL;
            case 10:
                return XFJYUtils.WEBSERVICE_REGISTER_URL;
            default:
                throw new IllegalArgumentException("no url for " + urlIndex);
        }
    }

    /**
     * Reads in 4 KB chunks to end of stream and decodes all bytes once at the end, so a multi-byte
     * UTF-8 character split across two chunks still decodes correctly.
     */
    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int len;
        while ((len = in.read(buf)) != -1) {
            bytes.write(buf, 0, len);
        }
        in.close();
        return bytes.toString("UTF-8");
    }

    /**
     * 下拉刷新“最后更新”时间
     */
    public static String formatDateTime() {
        // Uses a new formatter per call with the default locale and time zone: month-day and
        // 24-hour time, with no year or seconds.
        return new SimpleDateFormat("MM-dd HH:mm").format(new Date());
    }

    /**
     * overridePendingTransition has to come right after startActivity, as here, for the slide to
     * replace the default transition.
     */
    public static void startActivityWithAnim(Activity activity, Intent intent) {
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    /**
     * Same slide as startActivityWithAnim, for screens started for a result; requestCode is passed
     * through unchanged.
     */
    public static void startActivityResultWithAnim(Activity activity, Intent intent, int requestCode) {
        activity.startActivityForResult(intent, requestCode);
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    public Handler getRefreshOrderHandler() {
        return refreshOrderHandler;
    }

    public void setRefreshOrderHandler(Handler refreshOrderHandler) {
        this.refreshOrderHandler = refreshOrderHandler;
    }
}
