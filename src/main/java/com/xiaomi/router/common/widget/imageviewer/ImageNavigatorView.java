package com.xiaomi.router.common.widget.imageviewer;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Gallery;
import android.widget.SpinnerAdapter;

import com.xiaomi.router.common.imageviewer.MultiTouchView;

/**
 * Pages through the adapter's full-screen items one at a time. The view with the image id inside
 * the selected page takes a double tap as zoom in or out, and while it is zoomed a drag pans it
 * until its edge is reached, after which the drag flips the page. Item clicks are passed on unless
 * the host activity locks its mode.
 */
@SuppressWarnings("deprecation")
public class ImageNavigatorView extends Gallery {
    private int imageViewId = View.NO_ID;
    private Activity hostActivity;
    private final GestureDetector doubleTapDetector;

    public ImageNavigatorView(Context context) {
        this(context, null);
    }

    public ImageNavigatorView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.galleryStyle);
    }

    public ImageNavigatorView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setSpacing(0);
        setUnselectedAlpha(1f);
        setCallbackDuringFling(false);
        doubleTapDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                MultiTouchView image = getSelectedImage();
                if (image == null) {
                    return false;
                }
                image.toggleZoom();
                return true;
            }
        });
    }

    /**
     * imageViewId names the view inside each page that shows the image.
     */
    public void setAdapter(SpinnerAdapter adapter, int imageViewId) {
        this.imageViewId = imageViewId;
        setAdapter(adapter);
    }

    public void setHostActivity(Activity hostActivity) {
        this.hostActivity = hostActivity;
    }

    private MultiTouchView getSelectedImage() {
        View page = getSelectedView();
        if (page == null) {
            return null;
        }
        View image = page.findViewById(imageViewId);
        return image instanceof MultiTouchView ? (MultiTouchView) image : null;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (doubleTapDetector.onTouchEvent(ev)) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        MultiTouchView image = getSelectedImage();
        if (image != null && image.getScale() > 1) {
            // A positive distanceX moves the content left, which the part beyond the right edge
            // allows; the rest of the drag goes to the pager.
            float panX = distanceX > 0 ? Math.min(distanceX, image.getRightExceedOffset())
                    : -Math.min(-distanceX, image.getLeftExceedOffset());
            float panY = image.canPanVertically(-distanceY) ? 0 : -distanceY;
            if (panX != 0 || panY != 0) {
                image.panBy(-panX, panY);
            }
            if (panX == distanceX) {
                return true;
            }
            distanceX -= panX;
        }
        return super.onScroll(e1, e2, distanceX, distanceY);
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // One page per fling, whatever its speed.
        int keyCode = velocityX > 0 ? KeyEvent.KEYCODE_DPAD_LEFT : KeyEvent.KEYCODE_DPAD_RIGHT;
        onKeyDown(keyCode, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        return true;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        if (hostActivity instanceof IModeSwitchable && ((IModeSwitchable) hostActivity).isModeLocked()) {
            return true;
        }
        return super.onSingleTapUp(e);
    }
}
