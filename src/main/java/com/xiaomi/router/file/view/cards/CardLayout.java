/*
 * Inflates a view once per instance, caches it, and rebinds data on every obtainView call;
 * subclasses supply the layout id and the binding.
 */
package com.xiaomi.router.file.view.cards;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class CardLayout {

    protected View view;

    /**
     * A non-null contentView replaces the cache. The layout is inflated only when nothing is
     * cached, with attachToRoot false, so the caller adds the view itself.
     */
    protected View obtainView(Context context, View contentView, ViewGroup parent) {

        if (null != contentView) {
            view = contentView;
        }

        if (null == view) {
            LayoutInflater inflater = LayoutInflater.from(context);
            view = inflater.inflate(getLayoutId(), parent, false);
        }

        onBindView(view);
        return view;
    }

    public abstract int getLayoutId();

    public abstract void onBindView(View contentView);

    /**
     * True only when the cached view currently has a parent.
     */
    public boolean isAttached() {
        return view != null && view.getParent() != null;
    }

}
