/*
 * Turns battery and power broadcasts into an on/off flag and a mode number, both passed to
 * BackupFacade. A low battery turns backup off, a battery-okay or power-connected broadcast turns
 * it on, and a battery change decides from the level and plug state.
 */
package com.xiaomi.router.module.backuppic;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.xiaomi.router.common.util.BatteryUtils;

public class BatteryReceiver extends BroadcastReceiver {

    public static final float LOW_BATTERY_LEVEL = 0.2f;
    private static final boolean DEBUG = false;

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("android.intent.action.BATTERY_LOW".equals(intent.getAction())) {
            handleBatteryLow();
        } else if ("android.intent.action.BATTERY_OKAY".equals(intent.getAction()) || "android.intent.action.ACTION_POWER_CONNECTED".equals(intent.getAction())) {
            handlePowerConnected();
        } else if ("android.intent.action.BATTERY_CHANGED".equals(intent.getAction())) {
            handleBatteryChanged(intent);
        }
    }

    /**
     * Missing extras leave the state unchanged. A level strictly above 0.2, the value of
     * LOW_BATTERY_LEVEL, turns backup on with mode 2. At or below that level, the mode is 3 and
     * backup stays on only if both power checks pass. Examples: level 0.5 gives true and 2; level
     * 0.2 unplugged gives false and 3.
     */
    private void handleBatteryChanged(Intent intent) {
        if (intent.getExtras() == null) {
            return;
        }
        float battery = BatteryUtils.getBatteryLevel(intent.getExtras());
        boolean plugged = BatteryUtils.isPowerConnected(intent.getExtras(), false);
        boolean power = BatteryUtils.isPowerConnected(intent.getExtras(), true);
        boolean enough = battery > 0.2f;
        applyBackupState(enough || (plugged && power), enough ? 2 : 3);
    }

    private void handlePowerConnected() {
        applyBackupState(true, 2);
    }

    private void handleBatteryLow() {
        applyBackupState(false, 1);
    }

    /**
     * Both facade calls get the same flag, so the auto-backup flag and the enabled state stay in
     * step.
     */
    private void applyBackupState(boolean schedule, int mode) {
        BackupFacade.getInstance().setAutoBackupFlag(schedule);
        BackupFacade.getInstance().setBackupEnabled(schedule, mode);
    }
}
