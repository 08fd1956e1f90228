/*
 * Hands a loaded bitmap, fresh or cached after a null remote result, to the task's callback with
 * the task's mac.
 */
package com.xiaomi.router.client;

import android.graphics.Bitmap;

class ThumbLoadedNotifier implements Runnable {
    final ThumbQueryTask task;
    final Bitmap bitmap;

    ThumbLoadedNotifier(ThumbQueryTask thumbQueryTask, Bitmap bitmap) {
        this.task = thumbQueryTask;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        this.task.callback.onThumbLoaded(this.task.mac, this.bitmap);
    }
}
