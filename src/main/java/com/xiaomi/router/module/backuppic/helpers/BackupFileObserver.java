/*
 * File observer that subscribes to every event type and does nothing with them, leaving handling
 * to subclasses.
 */
package com.xiaomi.router.module.backuppic.helpers;

import android.os.FileObserver;

public class BackupFileObserver extends android.os.FileObserver {
    public BackupFileObserver(String path) {
        super(path, FileObserver.ALL_EVENTS);
    }

    @Override
    public void onEvent(int event, String path) {

    }
}
