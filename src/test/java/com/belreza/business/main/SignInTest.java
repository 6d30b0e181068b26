/*
 * Drives the sign-in, password-reset, password-change and sign-out screens under Robolectric by
 * clicking their views, then checks which screen starts next and which rows MerchantServer's Store
 * holds afterwards. The server starts once per class. Before each test the shared
 * XFJYUtils.loginInfoModel is replaced and SPHelper's saved preferences are deleted, so no token
 * or saved account carries over between tests. Server replies arrive asynchronously, so tests poll
 * with Waits.until for a toast, a started activity or a store row instead of asserting straight
 * after a click.
 */
package com.belreza.business.main;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.widget.EditText;

import com.belreza.business.R;
import com.belreza.business.SignedIn;
import com.belreza.business.Waits;
import com.belreza.business.model.LoginInfoModel;
import com.belreza.business.utils.CodeUtils;
import com.belreza.business.utils.SPHelper;
import com.belreza.business.utils.Tools;
import com.belreza.business.utils.XFJYUtils;
import com.belreza.business.view.CustomDialog;
import com.belreza.business.view.InputGraphicCodeDialog;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import stubserver.MerchantServer;
import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Sign-in, password and sign-out jobs (issue 4), from their screens against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    /**
     * Device id given to the shadow TelephonyManager; the first test expects the server to bind a
     * device row whose deviceToken equals this value.
     */
    private static final String IMEI = "860000000000004";
    private Application app;
    private Store store;

    @BeforeClass
    public static void startServer() throws Exception {
        // Runs once for the whole class, so every test shares one Store and rows written by one
        // test, such as a changed password, stay visible to later tests.
        MerchantServer.start();
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        store = MerchantServer.store();
        // A fresh model drops any token, shop key and account left by an earlier test; several
        // assertions expect getToken() to be null until a sign-in succeeds.
        XFJYUtils.loginInfoModel = new LoginInfoModel();
        // Clears the saved account, so a screen only shows one when a test saves it itself.
        SPHelper.getInstance(app).deleteSp();
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(IMEI);
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static String nextScreen(Activity activity) throws Exception {
        // peekNextStartedActivity leaves the intent queued, so the following
        // getNextStartedActivity still finds it; polling is needed because the screen starts only
        // after the server replies.
        Waits.until(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    private static void waitToast(String text) throws Exception {
        // Only the latest toast is compared, so an earlier toast with the same text would end the
        // wait at once.
        Waits.until(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The graphic code dialog the button opened, answered as the user reads the image. */
    private static void answerGraphicCode(String answer) {
        // The get-code click is expected to have shown this dialog last; the cast fails if another
        // dialog was shown after it.
        InputGraphicCodeDialog dialog = (InputGraphicCodeDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.code_edit)).setText(answer);
        dialog.findViewById(R.id.ok_btn).performClick();
    }

    private static String smsCode(String phone) {
        // Reads the code the server stored for this phone, which is the code a user would receive
        // by SMS.
        return MerchantServer.store().find("smscode", "telephone", phone).get("code");
    }

    /** PasswordLoginActivity with the saved account: types the password and signs in. */
    private PasswordLoginActivity passwordSignIn(String account, String password) {
        // Saving the account first means the test only has to type the password.
        SPHelper.getInstance(app).saveUserInfo(account, "", "");
        PasswordLoginActivity login = Robolectric.buildActivity(PasswordLoginActivity.class).setup().get();
        type(login, R.id.pass_edit, password);
        login.findViewById(R.id.login_btn).performClick();
        return login;
    }

    @Test
    public void passwordSignInLeadsToMainTabsAndBindsTheDevice() throws Exception {
        PasswordLoginActivity login = passwordSignIn(SignedIn.ACCOUNT, "123456");
        assertEquals(MainTabActivity.class.getName(), nextScreen(login));

        // The token the app kept must name a server session for the same account, which shows the
        // app stored the token the server returned.
        Map<String, String> session = store.session(XFJYUtils.loginInfoModel.getToken());
        assertEquals(SignedIn.ACCOUNT, session.get("account"));
        assertEquals("S0001", XFJYUtils.loginInfoModel.getShopkey());
        // The device is bound after the main screen has started, so the binding is polled rather
        // than asserted at once.
        Waits.until(() -> store.find("device", "deviceToken", IMEI) != null
                && SignedIn.ACCOUNT.equals(store.find("device", "deviceToken", IMEI).get("account")));
        assertEquals("", SPHelper.getInstance(app).getAccountInfo());
    }

    @Test
    public void enterInThePasswordFieldSignsInOnce() throws Exception {
        SPHelper.getInstance(app).saveUserInfo(SignedIn.ACCOUNT, "", "");
        PasswordLoginActivity login = Robolectric.buildActivity(PasswordLoginActivity.class).setup().get();
        EditText pass = (EditText) login.findViewById(R.id.pass_edit);
        pass.setText("123456");
        // Counted before the key events; if the listener reacted to both ACTION_DOWN and
        // ACTION_UP, it would sign in twice and add two session rows.
        int sessions = store.rows("session").size();
        pass.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        pass.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        assertEquals(MainTabActivity.class.getName(), nextScreen(login));
        // The pause and the idle loop give a possible second request time to reach the server, and
        // its reply time to be handled, before the rows are counted.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(sessions + 1, store.rows("session").size());
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndStays() throws Exception {
        PasswordLoginActivity login = passwordSignIn(SignedIn.ACCOUNT, "654321");
        waitToast("账号或密码错误");
        assertFalse(login.isFinishing());
        assertNull(shadowOf(login).getNextStartedActivity());
        // setUp left the token null, and a failed sign-in must not set it.
        assertNull(XFJYUtils.loginInfoModel.getToken());
    }

    @Test
    public void phoneSignInWithGraphicAndSmsCodes() throws Exception {
        FirstLoginActivity login = Robolectric.buildActivity(FirstLoginActivity.class).setup().get();
        // A ten-digit number is rejected before any graphic-code dialog opens.
        type(login, R.id.phone_number_edit, "1380013800");
        login.findViewById(R.id.get_code_txt).performClick();
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());

        type(login, R.id.phone_number_edit, SignedIn.ACCOUNT);
        // Removes any earlier SMS code, so the null check below shows that a wrong graphic code
        // sent nothing.
        store.remove("smscode", "telephone", SignedIn.ACCOUNT);
        login.findViewById(R.id.get_code_txt).performClick();
        // Appending a character makes the answer differ from the current code, whatever that code
        // is.
        answerGraphicCode(CodeUtils.getInstance().getCode() + "x");
        assertEquals("图形验证码输入不正确", ShadowToast.getTextOfLatestToast());
        assertNull(store.find("smscode", "telephone", SignedIn.ACCOUNT));

        answerGraphicCode(CodeUtils.getInstance().getCode());
        waitToast("验证码发送成功");
        type(login, R.id.checkcode_edit, smsCode(SignedIn.ACCOUNT));
        login.findViewById(R.id.login_btn).performClick();
        assertEquals(MainTabActivity.class.getName(), nextScreen(login));
        assertEquals("S0001", store.session(XFJYUtils.loginInfoModel.getToken()).get("shopkey"));
    }

    @Test
    public void forgottenPasswordIsResetWithTheSmsCode() throws Exception {
        String phone = "13900139000";
        BackPassowrdActivity back = Robolectric.buildActivity(BackPassowrdActivity.class).setup().get();
        // This number has no account row, so the server replies that it is not registered.
        type(back, R.id.phone_number_edit, "13600136000");
        back.findViewById(R.id.get_code_txt).performClick();
        answerGraphicCode(CodeUtils.getInstance().getCode());
        waitToast("该手机号未注册");

        type(back, R.id.phone_number_edit, phone);
        back.findViewById(R.id.get_code_txt).performClick();
        answerGraphicCode(CodeUtils.getInstance().getCode());
        waitToast("短信验证码发送成功！");
        type(back, R.id.checkcode_edit, smsCode(phone));
        back.findViewById(R.id.next_btn).performClick();

        // Robolectric only records the started intent, so the test builds the reset screen from
        // that same intent.
        Intent next = shadowOf(back).getNextStartedActivity();
        ResetPasswordActivity reset = Robolectric.buildActivity(ResetPasswordActivity.class, next).setup().get();
        type(reset, R.id.input_new_pass, "abc12345");
        type(reset, R.id.sure_new_pass, "abc12345");
        reset.findViewById(R.id.sure_btn).performClick();
        waitToast("密码修改成功，请重新登录");
        // A successful reset finishes both the reset screen and the screen that opened it.
        assertTrue(reset.isFinishing());
        assertTrue(back.isFinishing());

        // The old password now fails and the new one works, which shows the server row was
        // changed.
        passwordSignIn(phone, "123456");
        waitToast("账号或密码错误");
        assertEquals(MainTabActivity.class.getName(), nextScreen(passwordSignIn(phone, "abc12345")));
    }

    @Test
    public void wrongSmsCodeNeitherSignsInNorResetsThePassword() throws Exception {
        String phone = "13900139000";
        FirstLoginActivity login = Robolectric.buildActivity(FirstLoginActivity.class).setup().get();
        type(login, R.id.phone_number_edit, phone);
        login.findViewById(R.id.get_code_txt).performClick();
        answerGraphicCode(CodeUtils.getInstance().getCode());
        waitToast("验证码发送成功");
        // Picks a code that always differs from the real one: 000001 if the server stored 000000,
        // otherwise 000000.
        String wrong = smsCode(phone).equals("000000") ? "000001" : "000000";
        type(login, R.id.checkcode_edit, wrong);
        login.findViewById(R.id.login_btn).performClick();
        waitToast("短信验证码错误");
        assertNull(shadowOf(login).getNextStartedActivity());

        // Kept so the test can show that the rejected reset left the stored password unchanged.
        String password = store.find("account", "account", phone).get("password");
        // Opens the reset screen directly with the wrong code as checkCode, so the rejection must
        // come from the server.
        Intent intent = new Intent(app, ResetPasswordActivity.class)
                .putExtra("account", phone).putExtra("checkCode", wrong).putExtra("flag", 1);
        ResetPasswordActivity reset = Robolectric.buildActivity(ResetPasswordActivity.class, intent).setup().get();
        type(reset, R.id.input_new_pass, "zzz99999");
        type(reset, R.id.sure_new_pass, "zzz99999");
        reset.findViewById(R.id.sure_btn).performClick();
        waitToast("短信验证码错误");
        assertFalse(reset.isFinishing());
        assertEquals(password, store.find("account", "account", phone).get("password"));
    }

    @Test
    public void aFailedResetRequestSaysSoAndStaysOnTheScreen() throws Exception {
        Intent intent = new Intent(app, ResetPasswordActivity.class)
                .putExtra("account", "13900139000").putExtra("checkCode", "123456").putExtra("flag", 1);
        ResetPasswordActivity reset = Robolectric.buildActivity(ResetPasswordActivity.class, intent).setup().get();
        type(reset, R.id.input_new_pass, "zzz99999");
        type(reset, R.id.sure_new_pass, "zzz99999");
        // The URL is a static field shared by every test; the finally block restores it, so later
        // requests do not keep failing.
        String url = XFJYUtils.WEBSERVICE_WRITE_URL;
        // a path the stand-in does not serve: the request fails with 404
        XFJYUtils.WEBSERVICE_WRITE_URL = url.replace("xtwl_write_interface", "gone");
        try {
            reset.findViewById(R.id.sure_btn).performClick();
            waitToast("密码重置失败");
        } finally {
            XFJYUtils.WEBSERVICE_WRITE_URL = url;
        }
        // After the failure toast the screen stays open for another try.
        assertFalse(reset.isFinishing());
    }

    @Test
    public void changePasswordChecksTheOldOne() throws Exception {
        String phone = "13700137000";
        // Opens a session on the server only and fills the model as a sign-in would, so
        // SettingActivity and the change request have a token, shop key and account.
        XFJYUtils.loginInfoModel.setToken(store.signIn(store.find("account", "account", phone)));
        XFJYUtils.loginInfoModel.setShopkey("S0001");
        XFJYUtils.loginInfoModel.setAccount(phone);
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        setting.findViewById(R.id.password_change_text).performClick();
        Intent next = shadowOf(setting).getNextStartedActivity();
        ResetPasswordActivity reset = Robolectric.buildActivity(ResetPasswordActivity.class, next).setup().get();

        type(reset, R.id.input_old_pass, "000000");
        type(reset, R.id.input_new_pass, "new54321");
        type(reset, R.id.sure_new_pass, "new54321");
        // the server fails on the request (its account row is gone)
        Map<String, String> account = store.find("account", "account", phone);
        store.remove("account", "account", phone);
        reset.findViewById(R.id.sure_btn).performClick();
        waitToast("密码修改失败");
        // Restored before the next click; the typed fields are unchanged, so the retry differs
        // only in what the server answers.
        store.put("account", "account", account);

        reset.findViewById(R.id.sure_btn).performClick();
        waitToast("原密码输入错误,密码修改失败");
        // The Store keeps the MD5 of the password, so an unchanged row still holds md5("123456").
        assertEquals(Tools.md5("123456"), store.find("account", "account", phone).get("password"));
        assertFalse(reset.isFinishing());

        type(reset, R.id.input_old_pass, "123456");
        reset.findViewById(R.id.sure_btn).performClick();
        waitToast("密码修改成功，请重新登录！");
        assertEquals(Tools.md5("new54321"), store.find("account", "account", phone).get("password"));
        // A successful change opens password sign-in and also finishes the settings screen.
        assertEquals(PasswordLoginActivity.class.getName(), nextScreen(reset));
        assertTrue(setting.isFinishing());
    }

    @Test
    public void signOutEndsTheSessionAndReturnsToSignIn() throws Exception {
        String token = SignedIn.asShopOwner();
        // The home screen is built first so the test can check that sign-out finishes it too.
        ShopHomeActivity home = Robolectric.buildActivity(ShopHomeActivity.class).setup().get();
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        setting.findViewById(R.id.login_out_btn).performClick();
        CustomDialog confirm = (CustomDialog) ShadowDialog.getLatestDialog();
        // Sign-out runs only after the confirmation dialog's apply button is clicked.
        confirm.findViewById(R.id.applyBtn).performClick();

        assertEquals(FirstLoginActivity.class.getName(), nextScreen(setting));
        assertTrue(setting.isFinishing());
        assertTrue(home.isFinishing());
        // The server must have deleted the session, so the old token no longer names one.
        assertNull(store.session(token));
    }
}
