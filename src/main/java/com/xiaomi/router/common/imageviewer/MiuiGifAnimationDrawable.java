/*
 * Decodes a GIF from a raw resource or a file through GifDecoder into an android.graphics.Movie,
 * then draws the frame that matches the time since start, scaled to the bounds. A successful load
 * calls start, which records the start time and asks for a redraw. Each draw while running asks
 * for the next one, so the animation keeps going until stop. setMaxDecodeSize must come before a
 * load for the limit to reach the decoder.
 */
package com.xiaomi.router.common.imageviewer;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Movie;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Plays an animated GIF, scaled to the drawable's bounds, looping while it is running.
 */
class MiuiGifAnimationDrawable extends Drawable implements Animatable {
    /**
     * Handed to the decoder on each load; stays Long.MAX_VALUE unless setMaxDecodeSize lowers it.
     */
    private long maxDecodeSize = Long.MAX_VALUE;
    private Movie movie;
    private long startTime;
    private boolean running;

    void setMaxDecodeSize(long maxDecodeSize) {
        this.maxDecodeSize = maxDecodeSize;
    }

    boolean loadFromResource(Resources resources, int resId) {
        // Ids of zero or below are refused without a lookup, and a missing resource gives false
        // instead of throwing.
        if (resId <= 0) {
            return false;
        }
        try {
            return load(resources.openRawResource(resId));
        } catch (Resources.NotFoundException e) {
            return false;
        }
    }

    boolean loadFromPath(Resources resources, String path) {
        if (path == null) {
            return false;
        }
        try {
            return load(new FileInputStream(path));
        } catch (IOException e) {
            return false;
        }
    }

    private boolean load(InputStream in) {
        GifDecoder decoder = new GifDecoder();
        decoder.setMaxDecodeSize(maxDecodeSize);
        try {
            // The stream is closed in the finally block whether decoding succeeds, fails or
            // throws, so the load methods never close it themselves.
            if (decoder.read(in) != GifDecoder.STATUS_OK) {
                return false;
            }
        } finally {
            try {
                in.close();
            } catch (IOException ignored) {
            }
        }
        movie = decoder.getMovie();
        start();
        return true;
    }

    @Override
    public int getIntrinsicWidth() {
        // -1 reports no intrinsic size until a movie has loaded.
        return movie == null ? -1 : movie.width();
    }

    @Override
    public int getIntrinsicHeight() {
        return movie == null ? -1 : movie.height();
    }

    @Override
    public void draw(Canvas canvas) {
        if (movie == null) {
            return;
        }
        int duration = movie.duration();
        long now = SystemClock.uptimeMillis();
        // Frame time wraps with the duration: for a 1000 ms movie, 2500 ms after start shows the
        // frame at 500 ms. A zero duration pins the time at 0.
        movie.setTime(duration > 0 ? (int) ((now - startTime) % duration) : 0);
        Rect bounds = getBounds();
        canvas.save();
        canvas.translate(bounds.left, bounds.top);
        if (movie.width() > 0 && movie.height() > 0) {
            // Scales each axis on its own; bounds of 200x100 for a 100x50 movie give 2 and 2. The
            // check avoids dividing by a zero size.
            canvas.scale((float) bounds.width() / movie.width(), (float) bounds.height() / movie.height());
        }
        movie.draw(canvas, 0, 0);
        canvas.restore();
        // Asking for the next draw here keeps the loop alive; stop clears running, and a
        // zero-duration movie is drawn once.
        if (running && duration > 0) {
            invalidateSelf();
        }
    }

    @Override
    public void start() {
        startTime = SystemClock.uptimeMillis();
        running = true;
        invalidateSelf();
    }

    @Override
    public void stop() {
        running = false;
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
