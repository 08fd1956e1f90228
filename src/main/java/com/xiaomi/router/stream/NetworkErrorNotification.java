/*
 * Builds a network error notification whose extras hold the system Wi-Fi settings action. When the
 * user clicks it, that action is read back from the extras and the matching settings screen is
 * opened. The title defaults to "Network error" and the text to an empty string unless the
 * three-argument constructor sets them.
 */
package com.xiaomi.router.stream;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.xiaomi.router.module.localnotifcation.LocalNotification;

public class NetworkErrorNotification extends LocalNotification{
    public static String WIFI_SETTINGS_ACTION = "android.settings.WIFI_SETTINGS";
    public static String INTENT_ACTION_KEY = "intentAction";

    private String title = "Network error";
    private String message = "";

    public NetworkErrorNotification(Context context) {
        super(context);
    }

    public NetworkErrorNotification(Context context, String title, String message) {
        super(context);
        this.title = title;
        this.message = message;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getText() {
        return message;
    }

    @Override
    public Bundle getExtras() {
        Bundle extra = new Bundle();
        extra.putString(INTENT_ACTION_KEY, WIFI_SETTINGS_ACTION);
        return extra;
    }

    @Override
    public boolean handleClick(Bundle extra) {
        super.handleClick(extra);
        // The action is read from the click's extras, so a bundle that lacks the key opens nothing
        // but the click still counts as handled.
        String intentAction = extra.getString(INTENT_ACTION_KEY, null);
        if (intentAction != null) {
            Intent intent = new Intent(intentAction);
            // Starting an activity from a context that is not an Activity requires
            // FLAG_ACTIVITY_NEW_TASK.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
        return true;
    }

    @Override
    public int getNotificationType() {
        return 1003;
    }

    @Override
    public int getPriority() {
        return 303;
    }

    @Override
    public String getName() {
        return "network error";
    }

}
