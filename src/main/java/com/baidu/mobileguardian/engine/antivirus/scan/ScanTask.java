/*
 * Runs one cloud scan over a list of paths and turns the results into risks. startScan, called on
 * the worker thread, maps each path to a package name, starts the progress controller and the
 * CloudScanEngine, then blocks on finishLatch. Engine callbacks and progress ticks are posted to
 * ScanHandler, so handleMessage runs them in order, moving phase from 1 to 2 to 4. Results above
 * level 2 are merged into ScanManager; once phase 4 and full progress are both reached, message 7
 * reports to the listener and counts the latch down so startScan returns.
 */
package com.baidu.mobileguardian.engine.antivirus.scan;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;

import com.baidu.mobileguardian.common.receiver.InstalledAppInfo;
import com.baidu.mobileguardian.common.receiver.AppInfoManager;
import com.baidu.mobileguardian.common.utils.GuardianLog;
import com.baidu.mobileguardian.engine.antivirus.ScanListener;
import com.baidu.mobileguardian.engine.antivirus.cache.AntivirusUtils;
import com.baidu.mobileguardian.engine.antivirus.cache.ProgressController;
import com.baidu.mobileguardian.engine.antivirus.cache.ProgressTarget;
import com.baidu.mobileguardian.engine.antivirus.cache.RiskCache;
import com.baidu.mobileguardian.engine.antivirus.cache.ScanSpeedPolicy;
import com.baidu.security.scansdk.cloudscan.CloudScanCallback;
import com.baidu.security.scansdk.cloudscan.CloudScanEngine;
import com.baidu.security.scansdk.model.AppInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

public class ScanTask implements ProgressTarget, CloudScanCallback, Comparable {
    private Context context;
    private ProgressController progress;
    private ScanSpeedPolicy reporter;
    private ScanHandler handler;
    private CloudScanEngine engine;
    /**
     * Counted down once, when message 7 is handled.
     */
    private CountDownLatch finishLatch;
    private volatile boolean cancelled;
    /**
     * Set by the first message 7 so later ones are ignored; startScan also checks it before
     * waiting.
     */
    private volatile boolean released;

    /**
     * 1 after message 0, 2 after the engine's start callback, 4 after its finish callback; in
     * phase 1 progress ticks report no item names.
     */
    private int phase;

    private ScanListener observer;
    private List<Risk> risks;
    private List<String> pendingPaths;
    /**
     * Keys are the scanned paths, later looked up by AppInfo.apkPath; values are package names and
     * may be null.
     */
    private Map<String, String> packageByPath;
    private List<String> packageNames;
    /**
     * Only the non-null values; more than 100 of them switch the progress controller's start
     * argument from 10 to 1, e.g. 150 give 1 and 40 give 10.
     */
    private List<String> nonNullNames;
    private ScanManager manager;
    private int priority;
    private InstalledAppInfo currentRecord;

    /**
     * Shared by all tasks; its low 8 bits break ties between equal priorities.
     */
    private static int sequence;

    public ScanTask(Context context, ScanManager manager, List<String> pendingPaths, ScanListener listener, List<Risk> risks, int priority) {
        this.manager = manager;
        this.context = context.getApplicationContext();
        this.pendingPaths = pendingPaths;
        this.progress = new ProgressController(this);
        this.observer = listener;
        this.risks = risks;
        this.finishLatch = new CountDownLatch(1);
        this.reporter = new ScanSpeedPolicy();
        this.handler = new ScanHandler();
        // Must be set before any message is handled, since ScanHandler forwards to this field.
        this.handler.task = this;
        // The priority sits above the low 8 bits and the creation sequence fills them. For
        // example, priority 2 with sequence 5 gives 0x205. The queue takes the lowest value first,
        // so equal priorities run in creation order until the 8-bit sequence wraps.
        this.priority = (priority * 0x100 | (sequence++ & 0xFF));
    }

