/*
 * Callback for a preparer's prepare call: success arrives through onPrepared, and failure through
 * onPrepareFailed with a RouterError.
 */
package com.xiaomi.router.module.backuppic;

import com.xiaomi.router.common.api.RouterError;

public interface BackupPreparer$BackupPrepareCallback {
    void onPrepared();

    void onPrepareFailed(RouterError routerError);
}
