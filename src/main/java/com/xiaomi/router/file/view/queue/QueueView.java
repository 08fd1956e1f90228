/*
 * Base class for the views shown by a ViewQueue: a subclass supplies a layout id and binds its
 * data onto a view. The class caches a single view, inflates it once on first use, and rebinds it
 * on every obtainView or refresh call.
 */
package com.xiaomi.router.file.view.queue;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class QueueView {

    protected View view;

    /**
     * A non-null view argument replaces the cached one. Otherwise the layout is inflated only if
     * nothing is cached, without attaching it to the container. The view is bound on every call.
     */
    protected View obtainView(Context context, View view, ViewGroup container) {
        if (view != null) {
            this.view = view;
        }
        if (this.view == null) {
            this.view = LayoutInflater.from(context).inflate(getLayoutId(), container, false);
        }
        bind(this.view);
        return this.view;
    }

    public abstract int getLayoutId();

    public abstract void bind(View view);

    /**
     * Does nothing until a view has been obtained.
     */
    public void refresh() {
        if (view != null) {
            bind(view);
        }
    }

    public boolean isAttached() {
        return view != null && view.getParent() != null;
    }

}
