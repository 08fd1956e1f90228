/*
 * Draws one digit slot: update advances the state, then drawAnimated or drawTarget paints the
 * digit.
 */
package com.xiaomi.router.channelselect.widget;

import android.graphics.Canvas;

interface DigitRender {

    void setAnimationListener(OnAnimationListener animationListener);

    boolean isFinished();

    void update();

    void drawTarget(Canvas canvas);

    void drawAnimated(Canvas canvas);
}
