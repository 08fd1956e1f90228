/*
 * Schedules and runs the collection and upload of report logs for KscService. While enabled, a
 * repeating alarm fires the make-file action from the next 03:00 about every two hours, and that
 * action converts stored reports into send-ready files. A one-shot alarm fires the send action two
 * minutes after start or after the network returns, and that action uploads those files. Each
 * action starts at most one worker thread of its kind at a time, guarded by mLocker and the
 * mConverting and mSending flags, which the workers clear when done. An enabled switch kept in
 * private preferences, true by default, gates both scheduling and the workers.
 */
package cn.sybedor.android.service.impl;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.text.TextUtils;

import cn.sybedor.android.log.Log;
import cn.sybedor.android.log.ReportFactory;
import cn.sybedor.android.service.Config;
import cn.sybedor.android.service.ConfigFactory;
import cn.sybedor.android.service.IKscService;
import cn.sybedor.android.service.KscService;
import cn.sybedor.android.service.aidl.IReportService$Stub;
import cn.sybedor.android.utils.FileUtils;
import cn.sybedor.android.utils.HttpUtil;
import cn.sybedor.android.utils.NetworkHelpers;

import java.io.File;
import java.io.FileFilter;
import java.util.Date;
import java.util.List;

public class ReportService extends IReportService$Stub implements
        IKscService {

    private static final String LOG_TAG = "ReportService";
    
    private static final String SEND_URL = "http://reports.example";
    private static final String SEND_USERAGENT = "examplecloud; android";
    
    /**
     * Guards mSending and mConverting. Both flags are set in checkSendData and checkStoreData and
     * cleared by the worker threads, always while holding this lock.
     */
    final Object mLocker = new Object();
    boolean mSending = false;
    boolean mConverting = false;

    private static final String PREF_NAME = "ReportService";
    private static final String PREF_KEY_OPEN = PREF_NAME + ".OPEN";
    
    private static final String ACTION_MAKE_FILE = "ReportService.MAKE_FILE";
    private static final String ACTION_SEND_FILE = "ReportService.SEND_FILE";

    private final KscService mService;
    private final SharedPreferences mPreferences;
    private final PendingIntent mSendOperation;

    private ReportFactory mFactory;
    
    private static final long ONE_DAY = 24 * 3600 * 1000;

    /**
     * Retention for copied logs in milliseconds, read by mFileFilter. Zero or a negative value
     * turns off both the copying of uploaded files and the pruning of old copies.
     */
    final long mReportLogExistDuration;
    private final String mReportLogRoot;
    private final boolean mSendReportLogOnlyOnWifi;
    
    public ReportService(KscService service) {
        mService = service;
        mPreferences = mService.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        
        // The same action and request code with FLAG_UPDATE_CURRENT yield one reusable
        // PendingIntent, so prepareSend replaces any pending send alarm and cancelSend removes it.
        Intent intent = new Intent(mService, KscService.class);
        intent.setAction(ACTION_SEND_FILE);
        mSendOperation = PendingIntent.getService(mService,
                ACTION_SEND_FILE.hashCode(), intent, 
                PendingIntent.FLAG_UPDATE_CURRENT);
        
        Config c = ConfigFactory.getConfig(mService);
        mReportLogExistDuration = c.reportLogExistDuration();
        mReportLogRoot = c.getLocalFileRoot();
        mSendReportLogOnlyOnWifi = c.sendReportLogOnlyOnWifi();
    }
    
    @Override
    public void onCreate() {
        mFactory = ReportFactory.getInstance(mService);
        // Both alarm actions come back through KscService to onReceiveAction.
        mService.registerActionListener(ACTION_MAKE_FILE, this);
        mService.registerActionListener(ACTION_SEND_FILE, this);
        
        mService.registerEventListener("KscService.CONNECTIVITY_CHANGE", this);
    }

    @Override
    public void onStart() {
        AlarmManager am = (AlarmManager) mService.getSystemService(
                Context.ALARM_SERVICE);
        
        Intent intent = new Intent(mService, KscService.class);
        intent.setAction(ACTION_MAKE_FILE);
        PendingIntent operation = PendingIntent.getService(mService,
                ACTION_MAKE_FILE.hashCode(), intent, 
                PendingIntent.FLAG_CANCEL_CURRENT);
        
        if (isEnabled()) {
            // An inexact RTC alarm, first due at the next 03:00 local time and then roughly every
            // two hours; RTC alarms do not wake a sleeping device.
            am.setInexactRepeating(AlarmManager.RTC, getNotifyTime(),
                AlarmManager.INTERVAL_HOUR * 2L, operation);
            prepareSend();
        } else {
            am.cancel(operation);
            cancelSend();
        }
        
        // Runs a conversion pass on every start, even when disabled; doCheckStoreData returns
        // early in that case.
        checkStoreData();
    }
    
    @Override
    public void onDestroy() {
        mService.unregisterActionListener(ACTION_MAKE_FILE);
        mService.unregisterActionListener(ACTION_SEND_FILE);
        mService.unregisterEventListener("KscService.CONNECTIVITY_CHANGE", this);
        
        cancelSend();
    }

    @Override
    public void onReceiveEvent(IKscService service, Intent intent) {
        if (TextUtils.equals("KscService.CONNECTIVITY_CHANGE",
                    intent.getAction())) {
            // Reconnecting schedules a send two minutes later, and losing the network drops any
            // pending send.
            if (NetworkHelpers.isNetworkConnected(mService)) {
                prepareSend();
            } else {
                cancelSend();
            }
        }
    }

    @Override
    public void onEventSent(Intent intent) {
    }

    @Override
    public void onReceiveAction(Intent intent) {
        String event = intent.getAction();
        if (TextUtils.equals(ACTION_MAKE_FILE, event)) {
            checkStoreData();
        } else if (TextUtils.equals(ACTION_SEND_FILE, event)) {
            checkSendData();
        }
    }
    
    @Override
    public long needKeepService() {
        return 0;
    }
    
    @Override
    public void setEnable(boolean open) {
        // commit writes to disk before returning, but no alarm is rescheduled here; that happens
        // only on the next onStart.
        mPreferences.edit()
            .putBoolean(PREF_KEY_OPEN, open)
            .commit();
    }
    
    @Override
    public boolean isEnabled() {
        // Defaults to true, so reporting stays on until setEnable(false) is stored.
        return mPreferences.getBoolean(PREF_KEY_OPEN, true);
    }
    
    /**
     * Builds today's date at 03:00:00, keeping the current milliseconds, then adds whole days
     * until it is in the future. At 14:30 today's 03:00 has passed, so tomorrow's 03:00 is
     * returned; at 01:00 today's 03:00 is returned.
     */
    private long getNotifyTime() {
        Date date = new Date();
        date.setHours(3);
        date.setMinutes(0);
        date.setSeconds(0);

        long now = System.currentTimeMillis();
        long time = date.getTime();
        while (time <= now) {
            time += ONE_DAY;
        }
        return time;
    }
    
    private void prepareSend() {
        AlarmManager am = (AlarmManager) mService.getSystemService(
                Context.ALARM_SERVICE);
        // Uses boot-relative time, so wall-clock changes don't move the two-minute delay. Setting
        // it again for the same PendingIntent replaces the earlier alarm.
        am.set(AlarmManager.ELAPSED_REALTIME,
                SystemClock.elapsedRealtime() + SEND_WAIT_TIME,
                mSendOperation);
    }
    
    private void cancelSend() {
        AlarmManager am = (AlarmManager) mService.getSystemService(
                Context.ALARM_SERVICE);
        am.cancel(mSendOperation);
    }
    
    private static final long SEND_WAIT_TIME = 120000; // 2分钟
    /**
     * Uploads every pre-send report, but only when enabled and connected. A failed file is neither
     * copied nor deleted, so it stays for a later pass. Each exception is recorded and the loop
     * goes on; only the last one is rethrown, and only after all files and the pruning below are
     * done.
     */
    final void doCheckSendData() throws Exception {
        List<File> sendFile = mFactory.getPreSendReports();
        if (sendFile == null || sendFile.isEmpty()
                || !isEnabled()
                || !NetworkHelpers.isNetworkConnected(mService)) {
            return;
        }
        
        File[] sendFiles = sendFile.toArray(new File[sendFile.size()]);
        Exception error = null;
        
        File destDir = new File(mReportLogRoot, "log");
        if (!destDir.exists()) {
            destDir.mkdirs();
        }
        
        // When wifi-only is set and wifi is down, nothing is uploaded, but old copies are still
        // pruned below.
        boolean canSend = !mSendReportLogOnlyOnWifi
                || NetworkHelpers.isWifiConnected(mService);
        if (canSend) {
            for (File file : sendFiles) {
                try {
                    HttpUtil.uploadFile(SEND_URL, file,
                            SEND_USERAGENT, true);
                    if (mReportLogExistDuration > 0
                            && destDir.exists()
                            && destDir.isDirectory()) {
                        // 发送完把log file 复制到用户目录
                        FileUtils.copyFile(file, new File(destDir, file.getName()));
                    }
                    
                    // Reached only after a successful upload and, when it applies, a successful
                    // copy, since an exception skips this line.
                    file.delete();
                } catch (Exception e) {
                    error = e;
                }
            }
        }
        
        if (mReportLogExistDuration > 0
                && destDir.exists()
                && destDir.isDirectory()) {
            // 清掉 一定时间之前的
            File[] files = destDir.listFiles(mFileFilter);
            // With a seven-day retention, for example, a copy last modified eight days ago passes
            // the filter and is removed.
            for (File f : files) {
                FileUtils.deleteFile(f);
            }
        }
        
        // The worker thread catches this and logs it.
        if (error != null) {
            throw error;
        }
    }
    
    /**
     * Field initializers run before the constructor body whatever their position, and the filter
     * reads mReportLogExistDuration only in accept, so it sees the value set in the constructor.
     */
    private final FileFilter mFileFilter = new ReportService$1(this);
    
    /**
     * Converts each stored report into send data when enabled. The original is deleted only when
     * it has a non-empty name and prepareSendData returns true; otherwise it stays for the next
     * pass. A throwable on one file is logged and the loop continues.
     */
    final void doCheckStoreData() {
        List<File> cvtFiles = mFactory.getStoredReports();
        
        if (cvtFiles == null || cvtFiles.isEmpty()
                || !isEnabled()) {
            return;
        }
        
        for (File file : cvtFiles) {
            try {
                String name = mFactory.getReportName(file);
                if (TextUtils.isEmpty(name)) {
                    continue;
                }
                
                if (!mFactory.prepareSendData(file, name)) {
                    continue;
                }
                
                FileUtils.deleteFile(file);
                
            } catch (Throwable e) {
                Log.error(LOG_TAG, "Failed cover log file: " + file, e);
            }
        }
    }
    
    /**
     * Claims the converting flag under the lock and returns if a conversion thread is already
     * running. That thread clears the flag in its finally block, so overlapping alarms never start
     * a second one.
     */
    private void checkStoreData() {
        synchronized (mLocker) {
            if (mConverting) {
                return;
            }
            mConverting = true;
        }
        
        new ReportService$2(this).start();
    }
    
    /**
     * Same single-runner guard as checkStoreData, using the sending flag.
     */
    private void checkSendData() {
        synchronized (mLocker) {
            if (mSending) {
                return;
            }
            mSending = true;
        }
        
        new ReportService$3(this).start();
    }

    /**
     * Needs no other sub-services.
     */
    public static String[] getDepends() {
        return new String[0];
    }

}
