/*
 * Carries the Activity to launch from and a Bundle of string extras through the guard flow.
 * putExtra returns this so calls can chain, and launchExplorer later copies the extras onto the
 * intent it starts.
 */
package com.xiaomi.router.file;

import android.app.Activity;
import android.os.Bundle;

public class RouterExplorerGuard$GuardIntent {
    private Activity activity;
    private Bundle extras = new Bundle();

    public RouterExplorerGuard$GuardIntent(Activity activity) {
        this.activity = activity;
    }

    public RouterExplorerGuard$GuardIntent putExtra(String key, String value) {
        if (this.extras == null) {
            this.extras = new Bundle();
        }
        this.extras.putString(key, value);
        return this;
    }

    public Activity getActivity() {
        return this.activity;
    }

    public Bundle getExtras() {
        return this.extras;
    }
}
