/*
 * Check-change listener for the keep-data switch; the switch's value reaches the reset only
 * through isChecked when startReset runs.
 */
package com.xiaomi.router.activity;

import android.widget.CompoundButton;

class SettingRecoveryFactoryActivity$2 implements CompoundButton.OnCheckedChangeListener {
    final SettingRecoveryFactoryActivity activity;

    SettingRecoveryFactoryActivity$2(SettingRecoveryFactoryActivity outer) {
        activity = outer;
    }

    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

    }
}
