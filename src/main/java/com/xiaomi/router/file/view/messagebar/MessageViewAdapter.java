/*
 * Builds and binds the view for one message and caches it, so later calls rebind the same view.
 * Subclasses supply the layout id and fill in the data.
 */
package com.xiaomi.router.file.view.messagebar;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class MessageViewAdapter {

    protected View view;

    public abstract int getLayoutId();

    protected View obtainView(Context context, View convertView, ViewGroup parent) {
        // A supplied convert view replaces the cached one. With null, the cached view is reused,
        // and the layout is inflated only when none exists.
        if (convertView != null) {
            view = convertView;
        }
        if (view == null) {
            view =
                    LayoutInflater.from(context).inflate(getLayoutId(), parent, false);
        }
        onBindView(view);
        return view;
    }

    public abstract void onBindView(View view);

    public boolean isAttached() {
        return view != null && view.getParent() != null;
    }

}
