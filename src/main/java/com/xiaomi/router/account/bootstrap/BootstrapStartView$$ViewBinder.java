/*
 * Binds BootstrapStartView's image and name fields from a view source and wires the start button's
 * click to onStart. It returns an unbinder that clears these bindings again. createUnbinder is the
 * hook through which a subclass can supply its own unbinder.
 */
package com.xiaomi.router.account.bootstrap;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;

public class BootstrapStartView$$ViewBinder<T extends BootstrapStartView> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, final T target, Object source) {
        StartViewUnbinder<T> unbinder = createUnbinder(target);
        // findRequiredView fails when the id is absent; the description string names the field in
        // that error.
        target.mImage = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.bootstrap_start_image, "field 'mImage'"), R.id.bootstrap_start_image, "field 'mImage'");
        target.mName = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.bootstrap_start_name, "field 'mName'"), R.id.bootstrap_start_name, "field 'mName'");
        // The button is kept only in the unbinder, because the target has no field for it and its
        // listener must be removed later.
        unbinder.startButton = (View) finder.findRequiredView(source, R.id.bootstrap_start_button, "method 'onStart'");
        // The debouncing listener drops rapid repeat clicks, so onStart does not run twice for a
        // double tap.
        unbinder.startButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onStart();
            }
        });
        return unbinder;
    }

    protected StartViewUnbinder<T> createUnbinder(T target) {
        return new StartViewUnbinder<>(target);
    }

    protected static class StartViewUnbinder<T extends BootstrapStartView> implements Unbinder {
        View startButton;
        private T target;

        protected StartViewUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // Each unbinder works once: target is nulled after release, so a second unbind throws.
            if (this.target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            releaseViews(this.target);
            this.target = null;
        }

        protected void releaseViews(T target) {
            target.mImage = null;
            target.mName = null;
            // Removing the listener drops the anonymous listener's reference to the target view.
            this.startButton.setOnClickListener(null);
        }
    }
}
