package com.baidu.mobileguardian.modules.antivirus.manager;

import android.content.Context;
import android.os.HandlerThread;
import android.os.Looper;

import com.baidu.mobileguardian.common.utils.GuardianLog;
import com.baidu.mobileguardian.engine.antivirus.cache.RiskCache;
import com.baidu.mobileguardian.engine.antivirus.scan.Risk;
import com.baidu.mobileguardian.modules.antivirus.presenter.ScanObserver;
import com.baidu.security.scansdk.SDKDetail;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Runs the antivirus scans of the antivirus process, one at a time, and keeps the risks they find.
 */
public class AntivirusManager {
    private static volatile AntivirusManager instance;
    private final Context context;
    private final Map<Integer, ScanTask> tasks = new ConcurrentHashMap<Integer, ScanTask>();
    private final List<Risk> risks = new CopyOnWriteArrayList<Risk>();
    private final Object scanLock = new Object();
    private HandlerThread looperThread;
    private boolean initialized;

    private AntivirusManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static AntivirusManager getInstance(Context context) {
        if (instance == null) {
            synchronized (AntivirusManager.class) {
                if (instance == null) {
                    instance = new AntivirusManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * Prepares the scan SDK (its cache of installed apps) and loads the cached risks; once.
     */
    public synchronized void init() {
        if (initialized) {
            return;
        }
        initialized = true;
        SDKDetail.sdkInit(context);
        risks.addAll(RiskCache.getRisks(context));
    }

    /**
     * Runs one scan on the calling thread, one scan at a time; returns the task's id.
     */
    public int scan(List<String> packageNames, ScanObserver observer, int scanType) {
        init();
        ScanTask task = new ScanTask(context, scanType, observer, packageNames);
        tasks.put(task.getTaskId(), task);
        synchronized (scanLock) {
            risks.clear();
            try {
                task.startScan();
            } finally {
                tasks.remove(task.getTaskId());
            }
        }
        return task.getTaskId();
    }

    /**
     * Cancels the task with that id; an id below 0 cancels every running task.
     */
    public void cancel(int taskId) {
        if (taskId < 0) {
            for (ScanTask task : tasks.values()) {
                task.cancelScan();
            }
            return;
        }
        ScanTask task = tasks.get(taskId);
        if (task != null) {
            task.cancelScan();
        }
    }

    /**
     * The looper the running task handles its messages on; started anew after quitLooper.
     */
    synchronized Looper getLooper() {
        if (looperThread == null) {
            looperThread = new HandlerThread("AV_SCAN");
            looperThread.start();
        }
        return looperThread.getLooper();
    }

    synchronized void quitLooper() {
        if (looperThread != null) {
            looperThread.quitSafely();
            looperThread = null;
        }
    }

    /**
     * Takes a risk the scan found: it replaces the one for the same file; one that needs
     * attention is kept and, with persist, stored at once.
     */
    void checkRisk(Risk risk, boolean persist) {
        for (Risk old : risks) {
            if (old.apkPath != null && old.apkPath.equals(risk.apkPath)) {
                risks.remove(old);
            }
        }
        if (risk.packageName != null) {
            risk.trusted = RiskCache.isTrusted(context, risk.packageName, risk.level == 4 ? 1 : 0);
        }
        if (!risk.needsAttention()) {
            return;
        }
        risks.add(risk);
        if (persist) {
            RiskCache.saveRisk(context, risk);
        }
        GuardianLog.logDebug("AVManager", "risk found " + risk.apkPath);
    }

    /**
     * Stores the risks of the last scan in place of those stored before.
     */
    void saveCache() {
        RiskCache.saveRisks(context, new ArrayList<Risk>(risks));
    }
}
