/*
 * Reports whether a preparer's asynchronous prepare step succeeded or failed with a router error.
 */
package com.xiaomi.router.backup;

import com.xiaomi.router.RouterError;

public interface BackupPreparer$BackupPrepareCallback {

    public abstract void onPrepared();

    public abstract void onPrepareFailed(RouterError routererror);

}
