/*
 * Extends the HTTP loader with a second route for when the router is not reachable. loadBitmap
 * first checks the disk cache. On a miss it either downloads over HTTP through the inherited
 * download, or asks TransportHelper to copy the router file to external storage and registers a
 * BroadcastReceiver for transfer-progress broadcasts. On completion the receiver copies the file
 * into the DiskLruCache, deletes it, decodes bitmap2 and signals lock, while the loading thread
 * waits on lock until transferDone is set and then applies the optional filter. A receiver
 * registered without a handler runs onReceive on the main thread, so calling loadBitmap there
 * would wait forever.
 */
package com.xiaomi.router.common.imagecache.image;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import cn.sybedor.android.provider.TransProvider;
import cn.sybedor.android.provider.TransReq;
import cn.sybedor.android.service.ConfigFactory;

import com.xiaomi.router.application.GlobalData;
import com.xiaomi.router.application.XMRouterApplication;
import com.xiaomi.router.common.util.DisplayUtil;
import com.jakewharton.disklrucache.DiskLruCache;
import com.xiaomi.router.common.imagecache.ImageCache;
import com.xiaomi.router.common.imagecache.ImageCacheUtils;
import com.xiaomi.router.common.log.MyLog;
import com.xiaomi.router.common.network.NetworkUtils.DownloadResponse;
import com.xiaomi.router.sybedor.TransportHelper;
import com.xiaomi.router.sybedor.utils.SybedorLoginHelper;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.http.util.LangUtils;

/**
 * Loads a router file over HTTP when the router is reachable; otherwise fetches it through Sybedor
 * into external storage, copies it into the disk cache and blocks the calling thread until the
 * transfer broadcast reports completion.
 */
public class CompatKPHttpImage extends HttpImage {
    /**
     * Path of the file on the router; the transfer source is formed by cutting off as many leading
     * characters as "/userdisk/data" has, so the path is expected to begin with that prefix.
     */
    String path;
    Activity activity;
    /**
     * Result shared between loadBitmap and the receiver: the receiver assigns it after the cache
     * copy, and the waiting thread reads it once woken.
     */
    Bitmap bitmap2;
    /**
     * Monitor for transferDone; the wait loop and every notifyAll in the receiver synchronize on
     * it, so a completion cannot slip in between checking the flag and waiting.
     */
    Object lock = new Object();
    /**
     * Reset to false before the receiver is registered and set to true only after the cache copy
     * and decode; the wait loop ends only when it is true.
     */
    boolean transferDone;

    /**
     * The activity supplies the content resolver for the transfer, receiver registration and the
     * config used to look up the broadcast action.
     */
    public CompatKPHttpImage(String url, int width, int height, String path, Activity activity) {
        super(url, width, height);
        this.path = path;
        this.activity = activity;
    }

    /**
     * Takes HttpImage's default size of 100 by 100.
     */
    public CompatKPHttpImage(String url, String path, Activity activity) {
        super(url);
        this.path = path;
        this.activity = activity;
    }

