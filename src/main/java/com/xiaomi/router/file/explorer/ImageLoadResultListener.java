package com.xiaomi.router.file.explorer;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.xiaomi.router.common.log.MyLog;

import java.io.File;

import rx.Subscriber;

/**
 * Maps loader results to the subscriber: success gives an ImageFile from the disk cache, failure
 * gives an error, and cancellation gives a plain completion.
 */
class ImageLoadResultListener implements o2.a_2 {
    final ImageLoadOnSubscribe onSubscribe;
    final Subscriber subscriber;

    ImageLoadResultListener(final ImageLoadOnSubscribe onSubscribe, final Subscriber subscriber) {
        this.onSubscribe = onSubscribe;
        this.subscriber = subscriber;
    }

    @Override
    public void a(String imageUri, View view) {
        // Reset at start, so an earlier success doesn't stop o() from cancelling this run.
        this.onSubscribe.loaded = false;
        if (this.subscriber.g()) {
            return;
        }
    }

    @Override
    public void b(String imageUri, View view, Bitmap loadedImage) {
        Logger2.logFormat("{} load {} success", "ImageExplorerFragment", onSubscribe.original ? "original" : "middle");
        // Set before the g() check, so a load that finished is never cancelled by a later o().
        onSubscribe.loaded = true;
        if (!subscriber.g()) {
            // Delivers the disk-cache entry for imageUri, not the bitmap. fromCache is false
            // because it was just downloaded.
            File file = DiskCacheUtils.a(imageUri, ImageLoader.x().w());
            subscriber.k(new ImageExplorerFragment.ImageFile(file, onSubscribe.original ? ImageExplorerFragment.ImageFile.TYPE_ORIGINAL : ImageExplorerFragment.ImageFile.TYPE_MIDDLE, false));
            subscriber.a();
        }
    }

    @Override
    public void c(String imageUri, View view, FailReason failReason) {
        Logger2.logFormat("{} load {} failed", "ImageExplorerFragment", onSubscribe.original ? "original" : "middle");
        if (!subscriber.g()) {
            // Uses failReason.a() when not null, else wraps the text of failReason.b(), so onError
            // always gets a Throwable.
            subscriber.onError(failReason.a() != null ? failReason.a() : new Throwable(failReason.b().toString()));
        }
    }

    @Override
    public void d(String imageUri, View view) {
        Logger2.logFormat("{} load {} cancelled", "ImageExplorerFragment", onSubscribe.original ? "original" : "middle");
        if (!subscriber.g()) {
            // Cancellation completes without a value instead of raising an error.
            subscriber.a();
        }
    }
}
