/*
 * Polls a condition for Robolectric tests, sleeping and then running queued main-looper tasks
 * between checks so background results get delivered.
 */
package com.valdaTro.MagicBean;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.concurrent.Callable;

/** Runs the main looper while background work answers. */
public final class TestUtil {
    public static void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; !done.call(); i++) {
            // After 500 failed checks, at least ten seconds of 20 ms sleeps have passed.
            if (i == 500) {
                throw new AssertionError("timed out");
            }
            settle(20);
        }
    }

    public static void settle(long millis) throws InterruptedException {
        Thread.sleep(millis);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
