/*
 * Base binding for the client list view holders: it binds the shared bottom_line divider into
 * mBottomLine. Subclasses bind their own views after calling this constructor, and they clear
 * those views before calling this unbind.
 */
package com.xiaomi.router.client.list;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xiaomi.router.R;

public class AbsViewHolder_ViewBinding implements Unbinder {
    private AbsViewHolder target;

    /**
     * There is no one-argument form, so callers must always pass the root view to search.
     */
    @UiThread
    public AbsViewHolder_ViewBinding(AbsViewHolder absViewHolder, View view) {
        this.target = absViewHolder;
        absViewHolder.mBottomLine = Utils.findRequiredView(view, R.id.bottom_line, "field 'mBottomLine'");
    }

    @Override // butterknife.Unbinder
    @CallSuper
    public void unbind() {
        AbsViewHolder absViewHolder = this.target;
        if (absViewHolder == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        absViewHolder.mBottomLine = null;
    }
}
