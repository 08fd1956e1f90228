/*
 * Fills the checkbox, title and description fields of a TitleDescriptionCheckboxAndMore from the
 * view tree passed to bind, and returns an Unbinder that nulls those three fields. Each id is
 * resolved as a required view and cast to the field's type, so bind fails if any of them is
 * missing from the tree. The returned ClearableBinding keeps the target until its single unbind
 * call.
 */
package com.xiaomi.router.common.widget;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;

public class TitleDescriptionCheckboxAndMore$$ViewBinder<T extends TitleDescriptionCheckboxAndMore>
        implements ViewBinder<T> {
    @Override
    public Unbinder bind(final Finder finder, final T target, Object source) {
        // Created before any lookup, so a subclass overriding createBinding can attach its own
        // clearing logic.
        ClearableBinding<T> unbinder = createBinding(target);
        View view;
        view = finder.findRequiredView(source, R.id.checkbox, "field 'mChecker'");
        target.mChecker = finder.castView(view, R.id.checkbox, "field 'mChecker'");
        view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
        target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
        view = finder.findRequiredView(source, R.id.description, "field 'mDescription'");
        target.mDescription = finder.castView(view, R.id.description, "field 'mDescription'");
        return unbinder;
    }

    protected ClearableBinding<T> createBinding(T target) {
        return new ClearableBinding<>(target);
    }

    /**
     * Simple unbinder that holds a strong reference to the target only until explicitly cleared.
     */
    protected static class ClearableBinding<T extends TitleDescriptionCheckboxAndMore>
            implements Unbinder {
        private T target;

        protected ClearableBinding(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // The target is cleared after the first call, so a repeated unbind is reported as an
            // error rather than ignored.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            clearFields(target);
            target = null;
        }

        /**
         * Mirrors bind field for field: it clears the checkbox, title and description that were
         * assigned there.
         */
        protected void clearFields(T target) {
            target.mChecker = null;
            target.mTitle = null;
            target.mDescription = null;
        }
    }
}
