/*
 * Callback for the reset request. Success and failure each write different text into the
 * activity's progress dialog. Both then call onResetComplete, so local state is cleared and the
 * countdown to the main screen runs either way.
 */
package com.xiaomi.router.activity;

import com.xiaomi.router.RouterError;
import com.xiaomi.router.api.AsyncResponseHandler;

class SettingRecoveryFactoryActivity$4 implements AsyncResponseHandler<Void> {
    final SettingRecoveryFactoryActivity activity;

    SettingRecoveryFactoryActivity$4(SettingRecoveryFactoryActivity outer) {
        activity = outer;
    }

    public void onSuccess(Void t) {
        onResetDone(t);
    }

    public void onFailure(RouterError error) {
        activity.progressDialog.setMessageText(activity.getString(2131231709));
        activity.onResetComplete();
    }

    public void onResetDone(Void t) {
        activity.progressDialog.setMessageText(activity.getString(2131231708));
        activity.onResetComplete();
    }
}
