package com.xiaomi.router.module.channelselect.widget;

import android.graphics.Canvas;

/**
 * One animated digit drawn inside an area. Callers call update() each frame and then draw().
 */
interface DigitEffect {
    /**
     * Update the effect to the next frame.
     */
    void update();
    
    /**
     * Draw effect to canvas, assuming that the contents is not finished.
     */
    void drawTransition(Canvas canvas);
    
    /**
     * Draw effect to canvas, assuming that the contents is finished.
     */
    void drawSettled(Canvas canvas);
    
    /**
     * Draw effect to canvas, settled or in transition depending on whether it is finished.
     */
    void draw(Canvas canvas);
    
    /**
     * Check whether the effect is finished.
     * @return true for finished, false for else.
     */
    boolean isFinished();
    
    /**
     * Only NoiseScrollEffect uses the fill colour; the other effects ignore it.
     */
    void setFillColor(int color);
    
    /**
     * The effects here call the listener once and then drop it.
     */
    public void setEndListener(EndListener endListener);
}
