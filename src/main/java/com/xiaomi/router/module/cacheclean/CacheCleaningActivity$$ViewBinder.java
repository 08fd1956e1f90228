/*
 * Wires the activity's title text, cleaning circle and back button from the view hierarchy into
 * its fields, and returns an unbinder that later clears them. bind looks up each required view by
 * id and casts it into the matching target field. It also gives the back button a debounced click
 * listener that calls onBackClick. The button view is kept on the unbinder so unbind can detach
 * that listener, and unbind works only once.
 */
package com.xiaomi.router.module.cacheclean;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;

public class CacheCleaningActivity$$ViewBinder<T extends CacheCleaningActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, final T target, Object source) {
        // The unbinder is created before any lookup so the back button view can be stored on it as
        // soon as it is found; subclasses may override this to supply their own unbinder.
        ActivityUnbinder<T> unbinder = createUnbinder(target);
        View view;
        view = finder.findRequiredView(source, R.id.module_a_3_return_transparent_title, "field 'mTitle'");
        target.mTitle = finder.castView(view, R.id.module_a_3_return_transparent_title, "field 'mTitle'");
        view = finder.findRequiredView(source, R.id.cache_cleaning_circle, "field 'circle'");
        target.circle = finder.castView(view, R.id.cache_cleaning_circle, "field 'circle'");
        // Only this view is kept on the unbinder, because it is the only one given a listener that
        // must later be removed.
        view = finder.findRequiredView(source, R.id.module_a_3_return_transparent_btn, "method 'onBackClick'");
        unbinder.backButton = view;
        // The debouncing listener filters out rapid repeat clicks, so onBackClick is not triggered
        // twice by one quick double tap.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBackClick();
            }
        });
        return unbinder;
    }

    protected ActivityUnbinder<T> createUnbinder(T target) {
        return new ActivityUnbinder<>(target);
    }

    /** Simple ActivityUnbinder impl. */
    protected static class ActivityUnbinder<T extends CacheCleaningActivity> implements Unbinder {
        private T target;

        View backButton;

        protected ActivityUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // target is nulled after clearing, so a null here means unbind already ran and a
            // second call fails loudly.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            clearFields(target);

            target = null;
        }

        protected void clearFields(T target) {
            target.mTitle = null;
            target.circle = null;

            // Removing the listener drops the anonymous class that captured the target activity.
            backButton.setOnClickListener(null);
        }
    }
}
