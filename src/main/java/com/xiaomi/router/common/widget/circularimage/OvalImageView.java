/*
 * Draws an image view clipped to a rectangle whose top two corners are rounded by a dimension
 * resource and whose bottom corners stay square. The clip path is rebuilt from the current size on
 * every draw, before the image itself is drawn.
 */
package com.xiaomi.router.common.widget.circularimage;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.RectF;
import androidx.appcompat.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.xiaomi.router.R;

/*
 * 圆角
 */
public class OvalImageView extends AppCompatImageView {
    private Path clipPathBuilder;
    private float[] radii;
    /**
     * The field initializer runs after the superclass constructor, so getContext() is already
     * available here.
     */
    private int cornerRadius = getContext().getResources()
            .getDimensionPixelSize(R.dimen.common_big_corner);

    public OvalImageView(Context context) {
        super(context);
        // Path radii come in x,y pairs for top-left, top-right, bottom-right and bottom-left, so
        // only the top corners get cornerRadius.
        radii = new float[] { cornerRadius, cornerRadius, cornerRadius, cornerRadius, 0, 0, 0, 0 };
        clipPathBuilder = new Path();
    }

    public OvalImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        radii = new float[] { cornerRadius, cornerRadius, cornerRadius, cornerRadius, 0, 0, 0, 0 };
        clipPathBuilder = new Path();
    }

    public OvalImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        radii = new float[] { cornerRadius, cornerRadius, cornerRadius, cornerRadius, 0, 0, 0, 0 };
        clipPathBuilder = new Path();
    }


    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();

        RectF rect = new RectF(0, 0, width, height);
        clipPathBuilder.reset();
        clipPathBuilder.addRoundRect(rect, radii, Path.Direction.CW);
        // The draw filter turns on anti-aliasing and bitmap filtering, and the clip is set before
        // super.onDraw so the image is drawn only inside the rounded shape.
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG
                | Paint.FILTER_BITMAP_FLAG));
        canvas.clipPath(clipPathBuilder);
        super.onDraw(canvas);
    }
}
