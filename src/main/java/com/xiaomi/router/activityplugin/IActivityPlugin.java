/*
 * Lifecycle callbacks an activity hands to each plugin, along with its own context.
 */
package com.xiaomi.router.activityplugin;

import android.content.Context;
import android.os.Bundle;

public interface IActivityPlugin {

    void onCreate(Context context, Bundle savedInstanceState);

    void onResume(Context context);

    void onStart(Context context);

    void onStop(Context context);

    void onDestroy(Context context);
}
