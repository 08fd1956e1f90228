/*
 * Binds the splash screen's ad layer, ad image and skip button from the layout into the activity's
 * fields, and routes skip clicks to onSkipClick through a debouncing listener. bind looks up each
 * view by id, failing with the given description if a required view is absent or has the wrong
 * type. It returns an unbinder that keeps the target and the skip view, so unbind can detach the
 * click listener and null the fields; calling unbind a second time throws.
 */
package com.xiaomi.router.module.splash;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;

public class SplashActivity$$ViewBinder<T extends SplashActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, final T t, Object obj) {
        // Created before the lookups so the skip view can be stored on it as soon as it is found.
        ViewUnbinder<T> createUnbinder = createUnbinder(t);
        t.adLayer = (View) finder.findRequiredView(obj, R.id.ad_layer, "field 'adLayer'");
        t.adImage = (ImageView) finder.castView((View) finder.findRequiredView(obj, R.id.ad_image, "field 'adImage'"), R.id.ad_image, "field 'adImage'");
        // One lookup serves both the field and the click method, so the failure description names
        // both.
        View view = (View) finder.findRequiredView(obj, R.id.skip, "field 'skipBtn' and method 'onSkipClick'");
        t.skipBtn = (TextView) finder.castView(view, R.id.skip, "field 'skipBtn'");
        // Kept here because releaseViews needs the view itself to clear its listener after the
        // field is nulled.
        createUnbinder.skipView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                t.onSkipClick();
            }
        });
        return createUnbinder;
    }

    /**
     * Protected hook, so a subclass can supply its own unbinder.
     */
    protected ViewUnbinder<T> createUnbinder(T t) {
        return new ViewUnbinder<>(t);
    }

    protected static class ViewUnbinder<T extends SplashActivity> implements Unbinder {
        View skipView;
        private T target;

        protected ViewUnbinder(T t) {
            this.target = t;
        }

        /**
         * The target is nulled after release, so only the first call succeeds and any later call
         * reaches the exception.
         */
        @Override
        public final void unbind() {
            T t = this.target;
            if (t != null) {
                releaseViews(t);
                this.target = null;
                return;
            }
            throw new IllegalStateException("Bindings already cleared.");
        }

        protected void releaseViews(T t) {
            t.adLayer = null;
            t.adImage = null;
            this.skipView.setOnClickListener(null);
            t.skipBtn = null;
        }
    }
}
