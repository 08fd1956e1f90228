/*
 * Process-wide store of detected risks and the queue of scan tasks. Scan results reach updateRisk,
 * which merges each new Risk with a matching in-memory entry, keeps it if it still needs
 * attention, saves level 4+ entries through RiskCache and notifies RiskCallback observers. Type 3
 * package events and trust changes update both the cache and the in-memory list. A
 * ScanWorkerThread drains taskQueue and writes state, while running keeps that loop going.
 */
package com.baidu.mobileguardian.engine.antivirus.scan;

import android.content.Context;
import android.os.HandlerThread;
import android.os.RemoteCallbackList;
import android.text.TextUtils;

import com.baidu.mobileguardian.common.receiver.InstalledAppInfo;
import com.baidu.mobileguardian.common.receiver.AppInfoManager;
import com.baidu.mobileguardian.common.receiver.PkgInfo;
import com.baidu.mobileguardian.common.receiver.ResultListener;
import com.baidu.mobileguardian.common.receiver.TypeInfo;
import com.baidu.mobileguardian.common.screenstate.ScreenStateListener;
import com.baidu.mobileguardian.common.utils.GuardianLog;
import com.baidu.mobileguardian.engine.antivirus.RiskCallback;
import com.baidu.mobileguardian.engine.antivirus.cache.AntivirusUtils;
import com.baidu.mobileguardian.engine.antivirus.cache.RiskCache;
import com.baidu.mobileguardian.engine.antivirus.cache.ScanConfig;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.PriorityBlockingQueue;

public class ScanManager implements ResultListener, ScreenStateListener {

    private static volatile ScanManager instance;
    private Context appContext;
    private Thread scanThread;
    private HandlerThread workerThread;

    /**
     * Written by the worker loop: 1 while a task runs, 0 after it returns, -1 after an interrupt;
     * starts at 2.
     */
    int state;
    boolean running;

    private AppInfoManager recordStore;
    /**
     * A CopyOnWriteArrayList, so removing an entry inside a for-each loop, as updateRisk and
     * removeRisk do, does not break the iteration.
     */
    private CopyOnWriteArrayList<Risk> risks;
    private RemoteCallbackList<RiskCallback> observers;

    ScanTask currentTask;
    PriorityBlockingQueue<ScanTask> taskQueue;

    private ScanManager(Context context) {
        state = 2;
        running = true;
        taskQueue = new PriorityBlockingQueue<ScanTask>();
        risks = new CopyOnWriteArrayList<Risk>();
        observers = new RemoteCallbackList<>();
        scanThread = new ScanWorkerThread(this, "AV_THREAD");
        appContext = context.getApplicationContext();
        recordStore = AppInfoManager.getInstance(appContext);
    }

