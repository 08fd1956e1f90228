/*
 * Serves a list of prebuilt views as ViewPager pages. Each position maps to the view at that
 * index, which is added to the container when instantiated and removed when destroyed. The view
 * itself is the page key, so isViewFromObject compares by identity; a null list gives zero pages.
 */
package com.xiaomi.router.account.bind;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public class RouterPagerAdapter extends PagerAdapter {
    private List<View> pages;
    private Context context;

    public RouterPagerAdapter(List<View> pages, Context context) {
        this.pages = pages;
        this.context = context;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(pages.get(position));
    }

    @Override
    public int getCount() {
        return pages == null ? 0 : pages.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(pages.get(position));
        return pages.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
