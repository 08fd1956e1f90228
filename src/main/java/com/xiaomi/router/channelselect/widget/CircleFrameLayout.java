/*
 * Reveals the children through a pie-shaped mask that grows clockwise from the top, from nothing
 * to a full circle over a set duration. The first global layout sets laidOut and, if start came
 * earlier, creates the mask then. Each dispatchDraw paints a wider arc into the mask bitmap, keeps
 * only the children's pixels under it and posts another redraw. This repeats until the time is up,
 * when the mask is dropped and the children draw in full.
 */
package com.xiaomi.router.channelselect.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * A frame layout masked by a pie-shaped arc that starts at the top
 * and grows to a full circle as the time passes.
 */
public class CircleFrameLayout extends FrameLayout {
    /**
     * Mask the size of the view; only pixels under its painted arc stay visible. Null means no
     * mask, so the children draw unmasked.
     */
    Bitmap cacheBitmap = null;
    private Paint paint = null;
    private PorterDuffXfermode xfermode = null;
    /**
     * Set by the first global layout. Until then start cannot size the mask, so it only records
     * pendingStart.
     */
    boolean laidOut = false;

    /** if invoke start before the view is laid out, set pendingStart to true indicates that this layout should start in the future */
    boolean pendingStart = false;

    /** duration of the animation */
    long duration = 0;

    /** time at which the animation started */
    long startTime = 0;



    public CircleFrameLayout(Context context) {
        super(context);
        init(context, null);
    }

    public CircleFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public CircleFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    /**
     * Restarting gives a new, fully transparent bitmap, so the arc grows again from zero instead
     * of keeping the old mask's arc.
     */
    public void start() {
        if (laidOut) {
            startTime = System.currentTimeMillis();

            if (cacheBitmap != null) {
                cacheBitmap.recycle();
            }

            cacheBitmap = Bitmap.createBitmap(getMeasuredWidth(),
                    getMeasuredHeight(), Bitmap.Config.ARGB_8888);
            
            // Starts the redraw loop that dispatchDraw keeps going.
            postInvalidate();
        } else {
            pendingStart = true;
        }
    }

    private void init(Context context, AttributeSet attrs) {
        setDrawingCacheEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // Renders the view into a software layer, so the DST_IN pass below composites against
            // the children's pixels in that layer.
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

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
     * Draws the children first, then applies the mask over them. Until start, and after the
     * animation ends, the mask is null and nothing is masked.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (!laidOut || cacheBitmap == null) {
            return;
        }

        if (paint == null) {
            return;
        }
        
        if (getMeasuredWidth() <= 0 || getMeasuredHeight() <= 0) {
            return;
        }

        // Allows 50 ms past the nominal end so the last frames sweep a full circle. A sweep over
        // 360 still draws a whole oval. A duration of zero or less drops the mask at once.
        if (duration <= 0 || System.currentTimeMillis() - startTime > duration + 50) {
            cacheBitmap.recycle();
            cacheBitmap = null;
            return;
        }

        Canvas c = new Canvas(cacheBitmap);
        Paint p = new Paint();
        p.setColor(0xFF000000);
        // The sweep is elapsed * 360 / duration in long arithmetic. For example, 250 ms into a
        // 1000 ms run gives 90 degrees: a quarter pie from the top to the right. Arcs pile up in
        // the same bitmap, and each new arc covers the last, since the sweep only grows.
        c.drawArc(new RectF(0, 0,  getMeasuredWidth(),
                getMeasuredHeight()), -90, (System.currentTimeMillis() - startTime) * 360
                / duration, true, p);

        paint.setXfermode(xfermode);

        // DST_IN keeps the already drawn children only where the mask is opaque, and clears them
        // elsewhere.
        canvas.drawBitmap(cacheBitmap, 0, 0, paint);
        paint.setXfermode(null);

        // Requests the next frame, so the arc keeps growing without any outside timer.
        postInvalidate();
    }

    /**
     * Waits for the first global layout, when the measured size is known, then removes itself so
     * it runs once.
     */
    private void registerLayoutListener() {
        ViewTreeObserver observer = getViewTreeObserver();
        if (observer != null && observer.isAlive()) {
            observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                @Override
                public void onGlobalLayout() {
                    ViewTreeObserver aliveObserver = observer;
                    // The observer fetched at construction may no longer be alive once the view is
                    // attached, so the current one is used to remove the listener.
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

                    laidOut = true;
                    // Completes a start that was called before layout, with the measured size now
                    // available.
                    if (pendingStart) {
                        cacheBitmap = Bitmap.createBitmap(getMeasuredWidth(),
                                getMeasuredHeight(), Bitmap.Config.ARGB_8888);
                        startTime = System.currentTimeMillis();
                    }
                }
            });
        }
    }
}
