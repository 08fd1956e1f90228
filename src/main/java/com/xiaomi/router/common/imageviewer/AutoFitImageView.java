/*
 * An ImageView that always draws through its own matrix and keeps the drawable centred in the
 * padded content area. Once fitting is enabled, it scales the drawable to fit, or to fill when the
 * view was declared CENTER_CROP, and swaps the two ratios for odd multiples of 90° rotation. Very
 * tall images are anchored at the top instead of centred. The matrix is rebuilt when the drawable
 * or size changes, and during draw when the meta's rotation no longer matches. setFitDrawable
 * swaps drawables with requestLayout suppressed.
 */
package com.xiaomi.router.common.imageviewer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class AutoFitImageView extends ImageView {
    private boolean centerCrop = false;
    protected BaseMeta meta;
    protected Matrix matrix = new Matrix();
    protected boolean layoutSuppressed = false;

    protected boolean tallImage = false;
    /**
     * A height/width ratio above this marks a drawable as tall.
     */
    private float tallRatio = 2.0f;
    protected boolean fitEnabled;
    protected int rotation;

    private boolean isGif = false;

    public void setIsGif(boolean isGif) {
        this.isGif = isGif;
    }

    public AutoFitImageView(Context context) {
        super(context);
        init();
    }

    public AutoFitImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // Captures the scale type set from XML by the super constructor before it is replaced with
        // MATRIX, so the crop-or-fit choice survives.
        centerCrop = ImageView.ScaleType.CENTER_CROP == getScaleType();
        setScaleType(ImageView.ScaleType.MATRIX);
    }

    public BaseMeta getMeta() {
        return meta;
    }

    /**
     * Returns false and leaves the matrix untouched until the view has a positive content size.
     * For example, a 1000x500 drawable in 500x500 at rotation 0 gives scales 0.5 and 1.0, so fit
     * uses 0.5 and crop uses 1.0.
     */
    protected boolean updateMatrix() {
        boolean measured = false;
        int childWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int childHeight = getHeight() - getPaddingTop() - getPaddingBottom();

        if (childWidth > 0 && childHeight > 0) {
            measured = true;
            Drawable d = getDrawable();
            if (d != null) {
                matrix.reset();

                float w = d.getIntrinsicWidth();
                float h = d.getIntrinsicHeight();

                // Moves the drawable's centre to the origin, so scaling happens about the centre
                // and the final translate positions it.
                matrix.preTranslate(-w / 2, -h / 2);

                // With fitting disabled no scale is applied, so the drawable is drawn at intrinsic
                // size.
                float scale = 0f;
                if (fitEnabled) {
                    if (meta != null) {
                        rotation = meta.rotation;
                    }

                    float scale1;
                    // 0° and 180° compare width with width. 90° and 270° compare the view's height
                    // with the drawable's width, because the image is turned sideways.
                    if ((rotation / 90) % 2 == 0) {
                        scale = childWidth / w;
                        scale1 = childHeight / h;
                    } else {
                        scale = childHeight / w;
                        scale1 = childWidth / h;
                    }
                    float fitScale = centerCrop ? Math.max(scale, scale1) : Math.min(scale, scale1);

                    float hw_ratio = h / w;
                    // The tall check uses the unrotated intrinsic ratio. For example, 500x1500
                    // gives 3 > 2, so the first ratio is kept rather than the fit scale.
                    if (hw_ratio > tallRatio) {
                        // It is a tall picture, we do NOT fit it to the centre but scale it to the width
                        tallImage = true;
                    } else {
                        tallImage = false;
                        scale = fitScale;
                    }

                    if (isGif) {
                        // GIFs are never enlarged past their intrinsic size.
                        scale = Math.min(scale, 1.0f);
                    }

                    matrix.postScale(scale, scale);
                }

                if (tallImage) {
                    // After centring and scaling, the top edge sits at -scale*h/2, so shifting by
                    // scale*h/2 pins it to the content top while it stays centred horizontally.
                    matrix.postTranslate(childWidth / 2, scale * h / 2);
                } else {
                    matrix.postTranslate(childWidth / 2, childHeight / 2);
                }

                setImageMatrix(matrix);
            }
        }
        return measured;
    }

    public void setDrawableAndAnimate(Drawable d, boolean animate) {
        super.setImageDrawable(d);
        if(d instanceof AnimationDrawable && animate) {
            AnimationDrawable ad = (AnimationDrawable) d;
            ad.stop();
            ad.start();
        }
        updateMatrix();
    }

    @Override
    public void setImageDrawable(Drawable d) {
        super.setImageDrawable(d);
        if(d instanceof AnimationDrawable) {
            AnimationDrawable ad = (AnimationDrawable) d;
            ad.stop();
            ad.start();
        }
        updateMatrix();
    }

    /**
     * While the flag is set, requestLayout calls made inside setImageDrawable are dropped; only
     * the matrix is recomputed.
     */
    private void setImageDrawableWithoutLayout(Drawable drawable) {
        layoutSuppressed = true;
        setImageDrawable(drawable);
        layoutSuppressed = false;
    }

    @Override
    public void requestLayout() {
        if(!layoutSuppressed) {
            super.requestLayout();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateMatrix();
    }

    @Override
    protected void onDraw(Canvas c) {
        // A changed meta rotation triggers a matrix rebuild, which records the new rotation.
        // Nothing is drawn on that pass.
        if(meta != null && fitEnabled && rotation != meta.rotation) {
            updateMatrix();
        } else {
            int count = c.save();
            super.onDraw(c);
            c.restoreToCount(count);
        }
    }

    /**
     * Once fitting is on, a null drawable or one narrower than the current one is ignored. This
     * stops a smaller copy, such as 200px wide, from replacing a 1000px one.
     */
    protected void setFitDrawable(Drawable drawable) {
        if(fitEnabled) {
            Drawable old = getDrawable();
            if(drawable == null || (old != null && old.getIntrinsicWidth() > drawable.getIntrinsicWidth())) {
                return;
            }
        }
        fitEnabled = true;
        setImageDrawableWithoutLayout(drawable);
    }
}
