/*
 * Loads camera thumbnails for device IDs from a remote service, which it reaches by binding with a
 * fixed action and package. bind() must come first, and thumbService is set only later, in
 * ThumbServiceConnection.onServiceConnected. Until then loadThumb reports an error at once. Each
 * query runs in a task posted through XMRouterApplication.postTask. The task caches good bitmaps
 * under soft references and posts the result or a QueryThumbException to HandlerManager's handler,
 * where the ThumbCallback is invoked. unbind() drops both the connection and the service, so
 * another bind() is needed before loading again.
 */
package com.xiaomi.router.client;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.os.IBinder;
import android.text.TextUtils;

import com.xiaomi.smarthome.camera.thumbnail.IQueryCameraThumbService;
import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.common.log.RouterLog;
import com.xiaomi.router.common.util.HandlerManager;

import java.lang.ref.Reference;
import java.lang.ref.SoftReference;
import java.util.concurrent.ConcurrentHashMap;

public class MiioCameraThumbProxy {
    private static final String smartHomePackage = "com.xiaomi.smarthome";
    private static final String queryThumbAction = "com.xiaomi.smarthome.miio.camera.QueryCameraThumbAction";

    /**
     * Set by ThumbServiceConnection when the service connects, and cleared on disconnect and by
     * unbind(). A null value makes loadThumb fail before it posts any task.
     */
    private IQueryCameraThumbService thumbService = null;
    private Context context;
    private ThumbServiceConnection connection;
    /**
     * Soft references let the VM reclaim the bitmaps under memory pressure, so a cached entry can
     * read as null even after a put. Entries are only added here, never removed.
     */
    private ConcurrentHashMap<String, Reference<Bitmap>> thumbCache = new ConcurrentHashMap<>();

    public MiioCameraThumbProxy(Context context) {
        this.context = context;
    }

    /**
     * A non-null connection means a bind is already under way, so repeated calls do not bind
     * twice. If bindService throws, the connection is reset to null so a later call can try again.
     */
    public void bind() {
        if (connection != null) {
            return;
        }

        connection = new ThumbServiceConnection();
        Intent intent = new Intent(queryThumbAction);
        intent.setPackage(smartHomePackage);
        try {
            context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
        } catch (Throwable e) {
            RouterLog.error("failed to bind service {}", e);
            connection = null;
        }
    }

    /**
     * Safe to call repeatedly because of the null check. Clearing thumbService here makes
     * loadThumb fail fast at once instead of waiting for onServiceDisconnected.
     */
    public void unbind() {
        if (connection != null) {
            context.unbindService(connection);
        }
        connection = null;
        thumbService = null;
    }

    /**
     * When there is no connected service or the ID is empty, onError runs on the caller's own
     * thread with hasService false and no cause. Every other outcome is delivered through the
     * handler.
     */
    public void loadThumb(final String deviceID, final ThumbCallback callback) {
        if (thumbService == null || TextUtils.isEmpty(deviceID)) {
            callback.onError(new QueryThumbException());
            return;
        }

        XMRouterApplication.postTask(new Runnable() {
            @Override
            public void run() {
                try {
                    final Bitmap bitmap = thumbService.getThumbnail(deviceID);
                    if (bitmap != null) {
                        // Only non-null results are stored, so a null answer from the service does
                        // not overwrite an earlier good thumbnail.
                        thumbCache.put(deviceID, new SoftReference<Bitmap>(bitmap));
                    }

                    // Fall back to the cached thumbnail when the service returns none.
                    final Bitmap bitmap2use = bitmap == null ? getCachedBitmap(deviceID) : bitmap;
                    if (bitmap2use != null) {
                        RouterLog.info("camera thumb loaded suc {} width {}, height{}.", bitmap2use, bitmap2use.getWidth(), bitmap2use.getHeight());
                        // The callback is posted to HandlerManager's handler so the caller
                        // receives results on that handler's thread, not on the thread that made
                        // the remote call.
                        HandlerManager.getHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onLoaded(deviceID, bitmap2use);
                            }
                        });
                    } else {
                        RouterLog.warn("failed to load camera thumb");
                        HandlerManager.getHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                QueryThumbException exception = new QueryThumbException();
                                // The flag marks the case where a service was connected but
                                // neither it nor the cache had a bitmap. There is no cause, so
                                // isRemoteExceptionHappened stays false.
                                exception.setHasService();
                                callback.onError(exception);
                            }
                        });
                    }
                } catch (final Exception e) {
                    RouterLog.warn("load camera thumb exception");
                    // Any exception from the remote call falls back to the cache. Only when that
                    // is empty is an error raised, and it carries the exception as its cause.
                    final Bitmap cached = getCachedBitmap(deviceID);
                    if (cached == null) {
                        HandlerManager.getHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                QueryThumbException exception = new QueryThumbException(e);
                                exception.setHasService();
                                callback.onError(exception);
                            }
                        });
                    } else {
                        HandlerManager.getHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onLoaded(deviceID, cached);
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Returns null both when the ID was never cached and when the soft reference has been cleared.
     */
    private Bitmap getCachedBitmap(String deviceID) {
        Reference<Bitmap> bitmapReference = thumbCache.get(deviceID);
        return bitmapReference == null ? null : bitmapReference.get();
    }

    public interface ThumbCallback {
        void onLoaded(String deviceID, Bitmap thumb);

        void onError(QueryThumbException e);
    }

    /**
     * Tells apart three failures: no service or empty ID (no flag, no cause), a connected service
     * with no bitmap (flag, no cause), and a remote call that threw (flag and cause).
     */
    public static class QueryThumbException extends Exception {

        private static final long serialVersionUID = -3923156325921555615L;
        private boolean hasService;

        public QueryThumbException() {
            super("Query camera thumb Exception");
        }

        public QueryThumbException(Exception e) {
            super("Query camera thumb Exception", e);
        }

        public void setHasService() {
            hasService = true;
        }

        public boolean getHasService() {
            return hasService;
        }

        /**
         * True exactly when the instance was built with the exception-taking constructor, which
         * only the catch path of loadThumb uses.
         */
        public boolean isRemoteExceptionHappened() {
            return this.getCause() != null;
        }

        @Override
        public String toString() {
            // Picks the message by whether a cause exists. Both messages end with the two flags.
            return this.getCause() != null ?
                    ("QueryThumbException "
                            + " has service ? " + getHasService()
                            + ", is remote exception happened ? " + isRemoteExceptionHappened()) :
                    "no valid bitmap returned by miio service; has service ? " + getHasService()
                            + ", is remote exception happened ? " + isRemoteExceptionHappened();
        }
    }

    /**
     * Converts the binder with Stub.asInterface on connect and clears the service on disconnect,
     * so loads fail fast until the system reconnects.
     */
    private final class ThumbServiceConnection implements ServiceConnection {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            thumbService = IQueryCameraThumbService.Stub.asInterface(service);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            thumbService = null;
        }
    }
}
