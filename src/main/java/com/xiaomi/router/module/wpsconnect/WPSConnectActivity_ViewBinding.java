/*
 * Binds a WPSConnectActivity's title bar into mTitleBar and sends taps on the connect button to
 * onConnect through a debounced listener. unbind clears both and may be called only once.
 */
package com.xiaomi.router.module.wpsconnect;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.titlebar.TitleBar;

public class WPSConnectActivity_ViewBinding implements Unbinder {
    private WPSConnectActivity target;

    private View connectButtonView;

    @UiThread
    public WPSConnectActivity_ViewBinding(WPSConnectActivity target) {
        // Uses the decor view as the search root, so both ids must be in the activity's window.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public WPSConnectActivity_ViewBinding(final WPSConnectActivity target, View source) {
        this.target = target;
        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
        // The connect button is not stored on the activity; this binding alone holds it so unbind
        // can detach it.
        View view = Utils.findRequiredView(source, R.id.wps_connect_button, "method 'onConnect'");
        this.connectButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onConnect();
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        WPSConnectActivity target = this.target;
        if (target != null) {
            // Nulling target first makes a second unbind throw.
            this.target = null;
            target.mTitleBar = null;
            // Clears the listener so the button no longer points at the activity.
            this.connectButtonView.setOnClickListener(null);
            this.connectButtonView = null;
        } else {
            throw new IllegalStateException("Bindings already cleared.");
        }
    }
}
