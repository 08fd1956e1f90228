/*
 * Caches child lookups per parent: a SparseArray kept in the parent's tag maps each id to its
 * view, so a found view is looked up only once, and the tag must hold nothing else.
 */
package com.xiaomi.router.common.util;

import android.util.SparseArray;
import android.view.View;

public class ViewTagCache {
    public static <T extends View> T findCachedView(View parent, int id) {
        SparseArray<View> viewHolder = (SparseArray<View>) parent.getTag();
        if (viewHolder == null) {
            viewHolder = new SparseArray<View>();
            parent.setTag(viewHolder);
        }
        View childView = viewHolder.get(id);
        if (childView == null) {
            childView = parent.findViewById(id);
            viewHolder.put(id, childView);
        }
        return (T) childView;
    }
}
