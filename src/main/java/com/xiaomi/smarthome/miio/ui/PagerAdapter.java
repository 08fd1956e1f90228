/*
 * Redeclares the androidx pager adapter's View-based callbacks as abstract, so every subclass must
 * implement them. It adds default behaviour only for setPrimaryItem, which does nothing, and
 * getPageTitle, which returns null. It also holds an optional observer reference.
 */
package com.xiaomi.smarthome.miio.ui;

import android.os.Parcelable;
import android.view.View;

public abstract class PagerAdapter extends androidx.viewpager.widget.PagerAdapter
{
    private DataSetObserver dataSetObserver;
    
    public abstract int getCount();
    
    public abstract void startUpdate(final View p0);
    
    public abstract Object instantiateItem(final View p0, final int p1);
    
    public abstract void destroyItem(final View p0, final int p1, final Object p2);
    
    public void setPrimaryItem(final View view, final int n, final Object o) {
    }
    
    public abstract void finishUpdate(final View p0);
    
    public abstract boolean isViewFromObject(final View p0, final Object p1);
    
    public abstract Parcelable saveState();
    
    public abstract void restoreState(final Parcelable p0, final ClassLoader p1);
    
    /**
     * Only stores the reference; this class never calls it.
     */
    void setDataSetObserver(final DataSetObserver dataSetObserver) {
        this.dataSetObserver = dataSetObserver;
    }
    
    /**
     * Null means a page has no title.
     */
    public CharSequence getPageTitle(final int n) {
        return null;
    }

    interface DataSetObserver
    {
    }
}
