package com.xiaomi.router;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;

import java.util.HashMap;
import java.util.Map;

/**
 * The host's part of binding one of the app's own services, for the start and the tests that
 * create the Application: as Android does, the service is created once and its onBind binder goes
 * to the connection on the main thread (Robolectric alone hands the connection a null binder).
 */
@Implements(className = ShadowContextImpl.CLASS_NAME)
public class HostServiceBinding extends ShadowContextImpl {
    private static Application app;
    private static final Map<String, Service> services = new HashMap<>();

    @Implementation
    @Override
    protected boolean bindService(Intent intent, ServiceConnection connection, int flags) {
        Application current = RuntimeEnvironment.getApplication();
        // An intent by action for the app itself goes to the service whose filter takes it.
        ResolveInfo resolved = intent.getComponent() == null && current.getPackageName().equals(intent.getPackage())
                ? current.getPackageManager().resolveService(intent, 0) : null;
        ComponentName name = resolved != null ? new ComponentName(current, resolved.serviceInfo.name) : intent.getComponent();
        if (name == null || !name.getPackageName().equals(current.getPackageName())) {
            return super.bindService(intent, connection, flags);
        }
        if (app != current) {
            app = current;
            services.clear();
        }
        Service service = services.get(name.getClassName());
        if (service == null) {
            try {
                service = Robolectric.buildService(Class.forName(name.getClassName()).asSubclass(Service.class), intent)
                        .create().get();
            } catch (ClassNotFoundException e) {
                return false;
            }
            services.put(name.getClassName(), service);
        }
        IBinder binder = service.onBind(intent);
        new Handler(Looper.getMainLooper()).post(() -> connection.onServiceConnected(name, binder));
        return true;
    }
}
