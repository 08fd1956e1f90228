/*
 * Singleton over the application context that answers installed-app lookups and passes package
 * broadcasts on to listeners. getAppInfo asks the PackageManager directly. registerListener adds
 * to a weak listener list and, on the first registration, registers a PackageReceiver for package
 * added, removed and replaced broadcasts. The receiver turns each broadcast into a PkgInfo, and
 * dispatch delivers it to every listener still reachable. The listeners list is also the lock for
 * receiving.
 */
package com.baidu.mobileguardian.common.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Looks up installed apps and tells its listeners when a package is added, removed or replaced.
 */
public class AppInfoManager {
    private static volatile AppInfoManager instance;
    private final Context appContext;
    /**
     * Weak references let a listener drop out when it is garbage collected, without unregistering;
     * the caller must keep a strong reference for as long as it wants events.
     */
    private final List<WeakReference<ResultListener>> listeners = new ArrayList<>();
    /**
     * Guarded by the listeners lock; once set it is never cleared, so only one PackageReceiver is
     * ever registered.
     */
    private boolean receiving;

    private AppInfoManager(Context context) {
        appContext = context.getApplicationContext();
    }

    public static AppInfoManager getInstance(Context context) {
        // Double-checked locking on a volatile field; only the first caller's context is used.
        if (instance == null) {
            synchronized (AppInfoManager.class) {
                if (instance == null) {
                    instance = new AppInfoManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * The installed app of that package, or null where there is none.
     */
    public InstalledAppInfo getAppInfo(String packageName) {
        if (packageName == null) {
            return null;
        }
        PackageManager pm = appContext.getPackageManager();
        try {
            // NameNotFoundException, thrown for a package that is not installed, becomes null
            // below.
            ApplicationInfo info = pm.getApplicationInfo(packageName, 0);
            return new InstalledAppInfo(pm, info);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * Listeners are held weakly; the first one starts the package receiver.
     */
    public void registerListener(ResultListener listener) {
        synchronized (listeners) {
            for (WeakReference<ResultListener> ref : listeners) {
                // Compares by identity, so registering the same listener twice is ignored.
                if (ref.get() == listener) {
                    return;
                }
            }
            listeners.add(new WeakReference<>(listener));
            if (!receiving) {
                IntentFilter filter = new IntentFilter();
                filter.addAction(Intent.ACTION_PACKAGE_ADDED);
                filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
                filter.addAction(Intent.ACTION_PACKAGE_REPLACED);
                // Package broadcasts carry a package: URI, and without this scheme the filter
                // would match none of them.
                filter.addDataScheme("package");
                appContext.registerReceiver(new PackageReceiver(), filter);
                receiving = true;
            }
        }
    }

    void dispatch(TypeInfo info) {
        // The live listeners are copied under the lock and called outside it, so a listener may
        // register another during onResult without changing the list being iterated.
        List<ResultListener> targets = new ArrayList<>();
        synchronized (listeners) {
            // i advances only when the entry is kept, because remove shifts the next entry into
            // slot i; e.g. for [A, cleared, B], the cleared entry is removed at index 1 and B, now
            // at 1, is checked next.
            for (int i = 0; i < listeners.size(); ) {
                ResultListener listener = listeners.get(i).get();
                if (listener == null) {
                    listeners.remove(i);
                } else {
                    targets.add(listener);
                    i++;
                }
            }
        }
        for (ResultListener listener : targets) {
            listener.onResult(info);
        }
    }

    private class PackageReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Uri data = intent.getData();
            // For a URI such as package:com.example the scheme-specific part is com.example.
            String pkg = data == null ? null : data.getSchemeSpecificPart();
            if (pkg == null) {
                return;
            }
            // During an update the system also sends removed and added with EXTRA_REPLACING set;
            // skipping those reports the update once, as replaced.
            boolean replacing = intent.getBooleanExtra(Intent.EXTRA_REPLACING, false);
            String action = intent.getAction();
            if (Intent.ACTION_PACKAGE_REPLACED.equals(action)) {
                dispatch(new PkgInfo(TypeInfo.TYPE_PACKAGE_REPLACED, pkg));
            } else if (Intent.ACTION_PACKAGE_ADDED.equals(action) && !replacing) {
                dispatch(new PkgInfo(TypeInfo.TYPE_PACKAGE_ADDED, pkg));
            } else if (Intent.ACTION_PACKAGE_REMOVED.equals(action) && !replacing) {
                dispatch(new PkgInfo(TypeInfo.TYPE_PACKAGE_REMOVED, pkg));
            }
        }
    }
}
