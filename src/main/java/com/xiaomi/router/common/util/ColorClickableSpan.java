package com.xiaomi.router.common.util;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * A clickable part of a text drawn in its own colour, underlined unless told otherwise.
 */
public class ColorClickableSpan extends ClickableSpan {

    public interface OnClickCallback {
        void onClick();
    }

    /** The same callback under the name some callers use. */
    public interface OnSpanClickListener extends OnClickCallback {
    }

    private final int color;
    private final boolean underline;
    private final OnClickCallback callback;

    public ColorClickableSpan(int color, OnClickCallback callback) {
        this(color, true, callback);
    }

    public ColorClickableSpan(int color, boolean underline, OnClickCallback callback) {
        this.color = color;
        this.underline = underline;
        this.callback = callback;
    }

    @Override
    public void onClick(View widget) {
        if (callback != null) {
            callback.onClick();
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(color);
        ds.setUnderlineText(underline);
    }
}
