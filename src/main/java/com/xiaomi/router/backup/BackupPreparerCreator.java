/*
 * Builds and prepares the backup preparer for the managed router. obtainPreparer reuses the softly
 * cached preparer only when caching is allowed and it is still reachable, matches the current
 * router model and is valid. Otherwise createPreparer builds a new one for the model. Either way
 * the preparer is prepared with a forced refresh, and the callback caches it on success.
 */
package com.xiaomi.router.backup;

import com.xiaomi.router.RouterError;
import com.xiaomi.router.api.RouterApi;
import com.xiaomi.router.api.RouterApi.RouterModel;
import com.xiaomi.router.application.XMRouterApplication;
import com.xiaomi.router.backup.helpers.L;

import java.lang.ref.SoftReference;

public class BackupPreparerCreator {

    public static final BackupPreparer EMPTY = new BackupPreparerCreator$1();

    private static BackupPreparer createPreparer() {
        BackupPreparer preparer = null;
        // With no router info nothing is created and null is returned, which obtainPreparer
        // reports as NOT_INITED with EMPTY.
        if (XMRouterApplication.routerManager.getRouterInfo() != null) {
            RouterApi.RouterModel model = XMRouterApplication.routerManager.getRouterModel();
            if (model == null) {
                L.warn("Failed to get managing router model for creating backup preparer");
            } else {
                // Only R1CM gets the R1C preparer. Any other known model, not only R1D, gets the
                // R1D preparer.
                if (model == RouterApi.RouterModel.R1CM) {
                    preparer = new R1CBackupPreparer();
                } else {
                    preparer = new R1DBackupPreparer();
                }
            }
        }
        return preparer;
    }

    /**
     * Written by the prepare callback after each success. Being soft, it may be cleared by the
     * garbage collector under memory pressure.
     */
    static SoftReference<BackupPreparer> cachedPreparer = null;

    /**
     * Try to get cache preparer if allowed.
     * @param ready callback for the preparer to be ready for use
     * @param cacheAllowed whether allow to use cached preparer
     */
    public static void obtainPreparer(final BackupPreparerCreator$OnBackupPreparerReady ready, boolean cacheAllowed) {
        BackupPreparer preparer = null;

        // The field is read once into a local, so the null check and get work on the same
        // reference even if the field is replaced meanwhile.
        SoftReference<BackupPreparer> lastPreparerRef = cachedPreparer;
        if (cacheAllowed && lastPreparerRef != null) {
            preparer = lastPreparerRef.get();
        }
        if (preparer != null) {
            RouterApi.RouterModel model = XMRouterApplication.routerManager.getRouterModel();
            // For example, a cached R1D preparer while the router now reports R1CM fails the
            // second test and is dropped, which forces creation below.
            if (preparer instanceof R1CBackupPreparer && model != RouterApi.RouterModel.R1CM) {
                preparer = null;
            }
            if (preparer instanceof R1DBackupPreparer && model != RouterApi.RouterModel.R1D) {
                preparer = null;
            }
            // This is logged whenever a cached preparer was found, whether or not it was dropped.
            L.info("cannot use cache for type inconsistency");
        }
        if (!cacheAllowed || preparer == null || !preparer.isValid()) {
            preparer = BackupPreparerCreator.createPreparer();
        }
        if (preparer == null) {
            ready.onFailed(EMPTY, RouterError.NOT_INITED);
            return;
        }
        preparer.prepare(true, new BackupPreparerCreator$2(preparer, ready));
    }

}
