/*
 * Binds the router login screen on its own, without the login base class. It fills the protocol
 * text, the agreement checkbox, the region label and the register/login button, then sends
 * debounced taps on that button to onClick. unbind clears the four fields and detaches the
 * listener.
 */
package com.xiaomi.router.account.login;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatCheckBox;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xiaomi.router.R;

public class RouterLoginActivity_ViewBinding implements Unbinder {
    private RouterLoginActivity target;

    private View regLoginView;

    @UiThread
    public RouterLoginActivity_ViewBinding(RouterLoginActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public RouterLoginActivity_ViewBinding(final RouterLoginActivity target, View source) {
        this.target = target;

        View view;
        // Unlike the base class's optional lookup, this protocol view is required, so a layout
        // without it throws.
        target.mProtocolView = Utils.findRequiredViewAsType(source, R.id.login_protocol_tips, "field 'mProtocolView'", TextView.class);
        target.mProtocilCheckBox = Utils.findRequiredViewAsType(source, R.id.login_user_protocol_checkbox, "field 'mProtocilCheckBox'", AppCompatCheckBox.class);
        target.mRegionView = Utils.findRequiredViewAsType(source, R.id.login_region_select, "field 'mRegionView'", TextView.class);
        view = Utils.findRequiredView(source, R.id.login_reg_login, "field 'mRegLoginBtn' and method 'onClick'");
        target.mRegLoginBtn = Utils.castView(view, R.id.login_reg_login, "field 'mRegLoginBtn'", TextView.class);
        regLoginView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The tapped view is passed through, so one onClick method can tell which view
                // sent the event.
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        RouterLoginActivity target = this.target;
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");

        // Target is cleared first so that a second unbind throws instead of nulling the fields
        // again.
        this.target = null;

        target.mProtocolView = null;
        target.mProtocilCheckBox = null;
        target.mRegionView = null;
        target.mRegLoginBtn = null;

        // The button's listener captures the activity, so detaching it releases the activity from
        // the button.
        regLoginView.setOnClickListener(null);
        regLoginView = null;
    }
}
