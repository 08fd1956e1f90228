/*
 * Connects a HeaderContainer to its FrameLayout child with Butter Knife. The constructor looks the
 * child up by id and stores it in mContainer. unbind nulls that field and the stored target, and a
 * second call throws.
 */
package com.xiaomi.router.client.header;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xiaomi.router.R;

public class HeaderContainer_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and cleared in unbind; while it is null, any further unbind throws
     * IllegalStateException.
     */
    private HeaderContainer target;

    @UiThread
    public HeaderContainer_ViewBinding(HeaderContainer headerContainer) {
        this(headerContainer, headerContainer);
    }

    @UiThread
    public HeaderContainer_ViewBinding(HeaderContainer headerContainer, View view) {
        this.target = headerContainer;
        headerContainer.mContainer = Utils.findRequiredViewAsType(view, R.id.client_header_container, "field 'mContainer'", FrameLayout.class);
    }

    @Override // butterknife.Unbinder
    @CallSuper
    public void unbind() {
        HeaderContainer headerContainer = this.target;
        if (headerContainer == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        headerContainer.mContainer = null;
    }
}
