/*
 * Cancelling the progress dialog aborts the pending download: the request is cancelled if it was
 * already assigned, then the subscriber is unsubscribed.
 */
package com.xiaomi.router.file.helper;

import android.content.DialogInterface;

import rx.Subscriber;

class CancelRequestListener implements android.content.DialogInterface.OnCancelListener {
    final ManualDownloadOnSubscribe onSubscribe;
    final Subscriber               subscriber;

    CancelRequestListener(ManualDownloadOnSubscribe onSubscribe, Subscriber subscriber) {
        this.onSubscribe = onSubscribe;
        this.subscriber = subscriber;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Null until addDownloadTask returns in call(), so an early cancel only unsubscribes.
        if (onSubscribe.request != null) {
            onSubscribe.request.cancel();
        }
        subscriber.unsubscribe();
    }
}
