/*
 * Loads a bitmap for an image path on the current router, reading it from a disk LRU cache when
 * present and otherwise streaming the file through a native tunnel into a new cache entry, then
 * decoding that entry. loadBitmap runs on a loader thread, starts the transfer with startDownload,
 * and blocks on a lock and condition until one of its TunnelResponse callbacks sets finished.
 * CustomTunnelJNI writes each chunk into the cache editor's stream, and EditorInterceptor commits
 * or aborts that editor before passing the outcome to loadBitmap's callback. Progress, snapshot
 * and failure notices go to an optional OnDownloadDiskCacheProgress listener through a main-thread
 * Handler.
 */
package com.xiaomi.router.file.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.widget.ImageView;

import com.xiaomi.router.application.GlobalData;
import com.xiaomi.router.application.XMRouterApplication;
import com.jakewharton.disklrucache.DiskLruCache;
import com.jakewharton.disklrucache.DiskLruCache.Editor;
import com.xiaomi.router.common.imagecache.ImageCache;
import com.xiaomi.router.common.imagecache.image.BaseImage;
import com.xiaomi.router.common.imagecache.image.HttpImage;
import com.xiaomi.router.common.imagecache.image.HttpImage.LoadImageSuccessListener;
import com.xiaomi.router.common.log.MyLog;
import com.xiaomi.router.common.util.NetworkUtils;
import com.xiaomi.router.common.network.NetworkUtils.OnDownloadDiskCacheProgress;
import com.xiaomi.router.constants.RouterModule;
import com.xiaomi.router.tunnel.TunnelJNI;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class TunnelImage implements BaseImage {

    /**
     * Requested decode size, passed to the disk-cache decode and made part of the memory-cache
     * key.
     */
    int width;
    int height;
    String imageUrl;
    public Bitmap bitmap;
    Bitmap.Config config;

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    @Override
    public String getCacheKey() {
        // The memory key includes the router id and the size, e.g. "tunnel#<id>#/a.jpg#200X100",
        // so one image shown at two sizes gets two memory entries.
        return "tunnel" + "#" + XMRouterApplication.routerManager.getCurrentRouter().routerPrivateId + "#" + imageUrl + "#" + String.valueOf(width) + "X" + String.valueOf(height);
    }

    @Override
    public String getDiskCacheKey() {
        // Unlike the memory key, the disk key leaves out the size, so a single downloaded file
        // serves every requested size.
        return buildCacheKey(imageUrl);
    }

    /**
     * Bound to the main looper so every listener callback below runs on the UI thread, whichever
     * thread the tunnel reports from.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    OnDownloadDiskCacheProgress progressListener;
    /**
     * Set only by the five-argument constructor and otherwise 0; it is the total every progress
     * notice reports.
     */
    long totalLength;

    /**
     * Outcome contract for one download: progress any number of times, then a terminal onComplete,
     * onFailure or onError.
     */
    interface TunnelResponse {
        void onProgress(final long progress, final long total);

        void onComplete();

        void onFailure(final String message);

        void onError(final int i, final String s);
    }

    public static String buildCacheKey(String imageUrl) {
        // The current router's id is part of the hashed key, so the same path on two routers maps
        // to two cache entries.
        return HttpImage.toDiskKey("tunnel" + "#" + XMRouterApplication.routerManager.getCurrentRouter().routerPrivateId + "#" + imageUrl);
    }

    public TunnelImage(String url, int w, int h, long totalLength, Bitmap.Config config) {
        this(url, w, h, config);
        this.totalLength = totalLength;
    }

    public TunnelImage(String url, int w, int h) {
        this(url, w, h, null);
    }

    public TunnelImage(String url, int w, int h, Bitmap.Config config) {
        width = w;
        height = h;
        imageUrl = url;
        this.config = config;
    }

    /**
     * Written by the tunnel callbacks and read by the loader thread after the wait; cleared once
     * handed out.
     */
    Bitmap cachedBitmap;
    /**
     * Guarded by the lock created in loadBitmap; the loader thread waits until a callback sets it.
     */
    boolean finished;

    @Override
    public Bitmap loadBitmap(final ImageCache imageCache) {
        Bitmap cache = null;
        if (!TextUtils.isEmpty(imageUrl)) {
            try {
                // A disk hit skips the download entirely; the decoded bitmap is returned straight
                // away.
                if ((cachedBitmap = imageCache.getBitmapFromDiskCache(getDiskCacheKey(), width, height, config)) == null) {
                    final DiskLruCache diskLruCache = imageCache.getDiskLruCache();
                    // Without a disk cache nothing is downloaded and the method returns null.
                    if (diskLruCache != null) {
                        // A fresh lock and condition per call, so each load waits only for its own
                        // download.
                        final Lock lock = new ReentrantLock();
                        final Condition condition = lock.newCondition();
                        MyLog.debug("TunnelImage---" + imageUrl + "---Start:" + System.currentTimeMillis());
                        // Reset before startDownload because its failure paths call the callback
                        // synchronously; resetting afterwards would undo finished and block the
                        // loop below forever.
                        finished = false;
                        startDownload(imageUrl, getDiskCacheKey(), diskLruCache, new TunnelResponse() {

                            @Override
                            public void onProgress(long progress, long total) {
                                TunnelImage.this.onProgress(progress, total);
                            }

                            @Override
                            public void onComplete() {
                                lock.lock();
                                MyLog.debug("TunnelImage---" + imageUrl + "---Finish:" + System.currentTimeMillis());
                                try {
                                    // Runs after EditorInterceptor has committed the entry, so the
                                    // new file can be decoded from disk at the requested size.
                                    cachedBitmap = imageCache.getBitmapFromDiskCache(getDiskCacheKey(), width, height, config);
                                    notifySnapshot(imageCache.getDiskLruCache().get(getDiskCacheKey()));
                                } catch (OutOfMemoryError e) {
                                    MyLog.error("TunnelImage finish downloaded", e);
                                    cachedBitmap = null;
                                    notifyComplete();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    notifyComplete();
                                } finally {
                                    // In finally so the loader thread is woken even when decoding
                                    // throws.
                                    finished = true;
                                    condition.signal();
                                    lock.unlock();
                                }
                            }

                            @Override
                            public void onFailure(String message) {
                                lock.lock();
                                MyLog.debug("TunnelImage---" + imageUrl + "---Failed:" + System.currentTimeMillis() + "msg : " + message);
                                cachedBitmap = null;
                                finished = true;
                                condition.signal();
                                notifyComplete();
                                lock.unlock();
                            }

                            @Override
                            public void onError(int i, String s) {
                                lock.lock();
                                MyLog.debug("TunnelImage---" + imageUrl + "---Failed:" + System.currentTimeMillis() + "msg : " + s);
                                cachedBitmap = null;
                                finished = true;
                                notifyComplete();
                                condition.signal();
                                lock.unlock();
                            }
                        });
                        // Block the loader thread until the tunnel download reports back.
                        while (!finished) {
                            lock.lock();
                            try {
                                // Checked again under the lock so a signal sent before locking is not missed.
                                if (!finished) {
                                    condition.await();
                                }
                            } catch (InterruptedException e) {
                                // An interrupt does not end the wait; the loop goes back to await
                                // until a callback sets finished.
                                e.printStackTrace();
                            } finally {
                                lock.unlock();
                            }
                        }
                    }
                }
                // Handing the bitmap out and clearing the field keeps this instance from holding
                // the bitmap after the load.
                cache = cachedBitmap;
                cachedBitmap = null;
            } catch (OutOfMemoryError e) {
                // A decode that runs out of memory yields a null result instead of propagating the
                // error.
                MyLog.error("TunnelImage read from disk", e);
            }
        }
        return cache;
    }

    @Override
    public Bitmap getBitmap() {
        return bitmap;
    }

    @Override
    public void displayBitmap(ImageView imageView, Bitmap bitmap) {
        // The ImageView is left untouched; this only reports the bitmap's dimensions to the load
        // listener.
        if (loadSuccessListener != null) {
            loadSuccessListener.onLoadSuccess(bitmap.getWidth(), bitmap.getHeight());
        }
    }

    private boolean canUseTunnel() {
        // The local tunnel needs both Wi-Fi and a local connection to the router.
        return NetworkUtils.isWifiConnected(GlobalData.getApp()) && XMRouterApplication.routerManager.isLocalConnection();
    }

    private String getGatewayIp() {
        WifiManager wifiManager = (WifiManager) GlobalData.getApp().getSystemService(Context.WIFI_SERVICE);
        DhcpInfo dhcpInfo = wifiManager.getDhcpInfo();
        // The DHCP gateway address, formatted as a dotted string, serves as the device id and, on
        // the local path, as the host.
        return Formatter.formatIpAddress(dhcpInfo.gateway);
    }

    private void startDownload(String url, String cachedKey, DiskLruCache diskLruCache, TunnelResponse response) {
        boolean canUseTunnel = canUseTunnel();
        // Proceeds when either the local tunnel or the remote tunnel is available; otherwise fails
        // at once.
        if (canUseTunnel || RouterModule.isRemoteTunnelSupported()) {
            Editor editor = null;
            try {
                // DiskLruCache returns null here when another edit of the same key is already
                // open.
                editor = diskLruCache.edit(cachedKey);
                if (editor != null) {
                    // Chunks are buffered 8 KB at a time into value index 0 of the entry.
                    OutputStream outputStream = new BufferedOutputStream(editor.newOutputStream(0), 8 * 1024);
                    // Wrapping the response in EditorInterceptor ties the editor's commit or abort
                    // to the download outcome before loadBitmap hears of it.
                    CustomTunnelJNI jni = new CustomTunnelJNI(outputStream, new EditorInterceptor(response, editor));

                    // Re-evaluated here; true picks the gateway as host, false the fixed remote
                    // host, and its negation is the first downloadFile argument.
                    boolean useTunnel = canUseTunnel();
                    String key = XMRouterApplication.routerManager.getTunnelKey();

                    String username = XMRouterApplication.routerManager.getUsername();
                    String password = XMRouterApplication.routerManager.getPassword();
                    String mac = XMRouterApplication.routerManager.getMac();
                    String deviceId = XMRouterApplication.routerManager.getCurrentRouter().routerPrivateId;
                    String remoteTunnelDeviceId = getGatewayIp();
                    String remoteHost = useTunnel ? remoteTunnelDeviceId : "stun.tunnel.example";

                    boolean visible = true;

                    visible = visible && !TextUtils.isEmpty(username);
                    visible = visible && !TextUtils.isEmpty(password);
                    visible = visible && !TextUtils.isEmpty(mac);
                    visible = visible && !TextUtils.isEmpty(deviceId);
                    // The tunnel key is required only while the local tunnel is usable, e.g. a
                    // local connection with an empty key makes visible false and fails with
                    // "insufficient data".
                    visible = visible && (!canUseTunnel() || !TextUtils.isEmpty(key));
                    visible = visible && !TextUtils.isEmpty(remoteTunnelDeviceId);
                    visible = visible && !TextUtils.isEmpty(remoteHost);
                    if (visible) {
                        onProgress(0, totalLength);
                        jni.downloadFile(!useTunnel, remoteHost, 3478, remoteTunnelDeviceId, key, mac, username, password, deviceId, url, 0L);
                    } else {
                        // The stream is closed and the editor aborted so no half-written entry
                        // stays in the cache.
                        outputStream.close();
                        abortEditor(editor);
                        response.onFailure("insufficient data");
                    }
                } else {
                    abortEditor(editor);
                    response.onFailure("disk lru cache failed");
                }
            } catch (IOException e) {
                abortEditor(editor);
                response.onFailure(e.getMessage());
            } catch (Exception e) {
                abortEditor(editor);
                response.onFailure(e.getMessage());
            }
        } else response.onFailure("not support remote tunnel");
    }

    /**
     * Null-safe, and an abort failure is ignored since the caller is already reporting an outcome.
     */
    private void abortEditor(Editor editor) {
        if (editor != null) {
            try {
                editor.abort();
            } catch (IOException e) {
            }
        }
    }


    /**
     * Adapts the native callbacks to a TunnelResponse, writing each chunk to the cache stream and
     * reporting at most one terminal outcome.
     */
    static class CustomTunnelJNI extends TunnelJNI {

        /**
         * Running byte count sent as progress; the total is passed as -1 and replaced with
         * totalLength in TunnelImage.onProgress.
         */
        private long bytesWritten = 0;
        private OutputStream outputStream;
        private TunnelResponse response;

        CustomTunnelJNI(OutputStream outputStream, TunnelResponse response) {
            this.outputStream = outputStream;
            this.response = response;
        }

        @Override
        protected void onChunk(long offset, byte[] bytes, boolean complete) {
            try {
                if (outputStream == null || response == null) {
                    return;
                }
                outputStream.write(bytes);
                bytesWritten += bytes.length;
                response.onProgress(bytesWritten, -1L);

                if (complete) {
                    // Closing flushes the buffered bytes before onComplete, so the commit in
                    // EditorInterceptor sees the whole file.
                    outputStream.close();
                    outputStream = null;

                    if (response != null) {
                        response.onComplete();
                        // Nulled so any later chunk or error returns early at the check above.
                        response = null;
                    }
                }
            } catch (IOException e) {
                try {
                    // Closes the stream and reports failure after a failed write or close;
                    // response is nulled so it fires once.
                    outputStream.close();
                    outputStream = null;
                } catch (IOException ee) {
                }
                if (response != null) {
                    response.onFailure("close disk lru cache output stream failed");
                    response = null;
                }
            }
        }

        @Override
        protected void onError(int code, String zoneUrl) {
            try {
                if (outputStream != null) {
                    // Closes the partial stream before forwarding the error, then drops the
                    // response so it reports once.
                    outputStream.close();
                }
                outputStream = null;
            } catch (IOException e) {
            }

            if (response != null) {
                response.onError(code, zoneUrl);
                response = null;
            }
        }
    }

    /**
     * Null-safe forwarder to another TunnelResponse; subclasses add work before or after
     * forwarding.
     */
    static class TunnelResponseInterceptor implements TunnelResponse {
        private TunnelResponse delegate;

        public TunnelResponseInterceptor(TunnelResponse delegate) {
            this.delegate = delegate;
        }

        @Override
        public void onProgress(long progress, long total) {
            if (delegate != null) {
                delegate.onProgress(progress, total);
            }
        }

        @Override
        public void onComplete() {
            if (delegate != null) {
                delegate.onComplete();
            }
        }

        @Override
        public void onFailure(String message) {
            if (delegate != null) {
                delegate.onFailure(message);
            }
        }

        @Override
        public void onError(int i, String s) {
            if (delegate != null) {
                delegate.onError(i, s);
            }
        }
    }

    /**
     * An inner class so it can use abortEditor; it keeps the editor that owns the entry being
     * written.
     */
    private class EditorInterceptor extends TunnelResponseInterceptor {
        private final DiskLruCache.Editor editor;

        EditorInterceptor(TunnelResponse delegate, DiskLruCache.Editor editor) {
            super(delegate);
            this.editor = editor;
        }

        @Override
        public void onComplete() {
            try {
                // Committed before forwarding, so loadBitmap's onComplete finds the entry on disk;
                // a failed commit turns into onFailure.
                editor.commit();
                super.onComplete();
            } catch (IOException e) {
                abortEditor(editor);
                super.onFailure("disk lru cache editor commit failed");
            }
        }

        @Override
        public void onError(int i, String s) {
            // Forwards first and then aborts, so the waiting loader thread is signalled before the
            // partial entry is discarded.
            super.onError(i, s);
            abortEditor(editor);
        }

        @Override
        public void onFailure(String message) {
            super.onFailure(message);
            abortEditor(editor);
        }
    }

    public void setProgressListener(OnDownloadDiskCacheProgress progressListener) {
        this.progressListener = progressListener;
    }

    private LoadImageSuccessListener loadSuccessListener;

    public void setLoadSuccessListener(LoadImageSuccessListener loadSuccessListener) {
        this.loadSuccessListener = loadSuccessListener;
    }

    /**
     * The total argument is not used; totalLength is sent instead, e.g. a chunk report of (5000,
     * -1) reaches the listener as (5000, totalLength).
     */
    public void onProgress(final long progress, final long total) {
        if (progressListener != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    progressListener.onProgress(progress, totalLength);
                }
            });
        }
    }

    /**
     * Hands the committed entry's snapshot to the listener on the main thread.
     */
    public void notifySnapshot(final DiskLruCache.Snapshot snapshot) {
        if (progressListener != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    progressListener.onComplete(snapshot);
                }
            });
        }
    }

    /**
     * Called from the failure paths of loadBitmap's callbacks; it posts the listener's onStart on
     * the main thread.
     */
    public void notifyComplete() {
        if (progressListener != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    progressListener.onStart();
                }
            });
        }
    }
}
