/*
 * Follows a ViewPager by registering itself as page-change listener and moving the filled circle
 * in onPageSelected; setCurrentItem drives the pager the other way. The page count is read from
 * the pager's adapter on each measure and draw.
 */
package com.xiaomi.router.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * A row of circles, one per page of a ViewPager; the circle of the current page is filled.
 */
public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {
    private final Paint pagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private final float gap;
    private ViewPager viewPager;
    private int currentPage;

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        radius = 3 * density;
        gap = 8 * density;
        pagePaint.setColor(0x4c000000);
        selectedPaint.setColor(0xff2b9bf3);
    }

    public void setViewPager(ViewPager pager) {
        // Binding the same pager again returns early, so the listener is never added twice.
        if (viewPager == pager) {
            return;
        }
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(this);
        }
        if (pager.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        viewPager = pager;
        viewPager.addOnPageChangeListener(this);
        currentPage = pager.getCurrentItem();
        // The width depends on the new pager's page count, hence a new layout.
        requestLayout();
        invalidate();
    }

    public void setCurrentItem(int item) {
        if (viewPager == null) {
            throw new IllegalStateException("ViewPager has not been bound.");
        }
        viewPager.setCurrentItem(item);
        // currentPage is also set directly rather than waiting for onPageSelected.
        currentPage = item;
        invalidate();
    }

    private int getPageCount() {
        PagerAdapter adapter = viewPager != null ? viewPager.getAdapter() : null;
        return adapter != null ? adapter.getCount() : 0;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getPageCount();
        // The width is circles plus gaps plus padding, plus one pixel lost to truncation. For
        // example, 3 pages at density 2 (radius 6, gap 16) give 36 + 32 + 1 = 69 plus padding, and
        // 0 pages give only padding plus 1.
        int width = (int) (getPaddingLeft() + getPaddingRight() + count * 2 * radius + Math.max(0, count - 1) * gap) + 1;
        int height = (int) (getPaddingTop() + getPaddingBottom() + 2 * radius) + 1;
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getPageCount();
        if (count == 0) {
            return;
        }
        float total = count * 2 * radius + (count - 1) * gap;
        // The row is centred within the padding; a view narrower than the row starts it left of
        // the padding.
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - total) / 2;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        for (int i = 0; i < count; i++) {
            // Centres step by one diameter plus one gap, giving left + 6, left + 34 and left + 62
            // in the example.
            float cx = left + radius + i * (2 * radius + gap);
            // A currentPage outside 0 to count - 1 leaves every circle unfilled.
            canvas.drawCircle(cx, cy, radius, i == currentPage ? selectedPaint : pagePaint);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        currentPage = position;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
