/*
 * Turns ImageLoader callbacks for one load into Rx events for its subscriber. It also sets the
 * `loaded` flag shared with CancelLoadSubscription, so finished loads are not cancelled. Each
 * event is sent only while the subscriber is still subscribed, so results that arrive after a
 * cancel are dropped.
 */
package com.xiaomi.router.file.explorer;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.xiaomi.router.common.log.RouterLog;

import java.io.File;

import rx.Subscriber;

class ImageLoadListener implements ImageLoadingListener {
    final ImageLoadOnSubscribe parent;
    final Subscriber subscriber;

    ImageLoadListener(ImageLoadOnSubscribe parent, Subscriber subscriber) {
        this.parent = parent;
        this.subscriber = subscriber;
    }
    @Override
    public void onLoadingStarted(String imageUri, View view) {
        // Reset on every start, so a cancel during this attempt still reaches the ImageLoader.
        parent.loaded = false;
        subscriber.isUnsubscribed();
    }
    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        RouterLog.logFormatArgs("{} load {} failed", "ImageExplorerFragment", parent.original ? "original" : "middle");
        if (!subscriber.isUnsubscribed()) {
            // Uses the failure's cause when there is one; otherwise a Throwable named after the
            // fail type. createBestSource relies on this error to fall back to the original.
            subscriber.onError(failReason.getCause() != null ? failReason.getCause(): new Throwable(failReason.getType().toString()));
        }
    }
    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        RouterLog.logFormatArgs("{} load {} success", "ImageExplorerFragment", parent.original ? "original" : "middle");
        // Set before emitting, so a later unsubscribe will not try to cancel the finished task.
        parent.loaded = true;
        if (!subscriber.isUnsubscribed()) {
            // The result is the file the loader wrote to the disk cache under this uri, not the
            // bitmap.
            File file = com.nostra13.universalimageloader.utils.DiskCacheUtils.findInCache(imageUri, ImageLoader.getInstance().getDiskCache());
            // Original downloads are typed TYPE_LOCAL and others TYPE_MIDDLE; fromCache is false
            // because the image was just loaded.
            subscriber.onNext(new ImageExplorerFragment.ImageResult(file,
                    parent.original ? ImageExplorerFragment.ImageResult.TYPE_LOCAL : ImageExplorerFragment.ImageResult.TYPE_MIDDLE,
                    false));
            subscriber.onCompleted();
        }
    }
    @Override
    public void onLoadingCancelled(String imageUri, View view) {
        RouterLog.logFormatArgs("{} load {} cancelled", "ImageExplorerFragment", parent.original ? "original" : "middle");
        if (!subscriber.isUnsubscribed()) {
            // A cancelled load completes without emitting an item.
            subscriber.onCompleted();
        }
    }
}
