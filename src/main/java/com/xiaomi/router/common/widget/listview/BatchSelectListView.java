/*
 * A ListView that gives an attached BatchSelectHelper the first look at each touch and registers
 * an attached BatchDragListener as its drag listener. setHightlight moves the list selector onto a
 * row by driving AbsListView's hidden selector state through reflection.
 */
package com.xiaomi.router.common.widget.listview;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.xiaomi.router.common.log.RouterLog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class BatchSelectListView extends ListView {
    private BatchSelectHelper selectFeature;
    private BatchDragListener dragFeature;
    private View placeholderView;

    public BatchSelectListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (selectFeature != null) {
            boolean result = selectFeature.handleTouchEvent(event);

            if (!result) {
                return super.onTouchEvent(event);
            }
            return result;
        } else {
            return super.onTouchEvent(event);
        }
    }

    public void setBatchSelectFeature(BatchSelectHelper selectFeature) {
        this.selectFeature = selectFeature;
    }

    public void setBatchDragFeature(BatchDragListener feature) {
        this.dragFeature = feature;
        this.setOnDragListener(dragFeature);
    }

    /**
     * pos is taken without headers: the header count is added for the selector position and the
     * child index, while -1 stays unshifted as selectorPos; any exception is logged and ignored.
     */
    public void setHightlight(int pos) {
        try {
            int selectorPos = pos;
            if (pos != -1) {
                selectorPos += getHeaderViewsCount();
            }

            // AbsListView.positionSelector()
            Method m = AbsListView.class.getDeclaredMethod("positionSelector", int.class, View.class);
            m.setAccessible(true);

            // Child index of the row, e.g. pos 5, first visible 2 and 1 header give 4; the
            // selector is positioned only if that child exists, but mSelectorPosition is set
            // either way.
            int ip = pos - getFirstVisiblePosition() + getHeaderViewsCount();
            if (getChildAt(ip) != null) {
                m.invoke(BatchSelectListView.this, selectorPos, getChildAt(ip));
            }

            // AbsListView.mSelectorPosition = position;
            Field f2 = AbsListView.class.getDeclaredField("mSelectorPosition");
            f2.setAccessible(true);
            f2.set(BatchSelectListView.this, selectorPos);

            // clear the pressed state of the highlighted child
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP) {
                if (getChildAt(ip) != null) {
                    getChildAt(ip).setPressed(false);
                }
                invalidate();
            }
        } catch (Exception e) {
            RouterLog.error9(e);
        }
    }
}
