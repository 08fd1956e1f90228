/*
 * Binds ForgetAdminPasswordActivity's title bar into its mTitleBar field and returns a bindings
 * object whose single allowed unbind call nulls that field again, throwing if it is called a
 * second time.
 */
package com.xiaomi.router.client.detection;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.titlebar.TitleBar;

public class ForgetAdminPasswordActivity$$ViewBinder<T extends ForgetAdminPasswordActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, final T target, Object source) {
        ForgetPasswordBindings<T> unbinder = createBindings(target);
        View view;
        view = finder.findRequiredView(source, R.id.title_bar, "field 'mTitleBar'");
        // The looked-up view is cast directly, and no click listener is attached, so the bindings
        // hold nothing beyond the target.
        target.mTitleBar = (TitleBar) view;
        return unbinder;
    }

    protected ForgetPasswordBindings<T> createBindings(T target) {
        return new ForgetPasswordBindings<>(target);
    }

    protected static class ForgetPasswordBindings<T extends ForgetAdminPasswordActivity> implements Unbinder {
        private T target;

        protected ForgetPasswordBindings(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // target is nulled after clearing, so this check limits unbind to a single use.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            clearViews(target);
            target = null;
        }

        protected void clearViews(T target) {
            target.mTitleBar = null;
        }
    }
}
