/*
 * Loads BaseImage bitmaps into ImageViews off the main thread. It checks the memory cache first;
 * otherwise it starts a BitmapWorkerTask and puts an AsyncDrawable placeholder in the view that
 * ties the view to that task. The task decodes under a per-key lock and stores the result in the
 * memory cache, then shows it only if the view still points at the same task and the worker is not
 * stopped. While paused, requests are kept in a bounded per-view pending map instead of starting
 * tasks, and stop clears that map. TunnelImage entries not yet on disk run on their own thread
 * pool.
 */
package com.xiaomi.router.common.imagecache;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.AsyncTask;
import android.os.Build;
import androidx.collection.LruCache;
import android.text.TextUtils;
import android.widget.ImageView;

import com.xiaomi.router.common.AsyncTaskUtils;
import com.xiaomi.router.common.util.DisplayUtil;
import com.xiaomi.router.common.imagecache.image.BaseImage;
import com.xiaomi.router.common.log.MyLog;
import com.xiaomi.router.file.ui.TunnelImage;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ImageWorker {
    /**
     * Dispatch pool used by loadImage, with up to 3 threads and 64 queued runnables. When it is
     * full, the oldest queued request is dropped, so the newest requests survive fast scrolling.
     */
    private static final Executor workerExecutor = new ThreadPoolExecutor(2,3, 1, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>(64), new ThreadPoolExecutor.DiscardOldestPolicy());

    //单独处理文件控制器图片加载的队列
    final static Executor tunnelImageExecutor = new ThreadPoolExecutor(3,5, 1, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>(64), new ThreadPoolExecutor.DiscardOldestPolicy());
    /**
     * Counts tasks from onPreExecute until they finish or are cancelled; it is changed only while
     * holding the ImageWorker class lock.
     */
    static int runningTasks = 0;

    protected ImageCache imageCache = null;
    private boolean fadeIn = true;
    private boolean crossFade = false;
    protected Context context = null;

    // 1 = running, 2 = paused (requests are queued as pending), 3 = stopped
    int state = 1;

    /**
     * Maps each key string to the first instance seen, so equal keys share one object that can
     * serve as a lock.
     */
    private static Map<String, String> stringPool = new HashMap<String, String>();

    /**
     * Static and synchronized, so all workers share one pool; two separately built equal keys both
     * get back whichever instance was stored first.
     */
    synchronized static String intern(String v) {
        if (v == null) {
            return null;
        }
        String v2 = stringPool.get(v);
        if (v2 == null) {
            stringPool.put(v, v);
            v2 = v;
        }
        return v2;
    }

    @SuppressLint("NewApi")
	public void loadImage(BaseImage data, ImageView imageView) {
        // Being stopped only logs here; the request still goes on below.
        if (state == 3) {
            MyLog.d("the worker is stopped");
        }
        Bitmap rawBitmap = null;
        if(imageCache != null){
        	rawBitmap = imageCache.getBitmapFromMemoryCache(data.getCacheKey());
        }
        // On a memory hit the bitmap is shown at once, and the view's pending entry is dropped.
        if (rawBitmap != null) {
            data.displayBitmap(imageView, rawBitmap);
            imageView.setImageBitmap(rawBitmap);
            this.pendingImages.remove(imageView);
        } else if (cancelPotentialWork(data.getCacheKey(), imageView)) {
            // While paused, the image's own bitmap or the loading placeholder is shown now and the
            // request is stored per view, so a newer request for the same view replaces the older
            // one.
            if (state == 2) {
                if (data.getBitmap() != null) {
                    imageView.setImageBitmap(data.getBitmap());
                } else if (loadingBitmap != null) {
                    imageView.setImageBitmap(loadingBitmap);
                }
                putPendingImage(imageView, data);
            } else {
                final BitmapWorkerTask task = new BitmapWorkerTask(this, imageView);
                Bitmap holder = null;
                if (data.getBitmap() != null) {
                    holder = data.getBitmap();
                } else if (loadingBitmap != null) {
                    holder = loadingBitmap;
                }
                // If neither bitmap is available, the view's current bitmap is kept as the
                // placeholder so the view does not go blank while loading.
                if (holder == null) {
                    Drawable drawable = imageView.getDrawable();
                    if (drawable != null && drawable instanceof BitmapDrawable) {
                        holder = ((BitmapDrawable) drawable).getBitmap();
                    }
                }
                // The AsyncDrawable links the view to this task; cancelPotentialWork and
                // getAttachedImageView depend on this link.
                final AsyncDrawable asyncDrawable = new AsyncDrawable(context.getResources(), holder, task);
                imageView.setImageDrawable(asyncDrawable);
                workerExecutor.execute(new Runnable(){
                        @Override
                        public void run() {

                            // This runs on the dispatch pool, so the disk containsKey check stays
                            // off the caller's thread. TunnelImage entries missing from disk go to
                            // the tunnel pool, and every other request goes to the shared
                            // AsyncTask pool.
                            if (data instanceof TunnelImage
                                    && !imageCache.getDiskCache().containsKey(data.getDiskCacheKey())) {
                                // executeOnExecutor exists only from Honeycomb on; older versions
                                // fall back to plain execute.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                                    task.executeOnExecutor(tunnelImageExecutor, data);
                                } else {
                                    task.execute(data);
                                }
                            } else {
                                AsyncTaskUtils.executeOnThreadPool(task, data);
                            }
                        }
                    });

            }
        }
    }

    public void cancelPendingLoad(ImageView imageView) {
        this.pendingImages.remove(imageView);
    }

    private Bitmap loadingBitmap = null;

    public void setImageCache(ImageCache imageCache){
    	this.imageCache = imageCache;
    }
    
    public ImageCache getImageCache(){
    	return imageCache;
    }

    public void setFadeIn(boolean fadeIn) {
        this.fadeIn = fadeIn;
    }

    /**
     * On OutOfMemoryError the memory cache is emptied to free bitmaps and null is returned, so the
     * view keeps its placeholder.
     */
    protected Bitmap processBitmap(BaseImage data) {
        Bitmap result = null;
        try {
        	result = data.loadBitmap(imageCache);
        }catch (OutOfMemoryError e){
            MyLog.e(e);
            imageCache.clearMemoryCache();
        }
        return result;
    }

    /**
     * Cancels whatever task the view's AsyncDrawable points to; the view's drawable is left as it
     * is.
     */
    public static void cancelWork(ImageView imageView) {
        BitmapWorkerTask bitmapWorkerTask = getBitmapWorkerTask(imageView);
        if (bitmapWorkerTask != null) {
            bitmapWorkerTask.cancel(true);
            BaseImage bitmapData = bitmapWorkerTask.image;
            final String key = bitmapData == null ? null : bitmapData.getCacheKey();
            MyLog.d(("ImageWorker cancelWork - cancelled work for " + key));
        }
    }


    /**
     * A task whose image is still null has not started decoding, so it is never cancelled here and
     * true is returned.
     */
    public static boolean cancelPotentialWork(String key, ImageView imageView) {
        final BitmapWorkerTask bitmapWorkerTask = getBitmapWorkerTask(imageView);

        if (bitmapWorkerTask != null && bitmapWorkerTask.image != null) {
            final String cacheKey = bitmapWorkerTask.image.getCacheKey();

            if (cacheKey != null && cacheKey.equals(key)) {
                return false;
            } else {
                bitmapWorkerTask.cancel(true);
                MyLog.d("ImageWorker cancelWork - cancelled work for " + key);
            }
        }

        return true;
    }


    /**
     * Only an AsyncDrawable carries a task, and it holds the task weakly, so a collected task
     * yields null.
     */
    static BitmapWorkerTask getBitmapWorkerTask(ImageView imageView) {
        if (imageView != null) {
            final Drawable drawable = imageView.getDrawable();
            if (drawable instanceof AsyncDrawable) {
                final AsyncDrawable asyncDrawable = (AsyncDrawable) drawable;
                return asyncDrawable.getBitmapWorkerTask();
            }
        }
        return null;
    }

    void showBitmap(ImageView imageView, Bitmap b) {
        // The bitmap layer fades in over a transparent layer for 200 ms.
        if (fadeIn) {
            final TransitionDrawable fader = new TransitionDrawable(new Drawable[] {
                    new ColorDrawable(Color.TRANSPARENT),
                    new BitmapDrawable(context.getResources(), b) });
            fader.setCrossFadeEnabled(crossFade);
            imageView.setImageDrawable(fader);
            fader.startTransition(200);
        } else {
            imageView.setImageBitmap(b);
        }
    }

    public ImageWorker(Context context) {
        // Keeps the application context, so the worker does not hold on to an Activity.
        this.context = context.getApplicationContext();
    }

    public void stop() {
        this.state = 3;

        clearPendingImages();
    }

    /**
     * At most 50 paused requests are kept; past that, the least recently used view is dropped and
     * its request is lost.
     */
    private LruCache<ImageView, BaseImage> pendingImages = new LruCache<ImageView, BaseImage>(50);

    private void putPendingImage(ImageView view, BaseImage data) {
        DisplayUtil.checkArgument(view != null && data != null);
        pendingImages.put(view, data);
    }

    private void clearPendingImages() {
        pendingImages.evictAll();
    }

    static class AsyncDrawable extends BitmapDrawable {
    	/**
    	 * A weak reference lets a finished task be collected while the drawable is still in the
    	 * view.
    	 */
    	private final WeakReference<BitmapWorkerTask> taskReference;

    	public AsyncDrawable(Resources res, Bitmap bitmap,BitmapWorkerTask bitmapWorkerTask) {
    		super(res, bitmap);
    		taskReference = new WeakReference<BitmapWorkerTask>(bitmapWorkerTask);
    	}
    	public BitmapWorkerTask getBitmapWorkerTask() {
    		return taskReference.get();
    	}
    }

    static class BitmapWorkerTask extends AsyncTask<BaseImage, Void, Bitmap> {
        BaseImage image;
    	final ImageWorker worker;
    	/**
    	 * Held weakly, so a pending task does not keep a discarded view alive.
    	 */
    	private final WeakReference<ImageView> imageViewReference;

    	public BitmapWorkerTask(ImageWorker worker, ImageView imageView) {
    		this.worker = worker;
    		imageViewReference = new WeakReference<ImageView>(imageView);
    	}

    	@Override
    	protected Bitmap doInBackground(BaseImage... params) {
    		return decodeImage(params);
    	}

    	@Override
    	protected void onCancelled(Bitmap value) {
    		finishCancelled(value);
    	}

    	@Override
    	protected void onPostExecute(Bitmap value) {
    		showResult(value);
    	}

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Uses the class lock because runningTasks is static and shared by every worker.
            synchronized (ImageWorker.class) {
                ImageWorker.runningTasks++;
            }
        }

        /**
         * Reached through onCancelled instead of showResult, so the counter still drops and
         * nothing is displayed.
         */
        protected void finishCancelled(Bitmap b) {
    		synchronized (ImageWorker.class) {
    			ImageWorker.runningTasks--;
    		}
    	}

    	protected Bitmap decodeImage(BaseImage... params) {
            // Until this assignment, image is null and cancelPotentialWork treats the task as
            // replaceable.
            image = params[0];
    		Bitmap b = null;
            // The interned key serves as a shared lock so that the same image is decoded only once at a time
    		final String cacheKey = ImageWorker.intern(image.getCacheKey());
            // A null or empty key skips decoding and the task returns null.
            if(!TextUtils.isEmpty(cacheKey)){
                synchronized (cacheKey) {
                	b = this.worker.imageCache
                			.getBitmapFromMemoryCache(image.getCacheKey());
                	// The memory cache is read again inside the lock because another task for the
                	// same key may have just stored it. Decoding is skipped if the task is
                	// cancelled, the view has moved to another task, or the worker is stopped.
                	if (b == null && !isCancelled() && getAttachedImageView() != null
                			&& this.worker.state != 3) {
                		b = worker.processBitmap(image);
                	}

                	if (b != null && worker.imageCache != null) {
                		worker.imageCache.addBitmapToMemoryCache(image
                				.getCacheKey(), b);
                	}
                }
            }
    		return b;
    	}

    	protected void showResult(Bitmap value) {
    		synchronized (ImageWorker.class) {
    			ImageWorker.runningTasks--;
    		}
    		// A late result from a cancelled task or a stopped worker is not shown, though
    		// decodeImage has already put it in the memory cache.
    		if (isCancelled() || worker.state == 3) {
    			value = null;
    		}
    		final ImageView imageView = getAttachedImageView();
    		if (value != null && imageView != null) {
                image.displayBitmap(imageView, value);
    			worker.showBitmap(imageView, value);
    		}
    	}

    	/**
    	 * Returns the view only while its drawable still points to this task; if the view was
    	 * reused for another image, null stops both decoding and display.
    	 */
    	private ImageView getAttachedImageView() {
    		final ImageView imageView = imageViewReference.get();
    		final BitmapWorkerTask bitmapWorkerTask = getBitmapWorkerTask(imageView);

    		if (this != bitmapWorkerTask) {
    			return null;
    		}

    		return imageView;
    	}
    }
}
