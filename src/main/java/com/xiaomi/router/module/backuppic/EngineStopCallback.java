/*
 * Second step of stopping the backup engine. Once the file info manager reports it is closed, all
 * uploads are cancelled, and the manager is told through an UploaderStopCallback chained to this
 * object.
 */
package com.xiaomi.router.module.backuppic;

import com.xiaomi.router.common.log.MyLog;

class EngineStopCallback implements FileInfoManager.CloseCallback {
    final BackupManager manager;
    final boolean mayReuse;
    final BackupManager.StopListener listener;
    final boolean autoStopFlag;

    EngineStopCallback(final BackupManager manager,
                       final boolean mayReuse,
                       final BackupManager.StopListener listener,
                       final boolean autoStopFlag) {
        this.manager = manager;
        this.mayReuse = mayReuse;
        this.listener = listener;
        this.autoStopFlag = autoStopFlag;
    }

    @Override
    public void onClosed() {
        MyLog.debug("file info manager closed");
        // The cancel call is given the inverse of mayReuse.
        manager.uploader.cancelAll(!mayReuse, new UploaderStopCallback(this));
    }
}
