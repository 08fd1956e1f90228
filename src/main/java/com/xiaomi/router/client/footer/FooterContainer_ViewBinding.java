/*
 * Connects a FooterContainer to its FrameLayout child with Butter Knife. The constructor looks up
 * the child by id and stores it in mContainer. unbind clears that reference and the stored target,
 * so the binding can be released only once.
 */
package com.xiaomi.router.client.footer;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xiaomi.router.R;

public class FooterContainer_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; null marks the binding as already cleared.
     */
    private FooterContainer target;

    @UiThread
    public FooterContainer_ViewBinding(FooterContainer footerContainer) {
        this(footerContainer, footerContainer);
    }

    @UiThread
    public FooterContainer_ViewBinding(FooterContainer footerContainer, View view) {
        this.target = footerContainer;
        footerContainer.mContainer = Utils.findRequiredViewAsType(view, R.id.client_footer_container, "field 'mContainer'", FrameLayout.class);
    }

    @Override // butterknife.Unbinder
    @CallSuper
    public void unbind() {
        FooterContainer footerContainer = this.target;
        if (footerContainer == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        footerContainer.mContainer = null;
    }
}
