/*
 * Shows an ImageMeta image with zoom and pan that the user controls. The drawn transform is the
 * superclass's matrix followed by baseMatrix, which holds the user's zoom and pan; the combined
 * result is written into drawMatrix and set as the image matrix. Zoom requests choose a target
 * base scale, then step towards it on Handler posts, scaling around a focus point and re-aligning
 * after each step. When a zoom ends, loadGif builds the full drawable on a background AsyncTask.
 * It installs that drawable only if the source has not changed in the meantime, and the loading
 * flag stops repeat loads. Offset and overflow queries map the drawable's bounds through the
 * combined matrix.
 */
package com.xiaomi.router.common.widget.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class GifZoomImageView extends MetaImageView {
    public static final int MODE_NORMAL = 0;// 尽量缩小(长宽都小于等于屏幕)
    public static final int MODE_FIT_SCREEN = 1;// 长或宽有一个等于屏幕
    public static final int MODE_MIDDLE = 2;// 中间状态
    public static final int MODE_MAX = 3;// 长和宽中间比较小的也超出原始大小
    public static final int MODE_ACTUAL = 4;// 小图像放大到原始大小(大图像缩小到原始大小)
    // GIFs narrower than this are zoomed in after loading
    private static final int MAX_LOAD_DIMENSION = 241;
    private static final int DEFAULT_SIZE = 201;
    private static final int DEFAULT_ZOOM_SIZE = 201;
    /**
     * Last mode passed to animateScaleMode.
     */
    private int mode = MODE_MIDDLE;
    private final DisplayMetrics displayMetrics = new DisplayMetrics();
    private RawDataListener rawDataListener;
    /**
     * True from the moment a load starts or a full drawable is known to be present; setImageSource
     * resets it to false, and so does a failed load.
     */
    protected boolean loading;
    /**
     * The user's zoom and pan, applied after the superclass matrix; its X scale is what getScale
     * reports.
     */
    protected Matrix baseMatrix = new Matrix();
    private boolean startAnimationWhenLoaded = true;

    public GifZoomImageView(Context context) {
        super(context);
        initView();
    }

    public GifZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public GifZoomImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    /**
     * Fills displayMetrics from the default display and turns off click and long-click handling on
     * the view itself.
     */
    private void initView() {
        ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(displayMetrics);
        setClickable(false);
        setLongClickable(false);
    }


    @Override
    public void setImageSource(ImageMeta source, Drawable placeholder) {
        super.setImageSource(source, placeholder);
        loading = false;
    }

    @Override
    protected boolean updateImageMatrix() {
        boolean update = super.updateImageMatrix();
        if (!update) {
            return false;
        }
        Drawable drawable = getDrawable();
        if (!scaling || drawable == null) {
            return true;
        }
        // X scale of the superclass's fitting matrix, with 1 used in place of 0 so the division
        // below cannot fail.
        float scale = getMatrixScale(matrix);
        if (scale == 0) {
            scale = 1;
        }
        // This base scale shows the image at 3 times its pixel size: with a fitting scale of 0.5
        // it gives 6, because 0.5 times 6 is 3.
        maxScale = 1 * 3 / scale;
        // Recombines the matrices so a new fitting matrix takes effect with the current zoom and
        // pan kept.
        drawMatrix.set(matrix);
        drawMatrix.postConcat(baseMatrix);
        this.setImageMatrix(drawMatrix);
        return true;
    }

    float maxScale = 1;

    public float getMaxScale() {
        return maxScale;
    }

    public boolean isVideo() {
        return meta.isVideo();
    }

    /**
     * Goes through getViewMatrix, so each query also pushes the combined matrix to the view before
     * it maps the drawable's bounds.
     */
    private RectF getContentRect() {
        Matrix matrix = getViewMatrix();
        Drawable drawable = getDrawable();
        RectF contentRect;
        if (drawable != null) {
            contentRect = new RectF(0, 0, drawable.getIntrinsicWidth(),
                    drawable.getIntrinsicHeight());
        } else {
            contentRect = new RectF(0, 0, 0, 0);
        }
        matrix.mapRect(contentRect);
        return contentRect;
    }

    public boolean isContentOverflowing() {
        if (!scaling) {
            return false;
        }
        // A normal image at base scale 1 or below counts as fitted; tall images skip this
        // shortcut.
        if (!tallImage && getScale() <= 1) {
            return false;
        }
        RectF rect = getContentRect();
        // Checks only the vertical axis; the int casts drop sub-pixel overflow, so a top of -0.6
        // does not count.
        if ((int) rect.top < 0 || (int) rect.bottom > getHeight()) {
            return true;
        }
        return false;
    }

    // how many pixels the image extends beyond the top of the viewport (ignoring padding)
    public int getTopExceedOffset() {
        if (!scaling) {
            return 0;
        }
        RectF rect = getContentRect();
        // Truncated to whole pixels and clamped at 0 when the top edge is inside the view.
        return Math.max(((int) -rect.top), 0);
    }

    // how many pixels the image extends beyond the bottom of the viewport (ignoring
    // padding)
    public int getBottomExceedOffset() {
        if (!scaling) {
            return 0;
        }
        RectF rect = getContentRect();
        return Math.max(((int) rect.bottom) - getHeight(), 0);
    }

    public float getLeftExceedOffset() {
        if (!scaling) {
            return 0;
        }
        RectF rect = getContentRect();
        return Math.max(-rect.left, 0);
    }

    public float getRightExceedOffset() {
        if (!scaling) {
            return 0;
        }
        RectF rect = getContentRect();
        return Math.max(rect.right - getWidth(), 0);
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        setPlaceholderDrawable(new BitmapDrawable(getResources(), bitmap));
    }

    /**
     * On each axis requested, content smaller than the view is centred, and otherwise a gap at the
     * leading or trailing edge is closed. For example, with a view height of 1000, a content
     * height of 600 and a top at 100, dy is 200 - 100 = 100, which leaves the content between 200
     * and 800.
     */
    public void alignContent(boolean horizontally, boolean vertically) {
        if (!scaling) {
            return;
        }

        RectF rect = getContentRect();
        float dx = 0, dy = 0;

        float rectHeight = rect.height();
        float rectWidth = rect.width();
        if (vertically) {
            // view height
            float height = getHeight();
            if (rectHeight < height) {
                dy = (height - rectHeight) / 2 - rect.top;
            } else if (rect.top > 0) {
                // Content taller than the view whose top has moved down is pulled back up.
                dy = -rect.top;
            } else if (rect.bottom < height) {
                dy = getHeight() - rect.bottom;
            }
        }

        if (horizontally) {
            // view width
            float width = getWidth();
            if (rectWidth < width) {
                dx = (width - rectWidth) / 2 - rect.left;
            } else if (rect.left > 0) {
                dx = -rect.left;
            } else if (rect.right < width) {
                dx = width - rect.right;
            }
        }
        // Changes only baseMatrix; applyMatrix must follow for the view to see the move.
        this.translateBy(dx, dy);
        this.applyMatrix();
        invalidate();
    }

    /**
     * Moves the left or right edge of the content onto the matching view edge, even when that
     * opens a gap on the other side.
     */
    public void snapToHorizontalEdge(boolean left) {
        if (!scaling) {
            return;
        }
        RectF rect = getContentRect();
        if (left) {
            this.translateBy(-rect.left, 0);
        } else {
            this.translateBy(getWidth() - rect.right, 0);
        }
        this.applyMatrix();
        invalidate();
    }

    /**
     * Reads into one shared array, so a value is valid only until the next call.
     */
    protected float getMatrixValue(Matrix matrix, int valueIndex) {
        matrix.getValues(matrixValues);
        return matrixValues[valueIndex];
    }

    protected float getMatrixScale(Matrix matrix) {
        return getMatrixValue(matrix, Matrix.MSCALE_X);
    }

    final private float[] matrixValues = new float[9];
    private final Matrix drawMatrix = new Matrix();

    /**
     * Returns the X scale of baseMatrix only, where 1 means no user zoom on top of the fitted
     * image.
     */
    public float getScale() {
        return getMatrixScale(baseMatrix);
    }

    /**
     * A tall image zooms to its pixel size; any other image toggles between base scale 1 and 3,
     * taking the zoomed-out branch whenever the current scale is above 1.
     */
    public void toggleZoom() {
        if (!scaling) {
            return;
        }
        if (tallImage) {
            animateScaleMode(MODE_ACTUAL, 300);
        } else {
            if (getScale() > 1) {
                animateScaleMode(MODE_NORMAL, 300);
            } else {
                animateScaleMode(MODE_MAX, 300);
            }
        }
    }

    /**
     * Works out a target scale for baseMatrix from the chosen mode and animates to it.
     */
    private void animateScaleMode(int mode, float duration) {
        this.mode = mode;
        float scale = 1;
        switch (mode) {
            case MODE_NORMAL:
                scale = 1;
                break;
            case MODE_FIT_SCREEN: {
                int availableWidth = getWidth() - getPaddingLeft() - getPaddingRight();
                int availableHeight = getHeight() - getPaddingTop() - getPaddingBottom();
                Drawable drawable = getDrawable();
                int intrinsicWidth = drawable.getIntrinsicWidth();
                int intrinsicHeight = drawable.getIntrinsicHeight();
                float scaleX, scaleY;
                // At 0 or 180 degrees the axes stay the same, and at 90 or 270 width and height
                // swap.
                if (orientation / 90 % 2 == 0) {
                    scaleX = ((float) availableWidth) / intrinsicWidth;
                    scaleY = ((float) availableHeight) / intrinsicHeight;
                } else {
                    scaleX = ((float) availableWidth) / intrinsicHeight;
                    scaleY = ((float) availableHeight) / intrinsicWidth;
                }
                // Fills the larger ratio: in a 1080 by 1920 area, a 500 by 1000 image gives 2.16
                // and 1.92, so 2.16 is used.
                scale = Math.max(scaleX, scaleY);
                float currentScale = getMatrixScale(matrix);
                // Divided by the fitting scale because the result goes into baseMatrix, which is
                // applied on top of it.
                scale = scale / currentScale;
            }
            break;
            case MODE_MIDDLE:
                // Equal to 1 divided by the fitting scale, which shows the image at its pixel
                // size.
                scale = maxScale / 3;
                break;
            case MODE_MAX:
                scale = 3;
                break;
            case MODE_ACTUAL: {
                float s = getMatrixScale(matrix);
                // From below base scale 1 this returns to the fitted size; otherwise it goes to
                // the pixel size.
                scale = getScale() < 1 ? 1 : 1 / s;
            }
            break;
        }
        // Duration is forced to be positive, so zoomToScale always takes the animated path from
        // here.
        if (duration <= 0) {
            duration = 100;
        }
        zoomToScale(scale, duration);
    }

    /**
     * Has the side effect of setting the combined matrix on the view.
     */
    protected Matrix getViewMatrix() {
        applyMatrix();
        return drawMatrix;
    }

    /**
     * 将baseMatrix结合到matrix中，然后set给imageview
     */
    protected void applyMatrix() {
        drawMatrix.set(matrix);
        drawMatrix.postConcat(baseMatrix);
        this.setImageMatrix(drawMatrix);
    }

    public void scaleAroundPoint(float newScale, float focusX, float focusY) {
        // Turns the target into a relative factor: going from 1.5 to 3 post-scales by 2 around the
        // focus point.
        float scale = newScale / this.getScale();
        baseMatrix.postScale(scale, scale, focusX, focusY);
        this.alignContent(true, true);
    }

    /**
     * Runs at the end of every zoom; it returns at once while a load is running or once the full
     * drawable is known to be present.
     */
    public void loadGif() {
        if (loading) {
            return;
        }
        // 已经加载完成，不再重新加载
        if (scaling && getDrawable() != null && meta != null && getDrawable().getIntrinsicWidth() == meta.getWidth()) {
            // Marks the drawable as loaded because its intrinsic width already matches the source
            // width.
            loading = true;
            return;
        }
        // From Honeycomb on, the thread pool executor lets loads run in parallel instead of one at
        // a time on the default serial executor.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            new GifLoadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            new GifLoadTask().execute();
        }
    }

    /**
     * Installs a drawable the caller already has and sets loading, so a later loadGif will not
     * fetch it again; a null drawable changes nothing.
     */
    public void setPreloadedDrawable(Drawable defaultDrawable) {
        if (loading) {
            return;
        }
        // 已经加载完成，不再重新加载
        if (scaling && getDrawable() != null && meta != null && getDrawable().getIntrinsicWidth() == meta.getWidth()) {
            loading = true;
            return;
        }
        if (defaultDrawable != null) {
            loading = true;
            setPlaceholderDrawable(defaultDrawable);
        }
    }

    public boolean isGifPlaying() {
        Drawable d = getDrawable();
        if (d != null && d instanceof AnimationDrawable) {
            return ((AnimationDrawable) d).isRunning();
        }
        return false;
    }

    public void startGif() {
        Drawable d = getDrawable();
        if (d != null && d instanceof AnimationDrawable) {
            ((AnimationDrawable) d).start();
        }
    }

    public void stopGif() {
        Drawable d = getDrawable();
        if (d != null && d instanceof AnimationDrawable) {
            ((AnimationDrawable) d).stop();
        }
    }

    public void setStartAnimationWhenLoaded(boolean startAnimationWhenLoaded) {
        this.startAnimationWhenLoaded = startAnimationWhenLoaded;
    }

    /**
     * Marks the view as scaling and shows the drawable through the animated setter, which starts
     * it according to startAnimationWhenLoaded.
     */
    @Override
    public void setImageDrawable(Drawable drawable) {
        scaling = true;
        super.setDrawableWithAnimation(drawable, startAnimationWhenLoaded);
    }

    /**
     * Created when the view is constructed, so its posts run on the thread that built the view.
     */
    private final Handler handler = new Handler();

    /**
     * Interpolates linearly from the current scale, reposting itself until the duration has passed
     * and then calling loadGif. For example, going from 1 to 3 over 300 ms gives about 0.0067 per
     * ms, so the scale is 2 at 150 ms.
     */
    public void animateScale(final float newScale, final float focusX, final float focusY, final float duration) {
        final float primaryScaleIncreasePerMS = (newScale - this.getScale()) / duration;
        final float originalScale = this.getScale();
        final long startTime = System.currentTimeMillis();
        handler.post(new Runnable() {
            @Override
            public void run() {
                long currentTime = System.currentTimeMillis();
                // Clamping to the duration makes the last step land on newScale even if the frame
                // comes late.
                float time = Math.min(duration, currentTime - startTime);
                float intermediateScale = originalScale + primaryScaleIncreasePerMS * time;
                scaleAroundPoint(intermediateScale, focusX, focusY);
                if (time < duration) {
                    handler.post(this);
                } else {
                    loadGif();
                }
            }
        });
    }

    /**
     * Scales around the centre of the view; a duration of 0 or less applies the scale at once and
     * then loads.
     */
    public void zoomToScale(float scale, float duration) {
        float centerX = getWidth() / 2.0F;
        float centerY = getHeight() / 2.0F;
        if (duration > 0) {
            animateScale(scale, centerX, centerY, duration);
        } else {
            scaleAroundPoint(scale, centerX, centerY);
            loadGif();
        }
    }

    protected void translateBy(float dx, float dy) {
        baseMatrix.postTranslate(dx, dy);
    }

    /**
     * Copies newBase into baseMatrix and redraws; oldBase is not read.
     */
    protected void setBaseMatrix(Matrix oldBase, Matrix newBase) {
        baseMatrix.set(newBase);
        applyMatrix();
        invalidate();
    }

    public void scrollBy(float dx, float dy) {
        translateBy(dx, dy);
        applyMatrix();
        invalidate();
    }

    /**
     * Tries the move on copies, leaving the view unchanged, and returns true if translating by dy
     * would leave a gap above or below the content.
     */
    public boolean canScrollBy(float dy) {
        Matrix matrix = new Matrix();
        matrix.set(this.matrix);
        Matrix tempBaseMatrix = new Matrix();
        tempBaseMatrix.set(baseMatrix);
        tempBaseMatrix.postTranslate(0, dy);
        matrix.postConcat(tempBaseMatrix);

        Drawable drawable = getDrawable();
        RectF contentRect;
        if (drawable != null) {
            contentRect = new RectF(0, 0, drawable.getIntrinsicWidth(),
                    drawable.getIntrinsicHeight());
        } else {
            contentRect = new RectF(0, 0, 0, 0);
        }

        matrix.mapRect(contentRect);

        return contentRect.top > 0 || getHeight() - contentRect.bottom > 0;
    }

    public boolean hasBottomOverflow() {
        return getBorderBottomPan() > 0;
    }

    public boolean hasTopOverflow() {
        RectF contentRect = getContentRect();
        return contentRect.top < 0;
    }

    /**
     * Positive when the content reaches below the bottom of the view, and negative when there is a
     * gap there.
     */
    public float getBorderBottomPan() {
        RectF contentRect = getContentRect();
        return contentRect.bottom - getHeight();
    }

    public float getBorderTopPan() {
        RectF contentRect = getContentRect();
        return contentRect.top;
    }

    public void setFetchRawDataListener(RawDataListener listener) {
        this.rawDataListener = listener;
    }

    public static interface RawDataListener {
        public void onRawDataFetched(String path, Drawable data);
    }

    /**
     * Loads the full drawable for the current ImageMeta off the UI thread.
     */
    protected class GifLoadTask extends AsyncTask<Void, Void, Drawable> {

        private ImageMeta source;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Saves the source at the start, so a result can be matched with the meta that asked
            // for it.
            source = meta;
            loading = true;
        }

        @Override
        protected Drawable doInBackground(Void... params) {
            if (source != null) {
                return source.createDefaultDrawable();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Drawable rawData) {
            onDrawableLoaded(rawData);
        }

        protected void onDrawableLoaded(Drawable drawable) {
            super.onPostExecute(drawable);
            // The view has been given another source since this load began, so the result is
            // thrown away.
            if (source != meta) {
                return;
            }
            if (drawable != null) {
                setIsGif(true);
                setPlaceholderDrawable(drawable);
                if (rawDataListener != null) {
                    rawDataListener.onRawDataFetched(source.path, drawable);
                }
                // Small GIFs are zoomed to base scale 2 at once; the loadGif call this triggers
                // returns early because loading is still true.
                if (source.isGif() && source.getWidth() < MAX_LOAD_DIMENSION) {
                    zoomToScale(2, 0);
                }
            } else {
                // Clears the flag so that a later loadGif can try again.
                loading = false;
            }
        }
    }
}
