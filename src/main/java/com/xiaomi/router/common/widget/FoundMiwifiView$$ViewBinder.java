/*
 * Binds FoundMiwifiView's image, name, button and close views and attaches debounced click
 * listeners that forward to onMore, onButton and onCloseBtnClick. The returned unbinder keeps the
 * three clickable views so unbind can detach their listeners before nulling the target's fields.
 * unbind works once and throws on a second call.
 */
package com.xiaomi.router.common.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;

public class FoundMiwifiView$$ViewBinder<T extends FoundMiwifiView> implements ViewBinder<T> {
    /**
     * target is final because the anonymous click listeners capture it.
     */
    @Override public Unbinder bind(Finder finder, final T target, Object source) {
        FoundMiwifiUnbinder<T> unbinder = createUnbinder(target);

        View view = finder.findRequiredView(source, R.id.common_found_miwifi_image, "field 'mImage'");
        target.mImage = finder.castView(view, R.id.common_found_miwifi_image, "field 'mImage'");

        // The same view serves as the name field and as the click source for onMore.
        view = finder.findRequiredView(source, R.id.common_found_miwifi_name, "field 'mName' and method 'onMore'");
        target.mName = finder.castView(view, R.id.common_found_miwifi_name, "field 'mName'");
        // Kept in the unbinder so its listener can be removed after the target's field is cleared.
        unbinder.nameView = view;
        // DebouncingOnClickListener ignores clicks that arrive in quick succession, so a fast
        // double tap reaches onMore once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onMore();
            }
        });

        view = finder.findRequiredView(source, R.id.common_found_miwifi_button, "field 'mButton' and method 'onButton'");
        target.mButton = finder.castView(view, R.id.common_found_miwifi_button, "field 'mButton'");
        unbinder.buttonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onButton();
            }
        });

        view = finder.findRequiredView(source, R.id.common_found_miwifi_close_btn, "field 'mCloseBtn' and method 'onCloseBtnClick'");
        target.mCloseBtn = finder.castView(view, R.id.common_found_miwifi_close_btn, "field 'mCloseBtn'");
        unbinder.closeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onCloseBtnClick();
            }
        });

        return unbinder;
    }

    /**
     * Subclass binders can override this to supply an unbinder that clears more fields.
     */
    protected FoundMiwifiUnbinder<T> createUnbinder(T target){
        return new FoundMiwifiUnbinder<>(target);
    }

    protected static class FoundMiwifiUnbinder<T extends FoundMiwifiView> implements Unbinder {
        private T target;
        View nameView;
        View buttonView;
        View closeView;


        protected FoundMiwifiUnbinder(T target) {
            this.target = target;
        }

        @Override public final void unbind() {
            // A second unbind throws, because target is nulled after the first.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            unbindViews(target);

            this.target = null;
        }

        /**
         * Each listener is removed before its field is nulled, so a later click cannot call into
         * the cleared target.
         */
        protected void unbindViews(T target){
            target.mImage = null;

            nameView.setOnClickListener(null);
            target.mName = null;

            buttonView.setOnClickListener(null);
            target.mButton = null;

            closeView.setOnClickListener(null);
            target.mCloseBtn = null;
        }
    }
}
