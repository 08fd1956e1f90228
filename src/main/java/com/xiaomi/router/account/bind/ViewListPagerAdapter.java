/*
 * Feeds a ViewPager from a list of views built by the caller. Each page is the list's view itself:
 * it is added to the container on instantiate and removed by position on destroy. That same view
 * object serves as the page key.
 */
package com.xiaomi.router.account.bind;

import android.content.Context;
import androidx.viewpager.widget.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 可以传递view的PagerAdapter
 *
 */
public class ViewListPagerAdapter extends PagerAdapter {
    private List<View> pages;
    private Context context;

    public ViewListPagerAdapter(List<View> pages, Context context) {
        this.pages = pages;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list is treated as having zero pages.
        return pages == null ? 0 : pages.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(pages.get(position));
        return pages.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(pages.get(position));
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity comparison works because instantiateItem returns the page view itself.
        return view == object;
    }
}