    /**
     * Release needs cancellation, or both saved results (phase 4) and progress at 1000. It is
     * called after saving and on every tick, so whichever comes last sends message 7; results
     * saved at progress 800 wait for the tick that reaches 1000.
     */
    private void releaseIfDone() {
        if (cancelled) {
            GuardianLog.logDebug("AVScanTask", "prepare to releaseEngine");
            handler.sendEmptyMessage(7);
            return;
        }
        if ((phase == 4) && (progress.getProgress() == 1000)) {
            GuardianLog.logDebug("AVScanTask", "prepare to releaseEngine");
            handler.sendEmptyMessage(7);
        }
    }

    @Override
    public int compareTo(Object other) {
        return compareByPriority((ScanTask) other);
    }

    public void startScan() {
        GuardianLog.logDebug("AVScanTask", "go in startScan()");
        if (cancelled) return;
        // Message 0 goes out before the path map is built, so the listener hears of the start
        // first.
        handler.sendEmptyMessage(0);
        packageByPath = AntivirusUtils.getLabelsByType(context, pendingPaths, priority);
        packageNames = new ArrayList<>(packageByPath.keySet());
        nonNullNames = new ArrayList<>(packageByPath.values());
        nonNullNames.removeAll(Collections.singleton(null));
        boolean isMany = nonNullNames.size() > 100;
        if (isMany) progress.start(1);
        else progress.start(10);

        handler.sendEmptyMessage(9);
        engine = new CloudScanEngine(context, this);
        engine.setConnectTimeout(20000);
        engine.setReadTimeout(20000);
        engine.setSegmentScanNum(50);
        GuardianLog.logDebug("AVScanTask", "prepare for CloudScan App count " + packageNames.size());
        engine.scan(packageNames, true);
        // wait until the release message has been handled
        if(!released){
            // The latch counts down only once, so await returns at once if release already
            // happened; the released check just skips the call.
            try{
                finishLatch.await();
            }catch(InterruptedException e) { }
        }
        GuardianLog.logDebug("AVScanTask", "leave startScan()");
    }

    @Override
    public int onStart(int count) {
        int ret = 0;
        handler.sendMessage(handler.obtainMessage(1, count, -1));
        GuardianLog.logDebug("AVScanTask", "MSG_ON_CLOUDSCAN_START " + System.currentTimeMillis());
        return ret;
    }

    @Override
    public int onProgress(int done, int total) {
        // handleMessage has no case for 4, so these fall to its default branch; listener progress
        // comes from setProgress instead.
        Message message = handler.obtainMessage();
        message.what = 4;
        message.arg1 = done;
        message.arg2 = total;
        handler.sendMessage(message);
        return 0;
    }

    @Override
    public int onFinish(int status, List<AppInfo> apps, int code) {
        Message message = handler.obtainMessage();
        message.what = 2;
        // The result list travels in obj and is saved by case 2 on the handler's thread.
        message.obj = apps;
        message.arg1 = status;
        message.arg2 = code;
        handler.sendMessage(message);
        GuardianLog.logDebug("AVScanTask", "MSG_ON_CLOUDSCAN_FINISH " + System.currentTimeMillis());
        return 0;
    }


    /**
     * Returns the sign of the priority difference, or 0 for null; 0x205 against 0x106 gives 1, so
     * the 0x106 task leaves the queue first.
     */
    public int compareByPriority(ScanTask task) {
        int i = 0;
        if (task == null) {
            return 0;
        }
        if (priority > task.priority) {
            i = 1;
        } else if (priority < task.priority) {
            i = -1;
        }
        return i;
    }

    @Override
    public int getTotal() {
        return reporter.getProgress();
    }

    @Override
    public double getSpeed() {
        return reporter.getSpeed();
    }

    /**
     * Called by ProgressController; posting message 8 moves the tick onto the handler's thread.
     */
    @Override
    public void setProgress(int value) {
        Message message = handler.obtainMessage();
        message.what = 8;
        message.arg1 = value;
        handler.sendMessage(message);
    }

