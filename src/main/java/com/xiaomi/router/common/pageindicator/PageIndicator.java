package com.xiaomi.router.common.pageindicator;

public interface PageIndicator extends android.support.v4.view.ViewPager.OnPageChangeListener {
}
