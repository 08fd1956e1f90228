/*
 * Draws ripple waves as enlarging, fading copies of a bitmap named by a styleable attribute.
 * startWaves starts two handler loops: one posts a redraw every 10 ms, and the other adds a new
 * wave start time every 800 ms. onDraw scales and fades each wave by its age within a 3200 ms
 * lifetime and drops expired waves. The handler stops both loops once the view is gone or not
 * shown. Without the attribute the bitmap stays null, and the public methods and drawing do
 * nothing.
 */
package com.xiaomi.router.account.migrate;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.xiaomi.router.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class MigrateWaveView extends View {

    private static final int FRAME_DELAY = 10;
    private static final int WAVE_COUNT = 4;
    private static final int WAVE_INTERVAL = 800;
    /**
     * 4 × 800 = 3200 ms, so at a steady rate about four waves are on screen at once.
     */
    private static final int WAVE_DURATION = WAVE_COUNT * WAVE_INTERVAL;
    private static final int MSG_INVALIDATE = 1;
    private static final int MSG_ADD_WAVE = 2;

    /**
     * Wave start times in wall-clock milliseconds, oldest first, added by startWaves and the
     * handler and pruned in onDraw.
     */
    private List<Long> waveStartTimes = new ArrayList<>();
    private LinearInterpolator interpolator = new LinearInterpolator();
    private WaveHandler handler = new WaveHandler(this);
    private Paint paint;
    private Bitmap bitmap;
    private Rect srcRect;
    private RectF dstRect;


    public MigrateWaveView(Context context) {
        super(context);
        readAttributes(context, null);
    }

    public MigrateWaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MigrateWaveView);
            // -1 means the attribute was not set; in that case no bitmap or paint is created.
            int resourceId = typedArray.getResourceId(0, -1);
            typedArray.recycle();

            if (resourceId != -1) {
                paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
                bitmap = BitmapFactory.decodeResource(getResources(), resourceId);
                // The source rectangle covers the whole bitmap, so each wave draws the full image
                // scaled.
                srcRect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
                dstRect = new RectF();
            }
        }
    }

    public void startWaves() {
        if (bitmap == null) {
            return;
        }

        // The first wave starts now and redraws begin at once; the next wave follows 800 ms later.
        handler.sendEmptyMessage(MSG_INVALIDATE);
        handler.sendEmptyMessageDelayed(MSG_ADD_WAVE, WAVE_INTERVAL);
        waveStartTimes.add(System.currentTimeMillis());
    }

    public void stopWaves() {
        stopWaves(false);
    }

    /**
     * Clears all waves and both loops. With animate true, one redraw of the empty list wipes the
     * waves at once; otherwise the last frame stays until something else redraws the view.
     */
    public void stopWaves(boolean animate) {
        if (bitmap == null) {
            return;
        }

        waveStartTimes.clear();
        handler.removeMessages(MSG_ADD_WAVE);
        handler.removeMessages(MSG_INVALIDATE);
        if (animate) {
            postInvalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (bitmap == null) {
            return;
        }

        long currentTime = System.currentTimeMillis();
        for (int i = 0; i < waveStartTimes.size(); i++) {
            long startTime = waveStartTimes.get(i);
            if (startTime + WAVE_DURATION < currentTime) {
                // After a removal the index steps back so that the element shifted into slot i is
                // not skipped.
                waveStartTimes.remove(i);
                i -= 1;
                continue;
            }

            long duration = currentTime - startTime;
            // A zero age or an age of exactly 3200 ms draws nothing.
            if (duration <= 0 || duration >= WAVE_DURATION) {
                continue;
            }

            int alpha = paint.getAlpha();
            // The interpolator is linear, so factor equals age / 3200. At an age of 1600 ms the
            // factor is 0.5, the alpha is (int)(255 × 0.55) = 140, and the rectangle runs from a
            // quarter to three quarters of the bitmap's width and height.
            float factor = interpolator.getInterpolation((float) duration / WAVE_DURATION);
            if (factor > 1f) {
                factor = 1f;
            }

            // Alpha falls from 255 for a new wave to 25 at the end of its life, so waves never
            // become fully transparent before they are removed.
            paint.setAlpha((int) (255 * (1 - factor * 0.9)));
            float width = bitmap.getWidth();
            float height = bitmap.getHeight();
            // The rectangle is centred on the bitmap's own centre, measured from the view's
            // top-left corner, not on the view's size.
            dstRect.set(
                    width * (1 - factor) / 2,
                    height * (1 - factor) / 2,
                    width * (1 + factor) / 2,
                    height * (1 + factor) / 2
            );
            canvas.drawBitmap(bitmap, srcRect, dstRect, paint);
            // Restores the paint's alpha after each wave.
            paint.setAlpha(alpha);
        }
    }

    /**
     * The handler is static and holds only a weak reference, so pending delayed messages do not
     * keep a destroyed view alive.
     */
    private static class WaveHandler extends Handler {
        private WeakReference<MigrateWaveView> viewRef;

        WaveHandler(MigrateWaveView view) {
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            MigrateWaveView view = viewRef.get();
            // Messages that arrive while the view is not shown are dropped without being
            // rescheduled, so both loops end and only another startWaves restarts them.
            if (view != null && view.isShown()) {
                switch (msg.what) {
                    case MSG_ADD_WAVE:
                        view.waveStartTimes.add(System.currentTimeMillis());
                        sendEmptyMessageDelayed(MSG_ADD_WAVE, WAVE_INTERVAL);
                        break;
                    case MSG_INVALIDATE:
                        view.postInvalidate();
                        sendEmptyMessageDelayed(MSG_INVALIDATE, FRAME_DELAY);
                        break;
                }
            }
        }
    }
}
