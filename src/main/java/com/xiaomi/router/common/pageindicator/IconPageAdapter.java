/*
 * Supplies the page count and a drawable resource id for each page.
 */
package com.xiaomi.router.common.pageindicator;

public interface IconPageAdapter
{

    public abstract int getCount();

    public abstract int getPageIconResId(int i);
}
