package com.baidu.mobileguardian.engine.processmanager;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * The accelerator's protected apps (kept in the "acc_protected" preferences, package to protect
 * type; a type below 0 means not protected).
 */
public class ProcessManager {
    static final String PREFS = "acc_protected";
    private static volatile ProcessManager instance;
    private final Context appContext;
    private final SharedPreferences prefs;

    private ProcessManager(Context context) {
        appContext = context.getApplicationContext();
        prefs = appContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static ProcessManager getInstance(Context context) {
        if (instance == null) {
            synchronized (ProcessManager.class) {
                if (instance == null) {
                    instance = new ProcessManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * The protected apps, by package name, with label and icon where the app is installed.
     */
    public List<ProtectedApp> getProtectedList() {
        List<ProtectedApp> list = new ArrayList<ProtectedApp>();
        PackageManager pm = appContext.getPackageManager();
        for (Map.Entry<String, ?> entry : new TreeMap<String, Object>(prefs.getAll()).entrySet()) {
            if (!(entry.getValue() instanceof Integer) || (Integer) entry.getValue() < 0) {
                continue;
            }
            ProtectedApp app = new ProtectedApp(entry.getKey(), (Integer) entry.getValue());
            try {
                ApplicationInfo info = pm.getApplicationInfo(app.pkgName, 0);
                app.label = String.valueOf(pm.getApplicationLabel(info));
                app.icon = pm.getApplicationIcon(info);
            } catch (PackageManager.NameNotFoundException ignored) {
            }
            list.add(app);
        }
        return list;
    }

    /**
     * Sets how the package is protected; a type below 0 removes it from the list.
     */
    public void updateProtectType(String pkgName, int type) {
        if (pkgName == null) {
            return;
        }
        if (type < 0) {
            prefs.edit().remove(pkgName).apply();
        } else {
            prefs.edit().putInt(pkgName, type).apply();
        }
    }
}
