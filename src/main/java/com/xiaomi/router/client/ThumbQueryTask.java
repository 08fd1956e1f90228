/*
 * Fetches a camera thumb for one mac through the proxy's camera service and posts one notifier to
 * the handler from HandlerManager, which then reports to the callback. The proxy's thumbCache is
 * shared: fresh thumbs are stored there and read back as a fallback.
 */
package com.xiaomi.router.client;

import android.graphics.Bitmap;

import com.xiaomi.router.common.log.MyLog;
import com.xiaomi.router.common.util.HandlerManager;

import java.lang.ref.SoftReference;

class ThumbQueryTask implements Runnable {
    final MiioCameraThumbProxy proxy;
    final String mac;

    final MiioCameraThumbProxy.QueryThumbCallback callback;

    ThumbQueryTask(MiioCameraThumbProxy proxy, String mac, MiioCameraThumbProxy.QueryThumbCallback queryThumbCallback) {

        this.proxy = proxy;
        this.mac = mac;
        this.callback = queryThumbCallback;
    }

    @Override
    public void run() {
        try {
            Bitmap bitmap;
            Runnable notifier;
            Bitmap remoteThumb = this.proxy.cameraService.getThumb(this.mac);
            if (remoteThumb == null) {
                // fall back to the last thumb that was loaded for this camera
                bitmap = this.proxy.getCachedBitmap(this.mac);
            } else {
                // The bitmap is held through a SoftReference, so the garbage collector may reclaim
                // it under memory pressure.
                this.proxy.thumbCache.put(this.mac, new SoftReference<>(remoteThumb));
                bitmap = remoteThumb;
            }
            if (bitmap != null) {
                MyLog.debug("camera thumb loaded suc {} width {}, height{}.", bitmap, bitmap.getWidth(), bitmap.getHeight());
                notifier = new ThumbLoadedNotifier(this, bitmap);
            } else {
                MyLog.debug("failed to load camera thumb");
                notifier = new ThumbNotFoundNotifier(this);
            }
            HandlerManager.getHandler().post(notifier);
        } catch (Exception e) {
            MyLog.debug("load camera thumb exception");
            // Any exception from the service call or the cache write lands here; a cached bitmap
            // still counts as a load, so the callback sees an error only when the cache is empty.
            Bitmap cachedBitmap = this.proxy.getCachedBitmap(this.mac);
            Runnable notifier;
            if (cachedBitmap == null) {
                notifier = new ThumbErrorNotifier(this, e);
            } else {
                notifier = new CachedThumbNotifier(this, cachedBitmap);
            }
            HandlerManager.getHandler().post(notifier);
        }
    }
}
