/*
 * Draws expanding, fading circles from the view's centre. start runs a self-reposting task that
 * records a start time every third of the duration; onDraw turns each time's elapsed fraction,
 * through the interpolator, into a radius and a falling alpha, drops circles whose time is up and
 * schedules another frame while any remain. stop cancels the task and clears every circle at once.
 */
package com.xiaomi.router.client.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Draws circles that grow from the centre of the view to its edge and fade out while they grow.
 * A new circle starts every third of the duration while the view is running.
 */
public class WaveViewCenter extends View {
    private static final int WAVES_PER_DURATION = 3;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Start times in milliseconds, oldest first; onDraw removes them once they are a full duration
     * old.
     */
    private final List<Long> waveStarts = new ArrayList<>();
    private long duration = 2000;
    private Interpolator interpolator = new LinearInterpolator();
    private boolean running;

    private final Runnable spawner = new Runnable() {
        @Override
        public void run() {
            if (running) {
                newWave();
                // With the default 2000 ms a wave starts every 666 ms; the floor of 1 keeps the
                // delay positive when the duration is under 3.
                postDelayed(this, Math.max(1, duration / WAVES_PER_DURATION));
            }
        }
    };

    public WaveViewCenter(Context context) {
        super(context);
    }

    public WaveViewCenter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setColor(int color) {
        paint.setColor(color);
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setStyle(Paint.Style style) {
        paint.setStyle(style);
    }

    public void setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
    }

    public void start() {
        // Without this guard a second start would post a second spawning chain.
        if (!running) {
            running = true;
            spawner.run();
        }
    }

    public void stop() {
        running = false;
        removeCallbacks(spawner);
        waveStarts.clear();
        invalidate();
    }

    private void newWave() {
        waveStarts.add(System.currentTimeMillis());
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float maxRadius = Math.min(getWidth(), getHeight()) / 2f;
        long now = System.currentTimeMillis();
        // The paint's own alpha is the base for every circle and is restored after the loop.
        int alpha = paint.getAlpha();
        Iterator<Long> it = waveStarts.iterator();
        while (it.hasNext()) {
            long elapsed = now - it.next();
            if (elapsed >= duration) {
                it.remove();
                continue;
            }
            // Example: duration 2000, elapsed 500, linear interpolator gives 0.25, so alpha 255
            // becomes 191 and the radius is a quarter of the largest.
            float fraction = interpolator.getInterpolation(elapsed / (float) duration);
            paint.setAlpha((int) (alpha * (1f - fraction)));
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, maxRadius * fraction, paint);
        }
        paint.setAlpha(alpha);
        // Frames stop once the last circle expires or stop empties the list.
        if (!waveStarts.isEmpty()) {
            postInvalidateDelayed(16);
        }
    }
}
