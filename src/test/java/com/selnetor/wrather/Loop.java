/*
 * Test helper that polls the Robolectric main looper, so callbacks posted from network threads run
 * before the test checks its condition.
 */
package com.selnetor.wrather;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

/** Runs the main looper until a condition holds, as work posted from other threads arrives. */
final class Loop {
    private Loop() {
    }

    static void until(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10_000;
        while (true) {
            // Runs every task already queued on the main looper, including those posted since the
            // last pass.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // Fails the test once about ten seconds have gone by without the condition becoming
            // true.
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            // The pause gives background threads time to post their work.
            Thread.sleep(20);
        }
    }
}
