/*
 * Styles a span of text as a link with a fixed colour and optional underline, and forwards each
 * tap on it to a caller-supplied listener that takes no arguments. Underline is on unless the
 * three-argument constructor turns it off.
 */
package com.xiaomi.router.common.util;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

public class ClickableLinkSpan extends ClickableSpan {

    private final SpanClickListener listener;
    private final int color;

    public ClickableLinkSpan(int linkColor, @NonNull SpanClickListener onClickListener) {
        this.color = linkColor;
        this.listener = onClickListener;
    }

    public ClickableLinkSpan(int linkColor, boolean isUnderline, @NonNull SpanClickListener onClickListener) {
        this(linkColor, onClickListener);
        this.underlined = isUnderline;
    }

    /**
     * Field initializers run before constructor bodies, so the three-argument constructor's
     * assignment overrides this default of true.
     */
    private boolean underlined = true;

    @Override
    public void onClick(View widget) {
        listener.onSpanClick();
    }

    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        ds.setColor(color);
        ds.setUnderlineText(underlined);
    }

    public interface SpanClickListener {
        void onSpanClick();
    }
}
