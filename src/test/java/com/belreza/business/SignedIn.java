/*
 * Prepares a signed-in state with one static call. Because loginInfoModel is static, the values
 * stay for every later test in the same process until overwritten.
 */
package com.belreza.business;

import com.belreza.business.utils.XFJYUtils;

import java.util.Map;

import stubserver.MerchantServer;
import stubserver.Store;

/**
 * For jobs that start after sign-in: the seeded shop owner signs in at the stand-in server and the app holds the
 * token and shop key in XFJYUtils.loginInfoModel, as PasswordLoginActivity leaves them.
 */
public final class SignedIn {

    public static final String ACCOUNT = "13800138000";

    private SignedIn() {
    }

    /** Starts the stand-in if needed, signs the seeded account in and returns its token. */
    public static String asShopOwner() throws Exception {
        Store store = MerchantServer.start();
        Map<String, String> account = store.find("account", "account", ACCOUNT);
        String token = store.signIn(account);
        // If signIn throws, these lines are skipped and the earlier login values stay in place.
        XFJYUtils.loginInfoModel.setToken(token);
        XFJYUtils.loginInfoModel.setShopkey(account.get("shopkey"));
        XFJYUtils.loginInfoModel.setAccount(ACCOUNT);
        return token;
    }
}
