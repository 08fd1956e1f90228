/*
 * Connects the three start-screen buttons to LoginStartActivity's onRegister, onLogin and
 * onBootstrap, building on the base activity's binder so its bindings are made first. ViewHolder
 * keeps the three views so that releaseViews can detach their listeners when unbinding.
 */
package com.xiaomi.router.account.login;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.xiaomi.router.R;

public class LoginStartActivity$$ViewBinder<T extends com.xiaomi.router.account.login.LoginStartActivity> extends com.xiaomi.router.account.login.LoginBaseActivity$$ViewBinder<T>
{
    /**
     * Subclasses the base unbinder so the parent's views are released along with these three
     * buttons.
     */
    protected static class ViewHolder<T extends com.xiaomi.router.account.login.LoginStartActivity> extends com.xiaomi.router.account.login.LoginBaseActivity$$ViewBinder.ViewBinderUnbinder<T>
    {

        View registerButton;
        View loginButton;
        View bootstrapButton;

        @Override
        protected void releaseViews(T target)
        {
            // The parent releases its own views first; then the listeners are cleared so the
            // buttons stop calling back into the activity.
            super.releaseViews(target);
            registerButton.setOnClickListener(null);
            loginButton.setOnClickListener(null);
            bootstrapButton.setOnClickListener(null);
        }

        protected ViewHolder(T target) {
            super(target);
        }
    }


    @Override
    public Unbinder bind(final Finder finder, final T target, Object obj) {
        // The cast holds because createUnbinder below is what super.bind uses to build the holder,
        // and it returns this ViewHolder type.
        ViewHolder<T> viewholder = (ViewHolder<T>)super.bind(finder, target, obj);
        // findRequiredView fails when the view is missing, and the text passed names the method in
        // that error.
        View view = (View)finder.findRequiredView(obj, R.id.login_start_register, "method 'onRegister'");
        viewholder.registerButton = view;
        // DebouncingOnClickListener drops rapid repeat clicks, so one tap on a button starts one
        // action.
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View view1) {
                target.onRegister();
            }

        });
        view = (View)finder.findRequiredView(obj, R.id.login_start_login, "method 'onLogin'");
        viewholder.loginButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View view1) {
                target.onLogin();
            }

        });
        view = (View)finder.findRequiredView(obj, R.id.login_start_bootstrap, "method 'onBootstrap'");
        viewholder.bootstrapButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View view1) {
                target.onBootstrap();
            }

        });
        return viewholder;
    }

    @Override
    protected ViewHolder<T> createUnbinder(T target) {
        return new ViewHolder<T>(target);
    }
}
