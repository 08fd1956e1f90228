/*
 * Chooses the BackupConfig implementation for the current router, caches it, and authorizes it
 * before handing it out. loadStorage reuses a soft-cached config only when the caller allows it,
 * router info is present, the cached type still fits the router's disk flags, and the config
 * reports it is running. Otherwise it builds a new one from router info. Every path that has a
 * config ends in requestAuth, and only a successful auth replaces the cache.
 */
package com.xiaomi.router.module.backuppic;

import android.content.Context;

import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.CoreResponseData;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.module.backuppic.helpers.BackupLogger;

import java.lang.ref.SoftReference;
import java.util.List;

import org.apache.http.NameValuePair;

public class BackupStorageFactory {

    /**
     * Inert config passed to onStorageError when none can be built, so callers still get a
     * non-null object. Each of its methods returns false, null or 0, or does nothing.
     */
    public static final BackupConfig NULL_STORAGE = new BackupConfig() {

        @Override
        public boolean setEnabled(boolean enabled) {
            return false;
        }

        @Override
        public String getName(Context context) {
            return null;
        }

        @Override
        public String getKey() {
            return null;
        }

        @Override
        public int getCode() {
            return 0;
        }

        @Override
        public void addParams(List<NameValuePair> parameters) {

        }

        @Override
        public boolean isEnabled() {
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
        public String getPath() {
            return null;
        }

        @Override
        public String getUrl() {
            return null;
        }

        @Override
        public boolean loadSettings(BackupCommonSettings settings) {
            return false;
        }

        @Override
        public void saveSettings(BackupCommonSettings settings) {

        }

        @Override
        public void applySettings(BackupCommonSettings settings) {

        }

        @Override
        public void requestAuth(boolean force, ResultCallback callback) {

        }
    };
    /**
     * The soft reference lets the garbage collector drop the cached config under memory pressure.
     * A cleared reference behaves like an empty cache.
     */
    private static SoftReference<BackupConfig> cachedStorage = null;

    /**
     * Returns null when there is no router info. A router that needs an external disk gets
     * R1cBackupPreparer. Any other router gets R2dBackupPreparer, with the flag true unless isR1D
     * reports true.
     */
    private static BackupConfig createStorage() {
        CoreResponseData.RouterInfo routerInfo = RouterBridge.getInstance().getRouterInfo();
        if (routerInfo == null) {
            return null;
        }
        if (routerInfo.isNeedExternalDisk()) {
            return new R1cBackupPreparer();
        }
        return new R2dBackupPreparer(!isR1dRouter());
    }

    private static boolean isR1dRouter() {
        CoreResponseData.RouterInfo routerInfo = RouterBridge.getInstance().getRouterInfo();
        return routerInfo != null && routerInfo.isR1D();
    }

    private static boolean isRouterInfoMissing() {
        return RouterBridge.getInstance().getRouterInfo() == null;
    }

    public static void loadStorage(final StorageCallback callback, boolean allowCache) {
        SoftReference<BackupConfig> soft = cachedStorage;
        BackupConfig cached = allowCache && soft != null ? soft.get() : null;
        // Without router info, the cache can't be checked against the router type, so it is
        // dropped.
        if (cached != null && isRouterInfoMissing()) {
            cached = null;
        }
        if (cached != null) {
            // Router info is non-null here, because the check above drops the cache otherwise.
            // Example: a cached R1cBackupPreparer is discarded and rebuilt once the router no
            // longer needs an external disk.
            if (cached instanceof R1cBackupPreparer && !RouterBridge.getInstance().getRouterInfo().isNeedExternalDisk()) {
                cached = null;
            }
            if (cached instanceof R2dBackupPreparer && !RouterBridge.getInstance().getRouterInfo().isHasInnerDisk()) {
                cached = null;
            }
            BackupLogger.logDebug("cannot use cache for type inconsistency");
        }
        // A cached config that passes the type checks is still rebuilt if it is not running.
        if (!allowCache || cached == null || !cached.isRunning()) {
            cached = createStorage();
        }
        if (cached == null) {
            callback.onStorageError(NULL_STORAGE, RouterError.NOT_INITED);
            return;
        }
        final BackupConfig current = cached;
        // Auth is forced on every call, cache hits included. A config whose auth fails is never
        // cached, and the previous cache entry stays.
        cached.requestAuth(true, new BackupConfig.ResultCallback() {

            @Override
            public void onSuccess() {
                cachedStorage = new SoftReference<>(current);
                callback.onStorageLoaded(current);
            }

            @Override
            public void onFailure(RouterError error) {
                callback.onStorageError(current, error);
            }
        });
    }

    public interface StorageCallback {

        void onStorageLoaded(BackupConfig backupConfig);

        void onStorageError(BackupConfig backupConfig, RouterError routerError);
    }
}
