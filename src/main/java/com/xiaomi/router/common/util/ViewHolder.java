/*
 * Looks up child views by id only once and keeps them in a SparseArray stored as the root view's
 * tag, so the root's tag must not hold anything else.
 */
package com.xiaomi.router.common.util;

import android.util.SparseArray;
import android.view.View;

public class ViewHolder {
	@SuppressWarnings("unchecked")
	public static <T extends View> T findViewCached(View root, int id) {
		SparseArray<View> cache = (SparseArray<View>) root.getTag();
		if (cache == null) {
			cache = new SparseArray<View>();
			root.setTag(cache);
		}

		View view = cache.get(id);
		if (view == null) {
			view = root.findViewById(id);
			cache.put(id, view);
		}

		return (T)view;
	}
}
