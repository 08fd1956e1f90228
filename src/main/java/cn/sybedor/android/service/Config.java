package cn.sybedor.android.service;

import android.app.Notification;
import android.content.Context;

import cn.sybedor.android.log.Log;
import cn.sybedor.android.sdk.oauth.Session;
import cn.sybedor.android.service.aidl.UserBakConfig;

/**
 * The host app's settings for the cloud service: which sub services to load, where local files
 * go, how broadcasts are named, and the empty session that sign-in fills. The host names its
 * subclass to {@link ConfigFactory}.
 */
public abstract class Config {

    protected final Context mContext;

    public Config(Context context) {
        mContext = context;
    }

    /** A new session holding the app's consumer key and secret, not yet signed in. */
    public abstract Session generateEmptySession();

    /** The folder where downloaded and cached files are kept. */
    public abstract String getLocalFileRoot();

    /** Names of the sub services KscService loads besides "account". */
    public abstract String[] getRequireServices();

    /** The settings each new user's backup starts with. */
    public abstract UserBakConfig createUserBakConfig();

    /** How many preview files are kept; 0 keeps none. */
    public int getPreviewCount() {
        return 0;
    }

    /** The prefix of every broadcast action this service sends. */
    public String getActionPrefix() {
        return mContext.getPackageName();
    }

    /** The full action of a broadcast named name, e.g. "DB_SYNC". */
    public String getAction(String name) {
        return getActionPrefix() + "." + name;
    }

    /** The notification KscService shows while it runs in the foreground. */
    public Notification createNotification(Context context) {
        return new Notification.Builder(context)
                .setSmallIcon(android.R.drawable.stat_notify_sync)
                .setContentTitle(context.getApplicationInfo().loadLabel(context.getPackageManager()))
                .build();
    }

    /** Called when the service's main thread was held for dur milliseconds. */
    public void reportANR(long dur, String sender, Throwable stack) {
        Log.warn("Config", "Main thread blocked " + dur + " ms" + (sender != null ? " by " + sender : ""), stack);
    }

    /** How long report logs are kept, in milliseconds; 0 keeps them. */
    public long reportLogExistDuration() {
        return 7L * 24 * 60 * 60 * 1000;
    }

    public boolean sendReportLogOnlyOnWifi() {
        return true;
    }
}
