/*
 * Binds the title, label and description text views of a TitleDescriptionAndLable by resource id
 * and returns an unbinder that clears them again. bind asks the Finder for each required id in
 * source, casts it and stores it in the target's package-private field. Bindings keeps the target
 * until its one-shot unbind nulls the three fields.
 */
package com.xiaomi.router.common.widget;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;

public class TitleDescriptionAndLable$$ViewBinder<T extends TitleDescriptionAndLable> implements ViewBinder<T> {
    @Override public Unbinder bind(final Finder finder, final T target, Object source) {
        Bindings<T> unbinder = createUnbinder(target);
        View view;
        view = finder.findRequiredView(source, R.id.title, "field 'titleView'");
        target.titleView = finder.castView(view, R.id.title, "field 'titleView'");
        // The field keeps the spelling of its resource id, lable.
        view = finder.findRequiredView(source, R.id.lable, "field 'lableView'");
        target.lableView = finder.castView(view, R.id.lable, "field 'lableView'");
        view = finder.findRequiredView(source, R.id.description, "field 'descriptionView'");
        target.descriptionView = finder.castView(view, R.id.description, "field 'descriptionView'");
        return unbinder;
    }

    protected Bindings<T> createUnbinder(T target) {
        return new Bindings<>(target);
    }

    /** Simple unbinder that nullifies views. */
    protected static class Bindings<T extends TitleDescriptionAndLable> implements Unbinder {
        private T target;

        protected Bindings(T target) {
            this.target = target;
        }

        /**
         * A second call throws, since the first call set the stored target to null.
         */
        @Override public final void unbind() {
            T target = this.target;
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            releaseViews(target);
            this.target = null;
        }

        /**
         * Protected so a subclass binder can clear any additional fields it bound.
         */
        protected void releaseViews(T target) {
            target.titleView = null;
            target.lableView = null;
            target.descriptionView = null;
        }
    }
}
