/*
 * Connects three fields and three click handlers of an InputAdminPasswordView: the close, sure and
 * forget-password views. Clicks go through ButterKnife's DebouncingOnClickListener, which ignores
 * rapid repeat clicks. The unbinder keeps the three clickable views so that unbind can null the
 * fields and remove their listeners. A second unbind throws.
 */
package com.xiaomi.router.client.view;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;

public class InputAdminPasswordView$$ViewBinder<T extends InputAdminPasswordView> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, final T target, Object source) {
        InputAdminPasswordView$$ViewBinder.LoginBindings<T> unbinder = this.createUnbinder(target);
        View view;
        view = (View) finder.findRequiredView(source, R.id.admin_password_editor, "field \'mPasswordEditor\'");
        target.mPasswordEditor = (EditText) finder.castView(view, R.id.admin_password_editor, "field \'mPasswordEditor\'");
        view = (View) finder.findRequiredView(source, R.id.tv_error_tip, "field \'mErrorTip\'");
        target.mErrorTip = (TextView) finder.castView(view, R.id.tv_error_tip, "field \'mErrorTip\'");
        view = (View) finder.findRequiredView(source, R.id.detection_admin_password_toggle, "field \'mPasswordToggle\'");
        target.mPasswordToggle = (ToggleButton) finder.castView(view, R.id.detection_admin_password_toggle, "field \'mPasswordToggle\'");
        // The description names the target method, so a missing view is reported against that
        // method.
        view = (View) finder.findRequiredView(source, R.id.iv_close, "method \'OnCloseRightClick\'");
        // The view is kept on the unbinder because the target has no field for it, and clearViews
        // needs it to remove the listener.
        unbinder.closeButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnCloseRightClick();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.tv_sure, "method \'OnSureClick\'");
        unbinder.sureButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnSureClick();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.tv_forget, "method \'OnForgetPasswordClick\'");
        unbinder.forgetButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnForgetPasswordClick();
            }
        });
        return unbinder;
    }

    protected InputAdminPasswordView$$ViewBinder.LoginBindings<T> createUnbinder(T target) {
        return new InputAdminPasswordView$$ViewBinder.LoginBindings<>(target);
    }

    protected static class LoginBindings<T extends InputAdminPasswordView> implements Unbinder {
        private T target;
        /**
         * These views are set only by bind. clearViews assumes bind completed, so all three are
         * non-null.
         */
        View closeButton;
        View sureButton;
        View forgetButton;

        protected LoginBindings(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // A null target means these bindings were already cleared.
            if (this.target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            } else {
                this.clearViews(this.target);
                this.target = null;
            }
        }

        /**
         * Removing the listeners stops later clicks from calling methods on a target whose fields
         * are now null.
         */
        protected void clearViews(T target) {
            target.mPasswordEditor = null;
            target.mErrorTip = null;
            target.mPasswordToggle = null;
            this.closeButton.setOnClickListener(null);
            this.sureButton.setOnClickListener(null);
            this.forgetButton.setOnClickListener(null);
        }
    }
}
