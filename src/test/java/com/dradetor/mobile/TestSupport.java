/*
 * Starts the clinic server for tests, and waitFor polls a condition, running the main looper
 * between checks.
 */
package com.dradetor.mobile;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import clinicserver.ClinicServer;

import java.util.function.BooleanSupplier;

/** Starts the stand-in servers and waits for background work while the main looper runs. */
public class TestSupport {
    public static void startServer() throws Exception {
        ClinicServer.start();
    }

    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Fails the test if the condition is still false after 20 seconds.
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Idling the main looper runs posted callbacks, so results background work posts to
            // the main thread arrive.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
