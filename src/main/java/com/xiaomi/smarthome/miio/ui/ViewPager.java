package com.xiaomi.smarthome.miio.ui;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The pager of the smart-home tabs: the support library's pager, which shows this package's
 * PagerAdapter (a support-library adapter) page by page.
 */
public class ViewPager extends androidx.viewpager.widget.ViewPager {

    public ViewPager(Context context) {
        super(context);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
