/*
 * Draws a repeating ripple made of waves. Each wave is a start time in startTimes and draws
 * WAVE_NUM scaled copies of one bitmap, each with its own alpha, growing out from the top centre.
 * A Handler drives it: message 2 redraws every ANIM_DUR ms, message 1 adds a wave every TOTAL_DELY
 * ms, and message 3 stops the redraws only. startWave starts both loops and the first wave, and
 * stopWave clears the waves and both loops. onDraw sizes and fades each ring from its elapsed time
 * and drops waves that have finished.
 */
package com.xiaomi.smarthome.miio.ui;

import android.content.Context;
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

import com.xiaomi.router.common.util.DisplayUtil;
import com.xiaomi.smarthome.R;

import java.util.ArrayList;
import java.util.List;

public class WaveView extends View {

    private final static int WAVE_NUM = 4;
    /**
     * Interval in ms between new waves while running.
     */
    private final static int TOTAL_DELY = 1600;
    /**
     * Redraw interval in ms.
     */
    private final static int ANIM_DUR = 10;
    private Paint[] paints = new Paint[WAVE_NUM];
    private Bitmap bitmap;
    /**
     * Full pixel width each ring reaches; a ring's height is always half its width.
     */
    private float[] waveWidths = new float[WAVE_NUM];
    private Rect bounds;
    private RectF destRect;
    /**
     * Start times in ms, oldest first, added by startWave and message 1 and removed by onDraw.
     */
    List<Long> startTimes = new ArrayList<Long>();
    private LinearInterpolator interpolator = new LinearInterpolator();
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            // Self-reposting redraw loop.
            case 2:
                postInvalidate();
                handler.sendEmptyMessageDelayed(2, ANIM_DUR);
                break;
            // Adds a wave, then schedules the next one.
            case 1:
                startTimes.add(System.currentTimeMillis());
                handler.sendEmptyMessageDelayed(1, TOTAL_DELY);
                break;
            case 3:
                handler.removeMessages(2);
                break;
            }
        }
    };

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initResources();
    }
    
    public WaveView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initResources();
    }
    
    public WaveView(Context context) {
        super(context);
        initResources();
    }
    
    public void startWave() {
        handler.sendEmptyMessage(2);
        // The first wave begins now; message 1 adds the next one 1600 ms later.
        handler.sendEmptyMessageDelayed(1, TOTAL_DELY);
        startTimes.add(System.currentTimeMillis());
    }
    
    public void stopWave(){
        // Clearing the list leaves nothing to draw, and removing both message kinds ends both
        // loops.
        startTimes.clear();
        handler.removeMessages(1);
        handler.removeMessages(2);
    }
    
    void initResources() {
        this.bitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.wave);
        this.paints[0] = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        this.paints[0].setAlpha(150);
        this.waveWidths[0] = DisplayUtil.dpToPx(142.8f);
        this.paints[1] = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        this.paints[1].setAlpha((int)(0.4f*255));
        this.waveWidths[1] = DisplayUtil.dpToPx(296.4f);
        this.paints[2] = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        this.paints[2].setAlpha((int)(0.2f*255));
        this.waveWidths[2] = DisplayUtil.dpToPx(457.56f);
        this.paints[3] = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        this.paints[3].setAlpha((int)(0.15f*255));
        this.waveWidths[3] = DisplayUtil.dpToPx(628.8f);
        // Source rect covering the whole bitmap, which each ring scales into destRect.
        this.bounds = new Rect(0, 0, this.bitmap.getWidth(), this.bitmap.getHeight());
        this.destRect = new RectF();
    }
    
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        long toDraw = System.currentTimeMillis();
        for(int j=0;j<startTimes.size();j++) {
            long startTime = startTimes.get(j);
            // drop a wave once its last ring has finished
            if(startTime+2100+DEALY*3<toDraw){
                startTimes.remove(j);
                j--;
                continue;
            }
            for (int i = 0; i < WAVE_NUM; i++) {
                // Ring i is drawn while 0 < elapsed < 2100 + 200·i, so ring 0 shows for 0–2100 ms
                // and ring 3 for 0–2700 ms.
                if(toDraw-startTime>0&&toDraw-startTime<(2100+DEALY*i)){
                    int alpha = this.paints[i].getAlpha();
                    // fade the ring out during its last 800 ms
                    if(toDraw-startTime>TOTAL_DELY+DEALY*i-300)
                        this.paints[i].setAlpha((int)(alpha*(1-(float)(toDraw-startTime-TOTAL_DELY-DEALY*i+300)/800f)));
                    // The linear interpolator returns its input, so for ring 1 at elapsed 1250 ms
                    // percent = (1250 − 200)/2100 = 0.5, and every ring reaches 1 just as it ends.
                    float percent = (float) interpolator.getInterpolation((float) (toDraw-startTime-DEALY*i) / 2100f);
                    // Centred horizontally with its top edge at 0, so the bitmap is scaled to a
                    // 2:1 box.
                    this.destRect.set(this.getWidth() / 2 - this.waveWidths[i] * percent / 2f, 0,
                            this.getWidth() / 2 + this.waveWidths[i] * percent / 2f, (this.waveWidths[i] * percent) / 2);
                    canvas.drawBitmap(this.bitmap, this.bounds, destRect, this.paints[i]);
                    // The fade changes the shared paint, so the base alpha is restored; without
                    // this the fade would compound on every frame.
                    this.paints[i].setAlpha(alpha);
                    
                }
            }
        }
    }
    /**
     * Delay in ms between one ring and the next within a wave.
     */
    final static int DEALY = 200;
    
}
