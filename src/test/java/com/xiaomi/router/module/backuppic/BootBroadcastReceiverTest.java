/*
 * Delivers a boot-completed broadcast to BootBroadcastReceiver and checks that it starts neither a
 * service nor an activity.
 */
package com.xiaomi.router.module.backuppic;

import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.xiaomi.router.account.AppUnderTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The photo backup's boot receiver only notes the boot: the backup starts when the app does. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = AppUnderTest.SANDBOX)
public class BootBroadcastReceiverTest {

    @Test
    public void bootStartsNothing() {
        AppUnderTest.prepare();
        Application app = RuntimeEnvironment.getApplication();
        // Clears services queued by prepare or by app startup, so the null check below sees only
        // what onReceive started.
        shadowOf(app).clearStartedServices();
        new BootBroadcastReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        // Both queues must be empty: the boot may launch neither a service nor an activity.
        assertNull(shadowOf(app).getNextStartedService());
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
