/*
 * Masks the children so that only the left half or only the right half of the view shows. The
 * first global layout builds two masks, each opaque over one half of the measured size, and then
 * sets laidOut. showLeft and showRight pick the active mask, or, before layout, record a pending
 * choice that the layout callback applies. The later call wins, since each clears the other's
 * flag. dispatchDraw composites the chosen mask over the drawn children with DST_IN. clearBitmap
 * removes the mask, so the children then show in full.
 */
package com.xiaomi.router.channelselect.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * Define a left right frame layout,
 * the content is masked so that only its left half or its right half is shown.
 */
public class LeftRightFrameLayout extends FrameLayout {
    /**
     * The mask in use: leftBitmap, rightBitmap or null for none.
     */
    Bitmap currentBitmap = null;
    Bitmap leftBitmap = null;
    Bitmap rightBitmap = null;
    private Paint paint = null;
    private PorterDuffXfermode xfermode = null;
    boolean laidOut = false;

    /**
     * Only one of these is true at a time. They hold a show call made before layout.
     */
    boolean pendingLeft = false;
    boolean pendingRight = false;

    public LeftRightFrameLayout(Context context) {
        super(context);
        init(context, null);
    }

    public LeftRightFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public LeftRightFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    public void showLeft() {
        if (laidOut) {
            selectBitmap(true);
        } else {
            pendingLeft = true;
            pendingRight = false;
        }
    }

    public void showRight() {
        if (laidOut) {
            selectBitmap(false);
        } else {
            pendingRight = true;
            pendingLeft = false;
        }
    }

    public void clearBitmap() {
        currentBitmap = null;
        // TODO may recycle left, right bitmap
    }

    private void init(Context context, AttributeSet attrs) {
        setDrawingCacheEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // Renders the view into a software layer, so DST_IN composites against the children's
            // pixels in that layer.
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        // Prepares the paint and DST_IN mode used by dispatchDraw.
        paint = createPaint();
        xfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);

        registerLayoutListener();
    }

    private Paint createPaint() {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setXfermode(xfermode);
        return paint;
    }

    /**
     * select left bitmap if left is true, otherwise select right bitmap
     */
    private void selectBitmap(boolean left) {
        if (left) {
            currentBitmap = leftBitmap;
        } else {
            currentBitmap = rightBitmap;
        }
    }

    /**
     * Draws the children, then keeps only the pixels under the opaque half of the current mask.
     * DST_IN clears the rest.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (currentBitmap == null) {
            return;
        }

        if (paint == null) {
            return;
        }

        paint.setXfermode(xfermode);

        canvas.drawBitmap(currentBitmap, 0, 0, paint);
        paint.setXfermode(null);
    }

    /**
     * Runs once on the first global layout and then removes itself. It builds both masks from the
     * measured size.
     */
    private void registerLayoutListener() {
        ViewTreeObserver observer = getViewTreeObserver();
        if (observer != null && observer.isAlive()) {
            observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                @Override
                public void onGlobalLayout() {
                    ViewTreeObserver aliveObserver = observer;
                    // The observer fetched at construction may no longer be alive after attach, so
                    // the current one is used for removal.
                    if (!aliveObserver.isAlive()) {
                        aliveObserver = getViewTreeObserver();
                    }

                    if (aliveObserver != null) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            aliveObserver.removeOnGlobalLayoutListener(this);
                        } else {
                            aliveObserver.removeGlobalOnLayoutListener(this);
                        }
                    }
                    // At zero size no masks are built and laidOut stays false.
                    if (getMeasuredWidth() <= 0 || getMeasuredHeight() <= 0) {
                        return;
                    }

                    Bitmap bitmap = Bitmap.createBitmap(getMeasuredWidth(),
                            getMeasuredHeight(), Bitmap.Config.ARGB_8888);
                    Canvas c = new Canvas(bitmap);
                    Paint p = new Paint();
                    p.setColor(0xFF000000);
                    // Integer halving: for a width of 201, the left mask covers columns 0 to 100
                    // and the right mask 100 to 201.
                    c.drawRect(0, 0, getMeasuredWidth() / 2, getMeasuredHeight(), p);
                    leftBitmap = bitmap;

                    bitmap = Bitmap.createBitmap(getMeasuredWidth(),
                            getMeasuredHeight(), Bitmap.Config.ARGB_8888);
                    c = new Canvas(bitmap);
                    c.drawRect(getMeasuredWidth() / 2, 0, getMeasuredWidth(), getMeasuredHeight(), p);
                    rightBitmap = bitmap;
                    laidOut = true;

                    // Applies a show call made before layout, now that both masks exist.
                    if(pendingLeft) {
                        currentBitmap = leftBitmap;
                    }

                    if(pendingRight) {
                        currentBitmap = rightBitmap;
                    }
                }
            });
        }
    }
}
