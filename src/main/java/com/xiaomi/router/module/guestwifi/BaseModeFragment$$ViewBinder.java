/*
 * Fills BaseModeFragment's guide and description fields from a view tree and returns an Unbinder
 * that clears them again. bind first creates the unbinder through createUnbinder, so subclasses
 * that override it get their own unbinder type back, and then looks up the two required views.
 * Unbinding nulls the fields through releaseViews and may run only once.
 */
package com.xiaomi.router.module.guestwifi;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;

public class BaseModeFragment$$ViewBinder<T extends BaseModeFragment> implements ViewBinder<T> {

    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        BaseModeUnbinder<T> unbinder = createUnbinder(target);

        target.mGuide = finder.findRequiredView(source, R.id.guide, "field 'mGuide'");
        // castView checks the description view against the field's TextView type before it is
        // assigned.
        target.mDescription = finder.castView((View) finder.findRequiredView(source, R.id.description, "field 'mDescription'"), R
                .id.description, "field 'mDescription'");

        return unbinder;
    }

    /**
     * Hook for subclass binders; bind returns whatever object this method creates.
     */
    protected BaseModeUnbinder<T> createUnbinder(T target) {
        return new BaseModeUnbinder<>(target);
    }

    protected static class BaseModeUnbinder<T extends BaseModeFragment> implements Unbinder {
        private T mTarget;

        protected BaseModeUnbinder(T target) {
            mTarget = target;
        }

        @Override
        public final void unbind() {
            T target = mTarget;
            if (target == null) {
                // A second unbind call finds mTarget already null and fails here.
                throw new IllegalStateException("Bindings already cleared.");
            }

            releaseViews(target);
            // Clearing the target after release drops the reference to the fragment and marks this
            // unbinder as used.
            mTarget = null;
        }

        /**
         * Subclass overrides call super first and then clear their own fields.
         */
        protected void releaseViews(T target) {
            target.mGuide = null;
            target.mDescription = null;
        }
    }
}
