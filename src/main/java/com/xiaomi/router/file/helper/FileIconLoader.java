/*
 * Loads micro thumbnails for picture and video files into ImageViews without blocking the calling
 * thread, caching results per path. loadIcon shows a cached bitmap when it can; otherwise it
 * stores an IconRequest keyed by the view and posts MSG_LOAD to the handler bound to the
 * constructing thread's looper. That message starts a ThumbnailThread on first use, which loads
 * each pending request whose holder is IDLE, marks it DONE and posts MSG_UPDATE back.
 * processPending then applies finished bitmaps, drops satisfied views and schedules another round
 * while any remain. The two concurrent maps and each holder's volatile state are shared between
 * the two threads.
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
import android.provider.MediaStore;
import android.provider.MediaStore.Images;
import android.provider.MediaStore.Video;
import android.widget.ImageView;

import com.xiaomi.router.file.helper.FileCategoryHelper.FileCategory;

import java.lang.ref.SoftReference;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public class FileIconLoader implements Handler.Callback{
    private static final int MSG_LOAD= 1;
    private static final int MSG_UPDATE = 2;

    private Context context;
    private Handler handler;
    /**
     * Latest request per view; a second loadIcon for the same view replaces the first, so a
     * recycled view only gets the newest path's bitmap.
     */
    private ConcurrentMap<ImageView, IconRequest> pendingRequests = new ConcurrentHashMap<ImageView, IconRequest>();
    /**
     * Set while an MSG_LOAD is queued so repeated scheduleLoad calls post just one; cleared when
     * that message is handled.
     */
    private boolean loadPending;
    private ThumbnailThread thumbnailThread;
    /**
     * One holder per file path, shared by every view showing that path and read and written by
     * both threads.
     */
    private ConcurrentMap<String, IconHolder> holderCache = new ConcurrentHashMap<String, IconHolder>();
    /**
     * While true, MSG_LOAD and MSG_UPDATE do nothing; resume schedules the pending work again.
     */
    private boolean paused;

    /**
     * Tracks one path's thumbnail through IDLE (needs loading), LOADING (worker busy) and DONE
     * (attempt finished, possibly with no image).
     */
    private static abstract class IconHolder{
        public static final int STATE_IDLE = 0;
        public static final int STATE_LOADING = 1;
        public static final int STATE_DONE = 2;
        public volatile int state;

        public IconHolder(){
            state = STATE_IDLE;
        }
        /**
         * Only pictures and videos get a holder; null tells tryShowCached there is nothing to load
         * for the category.
         */
        public static IconHolder create(FileCategory cat){
            if (cat == FileCategory.Picture
                    || cat == FileCategory.Video) {
                return new BitmapIconHolder();
            }
            return null;
        }
        public abstract boolean applyTo(ImageView fileIcon);
        public abstract void setValue(Object result);
        public abstract boolean isEmpty();
    }

    private static class DrawableIconHolder extends IconHolder{
        SoftReference<Drawable> drawableRef;
        @Override
        public boolean isEmpty(){
            return drawableRef == null;
        }

        @Override
        public void setValue(Object drawable){
            if(drawable == null || !(drawable instanceof Drawable)) {
                return;
            }
            drawableRef = new SoftReference<Drawable>((Drawable)drawable);
        }

        @Override
        public boolean applyTo(ImageView fileIcon){
            if(null == drawableRef.get()){
                return false;
            }else{
                fileIcon.setImageDrawable(drawableRef.get());
                return true;
            }
        }
    }

    /**
     * Holds the thumbnail softly so memory pressure can reclaim it; a reclaimed bitmap makes
     * applyTo return false and leads to a reload.
     */
    private static class BitmapIconHolder extends IconHolder {
        SoftReference<Bitmap> bitmapRef;

        @Override
        public boolean isEmpty() {
            // Null only until a bitmap is stored, so DONE and empty means the load found no
            // thumbnail, not that it was reclaimed.
            return bitmapRef == null;
        }

        @Override
        public void setValue(Object bitmap) {

            if (bitmap == null || !(bitmap instanceof Bitmap)) {
                return;
            }
            bitmapRef = new SoftReference<Bitmap>((Bitmap) bitmap);
        }

        @Override
        public boolean applyTo(ImageView fileIcon) {

            // tryShowCached checks isEmpty first, so bitmapRef is non-null here, but get() can
            // still return null after reclamation.
            if (null == bitmapRef.get()) {
                return false;
            } else {
                fileIcon.setImageBitmap(bitmapRef.get());
                return true;
            }
        }
    }

    /**
     * Snapshot of what a view asked for; the constructor runs the media store query on the thread
     * calling loadIcon.
     */
    private static class IconRequest {
        public String path;
        public FileCategory category;
        public long dbId;
        private Context context;
        public IconRequest(Context context, String path, FileCategory cat) {
            this.context = context;
            this.path = path;
            category = cat;
            dbId = queryDbId();
        }
        // Looks up the media store id of the file, 0 if not found
        private long queryDbId(){
            String columns[] = new String[] { BaseColumns._ID, MediaStore.MediaColumns.DATA };
            String where = MediaStore.MediaColumns.DATA + "=?";
            String[] whereArgs = new String [] {path};
            Uri baseUri = null;
            if (category == FileCategory.Picture) {
                baseUri = Images.Media.getContentUri("external");
            } else if (category == FileCategory.Video) {
                baseUri = Video.Media.getContentUri("external");
            }

            if (baseUri == null) {
                return 0;
            }
            Cursor cursor = context.getContentResolver()
                    .query(baseUri, columns, where, whereArgs, null);
            if (cursor == null) {
                return 0;
            }

            // Only the first matching row is used; no match leaves 0, which the worker treats as
            // no thumbnail.
            long result = 0;
            if (cursor.moveToNext())
            {
                result = cursor.getLong(0);
            }

            cursor.close();
            return result;
        }
    }

    /**
     * Background looper thread that runs the blocking thumbnail queries when the outer handler
     * asks it to.
     */
    private class ThumbnailThread extends HandlerThread implements Handler.Callback {
        private Handler handler;

        @Override
        public boolean handleMessage(Message msg){
            // Iterates the live concurrent map, so views added or cancelled during the pass may or
            // may not be seen.
            for(IconRequest request: pendingRequests.values()){
                IconHolder holder = holderCache.get(request.path);
                // Skips paths already loading or done, so a path requested by several views is
                // loaded once.
                if(null == holder || holder.state != IconHolder.STATE_IDLE){
                    continue;
                }
                holder.state = IconHolder.STATE_LOADING;
                // A request with dbId 0, such as a picture missing from the media store, skips the
                // query, and its holder ends DONE but empty, so the view is later dropped without
                // an image.
                if ((request.category == FileCategory.Picture || request.category == FileCategory.Video) && request.dbId != 0) {
                    Bitmap bitmap = request.category == FileCategory.Picture
                            ? getImageThumbnail(request.dbId)
                            : getVideoThumbnail(request.dbId);
                    holder.setValue(bitmap);
                }
                holder.state=IconHolder.STATE_DONE;
                holderCache.put(request.path, holder);
            }
            // Posts an update after every pass, even one that loaded nothing, so results finished
            // while paused are applied after resume.
            FileIconLoader.this.handler.sendEmptyMessage(MSG_UPDATE);
            return true;
        }
        private Bitmap getImageThumbnail(long dbId) {
            return Images.Thumbnails.getThumbnail(
                    context.getContentResolver(), dbId,
                    Images.Thumbnails.MICRO_KIND, null);
        }
        private Bitmap getVideoThumbnail(long dbId) {
            return Video.Thumbnails.getThumbnail(
                    context.getContentResolver(), dbId,
                    Video.Thumbnails.MICRO_KIND, null);
        }

        private static final int THUMBNAIL_KIND = Video.Thumbnails.MICRO_KIND;
        public ThumbnailThread() {
            super("Thread_FileIconLoader");
        }
        /**
         * getLooper blocks until the started thread's looper exists, so the worker handler is
         * created on the first request after start(); the message's what value is ignored.
         */
        public void requestLoad(){
            if(null == handler){
                handler = new Handler(this.getLooper(), this);
            }
            handler.sendEmptyMessage(0);
        }
    }

    public FileIconLoader(Context context){
        this.context = context;
        // Handler(this) binds to the constructing thread's looper, so MSG_LOAD, MSG_UPDATE and
        // processPending run on that thread.
        handler = new Handler(this);
    }

    // Returns true when no further loading is needed for this view
    private boolean tryShowCached(ImageView fileIcon, String path, FileCategory cat){
        // A new path creates a holder; a category without one returns true, as there is nothing to
        // load. DONE and empty returns true with nothing shown. DONE with a live bitmap applies it
        // and returns true. A reclaimed bitmap resets to IDLE for the worker.
        IconHolder holder = holderCache.get(path);
        if(holder == null){
            holder = IconHolder.create(cat);
            if(holder == null){
                return true;
            }
            holderCache.put(path, holder);
        }else if(holder.state == IconHolder.STATE_DONE){
            if(holder.isEmpty()){
                return true;
            }else if(holder.applyTo(fileIcon)){
                return true;
            }
        }
        if(holder.state == IconHolder.STATE_DONE){
            holder.state = IconHolder.STATE_IDLE;
        }
        // IDLE and LOADING holders also end here, keeping the view pending until the worker's
        // update.
        return false;
    }

	private void processPending() {
		Iterator<ImageView> iter = pendingRequests.keySet().iterator();
		while (iter.hasNext()) {
			ImageView key = iter.next();
			IconRequest iconRequest = pendingRequests.get(key);
			if (tryShowCached(key, iconRequest.path, iconRequest.category)) {
				// Removing through the key-set iterator also removes the mapping from the
				// concurrent map.
				iter.remove();
			}
		}
		// Views whose holders are still IDLE or LOADING, or were reset after reclamation, trigger
		// another worker pass.
		if (!pendingRequests.isEmpty()) {
			scheduleLoad();
		}
	}

    private void scheduleLoad(){
        if(!loadPending){
            loadPending = true;
            handler.sendEmptyMessage(MSG_LOAD);
        }
    }

    /**
     * Dropping the request stops a later update from applying a thumbnail to this view; a load
     * already running still finishes and stays cached.
     */
    public void cancelRequest(ImageView fileIcon){
        if(pendingRequests.containsKey(fileIcon)){
            pendingRequests.remove(fileIcon);
        }
    }

    public void clearAll(){
        pendingRequests.clear();
        holderCache.clear();
    }

    /**
     * Returns true when the view is settled now (shown, or nothing to show) and clears any older
     * request for it; false means the icon arrives later through processPending. Requests made
     * while paused are stored but only scheduled by resume.
     */
    public boolean loadIcon(ImageView fileIcon, String path, FileCategory cat) {
        boolean loaded = tryShowCached(fileIcon, path, cat);
        if (loaded) {
            if (pendingRequests.containsKey(fileIcon)) {
                pendingRequests.remove(fileIcon);
            }
        } else {
            IconRequest request = new IconRequest(context, path, cat);
            pendingRequests.put(fileIcon, request);
            if (!paused) {
                scheduleLoad();
            }
        }
        return loaded;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch(msg.what) {
        case MSG_LOAD: {
            // Cleared first so later scheduleLoad calls can post again, even while paused.
            loadPending = false;
            if(!paused) {
                if(thumbnailThread == null) {
                    thumbnailThread = new ThumbnailThread();
                    thumbnailThread.start();

                }
                thumbnailThread.requestLoad();
            }
            return true;
        }
        case MSG_UPDATE:{
            // While paused, finished holders stay cached; the next worker pass posts a fresh
            // update that applies them.
            if (!paused) {
                processPending();
            }
            return true;
        }
        default:break;
        }
        return false;
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
        if (!pendingRequests.isEmpty()) {
            scheduleLoad();
        }
    }

    /**
     * Pausing first makes already queued messages do nothing; nulling the thread after quitting
     * its looper means a later MSG_LOAD would start a new one.
     */
    public void shutdown() {
        pause();
        if (thumbnailThread != null) {
            thumbnailThread.quit();
            thumbnailThread = null;
        }
        clearAll();
    }
}
