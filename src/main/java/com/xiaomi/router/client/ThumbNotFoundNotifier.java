/*
 * Tells the task's callback that neither the remote fetch nor the cache gave a bitmap, using a
 * cause-less QueryThumbException flagged with setHasService.
 */
package com.xiaomi.router.client;

class ThumbNotFoundNotifier implements Runnable {
    final ThumbQueryTask task;

    ThumbNotFoundNotifier(ThumbQueryTask thumbQueryTask) {
        this.task = thumbQueryTask;
    }

    @Override
    public void run() {
        MiioCameraThumbProxy.QueryThumbException queryThumbException = new MiioCameraThumbProxy.QueryThumbException();
        queryThumbException.setHasService();
        this.task.callback.onQueryError(queryThumbException);
    }
}
