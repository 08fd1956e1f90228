/*
 * Sets an AbsViewHolder's bottom divider view from a layout and returns an unbinder that later
 * nulls it again. bind gets its unbinder from createUnbinder before any lookup, so a subclass that
 * overrides createUnbinder gets its own unbinder type back from super.bind and can add fields to
 * it. unbind works once; a second call throws because the target reference has been cleared.
 */
package com.xiaomi.router.client.list;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;

public class AbsViewHolder$$ViewBinder<T extends AbsViewHolder> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, final T target, Object source) {
        // Created before the lookups so subclass binders can cast the returned value to the type
        // their createUnbinder override produces.
        AbsViewHolderUnbinder<T> unbinder = createUnbinder(target);

        target.mBottomLine =
                finder.findRequiredView(source, R.id.bottom_line, "field 'mBottomLine'");

        return unbinder;
    }

    /**
     * Subclass hook; the object returned here must be the type that the subclass's bind casts
     * super.bind's result to.
     */
    protected AbsViewHolderUnbinder<T> createUnbinder(T target) {
        return new AbsViewHolderUnbinder<T>(target);
    }

    public static class AbsViewHolderUnbinder<T extends AbsViewHolder> implements Unbinder {
        private T target;

        protected AbsViewHolderUnbinder(final T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            T target = this.target;
            if (target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }

            clearViews(target);
            // Clearing the target marks the bindings as released, so a later unbind hits the null
            // check above and throws.
            this.target = null;
        }

        /**
         * Overrides null their own fields and must call super so mBottomLine is cleared as well.
         */
        protected void clearViews(final T target) {
            target.mBottomLine = null;
        }
    }
}
