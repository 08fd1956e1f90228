// Stands in for com.xiaomi.channel.sdk.MLShareApiFactory of the MiLiao share SDK (served by no
// registry): hands a share to the MiLiao app as a plain text share with the link.
package com.xiaomi.channel.sdk;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

public class MLShareApiFactory {
    private final Context context;
    private String packageName;
    private String appName;

    public MLShareApiFactory(Context context) {
        this.context = context;
    }

    /** Names the app that shares. */
    public void setShareApp(String packageName, String appName) {
        this.packageName = packageName;
        this.appName = appName;
    }

    /** Sends the share to the MiLiao app; false when no MiLiao app takes it. */
    public boolean sendReq(MLShareReq req, boolean newTask) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setPackage("com.xiaomi.channel");
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, req.message.text + " " + req.message.url);
        intent.putExtra("share_app_package", packageName);
        intent.putExtra("share_app_name", appName);
        if (newTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }
}
