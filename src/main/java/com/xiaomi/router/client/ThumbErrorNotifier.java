/*
 * Turns a thumb query exception, when no cached bitmap exists, into a QueryThumbException for the
 * task's callback.
 */
package com.xiaomi.router.client;

class ThumbErrorNotifier implements Runnable {
    final ThumbQueryTask task;
    final Exception cause;

    ThumbErrorNotifier(ThumbQueryTask thumbQueryTask, Exception exception) {
        this.task = thumbQueryTask;
        this.cause = exception;
    }

    @Override
    public void run() {
        MiioCameraThumbProxy.QueryThumbException queryThumbException = new MiioCameraThumbProxy.QueryThumbException(this.cause);
        // This is the same flag as in the not-found case; only the wrapped cause differs.
        queryThumbException.setHasService();
        this.task.callback.onQueryError(queryThumbException);
    }
}
