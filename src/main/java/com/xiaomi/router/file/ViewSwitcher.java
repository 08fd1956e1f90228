/*
 * Tracks a set of views and makes one of them visible while hiding the others.
 */
package com.xiaomi.router.file;

import android.content.Context;
import android.view.View;

import java.util.HashSet;

public class ViewSwitcher {
    private Context context;
    private HashSet<View> views;

    public ViewSwitcher(Context context) {
        this.context = context;
        views = new HashSet<View>();
    }

    /**
     * Null is ignored, and because views are kept in a set, adding a view twice has no effect.
     */
    public ViewSwitcher addView(View view) {
        if (view != null) {
            views.add(view);
        }
        return this;
    }

    /**
     * If target was never added, every registered view is hidden and target is left as it was.
     */
    public void showOnly(View target) {
        for (View v : views) {
            v.setVisibility(v == target ? View.VISIBLE : View.GONE);
        }
    }
}
