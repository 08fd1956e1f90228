/*
 * Runs a delayed folder-size retry, and asks again only if the path is still being counted.
 */
package com.xiaomi.router.file.helper;

class FolderSizeRetry implements Runnable {
    final FolderSizeCallback callback;

    FolderSizeRetry(FolderSizeCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        if (callback.counter.countingPaths.contains(callback.path)) {
            callback.counter.countFolderSize(callback.folder);
        }
    }
}
