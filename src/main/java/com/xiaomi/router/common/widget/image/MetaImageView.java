/*
 * Shows an image meta's drawable through its own matrix, rebuilt on size changes, drawable swaps
 * and orientation changes. After a placeholder turns scaling on, the drawable is fit to the
 * content area, or cropped if the layout asked for center-crop, with separate placement for very
 * tall images. Drawable swaps from setImageSource and placeholders skip the layout request.
 */
package com.xiaomi.router.common.widget.image;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import androidx.appcompat.widget.AppCompatImageView;
import android.util.AttributeSet;

public class MetaImageView extends AppCompatImageView {

    protected ImageMeta meta;
    protected Drawable drawable;
    /**
     * Turned on by setPlaceholderDrawable and off by setImageSource; when off, the matrix only
     * centers the drawable at its intrinsic size.
     */
    protected boolean scaling;
    protected boolean loaded;

    /**
     * Orientation the matrix was last built for; onDraw compares it with the meta's.
     */
    protected int orientation;
    private boolean centerCrop = false;
    protected Matrix matrix = new Matrix();
    protected boolean layoutSuppressed = false;

    protected boolean tallImage = false;
    private float tallRatio = 2f;

    private boolean isGif = false;

    public void setIsGif(boolean isGif) {
        this.isGif = isGif;
    }

    public boolean getIsGif() {
        return isGif;
    }

    public boolean isTallImage() {
        return tallImage;
    }

    public MetaImageView(Context context) {
        super(context);
        initScaleType();
    }

    public MetaImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initScaleType();
    }

    public MetaImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initScaleType();
    }

    // Remembers whether center-crop was requested, then switches to matrix scaling.
    private void initScaleType() {
        // Runs after the super constructor so a scale type from XML is already applied.
        centerCrop = ScaleType.CENTER_CROP == getScaleType();
        setScaleType(ScaleType.MATRIX);
    }

    public ImageMeta getMeta() {
        return meta;
    }

    public void setImageSource(ImageMeta meta, Drawable drawable) {
        // The same meta again is ignored, including the new drawable.
        if (this.meta == meta) {
            return;
        }
        this.meta = meta;
        this.drawable = drawable;

        scaling = false;
        loaded = false;
        tallImage = false;
        matrix.reset();
        orientation = 0;
        setImageMatrix(matrix);
        if (drawable != null) {
            setImageDrawableWithoutLayout(drawable);
        }
    }

    protected boolean updateImageMatrix() {
        int viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();

        // False until the view has a content area; onSizeChanged calls this again once sized.
        if (viewWidth <= 0 || viewHeight <= 0) {
            return false;
        }
        Drawable d = getDrawable();
        if (d == null) {
            return true;
        }

        matrix.reset();
        float w = d.getIntrinsicWidth();
        float h = d.getIntrinsicHeight();
        // Centering the drawable on the origin makes scaling happen about its center before the
        // final translate.
        matrix.preTranslate(-w / 2, -h / 2);

        float scaleSize = 0;
        if (scaling) {
            if (meta != null) {
                orientation = meta.orientation;
            }

            float dxWidth;
            float dyHeight;
            // At 90 or 270 degrees the view sides swap. Example: view 600x300, drawable 400x200,
            // orientation 90 gives dxWidth 0.75 and dyHeight 3; fit uses 0.75, crop 3.
            if (orientation / 90 % 2 == 0) {
                dxWidth = viewWidth / w;
                dyHeight = viewHeight / h;
            } else {
                dxWidth = viewHeight / w;
                dyHeight = viewWidth / h;
            }
            float scale = centerCrop ? Math.max(dxWidth, dyHeight) : Math.min(dxWidth, dyHeight);

            // Tall images keep the width-based scale and are anchored at the top.
            if (h / w > tallRatio) {
                // Stays true until setImageSource resets it, even for later drawables.
                tallImage = true;
                scaleSize = dxWidth;
            } else {
                scaleSize = scale;
            }

            if (isGif) {
                // GIFs may shrink to fit but are never enlarged.
                scaleSize = Math.min(scaleSize, 1);
            }
            matrix.postScale(scaleSize, scaleSize);
        }

        if (tallImage) {
            // Puts the scaled image's top edge at the top of the content area.
            matrix.postTranslate(viewWidth / 2, scaleSize * h / 2);
        } else {
            matrix.postTranslate(viewWidth / 2, viewHeight / 2);
        }

        setImageMatrix(matrix);
        return true;
    }

    /**
     * Unlike setImageDrawable, restarts an animation only when asked.
     */
    public void setDrawableWithAnimation(Drawable drawable, boolean autoRestartWhenSetImage) {
        super.setImageDrawable(drawable);
        if (drawable instanceof AnimationDrawable && autoRestartWhenSetImage) {
            AnimationDrawable animationDrawable = (AnimationDrawable) drawable;
            animationDrawable.stop();
            animationDrawable.start();
        }
        updateImageMatrix();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        if (drawable instanceof AnimationDrawable) {
            AnimationDrawable animationDrawable = (AnimationDrawable) drawable;
            // Stopping first makes start begin again from the first frame.
            animationDrawable.stop();
            animationDrawable.start();
        }
        updateImageMatrix();
    }

    // Swaps the drawable while suppressing the layout pass it would trigger.
    private void setImageDrawableWithoutLayout(Drawable d) {
        layoutSuppressed = true;
        // Only layout requests made during this call are dropped; the matrix is still updated.
        setImageDrawable(d);
        layoutSuppressed = false;
    }

    @Override
    public void requestLayout() {
        if (!layoutSuppressed) {
            super.requestLayout();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateImageMatrix();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // When the meta's orientation changed since the last build, this pass rebuilds the matrix
        // and draws nothing.
        if (meta != null && scaling && orientation != meta.orientation) {
            updateImageMatrix();
        } else {
            int sc = canvas.save();
            super.onDraw(canvas);
            canvas.restoreToCount(sc);
        }
    }

    protected void setPlaceholderDrawable(Drawable d) {
        // While scaling, a null placeholder or one narrower than the current drawable is ignored,
        // e.g. 400 wide against a current 800, so a sharper image is not replaced.
        if (scaling) {
            Drawable current = getDrawable();
            if (d == null || (current != null && current.getIntrinsicWidth() > d.getIntrinsicWidth())) {
                return;
            }
        }
        scaling = true;
        setImageDrawableWithoutLayout(d);
    }

}
