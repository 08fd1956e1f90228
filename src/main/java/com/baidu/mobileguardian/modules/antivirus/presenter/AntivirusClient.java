/*
 * Client-side access point to the antivirus service, one instance per process. It binds to the
 * service by action within its own package, waits for the connection when a scan is requested, and
 * forwards scan and cancel requests over the binder interface. It also keeps a local copy of the
 * cached risks, reloads it in the background whenever the cache URI reports a change, and then
 * notifies weakly held listeners. Package install, removal and update events from the app info
 * manager reset ignore entries, trust marks or cached risks for that package.
 */
package com.baidu.mobileguardian.modules.antivirus.presenter;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.UriMatcher;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.IBinder;
import android.os.Process;
import android.os.RemoteException;
import android.os.SystemClock;
import android.text.TextUtils;

import com.baidu.mobileguardian.common.receiver.InstalledAppInfo;
import com.baidu.mobileguardian.common.receiver.AppInfoManager;
import com.baidu.mobileguardian.common.receiver.PkgInfo;
import com.baidu.mobileguardian.common.receiver.ResultListener;
import com.baidu.mobileguardian.common.receiver.TypeInfo;
import com.baidu.mobileguardian.common.utils.ApplicationUtils;
import com.baidu.mobileguardian.common.utils.DelayedTaskScheduler;
import com.baidu.mobileguardian.common.utils.GuardianLog;
import com.baidu.mobileguardian.common.utils.ManagerUtils;
import com.baidu.mobileguardian.engine.antivirus.cache.AntivirusUtils;
import com.baidu.mobileguardian.engine.antivirus.cache.RiskCache;
import com.baidu.mobileguardian.engine.antivirus.scan.Risk;
import com.baidu.mobileguardian.modules.antivirus.helper.policy.RiskTrustSetter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public class AntivirusClient implements ResultListener {
    /**
     * Change notifications on this URI trigger a reload of the local risk copy through
     * CacheObserver.
     */
    public static final Uri cacheUri = Uri
            .parse("content://com.xiaomi.router.modules.antivirus.provider/cache");
    /**
     * Matches the cache path as code 1; CacheObserver uses it to drop change notifications for
     * other URIs.
     */
    static final UriMatcher uriMatcher;
    static {
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        uriMatcher.addURI("com.xiaomi.router.modules.antivirus.provider", "cache", 1);
    }

    Context context;

    /**
     * Set in ClientServiceConnection on connect and cleared on disconnect or binder death. It is
     * volatile because connection callbacks write it and scanning threads read it.
     */
    volatile IAVManager service;
    /**
     * True only after a successful bindService call with no unbind since; it keeps unbindService
     * from unbinding twice.
     */
    private final AtomicBoolean bound = new AtomicBoolean(false);
    /**
     * True while a bind is pending, and also the lock for waitForConnect. It is reset on connect,
     * on a failed bind, or when waitForConnect ends.
     */
    final AtomicBoolean connecting = new AtomicBoolean(false);

    // 缓存一份扫描结果
    CopyOnWriteArrayList<Risk> risks = new CopyOnWriteArrayList<Risk>();
    /**
     * Weak references, so registering does not keep a listener alive; notifyListeners prunes
     * cleared entries.
     */
    private List<WeakReference<RiskChangeListener>> listeners = new ArrayList<WeakReference<RiskChangeListener>>();

    private ServiceConnection serviceConnection = new ClientServiceConnection(
            this);

    IBinder.DeathRecipient deathRecipient = new BinderDeathWatcher(this);

    private CacheObserver cacheObserver;

    /**
     * Volatile for the double-checked locking in getInstance.
     */
    private static volatile AntivirusClient instance;

    /**
     * Registers for package events and cache changes, then loads the cache in the background;
     * risks stays empty until that load finishes.
     */
    private AntivirusClient(Context context) {
        this.context = context.getApplicationContext();
        registerPackageListener();
        cacheObserver = new CacheObserver(this, DelayedTaskScheduler.getHandler());
        this.context.getContentResolver().registerContentObserver(cacheUri,
                false, cacheObserver);
        initCacheAsync();
    }

    private void registerPackageListener() {
        // Package events are listened for only when the current process name could be read.
        String processName = ApplicationUtils.getCurrentProcessName();
        if (!TextUtils.isEmpty(processName)) {
            GuardianLog.logVerbose("AVManagerClient", "register package change listener " + Process.myPid());
            AppInfoManager manager = AppInfoManager.getInstance(context);
            manager.registerListener(this);
        }
    }

    /**
     * The first caller's context fixes the application context for the process.
     */
    public static AntivirusClient getInstance(Context context) {
        if (instance == null) {
            synchronized (AntivirusClient.class) {
                if (instance == null) {
                    instance = new AntivirusClient(context);
                }
            }
        }
        return instance;
    }

    /**
     * 获取某一种或者全部类型的风险数量
     *
     * @param type    风险类型
     * @param trusted 是否信任
     * @return 风险个数
     */
    public int countRisks(int type, int trusted) {
        return AntivirusUtils.countRisks(risks, type, trusted);
    }

    /**
     * 查询指定条件的风险
     *
     * @param bitMask    风险的类型
     * @param trustValue 是否信任
     * @return 符合条件的风险
     */
    public List<Risk> queryRisks(int bitMask, int trustValue) {
        return AntivirusUtils.filterRisks(risks, bitMask, trustValue);
    }

    private void initCacheAsync() {
        DelayedTaskScheduler.post(new CacheInitTask(this));
    }

    final void loadCacheAsync() {
        DelayedTaskScheduler.post(new CacheLoadTask(this));
    }

    /**
     * Removes entries whose listener has been collected and calls onRiskFound with null on the
     * rest. The index advances only when nothing was removed.
     */
    final void notifyListeners() {
        synchronized (listeners) {
            for (int i = 0; i < listeners.size(); ) {
                RiskChangeListener listener = listeners.get(i).get();
                if (listener == null) {
                    listeners.remove(i);
                } else {
                    try {
                        listener.onRiskFound(null);
                    } catch (RemoteException ignored) {
                    }
                    i++;
                }
            }
        }
    }

    /**
     * For a risk from the stored record, trust is read from the cache, passing 1 when level is 4
     * and 0 otherwise, and visibility follows the installed app's state when that app is found.
     * Any other risk is visible only while its APK file exists.
     */
    void fillRiskDetails(Risk risk) {
        if (risk == null) {
            return;
        }
        if (risk.fromRecord) {
            if (!TextUtils.isEmpty(risk.packageName)) {
                risk.trusted = RiskCache.isTrusted(context, risk.packageName,
                        risk.level == 4 ? 1 : 0);
                AppInfoManager manager = AppInfoManager.getInstance(context);
                InstalledAppInfo info = manager.getAppInfo(risk.packageName);
                if (info != null) {
                    risk.visible = info.isVisible();
                }
            }
        } else {
            risk.visible = AntivirusUtils.isFileExists(risk.apkPath);
        }
    }

    /**
     * Starts at most one bind: it returns when a service is held or a bind is pending. It resets
     * connecting when no matching service resolves or the bind call fails, so a later call can
     * retry.
     */
    private synchronized void bindService() {
        if (service == null && !connecting.get()) {
            connecting.set(true);
            Intent intent = new Intent("com.baidu.mobileguardian.modules.antivirus.presenter.ANTIUVIRUS_PROCESS");
            intent.setPackage(context.getPackageName());
            PackageManager manager = ManagerUtils.getPackageManager(context);
            List<ResolveInfo> services = null;
            if (manager != null) {
                services = manager.queryIntentServices(intent, 0);
            }
            if (services == null || services.size() == 0) {
                GuardianLog.logDebug("AVManagerClient", "no service available, cannot connect");
                connecting.set(false);
                return;
            }
            boolean success = context.bindService(intent,
                    serviceConnection, Context.BIND_AUTO_CREATE);
            if (!success) {
                GuardianLog.logDebug("AVManagerClient", "cannot connect");
                connecting.set(false);
            } else {
                bound.set(true);
                GuardianLog.logDebug("AVManagerClient", "bind Antivirus Service " + Process.myPid());
            }
            return;
        }
        GuardianLog.logInfo("AVManagerClient", "service is running or connecting");
    }

    /**
     * Unbinds only while a service is held and this client is bound; the service field itself is
     * left as is.
     */
    final synchronized void unbindService() {
        if (service != null && serviceConnection != null) {
            try {
                if (bound.get()) {
                    context.unbindService(serviceConnection);
                    bound.set(false);
                }
            } catch (Exception e) {
                GuardianLog.logError("AVManagerClient", "unbind service crash ", e);
            }
        }
    }

    /**
     * 对APP进行扫描，耗时操作，不要在主线程调用
     *
     * @param scanType 扫描类型
     * @param scanObserver 回调函数
     * @return 扫描启动结果，-1 表示出错
     */
    public int scan(int scanType, ScanObserver scanObserver) {
        return scanPackages(null, scanObserver, scanType);
    }

    /**
     * <p> 扫描指定的应用程序包 </p>
     *
     * @param packageNames  包名列表
     * @param scanObserver  回调接口
     * @param scanType      扫描类型
     * @return 扫描启动结果，-1 表示出错
     */

    public int scanPackages(List<String> packageNames,
                            ScanObserver scanObserver, int scanType) {
        // Blocks for up to about 100 seconds while binding; a failure there still falls through to
        // the null check and returns -1.
        if (service == null) {
            try {
                waitForConnect();
            } catch (Exception e) {
            }
        }
        if (service != null) {
            try {
                int result = service.startScanList(packageNames, scanObserver,
                        scanType);
                // The service is unbound after each started scan, and the call's result is
                // returned unchanged.
                unbindService();
                return result;
            } catch (RemoteException e) {
            }
        }
        return -1;
    }

    /**
     * Polls every 300 ms: the check passes at 0, 300, ... 99900 ms, so it gives up after 334
     * sleeps, about 100.2 s. Connection callbacks arrive on the main thread, so waiting here on
     * that thread would keep service null until the timeout. Repeated bindService calls do nothing
     * while a bind is pending and retry after a failed one.
     */
    private void waitForConnect() {
        GuardianLog.logInfo("AVManagerClient", " waitForConnect service !!!");
        if (service == null) {
            synchronized (connecting) {
                if (service == null) {
                    bindService();
                    long timeUsed = 0;
                    while (timeUsed <= 100000L && service == null) {
                        bindService();
                        long timeSleep = 300;
                        SystemClock.sleep(timeSleep);
                        timeUsed += timeSleep;
                    }
                    connecting.set(false);
                }
            }
        }
    }


    /**
     * Types 3, 2 and 4 are routed to update, removal and install handling, each casting the result
     * to PkgInfo; other types are ignored.
     */
    @Override
    public void onResult(TypeInfo result) {
        int type = result.type;
        if (type == 3) {
            onPackageUpdated(context, ((PkgInfo) result).pkgName);
        } else if (type == 2) {
            onPackageRemoved(context, ((PkgInfo) result).pkgName);
        } else if (type == 4) {
            onPackageAdded(context, ((PkgInfo) result).pkgName);
        }
    }

    private void onPackageAdded(Context context, String newPkg) {
        // Installing this app itself changes nothing.
        if (!TextUtils.isEmpty(newPkg) && newPkg.equals(context.getPackageName())) {
            return;
        }
        // Writes false ignore entries for both 0 and 1 and marks the package trusted; removal does
        // the same but marks it untrusted.
        RiskCache.saveIgnoreEntry(this.context, newPkg, false, 0);
        RiskCache.saveIgnoreEntry(this.context, newPkg, false, 1);

        RiskTrustSetter setter = new RiskTrustSetter(context);
        setter.markTrusted(newPkg, true);
    }

    private void onPackageRemoved(Context context, String removePkg) {
        RiskCache.saveIgnoreEntry(this.context, removePkg, false, 0);
        RiskCache.saveIgnoreEntry(this.context, removePkg, false, 1);
        RiskTrustSetter setter = new RiskTrustSetter(context);
        setter.markTrusted(removePkg, false);
    }

    private void onPackageUpdated(Context context, String updatePkg) {
        // An updated package loses its cached risks and its ignore entry.
        RiskCache.removeRisksByPackage(this.context, updatePkg, true);
        RiskCache.removeIgnoreEntry(context, updatePkg);
    }

    /**
     * Duplicates are detected by identity against live references; adding a listener that is
     * already present still returns true.
     */
    public boolean addListener(RiskChangeListener listener) {
        if (listener == null) {
            GuardianLog.logWarning("AVManagerClient", "null listener not allowed");
            return false;
        }
        synchronized (listeners) {
            for (WeakReference<RiskChangeListener> riskChangeListenerWeakReference : listeners) {
                if (riskChangeListenerWeakReference.get() == listener) {
                    return true;
                }
            }
            listeners.add(new WeakReference<RiskChangeListener>(listener));
        }
        return true;
    }

    /**
     * Removes the first entry whose referent is the same object, and returns false when none
     * matches.
     */
    public boolean removeListener(IRiskListener listener) {
        if (listener == null) {
            GuardianLog.logWarning("AVManagerClient", "null listener not allowed");
            return false;
        }
        synchronized (listeners) {
            int length = listeners.size();
            for (int i = 0; i < length; i++) {
                WeakReference<RiskChangeListener> riskChangeListenerWeakReference = listeners.get(i);
                if (riskChangeListenerWeakReference.get() == listener) {
                    listeners.remove(i);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * When no service is connected, it only starts binding and returns without sending the
     * request; otherwise it sends the request and unbinds.
     */
    public void cancelTask(int taskId) {
        if (bindIfNeeded()) {
            return;
        }
        try {
            service.resumeScan(taskId);
            unbindService();
        } catch (RemoteException e) {
        }
    }

    /**
     * Returns true when it had to start a bind, meaning the service cannot be used yet.
     */
    private boolean bindIfNeeded() {
        if (service == null) {
            bindService();
            return true;
        }
        return false;
    }

}
