/*
 * Connects FooterContainer's mContainer field to the view with id client_footer_container and
 * returns an unbinder that clears the field again. bind looks up the required view and casts it
 * into the field, and the unbinder keeps the target until unbind runs.
 */
package com.xiaomi.router.client.footer;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;

public class FooterContainer$$ViewBinder<T extends FooterContainer> implements ViewBinder<T> {

    @Override
    public Unbinder bind(final Finder finder, final T target, Object source) {
        final Unbinder unbinder = createUnbinder(target);

        View view;
        view = finder.findRequiredView(source, R.id.client_footer_container, "field 'mContainer'");
        target.mContainer = finder.castView(view, R.id.client_footer_container, "field 'mContainer'");

        return unbinder;
    }

    protected FooterUnbinder<T> createUnbinder(T target) {
        return new FooterUnbinder<>(target);
    }

    protected static class FooterUnbinder<T extends FooterContainer> implements Unbinder {

        private T target;

        protected FooterUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // A second unbind call fails here, because target is set to null after the first one.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            unbindViews(target);
            target = null;
        }

        protected void unbindViews(T target) {
            target.mContainer = null;
        }

    }

}
