/*
 * Supplies a pager's pages as Fragments, batching every attach, add and detach into one
 * FragmentTransaction. instantiateItem or destroyItem opens that transaction on first need, and
 * finishUpdate commits and runs it. Each fragment is tagged by its container id and position, so a
 * page that was detached is found again and reattached rather than rebuilt through getItem.
 * setPrimaryItem tracks the current page so that only its fragment shows menu items.
 */
package com.xiaomi.smarthome.miio.ui;

import android.os.Parcelable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.view.View;

public abstract class FragmentPagerAdapter extends PagerAdapter
{
    private final FragmentManager fragmentManager;
    /**
     * Shared by instantiateItem and destroyItem between startUpdate and finishUpdate; it is null
     * whenever no update is pending.
     */
    private FragmentTransaction curTransaction = null;
    /**
     * The page last made primary; every other fragment is kept with menu visibility off.
     */
    private Fragment curFragment = null;
    
    public FragmentPagerAdapter(final FragmentManager fm) {
        super();
        this.fragmentManager = fm;
    }
    
    /**
     * Called only when no fragment tagged for this position exists yet, so it must return a new
     * fragment.
     */
    public abstract Fragment getItem(final int p0);
    
    @Override
    public void startUpdate(final View view) {
    }
    
    @Override
    public Object instantiateItem(final View view, final int position) {
        if (this.curTransaction == null) {
            this.curTransaction = this.fragmentManager.beginTransaction();
        }
        final String name = makeFragmentName(view.getId(), position);
        // For container id 5 and position 2 the tag is "android:switcher:5:2", so a lookup finds
        // only the fragment added earlier for the same slot.
        Fragment fragment = this.fragmentManager.findFragmentByTag(name);
        if (fragment != null) {
            this.curTransaction.attach(fragment);
        }
        else {
            fragment = this.getItem(position);
            this.curTransaction.add(view.getId(), fragment, makeFragmentName(view.getId(), position));
        }
        // A new or reattached page starts with its menu hidden unless it is already the primary
        // page.
        if (fragment != this.curFragment) {
            fragment.setMenuVisibility(false);
        }
        return fragment;
    }
    
    @Override
    public void destroyItem(final View view, final int n, final Object o) {
        if (this.curTransaction == null) {
            this.curTransaction = this.fragmentManager.beginTransaction();
        }
        // Detach rather than remove keeps the fragment in the manager under its tag, which lets
        // instantiateItem reattach it later.
        this.curTransaction.detach((Fragment)o);
    }
    
    @Override
    public void setPrimaryItem(final View view, final int n, final Object o) {
        final Fragment curFragment = (Fragment)o;
        // Passing the same object again changes nothing.
        if (curFragment != this.curFragment) {
            if (this.curFragment != null) {
                this.curFragment.setMenuVisibility(false);
            }
            if (curFragment != null) {
                curFragment.setMenuVisibility(true);
            }
            this.curFragment = curFragment;
        }
    }
    
    @Override
    public void finishUpdate(final View view) {
        if (this.curTransaction != null) {
            // The field is cleared before executePendingTransactions, so a later update begins a
            // fresh transaction; running the transaction at once means fragment views exist when
            // isViewFromObject compares them.
            this.curTransaction.commitAllowingStateLoss();
            this.curTransaction = null;
            this.fragmentManager.executePendingTransactions();
        }
    }
    
    @Override
    public boolean isViewFromObject(final View view, final Object o) {
        // A page matches only when getView() returns this exact view object.
        return ((Fragment)o).getView() == view;
    }
    
    @Override
    public Parcelable saveState() {
        // Nothing is saved, and restoreState ignores what it is given.
        return null;
    }
    
    @Override
    public void restoreState(final Parcelable parcelable, final ClassLoader classLoader) {
    }
    
    private static String makeFragmentName(final int viewId, final int n) {
        return new StringBuilder().append("android:switcher:").append(viewId).append(":").append(n).toString();
    }
}
