/*
 * Base plugin whose lifecycle callbacks do nothing except store the latest context in the
 * protected field, so subclasses can call super and then use it.
 */
package com.xiaomi.router.activityplugin;

import android.content.Context;
import android.os.Bundle;

public class BaseActivityPlugin implements IActivityPlugin {
    protected Context context;

    @Override
    public void onCreate(Context context, Bundle savedInstanceState) {
        this.context = context;
    }

    @Override
    public void onResume(Context context) {
        this.context = context;
    }

    @Override
    public void onStart(Context context) {
        this.context = context;
    }

    @Override
    public void onStop(Context context) {
        this.context = context;
    }

    @Override
    public void onDestroy(Context context) {
        this.context = context;
    }
}
