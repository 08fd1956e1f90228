/*
 * Finds nearby routers from Wi-Fi scan results and publishes a sorted list of them through
 * EventBus. A scan started with startScan reaches ScanHandler.onScanResults. That method puts open
 * SSIDs that MiwifiUtil recognises straight into pendingList. When queryBound is set, it also
 * sends every other BSSID to the server in batches, one request at a time, and adds the unbound
 * matches. publishResults then copies pendingList into miwifiList, sorts it and posts a
 * ScanResultEvent saying whether anything was found. pendingList, scanResults and request are
 * shared between these steps and are cleared by reset or at publish time.
 */
package com.xiaomi.router.account.bind;

import android.net.wifi.ScanResult;
import android.text.TextUtils;

import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.CoreResponseData;
import com.xiaomi.router.common.api.request.ApiRequest;
import com.xiaomi.router.common.api.util.api.RouterApi;
import com.xiaomi.router.common.application.WifiScanExecutor;
import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.common.util.MiwifiUtil;
import com.xiaomi.router.common.util.WifiUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import de.greenrobot.event.EventBus;

public class MiwifiManager {

    /**
     * Single shared instance, created lazily on the first getInstance call.
     */
    private static MiwifiManager instance;

    private WifiScanExecutor scanExecutor;
    /**
     * Last published, sorted list; getMiwifiList hands out this same object, so callers see it
     * change in place on each publish.
     */
    private List<MiwifiInfo> miwifiList = new ArrayList<>();
    /**
     * Entries collected during the current scan round, not visible to callers until publishResults
     * copies them.
     */
    private List<MiwifiInfo> pendingList = new ArrayList<>();
    /**
     * Raw results of the round in progress, kept so server answers can be matched back to a
     * ScanResult by BSSID; null between rounds.
     */
    private List<ScanResult> scanResults;
    /**
     * When false, a scan round skips the server query and publishes only the open recognised
     * SSIDs.
     */
    private boolean queryBound = true;
    private ApiRequest request;
    // Uninitialized routers come first, then ordered by SSID.
    private Comparator<MiwifiInfo> comparator = new Comparator<MiwifiInfo>() {
        @Override
        public int compare(MiwifiInfo lhs, MiwifiInfo rhs) {
            // Example: lhs not initialized and rhs initialized returns -1, so lhs sorts first;
            // equal flags fall through to a case-insensitive SSID order.
            if (lhs.initialized != rhs.initialized) {
                return lhs.initialized ? 1 : -1;
            }

            return lhs.ssid.compareToIgnoreCase(rhs.ssid);
        }
    };

    public static MiwifiManager getInstance() {
        if (instance == null) {
            instance = new MiwifiManager();
        }

        return instance;
    }

    /**
     * The scan callback is wired once here and serves every later scan for the manager's lifetime.
     */
    protected MiwifiManager() {
        ScanHandler callback = new ScanHandler();
        scanExecutor = new WifiScanExecutor(XMRouterApplication.appContext, callback);
    }

    public List<MiwifiInfo> getMiwifiList() {
        return miwifiList;
    }

    public void clearList() {
        miwifiList.clear();
    }

    public void setQueryBound(boolean queryBound) {
        this.queryBound = queryBound;
    }

    public void startScan() {
        scanExecutor.startScan(false);
    }

    /**
     * Stops the scan and any outstanding bound query and drops partial results; miwifiList keeps
     * whatever was last published.
     */
    public void reset() {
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

    private class ScanHandler implements WifiScanExecutor.ScanCallback {

        @Override
        public void onScanResults(List<ScanResult> results) {
            // A newer scan replaces the round in progress, so the pending query is cancelled
            // before the shared lists are reused.
            if (request != null) {
                request.cancel();
                request = null;
            }

            scanResults = results;
            pendingList.clear();

            // Collects the BSSID of every result that is not an open recognised SSID; results with
            // an empty BSSID are left out.
            List<String> mis = new ArrayList<>(results.size());
            for (ScanResult result : results) {
                String ssid = WifiUtil.normalizeSsid(result.SSID);
                String encryption = WifiUtil.parseEncryption(result.capabilities);
                if (MiwifiUtil.isMiwifiSsid(ssid) && !WifiUtil.isEncrypted(encryption)) {
                    pendingList.add(MiwifiInfo.fromScanResult(false, result));
                } else {
                    if (!TextUtils.isEmpty(result.BSSID)) {
                        mis.add(result.BSSID);
                    }
                }
            }

            if (queryBound) {
                queryBoundBatch(mis);
            } else {
                publishResults();
            }
        }

        @Override
        public void onScanError(WifiScanExecutor.Error error) {
            EventBus.getDefault().post(new ScanResultEvent(false));
        }

        // Queries the bound state of the remaining BSSIDs in batches, one request at a time.
        private void queryBoundBatch(final List<String> list) {
            if (list.isEmpty()) {
                publishResults();

                return;
            }

            // Takes up to ten BSSIDs off the front of list and removes them, so the next call
            // continues with the rest. Example: 23 BSSIDs go out as 10, 10 and 3, then a fourth
            // call finds the list empty and publishes.
            final int BATCH_SIZE = 10;

            List<String> batches = new ArrayList<>(BATCH_SIZE);
            Iterator<String> iterator = list.iterator();
            while (iterator.hasNext()) {
                batches.add(iterator.next());
                iterator.remove();
                if (batches.size() >= BATCH_SIZE) {
                    break;
                }
            }

            // Stored so that onScanResults and reset can cancel it.
            request = RouterApi.queryBoundByMac(batches, new ApiRequest.ApiCallback<CoreResponseData.RouterBoundResultByMac>() {
                @Override
                public void onSuccess(CoreResponseData.RouterBoundResultByMac result) {
                    for (CoreResponseData.RouterBoundInfoByMac info : result.result.list) {
                        if (info.mi) {
                            // Only entries the server marks with mi set and bound clear are added,
                            // using the scan result whose BSSID matches case-insensitively.
                            // Nothing is added once scanResults has been released.
                            if (!info.bound && scanResults != null) {
                                for (ScanResult r : scanResults) {
                                    if (TextUtils.isEmpty(r.BSSID) || TextUtils.isEmpty(r.SSID)) {
                                        continue;
                                    }

                                    if (r.BSSID.equalsIgnoreCase(info.bssid)) {
                                        pendingList.add(MiwifiInfo.fromScanResult(true, r));
                                        break;
                                    }
                                }
                            }
                        }
                    }

                    // Recurses with the shrunk list, so the batches are sent strictly one after
                    // another.
                    queryBoundBatch(list);
                }

                @Override
                public void onError(RouterError error) {
                    // publish what has been found so far
                    publishResults();
                }
            });
        }

        /**
         * Ends a round by replacing the published list with the pending entries, sorting them with
         * comparator and posting whether any were found, then releasing the raw scan results.
         */
        private void publishResults() {
            miwifiList.clear();
            miwifiList.addAll(pendingList);

            Collections.sort(miwifiList, comparator);
            pendingList.clear();

            if (!miwifiList.isEmpty()) {
                EventBus.getDefault().post(new ScanResultEvent(true));
            } else {
                EventBus.getDefault().post(new ScanResultEvent(false));
            }

            if (scanResults != null) {
                scanResults.clear();
                scanResults = null;
            }
        }
    }
}
