/*
 * Base for one message's view: subclasses supply a layout id and bind data, while inflateView
 * keeps a single view per adapter, adopting a passed view or inflating once without attaching it,
 * and binds again on every call.
 */
package com.xiaomi.router.file.messagebar;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract  class MessageViewAdapter {
    protected View view;

    protected View inflateView(Context context, View view, ViewGroup rootLayout){
        if(view!=null){
            this.view = view;
        }
        if(this.view==null){
            this.view = LayoutInflater.from(context).inflate(getLayoutId(), rootLayout, false);
        }
        bindView(this.view);
        return this.view;
    }

    public abstract int getLayoutId();

    public abstract void bindView(View view);

    public boolean isAttached() {
        return view!=null && view.getParent()!=null;
    }
}
