/*
 * When the torrent-add progress dialog is cancelled, cancels the owner's in-flight request if one
 * was issued and unsubscribes the downstream subscriber.
 */
package com.xiaomi.router.file.helper;

import android.content.DialogInterface;

import rx.Subscriber;

class ProgressCancelListener implements DialogInterface.OnCancelListener {
    final TorrentAddSubscriber owner;
    final Subscriber downstream;

    ProgressCancelListener(TorrentAddSubscriber tras, Subscriber downstream) {
        this.owner = tras;
        this.downstream = downstream;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        if (owner.request != null) {
            owner.request.cancel();
        }
        downstream.unsubscribe();
    }
}
