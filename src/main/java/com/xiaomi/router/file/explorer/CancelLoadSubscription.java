/*
 * Cancels an image load when its Rx subscriber unsubscribes. It is added to the subscriber when
 * the load starts, so unsubscribing also runs this cancel. It reads the shared `loaded` flag, so a
 * load that has already finished is left alone.
 */
package com.xiaomi.router.file.explorer;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.ViewScaleType;
import com.nostra13.universalimageloader.core.imageaware.NonViewAware;
import com.xiaomi.router.common.log.RouterLog;

import rx.Subscriber;
import rx.Subscription;

class CancelLoadSubscription implements Subscription {
    final ImageLoadOnSubscribe parent;
    final Subscriber subscriber;

    CancelLoadSubscription(ImageLoadOnSubscribe parent, Subscriber subscriber) {
        this.parent = parent;
        this.subscriber = subscriber;
    }

    @Override
    public void unsubscribe() {
        // A finished load has nothing to cancel, so only a pending one is stopped.
        if (!parent.loaded) {
            RouterLog.logFormatArgs("{} cancelDisplayTask {}", "ImageExplorerFragment", parent.url);
            // Builds a view-less target from the same url and a 0x0 size, and asks the ImageLoader
            // to cancel that display task.
            ImageLoader.getInstance().cancelDisplayTask(new NonViewAware(parent.url, new ImageSize(0, 0), ViewScaleType.FIT_INSIDE));
        }
    }

    @Override
    public boolean isUnsubscribed() {
        // Unsubscribed state is not tracked here; it follows the subscriber this was attached to.
        return subscriber.isUnsubscribed();
    }
}
