package com.xiaomi.passport.ui.internal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Signing in through Weibo. The app key is the "weibo_app_id" meta-data of the app's manifest.
 */
public abstract class BaseWeiboAuthProvider extends SNSAuthProvider {
    public static final String NAME = "WEIBO_AUTH_PROVIDER";
    static final String APP_ID_META = "weibo_app_id";

    public BaseWeiboAuthProvider() {
        super(NAME);
    }

    /** The Weibo app key from the manifest, or null when none is set. */
    public String getAppId(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle meta = info.metaData;
            Object value = meta == null ? null : meta.get(APP_ID_META);
            return value == null ? null : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public abstract void startLogin(Activity activity);

    public abstract void onActivityResult(Activity activity, int requestCode, int resultCode, Intent intent);

    /** Drops what the last sign-in held. */
    public abstract void doRecycle();
}
