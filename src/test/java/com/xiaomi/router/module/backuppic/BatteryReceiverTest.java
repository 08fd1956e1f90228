/*
 * Feeds battery broadcasts straight into one BatteryReceiver and reads the outcome only through
 * BackupFacade's backup-enabled flag, a shared singleton. AppUnderTest.prepare runs before each
 * test. Within a test, each assertion depends on the broadcast just before it, so the order of the
 * calls matters.
 */
package com.xiaomi.router.module.backuppic;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

import com.xiaomi.router.account.AppUnderTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = AppUnderTest.SANDBOX)
public class BatteryReceiverTest {

    private Context context;
    private final BatteryReceiver receiver = new BatteryReceiver();

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        AppUnderTest.prepare();
    }

    private Intent batteryChanged(int level, int plugged) {
        Intent intent = new Intent(Intent.ACTION_BATTERY_CHANGED);
        intent.putExtra(BatteryManager.EXTRA_LEVEL, level);
        // The scale is fixed at 100, so the level reads directly as a percentage.
        intent.putExtra(BatteryManager.EXTRA_SCALE, 100);
        intent.putExtra(BatteryManager.EXTRA_PLUGGED, plugged);
        return intent;
    }

    @Test
    public void lowBatteryPausesBackupAndBatteryOkayResumesIt() {
        // LOW and OKAY carry no extras, so the receiver must decide from the action alone.
        receiver.onReceive(context, new Intent(Intent.ACTION_BATTERY_LOW));
        assertFalse(BackupFacade.getInstance().isBackupEnabled());

        receiver.onReceive(context, new Intent(Intent.ACTION_BATTERY_OKAY));
        assertTrue(BackupFacade.getInstance().isBackupEnabled());
    }

    @Test
    public void backupNeedsMoreThanAFifthOfChargeUnlessOnMainsPower() {
        // 15% unplugged disables backup. The same 15% on AC enables it, but 20% on USB disables it
        // again, so USB does not count as mains and 20% is not enough. 50% unplugged enables it.
        receiver.onReceive(context, batteryChanged(15, 0));
        assertFalse(BackupFacade.getInstance().isBackupEnabled());

        receiver.onReceive(context, batteryChanged(15, BatteryManager.BATTERY_PLUGGED_AC));
        assertTrue(BackupFacade.getInstance().isBackupEnabled());

        receiver.onReceive(context, batteryChanged(20, BatteryManager.BATTERY_PLUGGED_USB));
        assertFalse(BackupFacade.getInstance().isBackupEnabled());

        receiver.onReceive(context, batteryChanged(50, 0));
        assertTrue(BackupFacade.getInstance().isBackupEnabled());
    }
}
