/*
 * Subscription added to the torrent-add subscriber: unsubscribing dismisses the owner's progress
 * dialog, and it reports unsubscribed once that dialog is gone or the downstream is.
 */
package com.xiaomi.router.file.helper;

import rx.Subscriber;
import rx.Subscription;

class SubscriptionCallback implements Subscription {
    final TorrentAddSubscriber owner;
    final Subscriber downstream;

    SubscriptionCallback(TorrentAddSubscriber tras, Subscriber subscriber) {
        this.owner = tras;
        this.downstream = subscriber;
    }

    @Override
    public void unsubscribe() {
        owner.progressDialog.dismiss();
    }

    @Override
    public boolean isUnsubscribed() {
        return !owner.progressDialog.isShowing() || downstream.isUnsubscribed();
    }
}
