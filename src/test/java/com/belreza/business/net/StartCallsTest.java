/*
 * Runs the two background tasks the start screen uses, GetVersionDetailAsyncTask and
 * DeviceRegisterAsyncTask, directly against the MerchantServer store. Each test sets a listener
 * that stores the result and raises a flag, executes the task, waits on the flag, then checks the
 * result against the store. The atomics carry the values from the thread that calls the listener
 * to the waiting test.
 */
package com.belreza.business.net;

import com.belreza.business.Waits;
import com.belreza.business.common.CommonApplication;
import com.belreza.business.model.VersionListModel;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import stubserver.MerchantServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/**
 * The two calls the start makes (WelcomeActivity), through their own tasks against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class StartCallsTest {

    @BeforeClass
    public static void startServer() throws Exception {
        MerchantServer.start();
    }

    @Test
    public void versionTaskHandsItsListenerTheSeededVersion() throws Exception {
        final AtomicBoolean called = new AtomicBoolean();
        final AtomicReference<VersionListModel> result = new AtomicReference<>();
        GetVersionDetailAsyncTask task = new GetVersionDetailAsyncTask(RuntimeEnvironment.getApplication(), "0");
        task.setGetVersionDetailListener(new GetVersionDetailAsyncTask.GetVersionDetailListener() {
            @Override
            public void getVersionDetailResult(VersionListModel versionListModel) {
                result.set(versionListModel);
                called.set(true);
            }
        });
        task.execute((Void) null);
        // execute only starts the task; the listener fires later, so the test waits on the flag
        // before reading the result.
        Waits.until(called::get);

        List<Map<String, String>> versions = MerchantServer.store().rows("version");
        // The last version row is taken as the seeded one the task returns.
        Map<String, String> seeded = versions.get(versions.size() - 1);
        VersionListModel version = result.get();
        assertNotNull(version);
        assertEquals(seeded.get("versioncode"), version.getVersioncode());
        // The seeded version equals the app's VERSION_NAME, which is why a normal start finds no
        // update.
        assertEquals(CommonApplication.VERSION_NAME, version.getVersioncode());
        assertEquals("1", version.getIsDownload());
        assertEquals(seeded.get("versionurl"), version.getVersionurl());
        // getJson on the version url returns a body, so the url the update downloads from is
        // served.
        assertNotNull(CommonApplication.getJson(version.getVersionurl()));
    }

    @Test
    public void registeredDeviceShowsUpInTheStore() throws Exception {
        final AtomicBoolean called = new AtomicBoolean();
        final AtomicReference<String> resultCode = new AtomicReference<>();
        DeviceRegisterAsyncTask task = new DeviceRegisterAsyncTask(RuntimeEnvironment.getApplication(),
                "866123456789012", "4");
        task.setDeviceRegisterListener(new DeviceRegisterAsyncTask.DeviceRegisterListener() {
            @Override
            public void deviceRegisterResult(String code) {
                resultCode.set(code);
                called.set(true);
            }
        });
        task.execute((Void) null);
        Waits.until(called::get);

        // A result code of 0 comes back for a successful registration, and the stored row keeps
        // the device type passed in.
        assertEquals("0", resultCode.get());
        Map<String, String> device = MerchantServer.store().find("device", "deviceToken", "866123456789012");
        assertNotNull(device);
        assertEquals("4", device.get("deviceType"));
    }
}
