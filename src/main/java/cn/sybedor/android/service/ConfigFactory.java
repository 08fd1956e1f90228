package cn.sybedor.android.service;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Makes the host's {@link Config} once per process. The host names its subclass in the
 * application's meta-data "cn.sybedor.android.service.Config"; the class needs a public
 * constructor taking a Context.
 */
public final class ConfigFactory {

    public static final String META_CONFIG = "cn.sybedor.android.service.Config";

    private static Config sConfig;

    private ConfigFactory() {
    }

    public static synchronized Config getConfig(Context context) {
        if (sConfig == null) {
            Context app = context.getApplicationContext() != null
                    ? context.getApplicationContext() : context;
            String name = null;
            try {
                ApplicationInfo info = app.getPackageManager().getApplicationInfo(
                        app.getPackageName(), PackageManager.GET_META_DATA);
                Bundle meta = info.metaData;
                if (meta != null) {
                    name = meta.getString(META_CONFIG);
                }
            } catch (PackageManager.NameNotFoundException e) {
                // falls through to the error below
            }
            if (name == null) {
                throw new IllegalStateException("No meta-data " + META_CONFIG + " in the manifest");
            }
            try {
                sConfig = (Config) Class.forName(name).getConstructor(Context.class).newInstance(app);
            } catch (Exception e) {
                throw new IllegalStateException("Cannot create config " + name, e);
            }
        }
        return sConfig;
    }
}
