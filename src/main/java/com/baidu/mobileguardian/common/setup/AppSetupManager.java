package com.baidu.mobileguardian.common.setup;

import android.content.Context;
import android.content.pm.PackageManager;

import com.baidu.mobileguardian.common.moduleversion.ModuleVersionStore;
import com.baidu.mobileguardian.common.receiverhub.ReceiverHub;

/**
 * Set-up run in every process of the app when it starts.
 */
public class AppSetupManager {
    static final String MODULE_NAME = "mobileguardian";
    private static volatile AppSetupManager instance;
    private final Context appContext;

    private AppSetupManager(Context context) {
        appContext = context.getApplicationContext();
    }

    public static AppSetupManager getInstance(Context context) {
        if (instance == null) {
            synchronized (AppSetupManager.class) {
                if (instance == null) {
                    instance = new AppSetupManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * Builds this process's ReceiverHub, so its subjects are there before the first broadcast, and
     * records the installed version of the guardian module; returns whether the version changed
     * since the last start.
     */
    public boolean setup() {
        ReceiverHub.getInstance(appContext);
        int version;
        try {
            version = appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        int previous = ModuleVersionStore.getModuleVersion(appContext, MODULE_NAME, -1);
        if (previous == version) {
            return false;
        }
        ModuleVersionStore.setModuleVersion(appContext, MODULE_NAME, version);
        return true;
    }
}
