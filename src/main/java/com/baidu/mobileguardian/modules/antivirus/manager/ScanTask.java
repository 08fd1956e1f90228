/*
 * Runs one antivirus scan as a state machine driven by messages on the manager's looper thread.
 * startScan builds the handler and progress objects, lists the target apps with their labels, and
 * submits them to the cloud scan engine. It then blocks the calling thread on a latch. Engine
 * callbacks and progress updates are reposted as messages, and dispatchMessage turns them into
 * observer calls, risk checks and state steps. The task ends in finishTask, reached either from a
 * release message once the scan is complete and progress hits 1000, or directly from cancelScan.
 * finishTask reports results, stops progress, quits the looper and releases the latch.
 */
package com.baidu.mobileguardian.modules.antivirus.manager;

import android.content.Context;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;

import com.baidu.mobileguardian.common.receiver.InstalledAppInfo;
import com.baidu.mobileguardian.common.receiver.AppInfoManager;
import com.baidu.mobileguardian.common.utils.GuardianLog;
import com.baidu.mobileguardian.engine.antivirus.cache.AntivirusUtils;
import com.baidu.mobileguardian.engine.antivirus.cache.ProgressController;
import com.baidu.mobileguardian.engine.antivirus.cache.ProgressTarget;
import com.baidu.mobileguardian.engine.antivirus.cache.RiskCache;
import com.baidu.mobileguardian.engine.antivirus.cache.ScanSpeedPolicy;
import com.baidu.mobileguardian.engine.antivirus.scan.Risk;
import com.baidu.mobileguardian.modules.antivirus.presenter.ScanObserver;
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

    private static final String TAG = "AVScanTask";

    /**
     * Shared by all tasks and incremented in the constructor, so each task takes the next id
     * starting at 0.
     */
    private static int taskCounter = 0;
    /**
     * Values held in scanState: STATE_STARTED is set on MSG_START_SCAN, STATE_SCANNING on the
     * engine's start callback, and STATE_COMPLETED on its finish callback.
     */
    private static final int STATE_IDLE = 0;
    private static final int STATE_STARTED = 1;
    private static final int STATE_SCANNING = 2;
    private static final int STATE_COMPLETED = 4;

    private static final int MSG_START_SCAN = 0;
    private static final int MSG_ON_CLOUDSCAN_START = 1;
    private static final int MSG_ON_CLOUDSCAN_FINISH = 2;
    private static final int MSG_ON_RELEASE = 3;
    private static final int MSG_SET_PROGRESS = 4;
    private static final int MSG_PROGRESS = 5;

    /**
     * Progress value that, together with STATE_COMPLETED, lets releaseEngineIfDone end the task.
     */
    private static final int PROGRESS_FINISHED = 1000;

    /**
     * List passed to onRisksFound; finishTask is where it gets filled.
     */
    private List<Risk> risks = new ArrayList<Risk>();

    /**
     * Written by the thread calling cancelScan and read on the looper thread, hence volatile. Once
     * set, progress messages are dropped and the task counts as done.
     */
    private volatile boolean cancelled = false;
    /**
     * Set once under the lock in finishTask, so its body runs at most once even when cancelScan
     * and MSG_ON_RELEASE race; startScan reads it to skip waiting.
     */
    private volatile boolean finished = false;

    private AntivirusManager client;
    private ScanHandler handler;
    private ScanObserver listener;
    private CloudScanEngine cloudScanEngine;
    private ProgressController progressPolicy;
    private ScanSpeedPolicy statsRecorder;

    private Context context;

    private int taskId = 0;

    private int scanType;

    /**
     * Changed only in dispatchMessage, so only on the looper thread.
     */
    private int scanState = STATE_IDLE;

    private List<String> targetPackages;

    /**
     * Keys are the entries handed to the cloud engine and are looked up by apkPath in
     * collectRisks. Values are labels and may be null or empty; packageNames holds the keys and
     * appNames the non-null values.
     */
    private Map<String, String> pathToAppName;
    private List<String> packageNames;
    private List<String> appNames;

    /**
     * Keeps the fallback in scanLocally to one run per task, even if the repeated scan also
     * finishes without a result.
     */
    private boolean localFallbackDone = false;
    private InstalledAppInfo currentAppInfo;

    /**
     * Counted down by finishTask; startScan waits on it, so the caller stays blocked for the whole
     * scan.
     */
    private CountDownLatch finishLatch = new CountDownLatch(1);


    /**
     * Orders tasks by scanType, ascending; comparing with an object that is not a ScanTask throws
     * ClassCastException.
     */
    @Override
    public int compareTo(Object another) {
        return compareByScanType((ScanTask) another);
    }

    /**
     * Runs on the looper thread given to ScanHandler, so the cases below never run concurrently
     * with each other.
     */
    void dispatchMessage(Message msg) {
        switch (msg.what) {
            case MSG_START_SCAN: {
                scanState = STATE_STARTED;
                // Records the state step together with the current progress in the speed
                // statistics.
                statsRecorder.setStep(scanState, progressPolicy.getProgress());
                try {
                    if (listener != null) {
                        listener.onScanStarted();
                    }
                } catch (RemoteException e) {
                }
                break;
            }
            case MSG_PROGRESS: {
                try {
                    if (listener != null) {
                        listener.onProgress(pathToAppName.size());
                    }
                } catch (RemoteException e) {
                }
                break;
            }
            case MSG_SET_PROGRESS: {
                // After cancellation progress updates are dropped, because cancelScan has already
                // finished the task.
                if (cancelled) {
                    break;
                }

                int progress = msg.arg1;

                try {
                    // Per-app names are reported only outside STATE_STARTED, that is, not between
                    // MSG_START_SCAN and the engine's start callback.
                    if (listener != null && scanState != STATE_STARTED) {
                        // An empty map counts as one entry, which avoids dividing by zero.
                        int fileCount = pathToAppName.size() == 0 ? 1 : pathToAppName.size();
                        // percent is each app's share of the 1000 progress steps, rounded down to
                        // a multiple of 10 when above 10. For example, 3 apps give 333, then 330,
                        // so progress 330, 660 and 990 map to indexes 0, 1 and 2. With 200 apps
                        // the share is 5; with more than 1000 apps it is 0 and no names are
                        // reported.
                        int percent = (int) (1000f / fileCount);
                        if (percent > 10) {
                            percent = percent / 10 * 10;
                        }
                        if (percent != 0 && progress % percent == 0) {
                            // Progress that lands exactly on a share boundary names the app whose
                            // share just ended.
                            int idx = progress / percent - 1;
                            // Rounding can leave extra boundaries past the last app. With 13 apps
                            // the share is 70: progress 910 gives index 12, the last one, while
                            // 980 gives 13 and is skipped here.
                            if (idx < packageNames.size()) {
                                String packagePath = packageNames.get(idx);
                                String appName = pathToAppName.get(packagePath);
                                // With no label the raw entry is reported. Otherwise the label is
                                // resolved to installed app info and its display label is
                                // reported, or nothing is reported if no info is found.
                                if (TextUtils.isEmpty(appName)) {
                                    String packageName = packageNames.get(idx);
                                    listener.onFileScanned(packageName, progress);
                                } else {
                                    AppInfoManager m = AppInfoManager.getInstance(context);
                                    currentAppInfo = m.getAppInfo(appName);
                                    if (currentAppInfo != null) {
                                        listener.onFileScanned(currentAppInfo.getLabel(), progress);
                                    }
                                }
                            }
                        }
                    }
                    if (listener != null) {
                        // onRiskCount receives the progress value on every update, including
                        // during STATE_STARTED.
                        listener.onRiskCount(progress);
                    }
                } catch (RemoteException e) {
                }
                // Checked after every update, so progress reaching 1000 after the cloud result has
                // arrived ends the task.
                releaseEngineIfDone();
                break;
            }

            case MSG_ON_CLOUDSCAN_START: {
                scanState = STATE_SCANNING;
                statsRecorder.setStep(scanState, progressPolicy.getProgress());
                // Feeds the entries being scanned to the speed statistics.
                statsRecorder.updateCloudSpeed(context, packageNames);
                try {
                    if (listener != null) {
                        listener.onScanCancelled();
                    }
                } catch (RemoteException e) {
                }
                break;
            }

            case MSG_ON_RELEASE: {
                GuardianLog.logDebug(TAG, "into MSG_ON_RELEASE");
                // Reached only through releaseEngineIfDone.
                finishTask();
                break;
            }

            case MSG_ON_CLOUDSCAN_FINISH: {
                scanState = STATE_COMPLETED;
                statsRecorder.setStep(scanState, progressPolicy.getProgress());
                // The list is null when the engine returned no result, which triggers the fallback
                // scan.
                List<AppInfo> list = (List<AppInfo>) msg.obj;
                handleCloudResult(list);
                GuardianLog.logDebug(TAG, "On CloudScan End , result staus = " + msg.arg1
                        + "    result Code = " + msg.arg2);
                break;
            }

        }

    }

    /**
     * Reports the outcome to the observer, stops progress, quits the manager's looper, releases
     * the latch held by startScan and stops the running services. The finished check makes any
     * later call return immediately.
     */
    private void finishTask() {
        synchronized (this) {
            if (finished) {
                return;
            }

            finished = true;
        }

        if (listener != null) {
            try {
                // A cancelled scan reports onScanFinished and no risk list.
                if (cancelled) {
                    listener.onScanFinished();
                    GuardianLog.logDebug(TAG, "onCancelScan");
                } else {
                    // 除 512 类型外，结果从风险缓存重新读取
                    if (scanType != 512) {
                        List<Risk> list = RiskCache.getRisks(context);
                        if (list != null) {
                            risks.clear();
                            risks.addAll(list);
                        }
                    }

                    listener.onRisksFound(risks);
                }
            } catch (RemoteException e) {
                GuardianLog.logDebug(TAG, "CancelScan RemoteException " + e.toString());
            }
        }

        if (progressPolicy != null) {
            progressPolicy.stop();
        }
        GuardianLog.logDebug(TAG, "to end ProgressChangePolicy ");
        client.quitLooper();

        if (finishLatch != null) {
            // Wakes the thread blocked in startScan.
            finishLatch.countDown();
        }

        AntivirusUtils.stopRunningServices(context.getApplicationContext());
    }

    /**
     * Ends the task on cancellation, or once the cloud result has arrived and progress has reached
     * PROGRESS_FINISHED. The release is posted rather than called directly, so it runs after the
     * current message.
     */
    private void releaseEngineIfDone() {
        if (cancelled
                || (scanState == STATE_COMPLETED && progressPolicy.getProgress() == PROGRESS_FINISHED)) {
            GuardianLog.logDebug(TAG, "prepare to releaseEngine");
            handler.sendEmptyMessage(MSG_ON_RELEASE);
        }
    }

    /**
     * A result list goes to collectRisks, and a null list starts the one-time fallback scan; in
     * both cases the cache is saved before the release check.
     */
    private void handleCloudResult(List<AppInfo> appInfoList) {
        if (appInfoList != null) {
            collectRisks(appInfoList);
        } else {
            if (!localFallbackDone) {
                scanLocally();
            }
        }

        client.saveCache();
        releaseEngineIfDone();
    }

    private void collectRisks(List<AppInfo> list) {
        for (AppInfo appInfo : list) {
            // Only apps with appLevel above 2 whose APK file still exists become risks, labelled
            // from pathToAppName by APK path.
            if (appInfo.appLevel > 2 && appInfo.apkPath != null
                    && new File(appInfo.apkPath).exists()) {
                Risk risk = new Risk(context, appInfo, true,
                        pathToAppName.get(appInfo.apkPath));
                client.checkRisk(risk, true);
            }
        }
    }

    // 云扫描没有返回结果时，按类型 16 重新取列表再扫描一次
    private void scanLocally() {
        localFallbackDone = true;
        // The fallback reuses the same engine, so its result comes back through onFinish and
        // MSG_ON_CLOUDSCAN_FINISH again; localFallbackDone then keeps a second null result from
        // starting another scan.
        Map<String, String> appMap = AntivirusUtils.getLabelsByType(context, targetPackages, 16);
        List<String> labelList = new ArrayList<String>(appMap.keySet());
        cloudScanEngine.scan(labelList, true);
    }

    /**
     * Keeps the application context and the manager singleton; no work starts until startScan.
     */
    public ScanTask(Context context, int scanType, ScanObserver listener,
                    List<String> targetPackages) {
        this.context = context.getApplicationContext();
        client = AntivirusManager.getInstance(this.context);
        this.scanType = scanType;
        this.listener = listener;
        this.targetPackages = targetPackages;
        taskId = taskCounter++;
    }

    /**
     * Blocking: the calling thread waits until finishTask runs. It must not be the looper thread
     * the handler uses, or the messages that end the task could never be handled.
     */
    public void startScan() {
        GuardianLog.logDebug(TAG, "go in startScan()");

        // A task cancelled before it starts returns at once, without creating the handler or the
        // engine.
        if (cancelled) {
            return;
        }

        // The handler, speed statistics and progress controller must exist before any message is
        // sent, since dispatchMessage uses all three.
        handler = new ScanHandler(this, client.getLooper());

        statsRecorder = new ScanSpeedPolicy(scanType);
        progressPolicy = new ProgressController(this);

        handler.sendEmptyMessage(MSG_START_SCAN);
        // MSG_SET_PROGRESS and MSG_PROGRESS read these collections, so they are filled before the
        // progress controller starts and before MSG_PROGRESS is sent.
        pathToAppName = AntivirusUtils.getLabelsByType(context, targetPackages, scanType);
        packageNames = new ArrayList<String>(pathToAppName.keySet());
        appNames = new ArrayList<String>(pathToAppName.values());

        // Drops null labels so the size check below counts only labelled entries.
        appNames.removeAll(Collections.singleton(null));

        if (appNames.size() > 100) {
            progressPolicy.start(1);
        } else {
            progressPolicy.start(10);
        }

        handler.sendEmptyMessage(MSG_PROGRESS);

        cloudScanEngine = new CloudScanEngine(context, this);
        // Connect and read timeouts are 20 000 ms each, and the segment size is 50.
        cloudScanEngine.setConnectTimeout(20 * 1000);
        cloudScanEngine.setReadTimeout(20 * 1000);
        cloudScanEngine.setSegmentScanNum(50);
        GuardianLog.logDebug(TAG, "prepare for CloudScan App count " + packageNames.size());
        // Results come back asynchronously through onStart and onFinish.
        cloudScanEngine.scan(packageNames, true);

        // If finishTask already ran, the latch is already counted down and the method returns. An
        // interrupt also ends the wait early.
        if (!finished) {
            try {
                finishLatch.await();
            } catch (InterruptedException e) {
            }
        }
        GuardianLog.logDebug(TAG, "leave startScan()");
    }

    /**
     * Runs on the caller's thread: marks the task cancelled, asks the engine to stop and finishes
     * immediately. A second call returns at once.
     */
    protected void cancelScan() {
        if (cancelled) {
            return;
        }

        cancelled = true;
        GuardianLog.logDebug(TAG, "on user cancel scan task");

        if (cloudScanEngine != null) {
            cloudScanEngine.cancelScan();
        }
        finishTask();
    }

    protected int getTaskId() {
        return taskId;
    }

    protected int getScanType() {
        return scanType;
    }

    // -----------------------云引擎回调---------------------------------------------

    @Override
    public int onStart(int totalSize) {
        // Reposted so the state change happens on the looper thread; totalSize travels in arg1 but
        // is not read there.
        handler.sendMessage(handler.obtainMessage(MSG_ON_CLOUDSCAN_START,
                totalSize, -1));
        GuardianLog.logDebug(TAG, "MSG_ON_CLOUDSCAN_START " + System.currentTimeMillis());
        return 0;
    }

    /**
     * Engine progress is not used; the progress shown comes from ProgressController through
     * setProgress.
     */
    @Override
    public int onProgress(int i, int j) {
        return 0;
    }

    @Override
    public int onFinish(int statusCode, List<AppInfo> result, int resultCode) {
        // The result list, status code and result code travel in obj, arg1 and arg2, and only the
        // list is acted upon.
        Message message = handler.obtainMessage();
        message.what = MSG_ON_CLOUDSCAN_FINISH;
        message.obj = result;
        message.arg1 = statusCode;
        message.arg2 = resultCode;
        handler.sendMessage(message);
        GuardianLog.logDebug(TAG, "MSG_ON_CLOUDSCAN_FINISH " + System.currentTimeMillis());
        return 0;
    }

    public int compareByScanType(ScanTask that) {
        // A null argument counts as equal.
        if (that == null) {
            return 0;
        } else {
            if (this.scanType > that.scanType) {
                return 1;
            } else if (this.scanType < that.scanType) {
                return -1;
            }
            return 0;
        }
    }

    /**
     * ProgressTarget hooks used by ProgressController: total and speed come from the speed
     * statistics, and setProgress reposts each value as MSG_SET_PROGRESS to the looper thread.
     */
    @Override
    public int getTotal() {
        return statsRecorder.getProgress();
    }

    @Override
    public double getSpeed() {
        return statsRecorder.getSpeed();
    }

    @Override
    public void setProgress(int progress) {
        Message message = handler.obtainMessage();
        message.what = MSG_SET_PROGRESS;
        message.arg1 = progress;
        handler.sendMessage(message);
    }
}
