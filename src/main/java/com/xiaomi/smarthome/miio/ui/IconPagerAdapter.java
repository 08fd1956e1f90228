/*
 * Lets an adapter give an icon resource id for each page.
 */
package com.xiaomi.smarthome.miio.ui;

public interface IconPagerAdapter
{
    int getIconResId(final int p0);
}
