/*
 * Stores and reads login data in the app's default SharedPreferences through one lazily created
 * instance. saveUserInfo writes account, logo and md5Pass together, saveAccountInfo writes pass on
 * its own, and the two getters read those same keys back, substituting the empty default for
 * absent ones. Every write uses commit, so the data is written before the method returns.
 */
package com.belreza.business.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.belreza.business.model.LoginInfoModel;

public class SPHelper {

    private Context context;

    private SPHelper(Context c) {
        context = c;
    }

    private static SPHelper instance;

    /**
     * Only the first context passed is kept; later arguments are ignored because the instance
     * already exists.
     */
    public static SPHelper getInstance(Context c) {
        if (instance == null) {
            instance = new SPHelper(c);
        }
        return instance;
    }

    public void saveUserInfo(String useraccount, String shopLogo, String md5pass) {
        SharedPreferences.Editor editor = getEditor();
        editor.putString("account", useraccount);
        editor.putString("logo", shopLogo);
        editor.putString("md5Pass", md5pass);
        editor.commit();
    }

    public void saveAccountInfo(String accountpass) {
        SharedPreferences.Editor editor = getEditor();
        editor.putString("pass", accountpass);
        editor.commit();
    }


    public String getAccountInfo() {
        SharedPreferences pref = getSharedPreferences();
        String pass = pref.getString("pass", "");
        return pass;
    }

    /**
     * Each call builds a new LoginInfoModel from the current stored values.
     */
    public LoginInfoModel getUserInfo() {
        SharedPreferences pref = getSharedPreferences();
        LoginInfoModel loginInfoModel = new LoginInfoModel();
        loginInfoModel.setAccount(pref.getString("account", ""));
        loginInfoModel.setShoplogo(pref.getString("logo", ""));
        loginInfoModel.setMd5Pass(pref.getString("md5Pass", ""));
        return loginInfoModel;
    }

    private SharedPreferences.Editor getEditor() {
        SharedPreferences pref = getSharedPreferences();
        SharedPreferences.Editor editor = pref.edit();
        return editor;
    }

    private SharedPreferences getSharedPreferences() {
        SharedPreferences pf = PreferenceManager.getDefaultSharedPreferences(context);
        return pf;
    }

    /**
     * Clears every key in the default preferences file, not only the four this class writes.
     */
    public void deleteSp() {
        SharedPreferences sp = getSharedPreferences();
        sp.edit().clear().commit();
    }

}