    @Override
    public Bitmap loadBitmap(final ImageCache cache) {
        Bitmap bitmap = null;
        // An invalid URL returns null without touching the cache, even on the transfer route that
        // fetches by path.
        if (!DisplayUtil.isValidUrl(url)) {
            return bitmap;
        }

        try {
            // Decodes the entry stored under the hashed disk key at the requested width, height
            // and config; a hit skips both download routes.
            bitmap2 = cache.getBitmapFromDiskCache(getDiskCacheKey(), width, height, config);
            if (bitmap2 == null) {
                MyLog.d(" processBitmap - " + url);

                // Without a DiskLruCache neither route runs and bitmap2 stays null.
                final DiskLruCache d = cache.getDiskLruCache();

                if (d != null) {
                    if (XMRouterApplication.routerManager.isRouterAvailable()) {
                        DownloadResponse response = download(d, url);
                        // The cache is read again only when the response's total equals 3; any
                        // other value leaves bitmap2 null.
                        if (response.total == 3) {
                            bitmap2 = cache.getBitmapFromDiskCache(getDiskCacheKey(), width, height, config);
                        }
                    } else {
                        // Router not reachable: fetch the file through Sybedor into local storage first
                        SybedorLoginHelper helper = ((XMRouterApplication) XMRouterApplication.instance).getLoginHelper();
                        // For example "/userdisk/data/photos/a.jpg" gives the source
                        // "/photos/a.jpg", which the receiver also uses to pick out its own
                        // broadcasts.
                        final String from = path.substring("/userdisk/data".length());
                        String name = new File(path).getName();

                        final String fileName = Environment.getExternalStorageDirectory().getAbsolutePath();
                        File dir = new File(fileName, "MIWiFi/download");
                        // With the name a.jpg the target is <external
                        // storage>/MIWiFi/download/a.jpg.
                        final String to = new File(dir, name).getAbsolutePath();
                        final TransportHelper transportHelper = new TransportHelper(activity.getContentResolver());
                        Uri uri = transportHelper.transport(helper.getUid(), from, to, false, 0, 0, null);
                        // The id at the end of the returned Uri is kept so the receiver can
                        // rebuild this transfer's row Uri for setState.
                        final long downloadId = ContentUris.parseId(uri);
                        // Acts only on broadcasts whose source equals from and whose priority
                        // array has exactly one element, equal to 0.
                        BroadcastReceiver receiver = new BroadcastReceiver() {
                            @Override
                            public void onReceive(Context context, Intent intent) {
                                Uri uri = intent.getParcelableExtra("extra_uri");
                                String uriFrom = TransReq.parserFrom(uri);
                                int[] prior = TransReq.parserPriority(uri);
                                int[] states = TransReq.parserState(uri);
                                if (LangUtils.equals(uriFrom, from)) {
                                    if (null != prior && prior.length == 1) {
                                        if (prior[0] == 0) {
                                            long cur_size = intent.getLongExtra("extra_cur_size", -1);
                                            long total_size = intent.getLongExtra("extra_total_size", -1);
                                            // Both sizes default to -1 when the extra is absent; a
                                            // total of zero or less takes the else branch and is
                                            // reported as the start.
                                            if (total_size > 0) {
                                                downloadProgressListener.onProgress(cur_size, total_size);
                                                // The transfer counts as complete when the current
                                                // size reaches the total or the first state value
                                                // equals 4.
                                                if (cur_size == total_size || states[0] == 4) {
                                                    downloadProgressListener.onComplete(null);
                                                    uri = ContentUris.withAppendedId(
                                                            TransProvider.getContentUri(), downloadId);
                                                    transportHelper.setState(uri, 5, null, null);
                                                    // The receiver unregisters itself before copying, so
                                                    // later broadcasts for the same source are not
                                                    // handled twice.
                                                    context.unregisterReceiver(this);
                                                    // Copy the downloaded file into the disk cache, then remove it
                                                    InputStream in = null;
                                                    OutputStream out = null;
                                                    DiskLruCache.Editor editor = null;
                                                    // Streams the downloaded file into entry 0 of a
                                                    // cache editor in 8 KB chunks.
                                                    try {
                                                        in = new BufferedInputStream(new FileInputStream(to));
                                                        DiskLruCache d = cache.getDiskLruCache();
                                                        editor = d.edit(getDiskCacheKey());
                                                        out = new BufferedOutputStream(editor.newOutputStream(0), 8 * 1024);
                                                        byte[] buf = new byte[8 * 1024];
                                                        int count;
                                                        while ((count = in.read(buf)) > 0) {
                                                            out.write(buf, 0, count);
                                                        }
                                                        in.close();
                                                        out.close();
                                                        // The editor is cleared right after commit so the
                                                        // finally block aborts only an edit that failed
                                                        // partway.
                                                        editor.commit();
                                                        editor = null;
                                                        // The local copy is deleted only after a successful
                                                        // commit; if the copy throws, the file stays in
                                                        // external storage.
                                                        new File(to).delete();
                                                    } catch (FileNotFoundException e) {
                                                        MyLog.e(e);
                                                    } catch (IOException e) {
                                                        MyLog.e(e);
                                                    } finally {
                                                        ImageCacheUtils.closeQuietly(in);
                                                        ImageCacheUtils.closeQuietly(out);
                                                        if (editor != null) {
                                                            try {
                                                                editor.abort();
                                                            } catch (IOException e) {
                                                                MyLog.e(e);
                                                            }
                                                        }
                                                    }
                                                    // Decoded even when the copy failed, in which case
                                                    // the cache misses and bitmap2 becomes null.
                                                    bitmap2 = cache.getBitmapFromDiskCache(getDiskCacheKey(), width, height, config);
                                                    synchronized (lock) {
                                                        transferDone = true;
                                                        lock.notifyAll();
                                                    }
                                                }
                                            } else {
                                                // Wakes the waiter, but transferDone is still false,
                                                // so the loop goes straight back to waiting.
                                                downloadProgressListener.onStart();
                                                synchronized (lock) {
                                                    lock.notifyAll();
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        };

                        // The broadcast action comes from the Sybedor config under the
                        // "TRANS_PROCESS" name rather than a fixed string.
                        String action = ConfigFactory.getConfig(activity).getAction("TRANS_PROCESS");
                        IntentFilter filter = new IntentFilter(action);
                        // Cleared before registration so a completion left over from an earlier
                        // call on this instance cannot end this wait at once.
                        synchronized (lock) {
                            transferDone = false;
                        }
                        activity.registerReceiver(receiver, filter);

                        // Block until the receiver signals completion
                        synchronized (lock) {
                            try {
                                // No timeout: this returns once the receiver reports completion,
                                // and bitmap2 then holds whatever the receiver has set.
                                while (!transferDone) {
                                    lock.wait();
                                }
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                                // Restores the interrupt flag and falls through, returning
                                // whatever bitmap2 holds, possibly null.
                                Thread.currentThread().interrupt();
                            }
                        }
                        try {
                            activity.unregisterReceiver(receiver);
                        } catch (IllegalArgumentException e) {
                            // already unregistered by the receiver on completion
                        }
                    }
                }
            }

            // Both routes meet here; the filter runs only on a non-null result.
            bitmap = bitmap2;
            if (bitmap != null) {
                if (filter != null) {
                    bitmap = filter.apply(bitmap, GlobalData.getApp());
                }
            }
        } catch (OutOfMemoryError e) {
            // Running out of memory while decoding or filtering yields null.
            MyLog.e(e);
            bitmap = null;
        }

        return bitmap;
    }
}