    /**
     * Double-checked locking on a volatile field; only the first caller's context is kept, as its
     * application context, and later contexts are ignored.
     */
    public static ScanManager getInstance(Context context) {
        if (instance == null) {
            synchronized (ScanManager.class) {
                if (instance == null) {
                    instance = new ScanManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * Returns false when no worker HandlerThread is set; the field is cleared either way.
     */
    protected boolean stopThread() {
        boolean ret = false;
        if (workerThread != null) {
            ret = workerThread.quit();
        }
        workerThread = null;
        return ret;
    }

    private void broadcastChange(Risk risk) {
        if ((risk != null) && (risk.level <= 2)) {
            // 非风险应用直接不通知 直接略过
            return;
        }
        // RemoteCallbackList broadcasts must not overlap, so each beginBroadcast/finishBroadcast
        // pair runs while holding the list's lock.
        synchronized (observers) {
            int i = this.observers.beginBroadcast();
            GuardianLog.logDebug("AVManager", "BroadcastRiskChange " + System.currentTimeMillis());
            for (int j = 0; j < i; j++) {
                this.observers.getBroadcastItem(j).onRisk(risk);
            }
            this.observers.finishBroadcast();
        }
    }

    /**
     * Gathers the level 4+ entries and hands them to RiskCache.saveRisks in one call, logging
     * whether it succeeded.
     */
    public void saveAll() {
        ArrayList<Risk> list = new ArrayList<Risk>();
        for (Risk record : risks) {
            if (record.level >= 4) {
                list.add(record);
            }
        }
        GuardianLog.logDebug("AVManager", "cache all data , success = " + RiskCache.saveRisks(appContext, list));
    }

    protected synchronized Risk updateRiskWithFlag(Risk newRisk, boolean flag) {
        return updateRisk(newRisk);
    }

    protected synchronized Risk updateRisk(Risk newRisk) {
        if (newRisk == null)
        {
            return null;
        }
        for(Risk risk : risks)
        {
            // Two entries match when both come from installed-app records with the same package
            // name, or neither does and they share an APK path; a record entry never matches a
            // path entry.
            boolean flag0 = newRisk.fromRecord && risk.fromRecord && risk.packageName.equals(newRisk.packageName);
            boolean flag1 = false;
            if(!newRisk.fromRecord && !risk.fromRecord && risk.apkPath.equals(newRisk.apkPath))
            {
                flag1 = true;
            }
            if(!(flag0 | flag1)){
                continue;
            }

            // A non-local result does not replace a local one: the existing entry is saved,
            // re-broadcast and returned instead of newRisk.
            if(!newRisk.isLocal() && risk.isLocal()){
                GuardianLog.logDebug("AVManager", "no risk change: " + " " + risk.toString());
                this.persistRisk(risk);
                this.broadcastChange(risk);
                return risk;
            }

            // Only the first match is removed; newRisk takes its place below if it qualifies.
            risks.remove(risk);
            GuardianLog.logDebug("AVManager", "new Risk is removed : " + " " + risk.packageName);
            break;
        }
        resolveRisk(newRisk);
        // Only record-backed risks that need attention are kept, but observers hear of newRisk
        // either way, subject to broadcastChange's level filter; a file-only level 32 risk is
        // broadcast but not added.
        if(newRisk.fromRecord && newRisk.needsAttention()){
            risks.add(newRisk);
            persistRisk(newRisk);
            GuardianLog.logDebug("AVManager", "add new risk : " + " " + newRisk.toString());
        }
        broadcastChange(newRisk);
        return newRisk;
    }

    private void resolveRisk(Risk risk) {
        if (risk == null) {
            return;
        }
        if (risk.fromRecord) {
            if (!TextUtils.isEmpty(risk.packageName)) {
                // Trust is read with group 1 for level 4 risks and 0 for others, the same values
                // trustRisk saves with.
                boolean flag0 = RiskCache.isTrusted(appContext, risk.packageName, risk.level == 4 ? 1 : 0);
                risk.trusted = flag0;
                InstalledAppInfo appRecord = recordStore.getAppInfo(risk.packageName);
                if (appRecord != null) {
                    risk.visible = appRecord.isVisible();
                }
            }
        } else {
            // Entries without an installed record stay visible only while their APK file exists.
            boolean flag0 = AntivirusUtils.isFileExists(risk.apkPath);
            risk.visible = flag0;
        }
    }

    public void persistRisk(Risk risk) {
        if (risk.level >= 4) {
            RiskCache.saveRisk(appContext, risk);
        }
    }

    private void removeRiskKey(Context context, String key) {
        removeRisk(key, true);
    }

    /**
     * Drops the key from RiskCache by package or by path, then removes the first in-memory entry
     * whose package name or APK path equals it, marks it removed so isDismissed turns true, and
     * broadcasts it.
     */
    private void removeRisk(String key, boolean byPackage) {
        if (byPackage) {
            RiskCache.removeRisksByPackage(appContext, key, false);
        } else {
            RiskCache.removeRisksByPath(appContext, key, true);
        }
        for (Risk risk : risks) {
            if ((!TextUtils.isEmpty(risk.packageName) && (risk.packageName.equals(key)))
                    || (!TextUtils.isEmpty(risk.apkPath) && (risk.apkPath.equals(key)))) {
                risks.remove(risk);
                risk.removed = true;
                broadcastChange(risk);
                break;
            }
        }
    }

    @Override
    public void onResult(TypeInfo typeInfo) {
        // Only type 3 results are handled; they carry a PkgInfo whose package is dropped from
        // cache and memory by package name.
        if (typeInfo.type == 3) {
            removeRiskKey(appContext, ((PkgInfo) typeInfo).pkgName);
        }
    }

    public boolean trustRisk(Risk target, boolean trust) {
        Risk risk;
        if (target == null) {
            return false;
        }
        // findRisk first replaces the in-memory list with the cache contents; a target with no
        // matching cached entry still returns true with nothing changed.
        risk = findRisk(target.level, target.packageName, false);
        if (risk == null) {
            return true;
        }
        String str = risk.packageName;
        GuardianLog.logDebug("AVManager", "trust risk " + target.packageName);
        risk.setTrusted(trust);
        // Group 1 for level 4 and 0 for any other level, as resolveRisk expects when reading trust
        // back.
        if (risk.level == 4) {
            RiskCache.saveIgnoreEntry(appContext, str, trust, 1);
        } else {
            RiskCache.saveIgnoreEntry(appContext, str, trust, 0);
        }
        persistRisk(risk);
        broadcastChange(risk);
        return true;
    }

    private Risk findRisk(int level, String base, boolean fromLocal){
        risks.clear();
        for(Risk risk : RiskCache.getRisks(appContext)){
            risks.add(risk);
        }
        return AntivirusUtils.findRisk(risks, level, base, fromLocal);
    }

    @Override
    public void onScreenChanged(boolean screenOn) {
        // Refreshes in-memory data only when the screen turns off and background scanning is
        // enabled.
        if ((!screenOn) && (ScanConfig.isBackgroundScanEnabled(appContext))) {
            AntivirusUtils.refreshMemDataIfScreenOn(appContext);
            return;
        }
    }

    @Override
    public void onUserPresent() { }
}
