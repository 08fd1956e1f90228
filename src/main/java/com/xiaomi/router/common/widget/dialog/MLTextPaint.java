package com.xiaomi.router.common.widget.dialog;

import android.graphics.Typeface;
import android.text.TextPaint;

import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.common.util.RomUtils;

public class MLTextPaint extends TextPaint {
    private MLTextView textView;

    public MLTextPaint(MLTextView textView, TextPaint paint) {
        super(paint);
        this.textView = textView;
    }

    /**
     * When RomUtils.isMiui holds, true switches the owning view to a bold typeface instead of fake
     * bold. false always goes to TextPaint.
     */
    @Override
    public void setFakeBoldText(boolean flag) {
        if (flag && RomUtils.isMiui(XMRouterApplication.instance)) {
            textView.setTypeface(Typeface.DEFAULT_BOLD);
        } else {
            super.setFakeBoldText(flag);
        }
    }
}
