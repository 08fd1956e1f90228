/*
 * Runs one Wi-Fi scan at a time on a background thread and reports the outcome through a
 * ScanCallback. startScan checks that Wi-Fi is on, optionally sleeps, registers a results receiver
 * and asks WifiManager to scan. It then waits on scanCondition for up to twenty seconds. Either
 * the receiver or cancelScan signals that condition under scanLock; if neither completes the scan,
 * a timeout error is reported. Callbacks may arrive on the caller's thread (Wi-Fi disabled), the
 * worker thread (timeout) or the receiver's thread (results).
 */
package com.xiaomi.router.common.application;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

import com.xiaomi.router.common.log.RouterLog;
import com.xiaomi.router.common.util.PreferenceUtil;
import com.xiaomi.router.common.util.WifiUtil;

import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class WifiScanExecutor {
    /**
     * Upper bound on the worker's wait for results before WIFI_SCAN_TIMEOUT is reported.
     */
    private static final int SCAN_WAIT_SECONDS = 20;
    /**
     * Used only as the sleep before scanning when delayStart is true, not as a limit on the scan
     * itself.
     */
    private static final int SCAN_TIMEOUT_MS = 3000;

    private Context context;
    private WifiManager wifiManager;
    private ScanResultReceiver scanReceiver;
    private ScanCallback scanCallback;
    /**
     * Volatile because the worker thread writes it while other threads read it through isScanning
     * and startScan.
     */
    private volatile boolean scanning;
    /**
     * Read and written only while scanLock is held; true means results arrived before the wait
     * ended.
     */
    private boolean scanCompleted;

    private Lock scanLock;
    private Condition scanCondition;
    private boolean scanCancelled;

    public enum Error {
        WIFI_DISABLED,
        WIFI_SCAN_TIMEOUT,
        WIFI_NOT_FOUND
    }

    public interface ScanCallback {
        void onScanResults(List<ScanResult> results);

        void onScanError(Error error);
    }

    public WifiScanExecutor(Context context, ScanCallback callback) {
        this.context = context;
        this.scanCallback = callback;
        wifiManager = (WifiManager) this.context.getApplicationContext().getSystemService(
                Context.WIFI_SERVICE);
        scanReceiver = new ScanResultReceiver();
        scanLock = new ReentrantLock();
        scanCondition = scanLock.newCondition();
    }

    public boolean isScanning() {
        return scanning;
    }

    /**
     * Changes the flag directly; clearing it while a worker runs lets startScan start a second
     * worker alongside it.
     */
    public void setScanning(boolean going){
        this.scanning = going;
    }

    public void startScan(final boolean delayStart) {
        RouterLog.info8("WifiScan mScanning:{}",scanning);
        // A scan already in progress turns this call into a no-op with no callback.
        if (scanning) {
            return;
        }
        if (!wifiManager.isWifiEnabled()) {
            RouterLog.info3("WifiScan wifi unenable");
            if (scanCallback != null) {
                scanCallback.onScanError(Error.WIFI_DISABLED);
            }
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                scanning = true;
                RouterLog.info3("WifiScan start scan");
                // A cancel during this delay is seen after the sleep: the flags are reset and the
                // thread returns without registering a receiver or scanning.
                if (delayStart) {
                    try {
                        Thread.sleep(SCAN_TIMEOUT_MS);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (scanCancelled){
                        scanning = false;
                        scanCancelled = false;
                        return;
                    }
                }

                // Registering before startScan means a results broadcast arriving right after the
                // request is still delivered.
                context.registerReceiver(scanReceiver, new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
                wifiManager.startScan();
                RouterLog.info3("WifiScan registerReceiver startScan");
                scanLock.lock();
                try {
                    scanCompleted = false;
                    scanCancelled = false;

                    // await returns on signalAll from the receiver or cancelScan, or after
                    // SCAN_WAIT_SECONDS; scanCompleted tells which.
                    scanCondition.await(SCAN_WAIT_SECONDS, TimeUnit.SECONDS);
                    if (!scanCompleted) {
                        RouterLog.info3("WifiScan mScanCompleted false");
                        // A cancelled scan ends silently; only a genuine timeout reaches the
                        // callback.
                        if (scanCallback != null && !scanCancelled) {
                            scanCallback.onScanError(Error.WIFI_SCAN_TIMEOUT);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    RouterLog.error8("WifiScan exception {}", e.toString());
                } finally {
                    scanLock.unlock();
                }
                try {
                    RouterLog.info3("WifiScan unregisterReceiver");
                    // unregisterReceiver throws if the receiver is not registered. Catching it
                    // here lets the thread still reach the flag resets below.
                    context.unregisterReceiver(scanReceiver);
                } catch (Exception e) {
                    e.printStackTrace();
                    RouterLog.error8("WifiScan exception {}", e.toString());
                }
                scanning = false;
                scanCancelled = false;
            }
        }).start();
    }

    /**
     * Does nothing unless a scan is running. Otherwise it wakes the waiting worker, which then
     * skips the timeout error, and makes the receiver drop late results until the worker clears
     * scanCancelled.
     */
    public void cancelScan() {
        if (!scanning){
            return;
        }
        RouterLog.info3("WifiScan cancelscan");
        scanLock.lock();
        scanCompleted = false;
        scanCancelled = true;
        scanCondition.signalAll();
        scanLock.unlock();
    }

    private class ScanResultReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context c, Intent intent) {
            // After a cancel, results are dropped without touching the lock or calling back.
            if (scanCancelled){
                return;
            }
            scanLock.lock();
            // Marking completion before reading results stops the worker from reporting a timeout
            // for this scan.
            scanCompleted = true;
            scanCondition.signalAll();
            scanLock.unlock();
            List<ScanResult> results = null;
            try {
                results = wifiManager.getScanResults();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A null list, including when getScanResults threw, and an empty list are both
            // reported as WIFI_NOT_FOUND.
            if (results != null && !results.isEmpty()) {
                check5GSupport(results);
                if (scanCallback != null) {
                    scanCallback.onScanResults(results);
                }
            } else {
                if (scanCallback != null) {
                    scanCallback.onScanError(Error.WIFI_NOT_FOUND);
                }
            }
        }

        /**
         * Records that the device has seen a 5 GHz network; once the preference is true, the
         * results are no longer checked and this code never sets it back to false.
         */
        private void check5GSupport(List<ScanResult> results) {
            if (PreferenceUtil.getBoolean2(XMRouterApplication.sContext, "pref_device_support_5G", false)) {
                return;
            }

            for (ScanResult sr : results) {
                if (WifiUtil.isFiveGhzResult(sr)) {
                    PreferenceUtil.putBoolean2(XMRouterApplication.sContext, "pref_device_support_5G", true);
                    break;
                }
            }
        }
    }
}
