/*
 * A page indicator is a ViewPager page-change listener with nothing added.
 */
package com.xiaomi.router.common.pageindicator;

public interface PageIndicator extends androidx.viewpager.widget.ViewPager.OnPageChangeListener {
}
