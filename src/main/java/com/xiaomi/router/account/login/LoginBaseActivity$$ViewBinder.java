/*
 * Binds the login activity's optional protocol text view into its field and clears the field again
 * on unbind. bind looks the view up by id without requiring it and returns an unbinder that keeps
 * the target until unbind releases the field.
 */
package com.xiaomi.router.account.login;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;

public class LoginBaseActivity$$ViewBinder<T extends LoginBaseActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        Unbinder binder = createUnbinder(target);
        // findOptionalView yields null when the layout lacks this id, so the field can stay null;
        // initProtocolText checks for that.
        target.mProtocolView = (TextView) finder.castView(
                finder.findOptionalView(source, R.id.login_protocol, null),
                R.id.login_protocol,
                "field 'mProtocolView'");
        return binder;
    }

    protected ViewBinderUnbinder<T> createUnbinder(T target) {
        return new ViewBinderUnbinder<>(target);
    }

    protected static class ViewBinderUnbinder<T extends LoginBaseActivity> implements Unbinder {
        private T target;

        protected ViewBinderUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // The target is nulled after the first release, so a second unbind throws.
            if (this.target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            releaseViews(this.target);
            this.target = null;
        }

        protected void releaseViews(T target) {
            target.mProtocolView = null;
        }
    }
}
