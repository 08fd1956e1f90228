/*
 * Final step of stopping the engine. When the upload manager reports it has stopped, the backup
 * manager is told, with the stop listener and auto-stop flag kept by the EngineStopCallback.
 */
package com.xiaomi.router.module.backuppic;

import com.xiaomi.router.common.log.MyLog;
import com.xiaomi.router.module.backuppic.upload.UploadManager;

class UploaderStopCallback implements UploadManager.UploadCancelListener {
    final EngineStopCallback callback;

    UploaderStopCallback(final EngineStopCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onUploaderStopped() {
        MyLog.debug("upload manager stopped");
        callback.manager.onEngineStopped(callback.listener, callback.autoStopFlag);
    }
}
