/*
 * Binds the hot-key fragment's expandable movie grid from the given root view into the fragment's
 * field and clears it on unbind. Only a (target, source) constructor exists, so the caller
 * supplies the fragment's inflated view. Unbinding twice throws.
 */
package com.xiaomi.router.module.resourcesearch;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.ExpandGridView;

public class HotKeyFragment_ViewBinding implements Unbinder {
    private HotKeyFragment target;

    @UiThread
    public HotKeyFragment_ViewBinding(HotKeyFragment target, View source) {
        this.target = target;
        // Throws when hot_movie_grid is missing or is not an ExpandGridView.
        target.mHotMovieGridView = Utils.findRequiredViewAsType(source, R.id.hot_movie_grid, "field 'mHotMovieGridView'", ExpandGridView.class);
    }

    @Override // butterknife.Unbinder
    @CallSuper
    public void unbind() {
        HotKeyFragment hotKeyFragment = this.target;
        if (hotKeyFragment == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        hotKeyFragment.mHotMovieGridView = null;
    }
}
