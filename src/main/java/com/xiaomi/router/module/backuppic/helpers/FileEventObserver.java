/*
 * Registers a FileObserver on the given path for every event type by passing ALL_EVENTS.
 */
package com.xiaomi.router.module.backuppic.helpers;

import android.os.FileObserver;

public class FileEventObserver extends FileObserver {

    public FileEventObserver(String path) {
        super(path, ALL_EVENTS);
    }

    @Override
    public void onEvent(int event, String path) {
    }
}
