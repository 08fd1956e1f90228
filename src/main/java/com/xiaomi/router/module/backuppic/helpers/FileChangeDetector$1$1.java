/*
 * Runnable that forwards one file event to the listener, so the event can be posted to the
 * listener's Handler thread.
 */
package com.xiaomi.router.module.backuppic.helpers;

class FileChangeDetector$1$1 implements Runnable {

    final FileChangeDetector$1 observer;
    final FileChangeDetector$OnFileChangeListener listener;
    final int event;
    final String fullPath;

    FileChangeDetector$1$1(FileChangeDetector$1 observer, FileChangeDetector$OnFileChangeListener listener, int event, String fullPath) {
        this.observer = observer;
        this.listener = listener;
        this.event = event;
        this.fullPath = fullPath;
    }

    @Override
    public void run() {
        this.listener.onFileChanged(this.event, this.fullPath);
    }
}
