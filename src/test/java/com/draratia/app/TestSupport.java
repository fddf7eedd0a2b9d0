/*
 * Test helper: lets the cm.lib thread pool's workers finish and runs what they post to the main
 * looper, the way a device's main thread would.
 */
package com.draratia.app;

import android.os.Looper;

import static org.robolectric.Shadows.shadowOf;

public final class TestSupport {

    private TestSupport() {
    }

    public static void drain() {
        for (int i = 0; i < 10; i++) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
