/*
 * Progress bar built on AnimatedProgressBar with a fixed style, whose progress drawable is swapped
 * to show a running, paused or failed task; it starts in the running look.
 */
package com.xiaomi.router.common.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.dialog.progress.AnimatedProgressBar;

public class XmProgressBar extends AnimatedProgressBar {
    public XmProgressBar(Context context) {
        this(context,null);
    }

    public XmProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs, R.style.XmProgresssBar);
        showRunning();
    }

    public void showRunning() {
        // Each call loads a new drawable from resources and replaces the current one.
        Drawable drawable = getContext().getResources().getDrawable(R.drawable.common_progressbar_running);
        this.setProgressDrawable(drawable);
    }

    public void showPause() {
        Drawable drawable = getContext().getResources().getDrawable(R.drawable.common_progressbar_pause);
        this.setProgressDrawable(drawable);
    }

    public void showFail() {
        Drawable drawable = getContext().getResources().getDrawable(R.drawable.common_progressbar_fail);
        this.setProgressDrawable(drawable);
    }
}
