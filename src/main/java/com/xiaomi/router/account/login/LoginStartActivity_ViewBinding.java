/*
 * Connects the start screen's register, login and bootstrap views to the activity's handlers
 * through debounced click listeners. No widget is stored in an activity field; only the views are
 * kept so that unbind can detach their listeners before the base class clears the protocol view.
 */
package com.xiaomi.router.account.login;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xiaomi.router.R;

public class LoginStartActivity_ViewBinding extends LoginBaseActivity_ViewBinding {
    private LoginStartActivity target;

    private View registerView;
    private View loginView;
    private View bootstrapView;

    @UiThread
    public LoginStartActivity_ViewBinding(LoginStartActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public LoginStartActivity_ViewBinding(final LoginStartActivity target, View source) {
        super(target, source);

        this.target = target;

        View view;
        // Each lookup throws if the id is missing, so the layout must contain all three views.
        view = Utils.findRequiredView(source, R.id.login_start_register, "method 'onRegister'");
        registerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onRegister();
            }
        });
        view = Utils.findRequiredView(source, R.id.login_start_login, "method 'onLogin'");
        loginView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onLogin();
            }
        });
        view = Utils.findRequiredView(source, R.id.login_start_bootstrap, "method 'onBootstrap'");
        bootstrapView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBootstrap();
            }
        });
    }

    @Override
    public void unbind() {
        // No local copy of target is needed here, because no activity fields are nulled, only the
        // listeners.
        if (this.target == null)
            throw new IllegalStateException("Bindings already cleared.");

        this.target = null;


        // Each listener captures the activity, so clearing the listeners releases the activity
        // from these views.
        registerView.setOnClickListener(null);
        registerView = null;
        loginView.setOnClickListener(null);
        loginView = null;
        bootstrapView.setOnClickListener(null);
        bootstrapView = null;

        super.unbind();
    }
}
