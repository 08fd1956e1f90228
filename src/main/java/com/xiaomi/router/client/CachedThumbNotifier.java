/*
 * Reports a cached bitmap, used after the remote query threw, to the task's callback as a normal
 * load keyed by the task's mac.
 */
package com.xiaomi.router.client;

import android.graphics.Bitmap;

class CachedThumbNotifier implements Runnable {
    final ThumbQueryTask task;
    final Bitmap bitmap;

    CachedThumbNotifier(ThumbQueryTask thumbQueryTask, Bitmap bitmap) {
        this.task = thumbQueryTask;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        this.task.callback.onThumbLoaded(this.task.mac, this.bitmap);
    }
}
