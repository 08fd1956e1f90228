/*
 * Stand-in for SlidingUpPanelLayout of the com.sothree.slidinguppanel library: the registry serves
 * it (3.4.0) built against android.support classes, which this build does not have (androidx
 * serves them). A ViewGroup whose first child is the main content and whose second child is the
 * panel: collapsed, the panel shows its top panelHeight pixels at the bottom; a tap on the drag
 * view expands it over the content or collapses it again. Only the members the app calls are here.
 */
package com.sothree.slidinguppanel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class SlidingUpPanelLayout extends ViewGroup {

    private int panelHeight;
    private boolean expanded;
    private View dragView;

    public SlidingUpPanelLayout(Context context) {
        this(context, null);
    }

    public SlidingUpPanelLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingUpPanelLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setPanelHeight(int height) {
        panelHeight = height;
        requestLayout();
    }

    public void setDragView(View view) {
        if (dragView != null) {
            dragView.setOnClickListener(null);
        }
        dragView = view;
        if (view != null) {
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    expanded = !expanded;
                    requestLayout();
                }
            });
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        int exactWidth = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int childHeight = i == 0 ? height - panelHeight : height;
            child.measure(exactWidth, MeasureSpec.makeMeasureSpec(Math.max(childHeight, 0), MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int height = b - t;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int top = i == 0 ? 0 : (expanded ? 0 : height - panelHeight);
            child.layout(0, top, child.getMeasuredWidth(), top + child.getMeasuredHeight());
        }
    }
}
