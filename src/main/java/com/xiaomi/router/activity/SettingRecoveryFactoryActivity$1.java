/*
 * Click listener that closes the factory-reset screen by finishing the activity passed to its
 * constructor.
 */
package com.xiaomi.router.activity;

import android.view.View;

class SettingRecoveryFactoryActivity$1 implements View.OnClickListener {
    final SettingRecoveryFactoryActivity activity;

    SettingRecoveryFactoryActivity$1(SettingRecoveryFactoryActivity outer) {
        activity = outer;
    }

    public void onClick(View v) {
        activity.finish();
    }
}
