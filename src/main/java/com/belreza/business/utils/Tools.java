/*
 * Stateless static helpers: toast, network type, device id, phone check, thumbnail URL, timestamp
 * comparison, dp-to-px conversion and MD5. The NETWORK_ constants are the values getNetworkState
 * returns and NetBroadcastReceiver passes on.
 */
package com.belreza.business.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 公共工具方法（只有静态方法）
 */
public class Tools {

    /**
     * 没有网络
     */
    public static final int NETWORK_NONE = -1;
    /**
     * 移动网络
     */
    public static final int NETWORK_MOBILE = 0;
    /**
     * 无线网络
     */
    public static final int NETWORK_WIFI = 1;

    /**
     * 显示提示
     */
    public static void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * 获取网络状态：-1 没有网络，0 移动网络（及其他已连接的网络），1 WIFI
     */
    public static int getNetworkState(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active; the null check turns that
        // into NETWORK_NONE.
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
            if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                return NETWORK_WIFI;
            }
            return NETWORK_MOBILE;
        }
        return NETWORK_NONE;
    }

    /**
     * 获取手机IMEI（需要 READ_PHONE_STATE 权限）
     */
    public static String getImei(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        return telephonyManager.getDeviceId();
    }

    /**
     * 验证手机号码格式：1开头的11位数字
     */
    public static boolean checkPhone(String phone) {
        // matches requires the whole string to fit: "1", a second digit from 3 to 9, then nine
        // more digits, 11 in total. A null phone throws NullPointerException.
        return phone.matches("[1][3-9]\\d{9}");
    }

    /**
     * 获取小图地址：在文件扩展名前加 "_" + type，例如 a/b.jpg -> a/b_1.jpg；
     * 为null或没有扩展名时原样返回
     */
    public static String getSmallPicUrl(String url, int type) {
        if (url == null) {
            return null;
        }
        int dot = url.lastIndexOf(".");
        // A dot before the last slash belongs to a directory name, so "a.b/c" is returned
        // unchanged instead of becoming "a_1.b/c".
        if (dot == -1 || dot < url.lastIndexOf("/")) {
            return url;
        }
        return url.substring(0, dot) + "_" + type + url.substring(dot);
    }

    /**
     * 比较两个时间（yyyy-MM-dd HH:mm:ss，月日可不补零）：
     * 大于0 第一个时间在后，等于0 相同，小于0 第一个时间在前
     */
    public static int compareTime(String firstDate, String secondDate) {
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Calendar c1 = Calendar.getInstance();
        Calendar c2 = Calendar.getInstance();
        try {
            c1.setTime(df.parse(firstDate));
            c2.setTime(df.parse(secondDate));
        } catch (ParseException e) {
            System.err.println("格式不正确");
        }
        return c1.compareTo(c2);
    }

    /**
     * dp 转 px
     */
    public static int dip2px(Context context, int dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to the nearest value for non-negative input: 3 dp at
        // density 1.5 gives 4.5 + 0.5 = 5.0, so 5 px.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * MD5加密，返回32位小写十六进制字符串
     */
    public static String md5(String str) {
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            byte[] bytes = messageDigest.digest(str.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                // & 0xff turns the signed byte into 0–255 so %02x prints exactly two digits; byte
                // -1 becomes "ff". The 16 digest bytes give 32 characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }
}
