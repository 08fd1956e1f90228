/*
 * Connects an InputAdminPasswordView to its layout: three views go into the view's fields, and
 * taps on the close, sure and forget views reach the matching view methods through debouncing
 * listeners. The clickable views are kept in this binding's own fields, so unbind can detach their
 * listeners before it releases them and the target.
 */
package com.xiaomi.router.client.view;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xiaomi.router.R;

public class InputAdminPasswordView_ViewBinding implements Unbinder {
    private InputAdminPasswordView target;

    /**
     * Held only so unbind can remove the click listeners set in the constructor.
     */
    private View closeButton;
    private View sureButton;
    private View forgetButton;

    @UiThread
    public InputAdminPasswordView_ViewBinding(final InputAdminPasswordView target) {
        // Passes the view itself as the search root.
        this(target, target);
    }

    @UiThread
    public InputAdminPasswordView_ViewBinding(final InputAdminPasswordView target, View source) {
        this.target = target;

        target.mPasswordEditor = Utils.findRequiredViewAsType(source, R.id.admin_password_editor, "field 'mPasswordEditor'", EditText.class);
        target.mErrorTip = Utils.findRequiredViewAsType(source, R.id.tv_error_tip, "field 'mErrorTip'", TextView.class);
        target.mPasswordToggle = Utils.findRequiredViewAsType(source, R.id.detection_admin_password_toggle, "field 'mPasswordToggle'", ToggleButton.class);

        // findRequiredView checks only that the view is present, not its type, because nothing but
        // a click listener is attached to it.
        closeButton = Utils.findRequiredView(source, R.id.iv_close, "method 'OnCloseRightClick'");
        // DebouncingOnClickListener drops a click that arrives before the previous debounced click
        // has been released, so a fast double tap on close calls OnCloseRightClick once.
        closeButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnCloseRightClick();
            }
        });
        sureButton = Utils.findRequiredView(source, R.id.tv_sure, "method 'OnSureClick'");
        sureButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnSureClick();
            }
        });
        forgetButton = Utils.findRequiredView(source, R.id.tv_forget, "method 'OnForgetPasswordClick'");
        forgetButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnForgetPasswordClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        InputAdminPasswordView target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Nulling target first makes a repeated unbind throw before it can call setOnClickListener
        // on the button fields, which are already null by then.
        this.target = null;

        target.mPasswordEditor = null;
        target.mErrorTip = null;
        target.mPasswordToggle = null;

        // Removing the listener drops the view's reference to this binding and, through it, to the
        // target, before the field itself is cleared.
        closeButton.setOnClickListener(null);
        closeButton = null;
        sureButton.setOnClickListener(null);
        sureButton = null;
        forgetButton.setOnClickListener(null);
        forgetButton = null;
    }
}
