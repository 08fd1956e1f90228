/*
 * Ties the progress dialog to the subscription: unsubscribing dismisses the dialog, and the
 * subscription counts as ended once the dialog is hidden or the subscriber has unsubscribed.
 */
package com.xiaomi.router.file.helper;

import rx.Subscriber;
import rx.Subscription;

class DismissOnUnsubscribe implements Subscription {
    final ManualDownloadOnSubscribe onSubscribe;
    final Subscriber               subscriber;

    DismissOnUnsubscribe(ManualDownloadOnSubscribe onSubscribe, Subscriber subscriber) {
        this.onSubscribe = onSubscribe;
        this.subscriber = subscriber;
    }

    @Override
    public boolean isUnsubscribed() {
        return !onSubscribe.progressDialog.isShowing() || subscriber.isUnsubscribed();
    }

    @Override
    public void unsubscribe() {
        onSubscribe.progressDialog.dismiss();
    }
}
