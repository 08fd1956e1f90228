/*
 * Process-wide Wi-Fi scan collector that turns raw scan results into a sorted list of candidate
 * routers. WifiScanExecutor delivers results to the inner ScanCallback, which drops repeated SSIDs
 * and notes the connected network's capabilities in currentWifi. It keeps open networks with a
 * standard SSID in pendingList; publishResults then copies them into miwifiList and posts a
 * WifiScanEvent. Subscribers read getMiwifiList after the event, and release cancels the scan and
 * drops buffered results.
 */
package com.xiaomi.router.account.bind;

import android.net.wifi.ScanResult;
import androidx.annotation.Nullable;
import android.text.TextUtils;

import com.xiaomi.router.common.api.model.SystemResponseData;
import com.xiaomi.router.common.api.request.ApiRequest;
import com.xiaomi.router.common.application.WifiScanExecutor;
import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.common.util.SsidHelper;
import com.xiaomi.router.common.util.WifiUtil;
import com.xiaomi.router.module.backuppic.helpers.BackupLogger;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ScanMiwifiManager {

    protected ScanMiwifiManager() {
        this.scanExecutor = new WifiScanExecutor(
                XMRouterApplication.sContext,
                new ScanCallback());
    }

    /**
     * Double-checked locking: volatile makes the fully built instance visible to threads that skip
     * the lock.
     */
    private static volatile ScanMiwifiManager instance;

    public static ScanMiwifiManager getInstance() {
        if (instance == null) {
            synchronized (ScanMiwifiManager.class) {
                if (instance == null) {
                    instance = new ScanMiwifiManager();
                }
            }
        }
        return instance;
    }

    private static final int MAX_RESULTS = 10;

    private WifiScanExecutor scanExecutor;
    /**
     * getMiwifiList returns this same object, and publishResults clears and refills it in place,
     * so a held reference sees every later publication.
     */
    private volatile List<MiwifiInfo> miwifiList = new ArrayList<>();
    private List<MiwifiInfo> pendingList = new ArrayList<>();
    /**
     * Raw results of the latest scan; publishResults clears and nulls them at the end of each
     * callback.
     */
    private volatile List<ScanResult> scanResults;

    private boolean notifyEnabled = true;
    private boolean deduplicate = true;

    private SystemResponseData.WifiInfo currentWifi;

    private ApiRequest request;

    /**
     * Uninitialized entries sort before initialized ones, with ties broken by SSID ignoring case:
     * for A (initialized) and b and C (both not), the order is b, C, A.
     */
    private Comparator<MiwifiInfo> comparator = new Comparator<MiwifiInfo>() {
        @Override
        public int compare(MiwifiInfo lhs, MiwifiInfo rhs) {
            if (lhs.initialized == rhs.initialized) {
                return lhs.ssid.compareToIgnoreCase(rhs.ssid);
            } else {
                return lhs.initialized ? 1 : -1;
            }
        }
    };

    public void setDeduplicate(boolean deduplicate) {
        this.deduplicate = deduplicate;
    }

    @Nullable
    public SystemResponseData.WifiInfo getCurrentWifi() {
        return currentWifi;
    }

    /**
     * Returns the capabilities of the first scan entry whose unquoted SSID matches, or an empty
     * string when there is no result list, no SSID or no match.
     */
    public String getCapabilities(String SSID) {
        if (scanResults == null || scanResults.isEmpty() || TextUtils.isEmpty(SSID)) {
            return "";
        }
        for (ScanResult scanResult : scanResults) {
            if (SSID.equals(WifiUtil.stripQuotes(scanResult.SSID))) {
                return scanResult.capabilities;
            }
        }
        return "";
    }

    public List<MiwifiInfo> getMiwifiList() {
        return miwifiList;
    }

    public void setNotifyEnabled(boolean notifyEnabled) {
        this.notifyEnabled = notifyEnabled;
    }

    public void disableScan() {
        scanExecutor.startScan(false);
    }

    public void setScanEnabled(boolean scanEnabled) {
        scanExecutor.startScan(scanEnabled);
    }

    public boolean isScanning() {
        return scanExecutor.isScanning();
    }

    /**
     * miwifiList and currentWifi are left as they are, so the last published list stays readable
     * after release.
     */
    public void release() {
        scanExecutor.cancelScan();
        pendingList.clear();
        if (scanResults != null) {
            scanResults.clear();
            scanResults = null;
        }

        if (request != null) {
            request.cancel();
            request = null;
        }
    }

    private class ScanCallback implements WifiScanExecutor.ScanCallback {

        @Override
        public void onScanResults(List<ScanResult> list) {
            // Walking j down from the end keeps index i valid after each remove and keeps the
            // first entry of every SSID: [X, Y, X, X] becomes [X, Y]. The caller's list is changed
            // in place, and SSIDs are compared before quotes are stripped.
            if (deduplicate) {
                // drop later entries whose SSID repeats an earlier one
                for (int i = 0; i < list.size() - 1; i++) {
                    for (int j = list.size() - 1; j > i; j--) {
                        if (list.get(j).SSID.equals(list.get(i).SSID)) {
                            list.remove(j);
                        }
                    }
                }
            }
            scanResults = list;
            pendingList.clear();
            String currentSsid = null;
            // currentWifi is cleared only when Wi-Fi is down; while connected it is replaced only
            // when a scan entry matches the connected SSID, so otherwise the previous value
            // remains.
            if (WifiUtil.isWifiNetworkConnected(XMRouterApplication.sContext)) {
                currentSsid = WifiUtil.getCurrentSsid(XMRouterApplication.sContext);
            } else {
                currentWifi = null;
            }
            List<String> bssids = new ArrayList<>(list.size());
            for (ScanResult scanResult : list) {
                String ssid = WifiUtil.stripQuotes(scanResult.SSID);
                String security = WifiUtil.getSecurityTypes(scanResult.capabilities);
                if (!TextUtils.isEmpty(currentSsid) && currentSsid.equals(scanResult.SSID)) {
                    currentWifi = new SystemResponseData.WifiInfo();
                    currentWifi.name = currentSsid;
                    currentWifi.capabilities = scanResult.capabilities;
                }
                // Only open networks whose unquoted SSID passes isStandardSsid become candidates,
                // each built with false as fromScanResult's first argument.
                if (SsidHelper.isStandardSsid(ssid) && !WifiUtil.isSecured(security)) {
                    pendingList.add(MiwifiInfo.fromScanResult(false, scanResult));
                } else if (!TextUtils.isEmpty(scanResult.BSSID))
                    bssids.add(scanResult.BSSID);
            }
            publishResults();
        }

        @Override
        public void onScanError(WifiScanExecutor.Error error) {
            // A failed scan still posts an event, with false, so a subscriber waiting on the scan
            // gets an answer.
            boolean success = false;
            EventBus.getDefault().post(new WifiScanEvent(success));
            if (!WifiUtil.isWifiNetworkConnected(XMRouterApplication.sContext)) {
                currentWifi = null;
            }
        }

        private void publishResults() {
            // Sorting puts at index 0 the first uninitialized router by name, which is the entry
            // SearchMiwifiPresenter picks.
            miwifiList.clear();
            miwifiList.addAll(pendingList);
            Collections.sort(miwifiList, comparator);
            pendingList.clear();

            BackupLogger.logDebug("ScanMiwifiManager finish, wifi size {}", miwifiList.size());
            // A true event means at least one candidate survived filtering, not merely that the
            // scan completed.
            if (!miwifiList.isEmpty()) {
                EventBus.getDefault().post(new WifiScanEvent(true));
            }else {
                EventBus.getDefault().post(new WifiScanEvent(false));
            }

            if (scanResults != null) {
                scanResults.clear();
                scanResults = null;
            }
            scanExecutor.setScanning(false);
        }
    }
}
