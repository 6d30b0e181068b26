/*
 * Polls a condition while draining the paused main looper, so that callbacks posted by background
 * work run on the test thread.
 */
package com.belreza.business;

import android.os.Looper;

import java.util.function.BooleanSupplier;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * AsyncTasks run on real background threads; their results come back through the (paused) main looper.
 */
public final class Waits {

    private Waits() {
    }

    /** Idles the main looper until done is true, failing after 10 s. */
    public static void until(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        // The looper is idled once before the first check, so work already posted counts. The loop
        // then sleeps 20 ms between drains, which is at most about 500 rounds before the deadline.
        shadowOf(Looper.getMainLooper()).idle();
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting");
            }
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
