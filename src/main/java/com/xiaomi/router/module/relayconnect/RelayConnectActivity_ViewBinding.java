/*
 * Looks up the relay-connect screen's title bar in the activity's decor view, assigns it to the
 * activity's field, and clears it on unbind. A second unbind throws because the target has already
 * been nulled.
 */
package com.xiaomi.router.module.relayconnect;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.titlebar.TitleBar;

public class RelayConnectActivity_ViewBinding implements Unbinder {
    private RelayConnectActivity target;

    @UiThread
    public RelayConnectActivity_ViewBinding(RelayConnectActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @Override // butterknife.Unbinder
    @CallSuper
    public void unbind() {
        RelayConnectActivity relayConnectActivity = this.target;
        if (relayConnectActivity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        relayConnectActivity.mTitleBar = null;
    }

    @UiThread
    public RelayConnectActivity_ViewBinding(RelayConnectActivity target, View source) {
        this.target = target;
        // Throws if the layout has no title_bar view or that view isn't a TitleBar, so the
        // activity's content view must be set before binding.
        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    }
}
