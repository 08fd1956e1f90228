/*
 * FileObserver on one path for every event type; its onEvent does nothing, so subclasses supply
 * the handling.
 */
package com.xiaomi.router.module.backuppic.helpers;

import android.os.FileObserver;

public class DirectoryObserver extends FileObserver {

    public DirectoryObserver(String path) {
        super(path, FileObserver.ALL_EVENTS);
    }

    @Override
    public void onEvent(int event, String path) {
    }

}
