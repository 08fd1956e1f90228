/*
 * Image view that positions its drawable with its own matrix: the drawable is centred on the
 * origin, optionally scaled to fit the padded view with EXIF rotation taken into account, then
 * moved to the view centre. setMeta resets all state and shows an unscaled placeholder; setPreview
 * then turns fitting on and swaps in progressively larger drawables. fitImage runs again on every
 * size change and drawable change, and from onDraw when the meta's orientation differs from the
 * one last applied.
 */
package com.xiaomi.router.common.widget.imageviewer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class ScalingImageView extends AppCompatImageView {
    protected ImageMeta meta;
    protected Drawable placeholder;

    /**
     * Set by setPreview; until then fitImage only centres the drawable at its natural size.
     */
    protected boolean fitEnabled;
    protected boolean dirty;
    /**
     * Rotation in degrees last used by fitImage, compared with meta.orientation in onDraw.
     */
    protected int orientation;
    private boolean centerCrop = false;
    protected Matrix matrix = new Matrix();
    protected boolean suppressLayout = false;
    /**
     * Once set, the drawable is pinned to the top instead of centred; only setMeta clears it.
     */
    protected boolean overflowing = false;

    /**
     * Height-to-width ratio above which an image is fitted by width alone.
     */
    private float maxAspectRatio = 2f;
    /**
     * When set, fitImage never scales above 1.
     */
    private boolean gif = false;

    private void initScaleType() {
        // Must be read before the scale type is forced to MATRIX, which would overwrite it.
        centerCrop = ScaleType.CENTER_CROP == getScaleType();
        setScaleType(ScaleType.MATRIX);
    }

    private void setImageDrawableWithoutLayout(Drawable drawable) {
        // Drops the layout request that setImageDrawable triggers; fitImage still runs through the
        // override.
        suppressLayout = true;

        setImageDrawable(drawable);

        suppressLayout = false;
    }

    public boolean isGif() {
        return gif;
    }

    public void setIsGif(boolean gif) {
        this.gif = gif;
    }

    public boolean isOverflowing() {
        return overflowing;
    }

    public void setDrawable(final Drawable drawable, final boolean autoStartGifAnimation) {
        // Calls the superclass directly, so the animation restarts only when autoStartGifAnimation
        // is true.
        super.setImageDrawable(drawable);
        if (drawable instanceof AnimationDrawable && autoStartGifAnimation) {
            AnimationDrawable animationDrawable = (AnimationDrawable) drawable;
            // Stopping before starting restarts the animation from its first frame.
            animationDrawable.stop();
            animationDrawable.start();
        }
        fitImage();
    }

    public void setMeta(ImageMeta meta, Drawable placeholder) {
        // Passing the same meta again keeps the current drawable and matrix.
        if (this.meta == meta)
            return;

        this.meta = meta;
        this.placeholder = placeholder;

        // With fitting off, the placeholder is only centred, not scaled, until setPreview runs.
        fitEnabled = false;
        dirty = false;
        overflowing = false;
        matrix.reset();
        orientation = 0;

        // Applies the reset matrix even when no placeholder is given.
        setImageMatrix(matrix);
        if (placeholder != null) {
            setImageDrawableWithoutLayout(placeholder);
        }
    }

    public ImageMeta getMeta() {
        return meta;
    }

    protected boolean fitImage() {
        // Returns false only before layout, when the padded area is empty; it returns true even
        // with no drawable.
        final int viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        final int viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();

        if (viewWidth <= 0 || viewHeight <= 0)
            return false;

        Drawable drawable = getDrawable();
        if (drawable != null) {
            matrix.reset();
            final float drawableWidth = (float) drawable.getIntrinsicWidth();
            final float drawableHeight = (float) drawable.getIntrinsicHeight();

            // Moves the drawable's centre to the origin so that scaling happens about its centre.
            matrix.preTranslate(-drawableWidth / 2f, -drawableHeight / 2f);

            float scale = 0;
            if (fitEnabled) {
                if (meta != null)
                    orientation = meta.orientation;

                final float widthRatio, heightRatio;

                // images rotated by 90 or 270 degrees swap the view's sides
                if (orientation / 90 % 2 == 0) {
                    // For example, with a 1080×1920 view, a 1000×800 drawable and orientation 90,
                    // the ratios are 1920/1000=1.92 and 1080/800=1.35.
                    widthRatio = viewWidth / drawableWidth;
                    heightRatio = viewHeight / drawableHeight;
                } else {
                    widthRatio = viewHeight / drawableWidth;
                    heightRatio = viewWidth / drawableHeight;
                }

                // fit portrait meta
                if ((drawableHeight / drawableWidth) > maxAspectRatio) {
                    // For example, a 500×1500 drawable has a ratio of 3 > 2, so it fills the width
                    // and runs past the bottom of the view.
                    overflowing = true;
                    scale = widthRatio;
                } else {
                    // Taking the minimum fits the whole image inside the view; taking the maximum
                    // fills the view and crops.
                    scale = centerCrop ? Math.max(widthRatio, heightRatio) : Math.min(widthRatio, heightRatio);
                }
                if (gif) {
                    // GIFs are only ever shrunk, never enlarged.
                    scale = Math.min(scale, 1f);
                }
                matrix.postScale(scale, scale);
            }

            if (overflowing) {
                // Centres horizontally and puts the scaled top edge at y=0; for example, at scale
                // 2.16 with a height of 1500 the drawable's centre lands at 1620.
                matrix.postTranslate(viewWidth / 2, scale * drawableHeight / 2f);
            } else
                matrix.postTranslate(viewWidth / 2, viewHeight / 2);

            setImageMatrix(matrix);
        }

        return true;
    }

    protected void setPreview(Drawable preview) {
        // Once fitting is on, a preview is accepted only if it is non-null and at least as wide as
        // the current drawable; the first call is always accepted, even with null.
        if (fitEnabled) {
            Drawable curr = getDrawable();
            if (preview == null || (curr != null && curr.getIntrinsicWidth() > preview.getIntrinsicWidth()))
                return;
        }

        fitEnabled = true;
        setImageDrawableWithoutLayout(preview);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // When the meta's orientation has changed since the last fit, this pass refits instead of
        // drawing.
        if (meta == null || !fitEnabled || orientation == meta.orientation) {
            int saveCount = canvas.save();
            super.onDraw(canvas);
            canvas.restoreToCount(saveCount);
        } else {
            fitImage();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Refits against the new dimensions.
        fitImage();
    }

    @Override
    public void requestLayout() {
        if (!suppressLayout) {
            super.requestLayout();
        }
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // Any AnimationDrawable restarts whenever it is set, including placeholders and previews.
        if (drawable instanceof AnimationDrawable) {
            AnimationDrawable animationDrawable = (AnimationDrawable) drawable;
            animationDrawable.stop();
            animationDrawable.start();
        }
        fitImage();
    }

    public ScalingImageView(Context context) {
        super(context);
        initScaleType();
    }
    public ScalingImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initScaleType();
    }
    public ScalingImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initScaleType();
    }
}
