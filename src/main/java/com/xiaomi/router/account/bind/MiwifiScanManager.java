/*
 * Process-wide holder of Wi-Fi scan results that finds router networks for binding. scan or
 * startScan starts the WifiScanExecutor, whose callback drops repeated SSIDs when filterSameSsid
 * is set and records the connected network's WifiInfo. It keeps the open networks whose SSID
 * SsidHelper accepts, sorts them into miwifiInfos and posts a BindResultEvent whose flag says
 * whether any were found. A scan error posts a false event. getMiwifiList returns the held list
 * itself, which the next scan clears and refills in place.
 */
package com.xiaomi.router.account.bind;

import android.net.wifi.ScanResult;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.xiaomi.router.common.log.MyLog;
import com.xiaomi.router.common.api.model.SystemResponseData;
import com.xiaomi.router.common.api.request.ApiRequest;
import com.xiaomi.router.common.application.WifiScanExecutor;
import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.common.util.SsidHelper;
import com.xiaomi.router.common.util.WifiUtil;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MiwifiScanManager {
    private WifiScanExecutor scanExecutor;
    /**
     * Set to the callback's list and cleared at the end of that same callback, and also by stop.
     */
    private volatile List<ScanResult> scanResults = new ArrayList<ScanResult>();

    private volatile List<MiwifiInfo> miwifiInfos = new ArrayList<MiwifiInfo>();
    /**
     * Scratch list that is emptied before and after each callback copies it into miwifiInfos.
     */
    private List<MiwifiInfo> filteredInfos = new ArrayList<MiwifiInfo>();

    private SystemResponseData.WifiInfo wifiInfo;

    /**
     * True by default; when set, later results that repeat an earlier raw SSID are removed before
     * processing.
     */
    private boolean filterSameSsid;

    private ApiRequest request;

    private static volatile MiwifiScanManager instance;

    /**
     * Double-checked locking on the class, with the volatile field making the published instance
     * visible to other threads.
     */
    public static MiwifiScanManager getInstance() {
        if (instance == null) {
            synchronized (MiwifiScanManager.class) {
                if (instance == null) {
                    instance = new MiwifiScanManager();
                }
            }
        }

        return instance;
    }

    /**
     * Uninitialized entries sort before initialized ones, then entries are ordered by SSID
     * ignoring case, so an initialized "a" comes after an uninitialized "z".
     */
    private Comparator<MiwifiInfo> miwifiComparator = new Comparator<MiwifiInfo>() {
        public int compare(final MiwifiInfo lhs, final MiwifiInfo rhs) {
            if (lhs.initialized != rhs.initialized) {
                return lhs.initialized ? 1 : -1;
            }
            return lhs.ssid.compareToIgnoreCase(rhs.ssid);
        }
    };

    protected MiwifiScanManager() {
        filterSameSsid = true;

        ScanCallback callback = new ScanCallback();
        scanExecutor = new WifiScanExecutor(XMRouterApplication.appContext, callback);
    }

    /**
     * Cancels scanning and any request and empties the raw and scratch lists; miwifiInfos and
     * wifiInfo keep their last values.
     */
    public void stop() {
        scanExecutor.cancelScan();
        filteredInfos.clear();
        scanResults.clear();
        if (request != null) {
            request.cancel();
            request = null;
        }
    }

    private class ScanCallback implements WifiScanExecutor.ScanCallback {
        @Override
        public void onScanError(WifiScanExecutor.Error error) {
            EventBus.getDefault().post(new BindResultEvent(false));

            // wifiInfo is kept while the phone is still connected, so getWifiInfo can still report
            // that network after a failed scan.
            if (!WifiUtil.isConnectedToWifi(XMRouterApplication.appContext)) {
                wifiInfo = null;
            }
        }

        @Override
        public void onScanResults(List<ScanResult> results) {

            // For each i, j walks down from the end and removes later entries with the same SSID,
            // which leaves indices below j valid; A,B,A,C becomes A,B,C. This changes the caller's
            // list.
            if (filterSameSsid) {
                for (int i = 0; i < results.size() - 1; i++) {
                    for (int j = results.size() - 1; j > i; j--) {
                        if (results.get(j).SSID.equals(results.get(i).SSID)) {
                            results.remove(j);
                        }
                    }
                }
            }
            scanResults = results;
            filteredInfos.clear();

            final String currentSsid;
            // wifiInfo is reset on every scan and rebuilt only if the connected SSID appears in
            // the results.
            if (WifiUtil.isConnectedToWifi(XMRouterApplication.appContext)) {
                currentSsid = WifiUtil.getCurrentSsid(XMRouterApplication.appContext);
                wifiInfo = null;
            } else {
                wifiInfo = null;
                currentSsid = null;
            }

            for (final ScanResult result : results) {
                final String ssid = WifiUtil.stripSsidQuotes(result.SSID);
                final String encryption = WifiUtil.getSecurityTypes(result.capabilities);

                // currentSsid is compared with the raw result.SSID, not the quote-stripped ssid.
                if (!TextUtils.isEmpty(currentSsid) && currentSsid.equals(result.SSID)) {
                    wifiInfo = new SystemResponseData.WifiInfo();
                    wifiInfo.name = currentSsid;
                    wifiInfo.capabilities = result.capabilities;
                }

                // Only SSIDs that SsidHelper accepts as standard, Minet or Miap and that WifiUtil
                // reports as unencrypted are listed.
                if ((SsidHelper.isStandardSsid(ssid) || SsidHelper.isMinetSsid(ssid) || SsidHelper.isMiapSsid(ssid))
                        && !WifiUtil.isEncrypted(encryption)) {
                    filteredInfos.add(MiwifiInfo.fromScanResult(false, result));
                }
            }

            // The list is refilled in place rather than replaced, so a reference obtained earlier
            // from getMiwifiList sees the new entries.
            miwifiInfos.clear();
            miwifiInfos.addAll(filteredInfos);
            Collections.sort(miwifiInfos, miwifiComparator);

            filteredInfos.clear();
            MyLog.logFormat("ScanMiwifiManager finish, wifi size {}", miwifiInfos.size());
            if (miwifiInfos.size()>0){
                EventBus.getDefault().post(new BindResultEvent(true));
            }else{
                EventBus.getDefault().post(new BindResultEvent(false));
            }

            // Clears the list that was passed to this callback and marks the executor as no longer
            // scanning.
            scanResults.clear();
            scanExecutor.setScanning(false);
        }
    }

    public boolean isScanning() {
        return scanExecutor.isScanning();
    }

    public void setFilterSameSsid(boolean filterSameSsid) {
        this.filterSameSsid = filterSameSsid;
    }

    public void setQueryFromServer(final boolean searchOtherMiwifi) {

    }

    /**
     * Same as startScan(false).
     */
    public void scan() {
        scanExecutor.startScan(false);
    }

    public void startScan(final boolean backgroupScan) {
        scanExecutor.startScan(backgroupScan);
    }

    /**
     * Returns the capabilities of the first result whose quote-stripped SSID equals ssid; an empty
     * list, an empty or null ssid, or no match all give an empty string.
     */
    public String getCapabilities(String ssid) {
        if (scanResults.isEmpty() || TextUtils.isEmpty(ssid))
            return "";

        for (ScanResult scanResult : scanResults) {
            if (ssid.equals(WifiUtil.stripSsidQuotes(scanResult.SSID))) {
                return scanResult.capabilities;
            }
        }

        return "";
    }

    /**
     * Null when not connected at the last scan, after a scan error while disconnected, or when the
     * connected SSID was absent from the latest results.
     */
    @Nullable
    public SystemResponseData.WifiInfo getWifiInfo() {
        return wifiInfo;
    }

    public List<MiwifiInfo> getMiwifiList() {
        return miwifiInfos;
    }
}
