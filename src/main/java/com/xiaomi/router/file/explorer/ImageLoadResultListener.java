/*
 * Adapts the image loader's callbacks into Rx events for one load, either original or middle size,
 * described by onSubscribe. Success emits one ImageResult pointing to the disk-cache file and then
 * completes. Failure becomes onError, and cancellation just completes. Every event is dropped once
 * the subscriber has unsubscribed. The loaded flag set here is read by
 * ImageLoadSubscription.unsubscribe() to decide whether the loader task still needs cancelling.
 */
package com.xiaomi.router.file.explorer;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.xiaomi.router.common.log.MyLog;
import com.xiaomi.router.common.log.RouterLog;

import java.io.File;

import rx.Subscriber;

class ImageLoadResultListener implements ImageLoadingListener {
    final ImageLoadOnSubscribe onSubscribe;
    final Subscriber subscriber;

    ImageLoadResultListener(final ImageLoadOnSubscribe onSubscribe, final Subscriber subscriber) {
        this.onSubscribe = onSubscribe;
        this.subscriber = subscriber;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
        // Reset at start, so an earlier success doesn't stop unsubscribe() from cancelling this run.
        this.onSubscribe.loaded = false;
        if (this.subscriber.isUnsubscribed()) {
            return;
        }
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        RouterLog.logFormat("{} load {} success", "ImageExplorerFragment", onSubscribe.original ? "original" : "middle");
        // Set before the isUnsubscribed() check, so a load that finished is never cancelled by a later unsubscribe().
        onSubscribe.loaded = true;
        if (!subscriber.isUnsubscribed()) {
            // The result is the file that findInCache returns for imageUri from the loader's disk
            // cache; loadedImage is not passed on.
            File file = DiskCacheUtils.findInCache(imageUri, ImageLoader.getInstance().getDiskCache());
            // Original loads are tagged TYPE_LOCAL and middle-size loads TYPE_MIDDLE; the last
            // argument is always false here.
            subscriber.onNext(new ImageExplorerFragment.ImageResult(file, onSubscribe.original ? ImageExplorerFragment.ImageResult.TYPE_LOCAL : ImageExplorerFragment.ImageResult.TYPE_MIDDLE, false));
            // Completing right after the single onNext means a successful load emits exactly one
            // item.
            subscriber.onCompleted();
        }
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        RouterLog.logFormat("{} load {} failed", "ImageExplorerFragment", onSubscribe.original ? "original" : "middle");
        // The guard keeps a failure that arrives after unsubscribe from reaching the subscriber.
        if (!subscriber.isUnsubscribed()) {
            // Uses failReason.getCause() when not null, else wraps the text of failReason.getType(), so onError
            // always gets a Throwable.
            subscriber.onError(failReason.getCause() != null ? failReason.getCause() : new Throwable(failReason.getType().toString()));
        }
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
        RouterLog.logFormat("{} load {} cancelled", "ImageExplorerFragment", onSubscribe.original ? "original" : "middle");
        if (!subscriber.isUnsubscribed()) {
            // Cancellation ends the stream with neither an item nor an error, so subscribers see
            // it as an empty completion.
            subscriber.onCompleted();
        }
    }
}
