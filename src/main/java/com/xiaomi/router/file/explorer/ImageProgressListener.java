/*
 * Turns byte counts from the ImageLoader into a percent and sends it to the save dialog for
 * original downloads, or to the in-view progress circle otherwise.
 */
package com.xiaomi.router.file.explorer;

import android.view.View;

import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;

import rx.Subscriber;

class ImageProgressListener implements ImageLoadingProgressListener {
    final ImageLoadOnSubscribe parent;
    final Subscriber subscriber;

    ImageProgressListener(ImageLoadOnSubscribe parent, Subscriber subscriber) {
        this.parent = parent;
        this.subscriber = subscriber;
    }

    @Override
    public void onProgressUpdate(String imageUri, View view, int current, int total) {
        // Stops once the load is unsubscribed or the fragment is detached.
        if (subscriber.isUnsubscribed()
                || !parent.fragment.isAdded()) return;
        long expectSize = parent.original ? parent.fragment.imageData.size : parent.fragment.imageData.middleSize;
        // Multiplying as long avoids int overflow. For example, 512000 of 2048000 bytes gives 25.
        // An unknown size of 0 or less gives 0.
        int progress = expectSize > 0 ? (int) (current * 100L / expectSize) : 0;
        if (parent.original && parent.fragment.progressListener != null) {
            parent.fragment.progressListener.onProgress(progress);
        }else {
            parent.fragment.setProgress(progress);
        }
    }
}
