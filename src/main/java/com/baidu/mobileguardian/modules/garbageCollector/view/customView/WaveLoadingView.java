/*
 * Draws a filled sine wave whose top edge is the curve and whose area below it runs down to the
 * view's bottom edge. Each onDraw rebuilds the path from amplitude, palstance, phase fai and
 * vertical offset k. The view is first sized on its first measure. startAnima hands the view to a
 * WaveThread, and a WaveHandler is built with it. updateProgress turns a 0 to 1 fraction into
 * targetHeight, a y offset measured down from the top.
 */
package com.baidu.mobileguardian.modules.garbageCollector.view.customView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import com.baidu.mobileguardian.common.utils.LogUtils;

/**
 * Wave
 */
public class WaveLoadingView extends View {
    private static final String TAG = "WaveLoadingView";
    private static final float DECELERATE_THRESHOLD = 0.1f;
    private static final float ACCELERATE_THRESHOLD = 0.2f;
    float mSpeed = 0.5f;
    float mAcceleration = 0.1f;
    float baseBlank;
    float targetHeight;
    private int width;
    private int height;
    private int waveColor = 0xff0099cc;// wave color
    private Paint wavePaint;
    private Path path;
    volatile Thread mDrawThread = null;
    /**
     * Phase in degrees, added to each x's angle, so changing it shifts the wave sideways.
     */
    float fai = 0; // 0~360
    /**
     * Vertical centre line of the wave in pixels. initLayoutParams resets it to the full height,
     * so the wave starts at the bottom.
     */
    float k = -50;
    private float palstance = (float) 0.3;
    private int amplitude = 30;
    int progress = 0;
    OnFinishedListener listener;
    int ms = 4; // 4ms
    volatile boolean isRun = false;
    float mRealProgress = 0.0f;
    OnProgressListener mProgressListener;
    private boolean mInitLayout = false;

    Handler mHandler = new WaveHandler(this);

    public WaveLoadingView(Context context) {
        super(context);
        init();
    }

    public WaveLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WaveLoadingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        wavePaint = new Paint();
        wavePaint.setAntiAlias(true);
        wavePaint.setColor(waveColor);
        path = new Path();
    }

    public void startAnima() {
        // The isRun guard stops a second thread from being created while one is marked running.
        // stopAnima clears the flag and drops the reference but does not join the thread.
        if (!isRun) {
            LogUtils.info(TAG, "open wave thread");
            isRun = true;
            mDrawThread = new WaveThread(this, "waveloading");
            mDrawThread.start();
        }
    }

    public void stopAnima() {
        LogUtils.info(TAG, "shutdown wave thread");
        isRun = false;
        mDrawThread = null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        setPath();
        canvas.drawPath(path, wavePaint);
    }

    private void setPath() {
        path.reset();
        for (int x = 0; x < width; x++) {
            // The angle is x*palstance+fai degrees. With palstance 0.3, one full period spans 1200
            // pixels, and y swings amplitude (30) pixels either side of k.
            int y = (int) (amplitude * Math.sin((x * palstance + fai) * Math.PI / 180) + k);
            if (x == 0) {
                path.moveTo(x, y);
            }
            // Each step adds a curve ending one pixel to the right, so the path has one segment
            // per column across the width.
            path.quadTo(x, y, x + 1, y);
        }
        // Closing through both bottom corners makes the path a filled region under the curve.
        path.lineTo(width, height);
        path.lineTo(0, height);
        path.close();
    }
    /**
     * Update the progress of wave
     *
     * @param progress 0 .0~1.0
     */
    public void updateProgress(float progress) {
        // Values outside 0 to 1 are ignored silently. For example, with baseBlank 400 and progress
        // 0.25, targetHeight becomes 400*(1-0.25) = 300.
        if (progress >= 0 && progress <= 1) {
            mRealProgress = progress;
            targetHeight = baseBlank * (1 - progress);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec){
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        initLayoutParams();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        height = h;
        // Only height and baseBlank follow a resize. width, k and targetHeight keep their
        // first-layout values.
        baseBlank = (float) (height * 1.0);
        LogUtils.info(TAG, String.format("update baseBlank:%f", baseBlank));
    }

    private void initLayoutParams() {
        // The mInitLayout flag limits this block to the first measure. It is also the only place
        // width is set.
        if (!mInitLayout) {
            LogUtils.info(TAG, "initLayoutParams");
            mInitLayout = true;
            height = getMeasuredHeight();
            width = getMeasuredWidth();
            baseBlank = (float) (height * 1.0);
            targetHeight = baseBlank;
            k = baseBlank;
            LogUtils.info(TAG, String.format("baseBlank:%f", baseBlank));
        }
    }

    /**
     * if set wave color,you must put param like this  setWaveColor(0xff006aac)
     */
    public WaveLoadingView setWaveColor(int waveColor) {
        this.waveColor = waveColor;
        wavePaint.setColor(this.waveColor);
        return this;
    }

    public WaveLoadingView setAmplitude(int amplitude) {
        this.amplitude = amplitude;
        return this;
    }

    public WaveLoadingView setPalstance(float palstance) {
        this.palstance = palstance;
        return this;
    }

    /**
     * param like this setRefreshTime(2)  means refresh UI every 2ms,hint:number small will CPU useage more high!
     */
    public WaveLoadingView setRefreshTime(int refreshTime) {
        this.ms = refreshTime;
        return this;
    }

    public void setOnFinishedListener(OnFinishedListener onFinishedListener) {
        this.listener = onFinishedListener;
    }

    public void setOnProgressListener(OnProgressListener listener) {
        this.mProgressListener = listener;
    }
}
