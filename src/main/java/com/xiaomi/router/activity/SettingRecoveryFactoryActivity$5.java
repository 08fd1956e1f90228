/*
 * Handler that runs the countdown after a reset and shows it in the progress dialog. When the
 * count reaches zero, it dismisses the dialog and opens MainActivity with CLEAR_TOP and EXIT set.
 */
package com.xiaomi.router.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.xiaomi.router.main.MainActivity;

class SettingRecoveryFactoryActivity$5 extends Handler {
    final SettingRecoveryFactoryActivity activity;

    SettingRecoveryFactoryActivity$5(SettingRecoveryFactoryActivity outer) {
        activity = outer;
    }

    // Counts down once per second, then returns to the main screen
    public void handleMessage(Message msg) {
        // The count is decremented before it is formatted, so starting from 5 the dialog shows 4,
        // 3, 2, 1 and then 0, one second apart. The message's what value is ignored.
        activity.progressDialog.setMessageText(activity.getString(2131231710, new Object[]{Integer.valueOf(--activity.countdown)}));
        if (activity.countdown == 0) {
            activity.progressDialog.dismiss();
            Intent openMainActivity = new Intent(activity.getApplicationContext(), MainActivity.class);
            openMainActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            openMainActivity.putExtra("EXIT", true);
            activity.startActivity(openMainActivity);
        } else {
            sendEmptyMessageDelayed(0, 1000);
        }
    }
}
