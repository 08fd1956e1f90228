/*
 * Looks up the advertisement activity's web view and close button, assigns them to its fields, and
 * wires the close button to onClose. bind returns an unbinder that keeps the close view so unbind
 * can detach the listener and null both fields again. An unbinder can be unbound only once.
 */
package com.xiaomi.router.module.advertisement;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;

public class AdvertisementDialogActivity$$ViewBinder<T extends AdvertisementDialogActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, final T target, Object source) {
        // Created first so it can record the close view as soon as that view is found.
        AdvertisementUnbinder<T> unbinder = createUnbinder(target);

        View view;
        // findRequiredView throws if the id is absent from the layout; the description string
        // names the field in that error.
        view = finder.findRequiredView(source, R.id.ad_webview, "field 'mWebView'");
        target.mWebView = finder.castView(view, R.id.ad_webview, "field 'mWebView'");
        view = finder.findRequiredView(source, R.id.ad_close_iv, "field 'mCloseView' and method 'onClose'");
        unbinder.closeView = view;
        target.mCloseView = view;
        // DebouncingOnClickListener drops clicks that arrive too close together, so a quick double
        // tap calls onClose once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClose();
            }
        });

        return unbinder;
    }

    protected AdvertisementUnbinder<T> createUnbinder(T target) {
        return new AdvertisementUnbinder<>(target);
    }

    protected static class AdvertisementUnbinder<T extends AdvertisementDialogActivity> implements Unbinder {
        View closeView;
        private T target;

        protected AdvertisementUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            T target = this.target;
            // A second unbind finds target already null and throws.
            if (target != null) {
                unbindViews(target);
                this.target = null;
                return;
            }
            throw new IllegalStateException("Bindings already cleared.");
        }

        protected void unbindViews(T target) {
            target.mWebView = null;

            // Uses the view kept at bind time, because target.mCloseView is nulled on the next
            // line.
            this.closeView.setOnClickListener(null);
            target.mCloseView = null;
        }
    }
}
