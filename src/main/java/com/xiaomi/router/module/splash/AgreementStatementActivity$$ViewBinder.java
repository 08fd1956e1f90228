/*
 * Butter Knife view binder for AgreementStatementActivity. bind looks up two fields and the agree
 * and quit buttons in the source view, assigns the fields on the target, and wires both buttons to
 * the activity's click methods. The returned Bindings object keeps the button views so that unbind
 * can clear the fields and detach the listeners. It can be unbound only once.
 */
package com.xiaomi.router.module.splash;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;

public class AgreementStatementActivity$$ViewBinder<T extends AgreementStatementActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, final T target, Object source) {
        // Created first so the button views can be stored on it while binding proceeds.
        Bindings<T> bindings = createBindings(target);
        // findRequiredView fails with a message naming the field when the id is absent from the
        // layout.
        View view = finder.castView((View) finder.findRequiredView(source, R.id.rl_account_permission_tip, "field 'mAccountPermission'"), R.id.rl_account_permission_tip, "field 'mAccountPermission'");
        target.mAccountPermission = (RelativeLayout) view;
        view = finder.castView((View) finder.findRequiredView(source, R.id.tv_agreement, "field 'mAgreement'"), R.id.tv_agreement, "field 'mAgreement'");
        target.mAgreement = (TextView) view;
        view = finder.findRequiredView(source, R.id.agree, "method 'onAgreeClick'");
        bindings.agreeButton = view;
        // DebouncingOnClickListener drops clicks that arrive in quick succession, so one tap calls
        // onAgreeClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAgreeClick();
            }
        });
        view = finder.findRequiredView(source, R.id.quit, "method 'onQuiteClick'");
        bindings.quitButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onQuiteClick();
            }
        });
        return bindings;
    }

    /**
     * Overridable factory, so a subclass binder can return an extended Bindings.
     */
    protected Bindings<T> createBindings(T target) {
        return new Bindings<>(target);
    }

    protected static class Bindings<T extends AgreementStatementActivity> implements Unbinder {
        View agreeButton;
        View quitButton;
        /**
         * A null value marks these bindings as already spent.
         */
        private T target;

        protected Bindings(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            T target = this.target;
            if (target == null) {
                // A second unbind call fails here instead of touching a detached target.
                throw new IllegalStateException("Bindings already cleared.");
            }
            unbind(target);
            // Cleared only after unbind(target) returns, so if that call throws, the target is
            // still held.
            this.target = null;
        }

        protected void unbind(T target) {
            target.mAccountPermission = null;
            target.mAgreement = null;
            agreeButton.setOnClickListener(null);
            quitButton.setOnClickListener(null);
        }
    }
}
