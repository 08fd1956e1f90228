/*
 * Binds the TextView with id ongoing_count into a BadgeCountView's mCountNumber and returns an
 * Unbinder that clears the field again.
 */
package com.xiaomi.router.common.widget;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;

public class BadgeCountView$$ViewBinder<T extends BadgeCountView> implements ViewBinder<T> {

    @Override
    public Unbinder bind(final Finder finder, final T target, Object source) {
        ViewUnbinder<T> unbinder = createUnbinder(target);
        View view;
        // findRequiredView fails with the given field description when the layout has no such
        // view.
        view = finder.findRequiredView(source, R.id.ongoing_count, "field 'mCountNumber'");
        target.mCountNumber = finder.castView(view, R.id.ongoing_count, "field 'mCountNumber'");
        return unbinder;
    }

    protected ViewUnbinder<T> createUnbinder(T target) {
        return new ViewUnbinder<T>(target);
    }

    protected static class ViewUnbinder<T extends BadgeCountView> implements Unbinder {
        private T target;

        protected ViewUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // Unbinding twice is rejected because target is set to null after the first call.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            clearView(target);
            target = null;
        }

        protected void clearView(T target) {
            // Dropping the reference lets the TextView be released once the view is unbound.
            target.mCountNumber = null;
        }
    }
}
