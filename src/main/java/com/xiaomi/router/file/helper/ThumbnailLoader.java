/*
 * Loads micro thumbnails for picture and video files from the Android media store and shows them
 * in ImageViews. display either shows a cached bitmap at once or records a request keyed by the
 * view and posts MSG_LOAD. The main handler then runs a background HandlerThread that fills idle
 * cache entries and posts MSG_CHECK back, where notifyCompleted retries each pending view and
 * reschedules while any remain. Both threads share the pending map and the cache, and each entry's
 * volatile state moves from idle to loading to ready.
 */
package com.xiaomi.router.file.helper;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.provider.BaseColumns;
import android.provider.MediaStore.Images;
import android.provider.MediaStore.MediaColumns;
import android.provider.MediaStore.Video;
import android.widget.ImageView;

import com.xiaomi.router.file.helper.FileCategoryHelper.FileCategory;

import java.lang.ref.SoftReference;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public class ThumbnailLoader implements Handler.Callback {

    /**
     * Sent to the main handler: MSG_LOAD starts a background pass, and MSG_CHECK retries pending
     * views after one.
     */
    private static final int MSG_LOAD = 1;
    private static final int MSG_CHECK = 2;

    private IconLoaderThread loaderThread;

    private boolean paused;
    /**
     * Set while a MSG_LOAD is queued, so repeated calls post only one message.
     */
    private boolean loadScheduled;
    private Context context;
    /**
     * Keyed by view, so a later display call for the same view replaces its earlier request.
     */
    private ConcurrentMap<ImageView, LoadRequest> pendingViews = new ConcurrentHashMap<ImageView, LoadRequest>();
    /**
     * Keyed by file path and shared across views; entries stay until clearAll.
     */
    private ConcurrentMap<String, CacheEntry> cache = new ConcurrentHashMap<String, CacheEntry>();

    private Handler handler;

    public ThumbnailLoader(Context context) {
        this.context = context;
        // The handler is bound to the looper of the constructing thread, so both messages are
        // handled there.
        this.handler = new Handler(this);
    }

    public void cancelLoad(ImageView imageView) {
        if (pendingViews.containsKey(imageView)) {
            pendingViews.remove(imageView);
        }
    }

    /**
     * Returns true when the view already shows its thumbnail or the category has nothing to load;
     * otherwise it queues the view and returns false.
     */
    public boolean display(ImageView imageView, String path, FileCategory category) {
        boolean loaded = tryShowCached(imageView, path, category);
        if (loaded) {
            if (pendingViews.containsKey(imageView)) {
                pendingViews.remove(imageView);
            }

        } else {
            // Building the request queries the media store on the calling thread.
            LoadRequest item = new LoadRequest(context, path, category);
            pendingViews.put(imageView, item);
            if (!paused) {
                scheduleLoad();
            }
        }
        return loaded;
    }

    /**
     * Categories with no CacheEntry type get no cache entry and return true, as there is nothing
     * to load for them.
     */
    private boolean tryShowCached(ImageView imageView, String path, FileCategory category) {
        CacheEntry ce = cache.get(path);
        if (ce == null) {
            ce = CacheEntry.create(category);
            if (ce == null) {
                // Only pictures and videos get an entry; other categories are reported as done.
                return true;
            }
            // A new entry starts idle, so the loader thread will pick it up.
            cache.put(path, ce);

        } else {
            if (ce.state == CacheEntry.STATE_READY) {
                // A ready entry with no bitmap means no thumbnail was found; it counts as done, so
                // the view leaves the queue.
                if (ce.isEmpty()) {
                    return true;
                }
                // showIn fails when the soft reference was cleared, which falls through to a
                // reload.
                if (ce.showIn(imageView)) {
                    return true;
                }
            }
        }

        // not shown: mark for (re)loading
        if (ce.state == CacheEntry.STATE_READY) {
            // Resetting a ready entry to idle lets the loader fetch the bitmap again; an entry
            // still loading is left alone.
            ce.state = CacheEntry.STATE_IDLE;
        }
        return false;
    }

    private void scheduleLoad() {
        if (loadScheduled) {
            return;
        }
        loadScheduled = true;
        handler.sendEmptyMessage(MSG_LOAD);
    }

    /**
     * Pending views are kept while paused; resume schedules them again.
     */
    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
        if (!pendingViews.isEmpty()) {
            scheduleLoad();
        }
    }

    /**
     * Quits the loader thread and drops all requests and cached entries; a later display starts a
     * new thread.
     */
    public void destroy() {
        pause();
        if (loaderThread != null) {
            loaderThread.quit();
            loaderThread = null;
        }
        clearAll();
    }

    public void clearAll() {
        pendingViews.clear();
        cache.clear();
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
        case MSG_LOAD:
            // Cleared first, so scheduleLoad calls made from here on can post again.
            loadScheduled = false;
            if (!paused) {
                if (loaderThread == null) {
                    // Created on the first load and reused after that.
                    loaderThread = new IconLoaderThread();
                    loaderThread.start();
                }
                loaderThread.enqueue();
            }
            return true;

        case MSG_CHECK:
            if (!paused) {
                notifyCompleted();
            }
            return true;
        }
        return false;
    }

    /**
     * Runs on the main handler after each background pass. Views whose entry now shows or is empty
     * are removed through the iterator. Any views still pending cause another load pass, so
     * polling continues until each one is resolved or cancelled.
     */
    private void notifyCompleted() {
        Iterator<ImageView> iter = pendingViews.keySet().iterator();
        while (iter.hasNext()) {
            ImageView img = iter.next();
            LoadRequest item = pendingViews.get(img);
            if (tryShowCached(img, item.path, item.category)) {
                // 从队列中移出
                iter.remove();
            }
        }
        if (!pendingViews.isEmpty()) {
            scheduleLoad();
        }
    }

    /**
     * Snapshot of one display call; the media id is looked up once, at construction.
     */
    private static class LoadRequest {
        private Context context;
        public String path;
        public FileCategory category;
        public long mediaId;

        public LoadRequest(Context context, String path, FileCategory category) {
            this.context = context;
            this.path = path;
            this.category = category;
            this.mediaId = queryMediaId();
        }

        /**
         * Finds the media store row whose data column equals the path. It returns 0 for other
         * categories, a null cursor or no match, and uses the first row if several match.
         */
        private long queryMediaId() {
            Uri uri;
            String[] columns = new String[] { BaseColumns._ID,
                    MediaColumns.DATA };
            String where = MediaColumns.DATA + "=?";
            String[] selectionArgs = new String[] { path };

            if (category == FileCategory.Picture) {
                uri = Images.Media.getContentUri("external");
            } else if (category == FileCategory.Video) {
                uri = Video.Media.getContentUri("external");
            } else {
                uri = null;
            }
            if (uri == null) {
                return 0;
            }

            Cursor c = context.getContentResolver().query(uri, columns, where,
                    selectionArgs, null);
            if (c == null) {
                return 0;
            }

            long id = 0;
            if (c.moveToNext()) {
                id = c.getLong(0);
            }
            c.close();
            return id;
        }

    }

    private abstract static class CacheEntry {
        public static final int STATE_IDLE = 0;
        public static final int STATE_LOADING = 1;
        public static final int STATE_READY = 2;

        /**
         * Volatile because the loader thread writes it and the main thread reads it.
         */
        public volatile int state = STATE_IDLE;

        /**
         * Only the picture and video categories get an entry; null tells tryShowCached there is
         * nothing to load.
         */
        public static CacheEntry create(FileCategory category) {
            if (category == FileCategory.Picture
                    || category == FileCategory.Video) {
                return new BitmapEntry();
            }
            return null;
        }

        public abstract void setValue(Object obj);
        public abstract boolean isEmpty();
        public abstract boolean showIn(ImageView img);
    }

    private static class BitmapEntry extends CacheEntry {
        SoftReference<Bitmap> bitmapRef;

        @Override
        public boolean isEmpty() {
            return bitmapRef == null;
        }

        @Override
        public void setValue(Object obj) {
            // A null thumbnail leaves the reference unset, so isEmpty stays true.
            if (obj != null && obj instanceof Bitmap) {
                bitmapRef = new SoftReference<Bitmap>((Bitmap) obj);
            }
        }

        @Override
        public boolean showIn(ImageView img) {
            // tryShowCached calls this only on non-empty entries; a cleared soft reference returns
            // false.
            if (bitmapRef.get() == null) {
                return false;
            }

            img.setImageBitmap(bitmapRef.get());
            return true;
        }
    }

    private static class DrawableEntry extends CacheEntry {
        SoftReference<Drawable> drawableRef;

        @Override
        public boolean isEmpty() {
            return drawableRef == null;
        }

        @Override
        public void setValue(Object obj) {
            if (obj != null && obj instanceof Drawable) {
                drawableRef = new SoftReference<Drawable>((Drawable) obj);
            }
        }

        @Override
        public boolean showIn(ImageView img) {
            if (drawableRef.get() == null) {
                return false;
            }

            img.setImageDrawable(drawableRef.get());
            return true;
        }
    }

    private class IconLoaderThread extends HandlerThread implements
            Handler.Callback {
        private static final int MSG_RENDER = 3;

        private Handler workHandler;

        public IconLoaderThread() {
            super("Thread_FileIconLoader");
        }

        /**
         * getLooper waits until the thread has started; the work handler is created once, and each
         * call posts one pass.
         */
        public void enqueue() {
            if (workHandler == null) {
                workHandler = new Handler(this.getLooper(), this);
            }
            workHandler.sendEmptyMessage(0);
        }

        private Bitmap getImageThumbnail(long id) {
            return Images.Thumbnails.getThumbnail(
                    context.getContentResolver(), id, Images.Thumbnails.MICRO_KIND,
                    null);
        }

        private Bitmap getVideoThumbnail(long id) {
            return Video.Thumbnails.getThumbnail(context.getContentResolver(),
                    id, Video.Thumbnails.MICRO_KIND, null);
        }

        @Override
        public boolean handleMessage(Message msg) {
            // Walks every pending request and loads only idle entries; the others are skipped as
            // loading or done.
            for (LoadRequest item : pendingViews.values()) {
                CacheEntry ce = cache.get(item.path);
                if (ce == null || ce.state != CacheEntry.STATE_IDLE) {
                    continue;
                }

                // Marked loading before the fetch, so the main thread sees the entry as in
                // progress.
                ce.state = CacheEntry.STATE_LOADING;
                // Requests with media id 0 still end ready, with no bitmap, so their view is
                // released as empty.
                if ((item.category == FileCategory.Picture || item.category == FileCategory.Video)
                        && item.mediaId != 0) {
                    Bitmap bm = (item.category == FileCategory.Picture) ? getImageThumbnail(item.mediaId) :
                        getVideoThumbnail(item.mediaId);
                    ce.setValue(bm);
                }

                ce.state = CacheEntry.STATE_READY;
                cache.put(item.path, ce);
            }

            // Hands control back to the main thread, whose MSG_CHECK handling shows the results.
            handler.sendEmptyMessage(MSG_CHECK);
            return true;
        }
    }
}
