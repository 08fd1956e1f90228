/*
 * Converts the image loader's byte progress into a percentage and hands it to the fragment held by
 * onSubscribe. Updates stop once the subscriber unsubscribes or the fragment is no longer added.
 */
package com.xiaomi.router.file.explorer;

import android.view.View;

import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;

import rx.Subscriber;

class ImageLoadProgressListener implements ImageLoadingProgressListener {
    final ImageLoadOnSubscribe onSubscribe;
    final Subscriber subscriber;

    ImageLoadProgressListener(final ImageLoadOnSubscribe onSubscribe, final Subscriber subscriber) {
        this.onSubscribe = onSubscribe;
        this.subscriber = subscriber;
    }

    @Override
    public void onProgressUpdate(String imageUri, View view, int current, int total) {
        if (subscriber.isUnsubscribed() || !onSubscribe.fragment.isAdded()) {
            return;
        }

        boolean original = onSubscribe.original;
        // The divisor is the expected byte size from the fragment's imageData, not the loader's
        // total argument.
        long imageSize = original ? onSubscribe.fragment.imageData.size : onSubscribe.fragment.imageData.middleSize;

        int progress = 0;
        if (imageSize > 0) {
            // Multiplying by 100L keeps the math in long. For example, 512000 of 2048000 bytes
            // gives 25. A size of zero or less leaves progress at 0.
            progress = (int) (current * 100L / imageSize);
        }

        // Original loads go to progressListener when one is set; otherwise the fragment shows the
        // progress itself.
        if (original && onSubscribe.fragment.progressListener != null) {
            onSubscribe.fragment.progressListener.onProgress(progress);
        } else {
            onSubscribe.fragment.setProgress(progress);
        }
    }
}
