/*
 * Swaps fake-bold text drawing for a real bold typeface on the owning MLTextView when
 * PackageUtils.isMiCloudInstalled returns true for the application context, and otherwise keeps
 * the paint's normal fake-bold flag.
 */
package com.xiaomi.router.common.widget.dialog;

import android.graphics.Typeface;
import android.text.TextPaint;

import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.common.util.PackageUtils;

public class FakeBoldTextPaint extends TextPaint {

    private MLTextView textView;

    public FakeBoldTextPaint(MLTextView textView, TextPaint p) {
        super(p);
        this.textView = textView;
    }

    @Override
    public void setFakeBoldText(boolean fakeBoldText) {
        // Only a request to turn bold on is redirected; turning it off always goes to the
        // superclass, so a typeface set to DEFAULT_BOLD here is not reset.
        if (fakeBoldText && PackageUtils.isMiCloudInstalled(XMRouterApplication.sContext)) {
            textView.setTypeface(Typeface.DEFAULT_BOLD);
        } else {
            super.setFakeBoldText(fakeBoldText);
        }
    }
}
