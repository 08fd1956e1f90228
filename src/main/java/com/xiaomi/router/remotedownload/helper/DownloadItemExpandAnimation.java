/*
 * Slides a view in or out of a LinearLayout by moving its bottom margin linearly from its value at
 * the start to the opposite end point.
 */
package com.xiaomi.router.remotedownload.helper;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;
import android.widget.LinearLayout;

public class DownloadItemExpandAnimation extends Animation {
    
    private View view;
    
    private LinearLayout.LayoutParams layoutParams;
    
    private int startMargin = 0;
    
    private int endMargin = 0;
    
    private long duration;
    
    public DownloadItemExpandAnimation(View view) {
    	this(view, 100);
    }
    
    public DownloadItemExpandAnimation(View view, long duration) {
        this.view = view;
        this.duration = duration;
    }
    
    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        setDuration(duration);
        setInterpolator(new LinearInterpolator());
        
        // The view's layout params must be LinearLayout.LayoutParams, or this cast throws.
        layoutParams = (LinearLayout.LayoutParams)view.getLayoutParams();
        startMargin = layoutParams.bottomMargin;
        // A margin of 0 collapses to minus the view's height, for example 0 to -120 for a height
        // of 120; any other margin expands back to 0.
        endMargin = (startMargin == 0 ? 0 - view.getHeight() : 0);
        view.setVisibility(View.VISIBLE);
    }
    
    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        super.applyTransformation(interpolatedTime, t);
        
        if (interpolatedTime < 1.0f) {
            layoutParams.bottomMargin = startMargin + (int)((endMargin - startMargin) * interpolatedTime);
            view.requestLayout();
        } else {
            // The last frame sets the exact end value, and only a collapse then hides the view.
            layoutParams.bottomMargin = endMargin;
            view.requestLayout();
            if (endMargin != 0) {
            	view.setVisibility(View.GONE);
            }
        }
    }
}
