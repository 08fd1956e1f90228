package com.baidu.bair.impl.svc.config2;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;

import com.baidu.bair.ext.svc.RemoteBairService;
import com.baidu.bair.impl.bairplugin.runtime.ActivityThreadHelper;

/**
 * How the bair service runs for this app: in its own process (type 1, RemoteBairService) where the
 * manifest declares that service, else inside the app (type 2, LocalBairService).
 */
public class ServiceFramework {
    public static final int TYPE_REMOTE = 1;
    public static final int TYPE_LOCAL = 2;
    private static final ServiceFramework instance = new ServiceFramework();

    public static ServiceFramework getInstance() {
        return instance;
    }

    public Context getContext() {
        return ActivityThreadHelper.currentApplication();
    }

    public int getServiceType() {
        Application app = ActivityThreadHelper.currentApplication();
        if (app == null) {
            return TYPE_LOCAL;
        }
        try {
            app.getPackageManager().getServiceInfo(new ComponentName(app, RemoteBairService.class), 0);
            return TYPE_REMOTE;
        } catch (PackageManager.NameNotFoundException e) {
            return TYPE_LOCAL;
        }
    }
}
