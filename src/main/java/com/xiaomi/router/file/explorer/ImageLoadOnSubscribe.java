/*
 * Rx source for one ImageLoader request. On each subscribe it starts a load, and the result,
 * progress and cancel handling go through the three helpers that share this object.
 */
package com.xiaomi.router.file.explorer;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.xiaomi.router.common.log.RouterLog;

import rx.Observable;
import rx.Subscriber;

class ImageLoadOnSubscribe implements Observable.OnSubscribe<ImageExplorerFragment.ImageResult> {
    final ImageExplorerFragment fragment;
    final String url;
    final boolean original;
    final DisplayImageOptions options;
    /**
     * Shared with the helpers: ImageLoadListener sets it, and CancelLoadSubscription reads it to
     * skip cancelling a finished load.
     */
    boolean loaded;

    ImageLoadOnSubscribe(ImageExplorerFragment fragment,
                         String url, boolean original, DisplayImageOptions options) {
        this.fragment = fragment;
        this.url = url;
        this.original = original;
        this.options = options;
        this.loaded = false;
    }

    @Override
    public void call(Subscriber<? super ImageExplorerFragment.ImageResult> subscriber) {
        // Registered before the load starts, so unsubscribing at any point afterwards cancels the
        // request.
        subscriber.add(new CancelLoadSubscription(this, subscriber));
        RouterLog.logFormatArgs("{} start load {} {}", "ImageExplorerFragment", original ? "original" : "middle", url);
        ImageLoader.getInstance().loadImage(url, (ImageSize) null, options,
                new ImageLoadListener(this, subscriber),
                new ImageProgressListener(this, subscriber));
    }
}
