/*
 * Checks that the guest Wi-Fi manager singleton, after a reset, rejects a withdrawal when no
 * account is bound. The callback counts successes and failures; the test expects exactly one
 * failure, no success, and no incoming data.
 */
package com.xiaomi.router.module.guestwifi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GuestWiFiManagerTest {

    /**
     * Counts each callback so that the test can tell one failure from none or several.
     */
    private static class Result implements GuestWiFiManager.WithdrawCallback {
        int successes;
        int failures;

        @Override
        public void onSuccess() {
            successes++;
        }

        @Override
        public void onFailure() {
            failures++;
        }
    }

    @Test
    public void withdrawWithoutBoundAccountFails() {
        GuestWiFiManager manager = GuestWiFiManager.getInstance();
        // The manager is shared across the process, so it is reset before use.
        manager.reset();
        Result result = new Result();

        // The failure is already counted when withdraw returns; the assertions that follow depend
        // on that.
        manager.withdraw("wechat_pay", 100L, result);

        assertEquals(1, result.failures);
        assertEquals(0, result.successes);
        assertNull(manager.getIncomingData());
    }
}
