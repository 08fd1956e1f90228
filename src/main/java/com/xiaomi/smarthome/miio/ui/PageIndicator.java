/*
 * A page indicator is simply a listener for ViewPager page changes.
 */
package com.xiaomi.smarthome.miio.ui;

public interface PageIndicator extends ViewPager.OnPageChangeListener
{
}
