/*
 * A text view that logs and absorbs index exceptions thrown while measuring or drawing text. If
 * measuring fails, it falls back to the spec sizes. getPaint supplies a cached FakeBoldTextPaint
 * built once around the superclass paint. Each constructor, after the superclass has applied the
 * XML attributes, may swap a bold typeface for Typeface.DEFAULT_BOLD depending on a package check.
 */
package com.xiaomi.router.common.widget.dialog;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Typeface;
import androidx.appcompat.widget.AppCompatTextView;
import android.text.TextPaint;
import android.util.AttributeSet;

import com.xiaomi.router.common.log.RouterLog;
import com.xiaomi.router.common.util.PackageUtils;

public class MLTextView extends AppCompatTextView {

    /**
     * Created on the first getPaint call and returned on every later one.
     */
    private FakeBoldTextPaint boldPaint;

    public MLTextView(Context context) {
        super(context);
        applyBoldTypeface();
    }

    public MLTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyBoldTypeface();
    }

    public MLTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyBoldTypeface();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Falls back to the spec sizes if measuring the text fails
        try {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } catch (ArrayIndexOutOfBoundsException crash) {
            RouterLog.error9(crash);
            // For example, an AT_MOST spec of 300x48 measures exactly 300x48, and an UNSPECIFIED
            // spec with size 0 gives 0 in that dimension.
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
        } catch (IndexOutOfBoundsException crash) {
            RouterLog.error9(crash);
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        try {
            // On an index exception, the frame keeps whatever was drawn before the throw.
            super.onDraw(canvas);
        } catch (ArrayIndexOutOfBoundsException crash) {
            RouterLog.error9(crash);
        } catch (IndexOutOfBoundsException crash) {
            RouterLog.error9(crash);
        }
    }

    /**
     * Returns a FakeBoldTextPaint wrapping the default paint.
     */
    @Override
    public TextPaint getPaint() {
        if (boldPaint == null) {
            // Built once, so every caller, including BottomButtonV6 when it sets fake bold, gets
            // the same object.
            boldPaint = new FakeBoldTextPaint(this, super.getPaint());
        }
        return boldPaint;
    }

    /**
     * Switches a bold typeface to the default bold typeface when the check passes.
     */
    private void applyBoldTypeface() {
        // A null typeface or a non-bold one is left unchanged.
        if (getTypeface() != null && getTypeface().isBold() && PackageUtils.isMiCloudInstalled(getContext())) {
            setTypeface(Typeface.DEFAULT_BOLD);
        }
    }

}
