/*
 * Robolectric tests that start WelcomeActivity and follow where it goes next: device registration,
 * the version check with its update dialog, a saved account, a refused phone-state permission, and
 * the network-change toast on FirstLoginActivity. MerchantServer is started once for the class and
 * its store is shared by every test. Each test therefore arranges rows before start() runs the
 * activity's lifecycle, and puts back what it changes. setUp clears saved preferences and gives
 * the shadow TelephonyManager a fixed device id, which later serves as the deviceToken looked up
 * in the device table.
 */
package com.belreza.business.main;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.Button;

import com.belreza.business.R;
import com.belreza.business.Waits;
import com.belreza.business.utils.SPHelper;
import com.belreza.business.utils.XFJYUtils;
import com.belreza.business.view.UpdateNoticeDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

import stubserver.MerchantServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start (WelcomeActivity) and the network-change broadcast, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * Device id reported by the shadow TelephonyManager; registration stores it as deviceToken,
     * which is how the tests find the device row.
     */
    private static final String IMEI = "860000000000001";
    private Application app;

    @BeforeClass
    public static void startServer() throws Exception {
        // Started once for the class; its store keeps rows between tests, which is why rows a test
        // adds or removes are put back.
        MerchantServer.start();
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Clears preferences so a phone number saved by one test does not send the next test's
        // start to password sign-in.
        SPHelper.getInstance(app).deleteSp();
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(IMEI);
    }

    @After
    public void dropNewerVersion() {
        // Drops the version row newerVersion adds, so the next test sees only the seeded version
        // and no update.
        MerchantServer.store().remove("version", "versioncode", "2.0");
    }

    private WelcomeActivity start(boolean granted) {
        // The permission is set before setup(), because setup() runs onCreate through onResume,
        // where the activity already checks it; the refusal test reads its toast as soon as start
        // returns.
        if (granted) {
            shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        } else {
            shadowOf(app).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        }
        return Robolectric.buildActivity(WelcomeActivity.class).setup().get();
    }

    private Intent nextScreen(final WelcomeActivity welcome) throws Exception {
        // The activity finishes when it moves on, so waiting for that first means the started
        // intent is there; getNextStartedActivity returns null when nothing was started.
        Waits.until(() -> welcome.isFinishing());
        return shadowOf(welcome).getNextStartedActivity();
    }

    private void newerVersion(String isdownload) {
        // Copies the first version row so its other columns, such as versionurl, carry over, and
        // inserts it as a new row with versioncode 2.0; isdownload 1 makes the update optional and
        // 0 forced, as the cancel tests show.
        Map<String, String> version = new LinkedHashMap<>(MerchantServer.store().rows("version").get(0));
        version.put("versioncode", "2.0");
        version.put("isdownload", isdownload);
        MerchantServer.store().insert("version", version);
    }

    private UpdateNoticeDialog updateDialog() throws Exception {
        // The dialog appears only after the version check answers, so this waits for it.
        Waits.until(() -> ShadowDialog.getLatestDialog() instanceof UpdateNoticeDialog);
        return (UpdateNoticeDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void sameVersionRegistersTheDeviceAndLeadsToPhoneSignIn() throws Exception {
        WelcomeActivity welcome = start(true);
        assertEquals(FirstLoginActivity.class.getName(), nextScreen(welcome).getComponent().getClassName());
        // The device row proves the start registered the device as well as routing.
        assertNotNull(MerchantServer.store().find("device", "deviceToken", IMEI));
    }

    @Test
    public void savedAccountLeadsToPasswordSignIn() throws Exception {
        SPHelper.getInstance(app).saveUserInfo("13800138000", "", "");
        WelcomeActivity welcome = start(true);
        assertEquals(PasswordLoginActivity.class.getName(), nextScreen(welcome).getComponent().getClassName());
    }

    @Test
    public void anotherVersionDownloadsTheUpdate() throws Exception {
        newerVersion("1");
        WelcomeActivity welcome = start(true);
        UpdateNoticeDialog dialog = updateDialog();
        dialog.findViewById(R.id.downloadBtn).performClick();
        // The download runs in the background; the install intent becomes the next started
        // activity once it ends.
        Waits.until(() -> shadowOf(welcome).peekNextStartedActivity() != null);

        Intent install = shadowOf(welcome).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        File apk = new File(install.getData().getPath());
        // The update is saved as update.apk in the cache dir, and the file holds the downloaded
        // body checked next.
        assertEquals(new File(XFJYUtils.FILE_CACHE_DIR, "update.apk"), apk);
        assertEquals("stand-in apk of business 1.0", new String(java.nio.file.Files.readAllBytes(apk.toPath()), "UTF-8"));
    }

    @Test
    public void cancellingAnOptionalUpdateLeadsToSignIn() throws Exception {
        newerVersion("1");
        WelcomeActivity welcome = start(true);
        ((Button) updateDialog().findViewById(R.id.cancelBtn)).performClick();
        assertEquals(FirstLoginActivity.class.getName(), nextScreen(welcome).getComponent().getClassName());
    }

    @Test
    public void cancellingAForcedUpdateFinishes() throws Exception {
        newerVersion("0");
        WelcomeActivity welcome = start(true);
        updateDialog().findViewById(R.id.cancelBtn).performClick();
        // With a forced update, cancelling leaves the app: the welcome finishes and starts no
        // screen.
        assertTrue(welcome.isFinishing());
        assertEquals(null, shadowOf(welcome).getNextStartedActivity());
    }

    @Test
    public void leavingWhileAFailedVersionCheckWaitsOpensNoSignIn() throws Exception {
        // Removing the only version row makes the version check fail; the seeded row is kept to
        // put back in finally, since the store is shared.
        Map<String, String> version = MerchantServer.store().find("version", "versioncode", "1.0");
        MerchantServer.store().remove("version", "versioncode", "1.0");
        // The device row is removed so that its reappearance shows the start has made its calls
        // before back is pressed.
        MerchantServer.store().remove("device", "deviceToken", IMEI);
        try {
            WelcomeActivity welcome = start(true);
            Waits.until(() -> MerchantServer.store().find("device", "deviceToken", IMEI) != null);
            welcome.onBackPressed();
            // For three seconds the main looper is idled every 20 ms, so anything the activity
            // posts after leaving, such as a delayed move on, would run and be caught below.
            for (long end = System.currentTimeMillis() + 3000; System.currentTimeMillis() < end; ) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertNull(shadowOf(welcome).getNextStartedActivity());
        } finally {
            MerchantServer.store().insert("version", version);
        }
    }

    @Test
    public void refusedPermissionShowsTheToastAndFinishes() {
        WelcomeActivity welcome = start(false);
        assertEquals("请允许APP所需必要权限,否则程序将无法正常使用！", ShadowToast.getTextOfLatestToast());
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void networkChangeReachesTheCurrentScreen() {
        // A created screen must exist to receive the broadcast and show the toast.
        Robolectric.buildActivity(FirstLoginActivity.class).setup();
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);

        // Kept so the second broadcast can report the network as connected again.
        android.net.NetworkInfo connected = connectivity.getActiveNetworkInfo();
        // A null active network reads as disconnected.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Broadcast delivery is queued on the main looper; idling runs the receiver before the
        // toast is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("网络未连接", ShadowToast.getTextOfLatestToast());

        shadowOf(connectivity).setActiveNetworkInfo(connected);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("网络已连接", ShadowToast.getTextOfLatestToast());
    }
}
