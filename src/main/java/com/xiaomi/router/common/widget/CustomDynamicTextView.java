/*
 * TextView that shows a prefix followed by a unit repeated a growing number of times, advanced by
 * a half-second ticker. show and hide toggle visibility and start or stop the ticker on the view's
 * Handler. The ticking flag lets the ticker restart when the view is attached again.
 */
package com.xiaomi.router.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.xiaomi.router.R;

public class CustomDynamicTextView extends TextView {
    String prefix;
    String unit;
    int maxRepeat;
    int cursor = 0;
    boolean ticking = false;
    /**
     * Bound to the Looper of the constructing thread, so ticks run on that thread.
     */
    Handler handler = new Handler();

    private Runnable ticker = new CustomDynamicTextView$1(this);

    /**
     * Leaves prefix and unit null and maxRepeat at 0.
     */
    public CustomDynamicTextView(Context context) {
        super(context);
    }

    public CustomDynamicTextView(Context context, AttributeSet attrs){
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CustomDynamicTextView);
        prefix = a.getString(0);
        unit = a.getString(1);
        maxRepeat = a.getInt(2, 3);
        a.recycle();
    }

    public void show() {
        // Acting only when visibility actually changes keeps repeated show calls from posting a
        // second ticker chain.
        if (getVisibility() != View.VISIBLE) {
            setVisibility(View.VISIBLE);
            cursor = 0;
            setText(prefix);
            ticking = true;
            handler.post(ticker);
        }
    }

    public void hide() {
        if (View.GONE != getVisibility()) {
            setVisibility(View.GONE);
            ticking = false;
            handler.removeCallbacks(ticker);
        }
    }

    /**
     * Stops the animation without changing visibility; show will not restart it while the view
     * stays visible.
     */
    public void stopTicker() {
        ticking = false;
        handler.removeCallbacks(ticker);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (ticking) {
            // Removing first guarantees a single pending ticker. ticking survives detach, so an
            // animation cut off by onDetachedFromWindow resumes here.
            handler.removeCallbacks(ticker);
            handler.post(ticker);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(ticker);
        super.onDetachedFromWindow();
    }

}
