/*
 * Base binding shared by the login screens: it records the activity and fills mProtocolView if the
 * layout contains a view with that id. Subclasses call this constructor first and call unbind
 * last.
 */
package com.xiaomi.router.account.login;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xiaomi.router.R;

public class LoginBaseActivity_ViewBinding implements Unbinder {
    private LoginBaseActivity target;

    @UiThread
    public LoginBaseActivity_ViewBinding(LoginBaseActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public LoginBaseActivity_ViewBinding(LoginBaseActivity target, View source) {
        this.target = target;

        // Optional lookup: if the layout has no such view, the field is set to null instead of
        // throwing an exception.
        target.mProtocolView = Utils.findOptionalViewAsType(source, R.id.login_protocol, "field 'mProtocolView'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        LoginBaseActivity target = this.target;
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes a second unbind throw IllegalStateException.
        this.target = null;

        target.mProtocolView = null;
    }
}
