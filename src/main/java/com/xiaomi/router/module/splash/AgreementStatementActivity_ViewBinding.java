/*
 * Binds an AgreementStatementActivity's permission-tip layout and agreement text into its fields.
 * It also sends taps on the agree and quit buttons to onAgreeClick and onQuiteClick through
 * debounced listeners. The two button views are kept only in this binding, so unbind can later
 * detach their listeners after clearing the activity's fields. unbind works once per binding.
 */
package com.xiaomi.router.module.splash;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xiaomi.router.R;

public class AgreementStatementActivity_ViewBinding implements Unbinder {
    private AgreementStatementActivity target;

    private View quitView;

    private View agreeView;

    @UiThread
    public AgreementStatementActivity_ViewBinding(AgreementStatementActivity target) {
        // Searches the whole window decor view, so every id below must be somewhere in the
        // activity's content.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AgreementStatementActivity_ViewBinding(final AgreementStatementActivity target, View source) {
        this.target = target;
        // The lookup throws an exception naming the quoted description if the id is missing or the
        // view is not a RelativeLayout, so a mismatched layout fails here and not at first use.
        target.mAccountPermission = Utils.findRequiredViewAsType(source, R.id.rl_account_permission_tip, "field 'mAccountPermission'", RelativeLayout.class);
        target.mAgreement = Utils.findRequiredViewAsType(source, R.id.tv_agreement, "field 'mAgreement'", TextView.class);
        // Only a click handler is wanted for this button, so the view is stored here and not on
        // the activity.
        View view = Utils.findRequiredView(source, R.id.agree, "method 'onAgreeClick'");
        this.agreeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onAgreeClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.quit, "method 'onQuiteClick'");
        this.quitView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onQuiteClick();
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        AgreementStatementActivity target = this.target;
        if (target != null) {
            // Clearing target first means a second unbind takes the else branch and throws.
            this.target = null;
            target.mAccountPermission = null;
            target.mAgreement = null;
            this.agreeView.setOnClickListener(null);
            this.agreeView = null;
            this.quitView.setOnClickListener(null);
            this.quitView = null;
        } else {
            throw new IllegalStateException("Bindings already cleared.");
        }
    }
}
