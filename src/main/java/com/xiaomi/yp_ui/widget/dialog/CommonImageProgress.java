/*
 * Shows a progress indicator made of two bitmaps drawn at their natural size. The base image is
 * drawn whole on every frame, and the fill image appears only over a bottom band whose height
 * follows a 0 to 100 progress value. The constructor and setProgress both turn progress into
 * fillTop, the y offset where that band starts. onDraw then uses fillTop to mask the fill image
 * inside an offscreen layer.
 */
package com.xiaomi.yp_ui.widget.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.BitmapDrawable;
import androidx.annotation.IntRange;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.xiaomi.yp_ui.R;

/**
 * Draws landingBitmap, then fillBitmap with SRC_IN in a separate layer, so fillBitmap shows only
 * inside the progress rect, and the filled part rises from the bottom as progress grows.
 */
public class CommonImageProgress extends View {

    private Bitmap landingBitmap;
    private Bitmap fillBitmap;
    private Paint paint;
    private PorterDuffXfermode xfermode;
    /**
     * Y offset of the top of the filled band, in bitmap pixels. With a 200 px tall base image and
     * progress 50 it is 200 * (100 - 50) / 100 = 100, so the lower half is filled.
     */
    private int fillTop;
    private int progress = 50;

    public CommonImageProgress(Context context) {
        this(context, null);
    }

    public CommonImageProgress(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonImageProgress(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        landingBitmap = ((BitmapDrawable)context.getResources().getDrawable(R.drawable.common_progress_landing)).getBitmap();
        fillBitmap = ((BitmapDrawable)context.getResources().getDrawable(R.drawable.common_progress_landing_fill)).getBitmap();
        fillTop = landingBitmap.getHeight() * (100 - progress) / 100;
        paint = new Paint();
        paint.setAntiAlias(true);
        xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Sizes the view to the base bitmap whatever the parent allows, so the bitmaps, the mask
        // rect and the layer bounds all share one coordinate space.
        setMeasuredDimension(landingBitmap.getWidth(), landingBitmap.getHeight());
    }

    public void setProgress(@IntRange(from = 0, to = 100) int progress) {
        if (progress < 0 || progress > 100) {
            // Values outside 0..100 are ignored, which leaves the previous progress and fill on
            // screen.
            return;
        }
        this.progress = progress;
        fillTop = landingBitmap.getHeight() * (100 - progress) / 100;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.drawBitmap(landingBitmap, 0, 0, paint);
        int layer = canvas.saveLayer(0, 0, landingBitmap.getWidth(), landingBitmap.getHeight(), null);
        // Drawn before any xfermode is set, this opaque rect becomes the destination inside the
        // layer, and SRC_IN keeps fill pixels only where it lies.
        canvas.drawRect(0, fillTop, landingBitmap.getWidth(), landingBitmap.getHeight(), paint);
        paint.setXfermode(xfermode);
        canvas.drawBitmap(fillBitmap, 0, 0, paint);
        // Cleared so that on the next onDraw the base bitmap and the rect are drawn with normal
        // blending.
        paint.setXfermode(null);
        canvas.restoreToCount(layer);
    }

}
