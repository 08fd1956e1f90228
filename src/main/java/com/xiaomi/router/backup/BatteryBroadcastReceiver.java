/*
 * Turns battery broadcasts into on/off calls for login and backup on BackupFacade, each backup
 * call carrying a reason code.
 */
package com.xiaomi.router.backup;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.xiaomi.router.utils.BatteryUtil;

/**
 * Monitor and pause backup services when battery goes low.
 *
 * @see com.xiaomi.router.backup.BackupFacade#setBackupEnabled(boolean, int) for detail pause reason
 */
public class BatteryBroadcastReceiver extends BroadcastReceiver {

    public BatteryBroadcastReceiver() {
    }

    /**
     * ACTION_BATTERY_LOW
     * ACTION_BATTERY_OKAY
     * ACTION_POWER_CONNECTED
     * ACTION_BATTERY_CHANGED
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        // A low battery disables with reason 1, an okay battery or connected power enables with
        // reason 2, and a change event works out the state from the extras.
        if (Intent.ACTION_BATTERY_LOW.equals(intent.getAction())) {
            pauseBackupForLowBattery();
        } else if (Intent.ACTION_BATTERY_OKAY.equals(intent.getAction()) || Intent.ACTION_POWER_CONNECTED.equals(intent.getAction())) {
            resumeBackup();
        } else if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
            updateBatteryState(intent);
        }
    }

    private void updateBatteryState(Intent intent) {
        // Without extras the current state is left as it is.
        if (intent.getExtras() == null) {
            return;
        }

        float batteryLevel = BatteryUtil.getBatteryLevel(intent.getExtras());
        boolean isPlugged = BatteryUtil.isPlugged(intent.getExtras(), false);
        boolean isHealthGood = BatteryUtil.isHealthGood(intent.getExtras());
        // backup stays enabled above this level, or below it while plugged in with good health
        boolean isBatteryAcceptableLevel = batteryLevel > 0.2F;

        // At a level of 0.5 it enables with 2. At 0.15 it enables with 3 if plugged in with good
        // health, and otherwise disables with 3.
        updateBackupState(isBatteryAcceptableLevel || (isPlugged && isHealthGood), isBatteryAcceptableLevel ? 2 : 3);
    }

    private void resumeBackup() {
        updateBackupState(true, 2);
    }

    private void pauseBackupForLowBattery() {
        updateBackupState(false, 1);
    }

    /**
     * Login is switched before backup, both to the same enabled value.
     */
    private void updateBackupState(boolean enabled, int reason) {
        BackupFacade.getInstance().setLoginEnabled(enabled);
        BackupFacade.getInstance().setBackupEnabled(enabled, reason);
    }
}
