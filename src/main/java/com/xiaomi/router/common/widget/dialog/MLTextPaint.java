package com.xiaomi.router.common.widget.dialog;

import android.graphics.Typeface;
import android.text.TextPaint;

import com.xiaomi.router.common.util.MiuiUtils;

public class MLTextPaint extends TextPaint {
    private MLTextView textView;

    public MLTextPaint(MLTextView textView, TextPaint paint) {
        super(paint);
        this.textView = textView;
    }

    /**
     * When MiuiUtils.isMiui holds, true switches the owning view to a bold typeface instead of fake
     * bold. false always goes to TextPaint.
     */
    @Override
    public void setFakeBoldText(boolean flag) {
        if (flag && MiuiUtils.isMiui()) {
            textView.setTypeface(Typeface.DEFAULT_BOLD);
        } else {
            super.setFakeBoldText(flag);
        }
    }
}
