// Stand-in for the merchant backend: sign-in, SMS codes, passwords, device binding, sign-out (issue 4).
package stubserver;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;

final class LoginCalls {

    private static final Random RANDOM = new Random();

    private LoginCalls() {
    }

    static void add() {
        // net/PassLoginAsyncTask: account and md5 password (analysis/PhoneLoginAnalysis)
        MerchantServer.add("login/userLogin", (request, store) -> {
            Map<String, String> account = store.find("account", "account", request.param("account"));
            if (account == null || !account.get("password").equals(request.param("password"))) {
                return Reply.of("010002", "账号或密码错误").toString();
            }
            return signIn(account, store);
        });

        // net/PhoneLoginAsyncTask: the phone number and the SMS code last sent to it
        MerchantServer.add("login/phoneLogin", (request, store) -> {
            String phone = request.param("account");
            if (!smsCodeMatches(store, phone, request.param("code"))) {
                return Reply.of("010005", "短信验证码错误").toString();
            }
            Map<String, String> account = accountOf(store, phone);
            if (account == null) {
                return Reply.of("010001", "该手机号未注册").toString();
            }
            return signIn(account, store);
        });

        // net/GetPhoneCodeAsyncTask and BackPassowrdActivity: a new code per phone number, kept in table "smscode"
        // (telephone, code, smstype, sendtime); the phone's owner reads it there. A password-recovery code (smstype 1)
        // is sent to a registered number only
        MerchantServer.add("sms/sendSmsVerifyCode", (request, store) -> {
            String phone = request.param("telephone");
            if (phone == null || phone.isEmpty()) {
                return Reply.of("1", "手机号码为空").toString();
            }
            if ("1".equals(request.param("smstype")) && accountOf(store, phone) == null) {
                return Reply.of("010001", "该手机号未注册").toString();
            }
            Map<String, String> sms = new LinkedHashMap<>();
            sms.put("telephone", phone);
            sms.put("code", String.format("%06d", RANDOM.nextInt(1000000)));
            sms.put("smstype", request.param("smstype"));
            sms.put("sendtime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            store.put("smscode", "telephone", sms);
            return Reply.of("0", "发送成功").fields(sms, "code", "telephone").add("status", "0")
                    .fields(sms, "sendtime").toString();
        });

        // net/ResetUserPassAsyncTask: account, new md5 password and the SMS code sent to the account's phone
        MerchantServer.add("pc_interface/pCResetPassword", (request, store) -> {
            String phone = request.param("account");
            if (!smsCodeMatches(store, phone, request.param("code"))) {
                return Reply.of("010005", "短信验证码错误").toString();
            }
            Map<String, String> account = accountOf(store, phone);
            if (account == null) {
                return Reply.of("010001", "该手机号未注册").toString();
            }
            account.put("password", request.param("password"));
            store.put("account", "account", account);
            return Reply.of("0", "密码重置成功").toString();
        });

        // ResetPasswordActivity.UpdateUserPass: the signed-in user (userkey = token) changes the md5 password
        MerchantServer.add("usercenter/updatePW", (request, store) -> {
            Map<String, String> session = store.session(request.param("userkey"));
            if (session == null) {
                return Reply.of("010009", "登录已失效").toString();
            }
            Map<String, String> account = store.find("account", "account", session.get("account"));
            if (!account.get("password").equals(request.param("originalpassword"))) {
                return Reply.of("010008", "原密码错误").toString();
            }
            account.put("password", request.param("password"));
            store.put("account", "account", account);
            return Reply.of("0", "修改成功").add("updatestatus", "0").toString();
        });

        // net/DeviceBindAsyncTask: keeps the device (table "device", keyed by deviceToken) with the signed-in user
        MerchantServer.add("device/bind", (request, store) -> {
            String token = request.param("deviceToken");
            if (token == null || token.isEmpty()) {
                return Reply.of("1", "deviceToken为空").toString();
            }
            Map<String, String> session = store.session(request.param("userKey"));
            if (session == null) {
                return Reply.of("010009", "登录已失效").toString();
            }
            Map<String, String> device = store.find("device", "deviceToken", token);
            if (device == null) {
                device = new LinkedHashMap<>();
                device.put("deviceToken", token);
            }
            device.put("deviceType", request.param("deviceType"));
            device.put("userKey", session.get("token"));
            device.put("account", session.get("account"));
            store.put("device", "deviceToken", device);
            return Reply.of("0", "绑定成功").toString();
        });

        // net/LogoutAsyncTask: GET logoff/{token}/{secretkey} ends the session (JSON resultcode)
        MerchantServer.addJson("logoff", (segments, store) -> {
            if (!store.remove("session", "token", segments[0])) {
                return "{\"resultcode\":\"010009\",\"resultdesc\":\"登录已失效\"}";
            }
            return "{\"resultcode\":\"0\",\"resultdesc\":\"退出成功\"}";
        });
    }

    /** A new session for the account: its token and shop key; desc tells a user without a shop why he can't enter. */
    private static String signIn(Map<String, String> account, Store store) {
        String shopkey = account.get("shopkey");
        boolean merchant = shopkey != null && !shopkey.isEmpty();
        return Reply.of("0", "登录成功").add("token", store.signIn(account)).add("shopkey", shopkey)
                .add("desc", merchant ? "商家用户" : "您还不是商家用户，请先开通店铺").toString();
    }

    /** The account whose account or telephone is the phone number, or null. */
    private static Map<String, String> accountOf(Store store, String phone) {
        Map<String, String> account = store.find("account", "account", phone);
        return account != null ? account : store.find("account", "telephone", phone);
    }

    /** Whether the code is the one last sent to the phone. */
    private static boolean smsCodeMatches(Store store, String phone, String code) {
        Map<String, String> sms = store.find("smscode", "telephone", phone);
        return sms != null && sms.get("code").equals(code);
    }
}
