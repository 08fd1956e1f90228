/*
 * ListView that catches index errors raised while a touch event is dispatched and reports that
 * event as not handled, instead of letting the exception escape.
 */
package com.xiaomi.router.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

public class XMBaseListView extends ListView {

    public XMBaseListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public XMBaseListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XMBaseListView(Context context) {
        super(context);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        // Stays false when an exception was caught, so the caller sees the touch as not handled by
        // this view.
        boolean bDispatchVal = false;

        // index errors thrown while dispatching are swallowed
        try {
            bDispatchVal = super.dispatchTouchEvent(motionEvent);
        } catch (ArrayIndexOutOfBoundsException e) {
        } catch (IndexOutOfBoundsException e) {
        }

        return bDispatchVal;
    }

}
