/*
 * Lets an Rx subscription cancel the image loader task behind one load. Unsubscribing is forwarded
 * to the loader only while onSubscribe.loaded is false. That flag is cleared when loading starts
 * and set when it completes in ImageLoadResultListener.
 */
package com.xiaomi.router.file.explorer;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.ViewScaleType;
import com.nostra13.universalimageloader.core.imageaware.NonViewAware;
import com.xiaomi.router.common.log.MyLog;
import com.xiaomi.router.common.log.RouterLog;

import rx.Subscriber;
import rx.Subscription;

/**
 * isUnsubscribed() mirrors the subscriber, and unsubscribe() cancels the loader task for url.
 */
class ImageLoadSubscription implements Subscription {
    final ImageLoadOnSubscribe onSubscribe;
    final Subscriber subscriber;

    ImageLoadSubscription(final ImageLoadOnSubscribe onSubscribe, final Subscriber subscriber) {
        this.onSubscribe = onSubscribe;
        this.subscriber = subscriber;
    }

    @Override
    public boolean isUnsubscribed() {
        return subscriber.isUnsubscribed();
    }

    @Override
    public void unsubscribe() {
        // Once loaded is true this does nothing. unsubscribe() never touches the subscriber, whose
        // state is what isUnsubscribed() reports.
        if (!onSubscribe.loaded) {
            RouterLog.logFormat("{} cancelDisplayTask {}", "ImageExplorerFragment", onSubscribe.url);
            // The task to cancel is identified through a NonViewAware built from onSubscribe.url.
            ImageLoader.getInstance().cancelDisplayTask(new NonViewAware(onSubscribe.url, new ImageSize(0, 0), ViewScaleType.FIT_INSIDE));
        }
    }
}
