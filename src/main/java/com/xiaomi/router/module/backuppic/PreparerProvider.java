/*
 * Supplies a BackupPreparer that matches the current router and refreshes it before handing it
 * over. obtainPreparer may reuse the preparer kept by soft reference from the last successful
 * refresh. It drops that preparer when router info is missing or its type no longer fits the
 * router, and otherwise builds a new one through createPreparer. Callers get onReady with a
 * refreshed preparer, or onError.
 */
package com.xiaomi.router.module.backuppic;

import android.content.Context;

import com.xiaomi.router.common.log.MyLog;
import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.CoreResponseData;
import com.xiaomi.router.common.application.RouterBridge;

import java.lang.ref.SoftReference;
import java.util.List;

import org.apache.http.NameValuePair;

public class PreparerProvider {

    /**
     * An inert preparer that returns null, false or 0 and ignores every write; it is passed to
     * onError when no preparer can be built, so onError never receives null.
     */
    public static final BackupPreparer NULL_PREPARER = new BackupPreparer() {
        @Override
        public String getRouterId() {
            return null;
        }

        @Override
        public String getRouterName() {
            return null;
        }

        @Override
        public String getDeviceName() {
            return null;
        }

        @Override
        public String getDefaultPath(Context context) {
            return null;
        }

        @Override
        public boolean isSettingsApplicable(BackupCommonSettings settings) {
            return false;
        }

        @Override
        public void fillHttpParams(List<NameValuePair> params) {

        }

        @Override
        public void applySettings(BackupCommonSettings settings) {

        }

        @Override
        public void saveSettings(BackupCommonSettings settings) {

        }

        @Override
        public boolean isCacheValid(boolean considerExpired) {
            return false;
        }

        @Override
        public void refresh(boolean enableCached, PreparerCallback callback) {

        }

        @Override
        public boolean isSupported() {
            return false;
        }

        @Override
        public boolean isReady() {
            return false;
        }

        @Override
        public boolean isRunning() {
            return false;
        }

        @Override
        public int getStatusCode() {
            return 0;
        }
    };
    public interface ProviderCallback {
        void onReady(BackupPreparer backupPreparer);

        void onError(BackupPreparer backupPreparer, RouterError error);
    }

    /**
     * Set only after a successful refresh. Because it is a soft reference, the garbage collector
     * may clear it under memory pressure; get then returns null and a new preparer is built.
     */
    private static SoftReference<BackupPreparer> cachedPreparer = null;

    private static BackupPreparer createPreparer() {
        CoreResponseData.RouterInfo info = RouterBridge.getInstance().getRouterInfo();
        if (info == null) {
            return null;
        }
        // Routers that need an external disk get R1cBackupPreparer. Others get
        // RouterBackupPreparer, constructed with false only for R1D models.
        return info.isNeedExternalDisk() ? new R1cBackupPreparer() : new RouterBackupPreparer(!isR1DRouter());

    }
    public static void obtainPreparer(final ProviderCallback callback, boolean useCachedIfExisted) {
        SoftReference<BackupPreparer> cached = cachedPreparer;
        BackupPreparer preparer = null;
        // With useCachedIfExisted false the cache is skipped, and a new preparer is always created
        // below.
        if (useCachedIfExisted && cached != null) {
            preparer = cached.get();
        }

        CoreResponseData.RouterInfo info = RouterBridge.getInstance().getRouterInfo();
        // Missing router info discards any cached preparer; createPreparer then also returns null,
        // which ends in the NOT_INITED error.
        if (info == null) {
            preparer = null;
        }
        // A cached preparer must still fit the router: an R1c preparer needs an external-disk
        // router, and a RouterBackupPreparer needs an inner disk. The log line below runs whenever
        // a cached preparer exists, even when it is kept.
        if (preparer != null) {
            if (preparer instanceof R1cBackupPreparer
                    && !info.isNeedExternalDisk()) {
                preparer = null;
            }
            if ((preparer instanceof RouterBackupPreparer) && !info.isHasInnerDisk()) {
                preparer = null;
            }

            MyLog.info("cannot use cache for type inconsistency");
        }
        // A cached preparer is reused only if it reports ready; for example, a cached one whose
        // isReady is false is replaced by a new one.
        if (!useCachedIfExisted || preparer == null || !preparer.isReady()) {
            preparer = createPreparer();
        }
        if (preparer == null) {
            callback.onError(NULL_PREPARER, RouterError.NOT_INITED);
            return;
        }

        final BackupPreparer current = preparer;
        // refresh is called with true both for a reused preparer and for a new one.
        preparer.refresh(true, new BackupPreparer.PreparerCallback() {
            @Override
            public void onSuccess() {
                // Only a successful refresh updates the cache; on error the previous cached entry
                // stays as it was.
                cachedPreparer = new SoftReference<>(current);
                callback.onReady(current);
            }

            @Override
            public void onError(RouterError error) {
                callback.onError(current, error);
            }
        });
    }
    private static boolean isRouterMissing() {
        return RouterBridge.getInstance().getRouterInfo() == null;
    }

    /**
     * Missing router info counts as not R1D.
     */
    private static boolean isR1DRouter() {
        CoreResponseData.RouterInfo info = RouterBridge.getInstance().getRouterInfo();
        return info != null && info.isR1D();
    }
}
