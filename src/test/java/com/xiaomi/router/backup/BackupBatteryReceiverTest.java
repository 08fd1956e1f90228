package com.xiaomi.router.backup;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.os.BatteryManager;

import com.xiaomi.router.HostServiceBinding;
import com.xiaomi.router.account.AppUnderTest;
import com.xiaomi.router.common.application.XMRouterApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The older generation's battery receiver pauses and resumes the photo backup. The backup facade
 * rests on the older Application's router manager, which XMRouterApplication sets up; a sandbox
 * of its own (the Application can be created once in a sandbox).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = XMRouterApplication.class, shadows = HostServiceBinding.class,
        instrumentedPackages = "com.xiaomi.router.backup.BackupBatteryReceiverTest") // its own sandbox
public class BackupBatteryReceiverTest {

    private static Intent battery(int level, int plugged) {
        return new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, level)
                .putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_PLUGGED, plugged)
                .putExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_GOOD);
    }

    @Test
    public void lowBatteryPausesPowerResumesAndBelowAFifthOnlyChargingKeepsBackupOn() {
        AppUnderTest.prepare();
        Application app = RuntimeEnvironment.getApplication();
        BatteryBroadcastReceiver receiver = new BatteryBroadcastReceiver();
        receiver.onReceive(app, new Intent(Intent.ACTION_BATTERY_LOW));
        assertFalse(BackupFacade.getInstance().isBackupEnabled());
        assertFalse(BackupFacade.getInstance().isLoginEnabled());
        receiver.onReceive(app, new Intent(Intent.ACTION_POWER_CONNECTED));
        assertTrue(BackupFacade.getInstance().isBackupEnabled());
        assertTrue(BackupFacade.getInstance().isLoginEnabled());

        // The rule: above a fifth of charge, or below it while charging with a healthy battery.
        receiver.onReceive(app, battery(15, 0));
        assertFalse(BackupFacade.getInstance().isBackupEnabled());
        receiver.onReceive(app, battery(15, BatteryManager.BATTERY_PLUGGED_USB));
        assertTrue(BackupFacade.getInstance().isBackupEnabled());
        receiver.onReceive(app, battery(20, 0));
        assertFalse(BackupFacade.getInstance().isBackupEnabled());
        receiver.onReceive(app, battery(21, 0));
        assertTrue(BackupFacade.getInstance().isBackupEnabled());
    }
}
