/*
 * Binds NewFeatureSwitchActivity's web view and confirm button from the given source, routes
 * debounced taps on the button to onConfirm, and returns a binding that undoes this. The binding
 * keeps the button view so its unbind can detach the listener and clear both fields on the
 * activity.
 */
package com.xiaomi.router.module.guideview;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;

public class NewFeatureSwitchActivity$$ViewBinder<T extends com.xiaomi.router.module.guideview.NewFeatureSwitchActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, final T t, Object obj) {
        View view;
        NewFeatureSwitchBinding<T> NewFeatureSwitchActivity_ViewBinding = createUnbinder(t);
        t.webview = (WebView) finder.castView((View) finder.findRequiredView(obj, R.id.webview, "field 'webview'"), R.id.webview, "field 'webview'");
        // findRequiredView fails when the id is absent from the source, so a layout without the
        // confirm view cannot bind silently.
        view = (View) finder.findRequiredView(obj, R.id.confirm, "field 'confirm' and method 'onConfirm'");
        t.confirm = (TextView) finder.castView(view, R.id.confirm, "field 'confirm'");
        NewFeatureSwitchActivity_ViewBinding.view = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                t.onConfirm();
            }
        });
        return NewFeatureSwitchActivity_ViewBinding;
    }

    /**
     * Protected so a subclass binder can return its own binding type.
     */
    protected NewFeatureSwitchBinding<T> createUnbinder(T target) {
        return new NewFeatureSwitchBinding<>(target);
    }

    protected static class NewFeatureSwitchBinding<T extends NewFeatureSwitchActivity> implements Unbinder {
        View view;
        private T target;

        protected NewFeatureSwitchBinding(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            T target = this.target;
            // A second unbind throws, because the first call left target null.
            if (target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            unbind(target);
            this.target = null;
        }

        /**
         * Kept apart from the final unbind() so a subclass can clear more fields while the null
         * check and target reset stay fixed.
         */
        protected void unbind(T target) {
            target.webview = null;
            view.setOnClickListener(null);
            target.confirm = null;
        }
    }
}