    void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                phase = 1;
                reporter.setStep(phase, progress.getProgress());
                if (observer != null) {
                    observer.onScanStart();
                }
                break;
            case 1:
                phase = 2;
                reporter.setStep(phase, progress.getProgress());
                reporter.updateCloudSpeed(context, packageNames);
                if (observer != null) {
                    observer.onScanFinished();
                }
                break;
            case 2:
                phase = 4;
                reporter.setStep(phase, progress.getProgress());
                saveResults((List<AppInfo>) msg.obj);
                GuardianLog.logDebug("AVScanTask", "On CloudScan End ,"
                        + " result staus = " + msg.arg1 + "    result Code = " + msg.arg2);
                break;
            case 7:
                if (released) {
                    return;
                }
                released = true;
                if(observer != null){
                if (cancelled) {
                    observer.onScanCancelled();
                } else {
                    // On normal completion the caller's risks list is cleared and refilled from
                    // the cache, so the listener sees all saved risks, not just this scan's.
                    List<Risk> cachedRisks = RiskCache.getRisks(context);
                    if (cachedRisks != null) {
                        risks.clear();
                        risks.addAll(cachedRisks);
                    }
                    observer.onRisksFound(risks);
                }
                }
                progress.stop();
                manager.stopThread();
                if (finishLatch != null) {
                    // Unblocks startScan so the worker thread can take the next task.
                    finishLatch.countDown();
                }
                break;
            case 8:
                if (cancelled) return;
                int value = msg.arg1;
                if ((observer != null) && (phase != 1)) {
                    // An empty map counts as 1 so the division below never divides by zero.
                    int size = packageByPath.size() == 0 ? 1 : packageByPath.size();
                    // Progress units per item out of 1000, rounded down to a multiple of 10 when
                    // above 10. 30 entries give 33, then 30, so value 90 reports the third key;
                    // 200 entries give 5 unrounded; over 1000 entries give 0, which skips item
                    // reports.
                    int len = (int) (1000.0f / size);
                    if (len > 10) {
                        len = len / 10 * 10;
                    }
                    // report the item that belongs to this progress step
                    if (len != 0 && value % len == 0) {
                        int i1 = value / len - 1;
                        // Steps past the last key, such as value 990 with 30 entries, report
                        // nothing.
                        if (i1 < packageNames.size()) {
                            String packageName = packageByPath.get(packageNames.get(i1));
                            // A key with no package name is reported by its path; otherwise by the
                            // installed app's name, or not at all if no record exists.
                            if(TextUtils.isEmpty(packageName)){
                                String path = packageNames.get(i1);
                                observer.onPathScanned(path, value);
                            }else{
                                currentRecord = AppInfoManager.getInstance(context).getAppInfo(packageName);
                                if(currentRecord != null){
                                    observer.onPathScanned(currentRecord.getName(), value);
                                }
                            }
                        }
                    }
                }
                if(observer != null){
                    // Every tick, including those in phase 1, passes its value to onScanError.
                    observer.onScanError(value);
                }
                releaseIfDone();
                break;
            case 9:
                if (observer != null) {
                    observer.onScanProgress(packageByPath.size());
                }
                break;
            default:
                break;
        }
    }

    /**
     * Keeps only results above level 2 whose APK path is set and still exists on disk. Each
     * becomes a local Risk with the package name mapped from its path and is merged by the
     * manager; then all level 4+ entries are saved and release is checked. A null list still saves
     * and checks release.
     */
    private void saveResults(List<AppInfo> apps) {
        if (apps != null) {
            Risk risk;
            for (AppInfo appInfo : apps) {
                if (appInfo.appLevel > 2) {
                    if (appInfo.apkPath == null) continue;
                    File file1 = new File(appInfo.apkPath);
                    if (!file1.exists()) {
                        continue;
                    }
                    risk = new Risk(context, appInfo, true, packageByPath.get(appInfo.apkPath));
                    manager.updateRiskWithFlag(risk, true);
                }
            }
        }
        manager.saveAll();
        releaseIfDone();
    }
}
