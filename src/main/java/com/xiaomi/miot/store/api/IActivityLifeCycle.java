/*
 * Declares one hook per Android Activity lifecycle stage; each receives the Activity, and onCreate
 * also gets the saved-state Bundle.
 */
package com.xiaomi.miot.store.api;

import android.app.Activity;
import android.os.Bundle;

public interface IActivityLifeCycle {
    void onCreate(Activity activity, Bundle savedInstanceState);

    void onStart(Activity activity);

    void onRestart(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onStop(Activity activity);

    void onDestroy(Activity activity);
}
