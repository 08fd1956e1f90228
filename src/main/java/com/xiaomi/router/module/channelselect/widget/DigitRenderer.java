/*
 * Contract for one animated digit slot: update advances its state, draw renders it, and a listener
 * reports completion.
 */
package com.xiaomi.router.module.channelselect.widget;

import android.graphics.Canvas;

interface DigitRenderer {

    void setColor(int color);

    void setListener(OnFinishListener listener);

    void drawScrolling(Canvas canvas);

    void drawStatic(Canvas canvas);

    void draw(Canvas canvas);

    void update();

    boolean isFinished();

}
