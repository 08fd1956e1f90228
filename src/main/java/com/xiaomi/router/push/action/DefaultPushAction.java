/*
 * Fallback for push types with no registered class. It runs the base no-op process and then brings
 * the app to the foreground through the splash screen.
 */
package com.xiaomi.router.push.action;

import android.content.Context;

import org.json.JSONObject;

public class DefaultPushAction extends PushAction {

    public DefaultPushAction(Context context) {
        super(context);
    }

    @Override
    public void process(JSONObject json) {
        super.process(json);
        enterForeground();
    }
}
