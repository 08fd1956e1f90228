/*
 * Connects HeaderItem's six view fields to their views by id and wires the button to
 * onButtonClick, returning an unbinder that undoes both. Each lookup is required, so a missing id
 * makes binding fail. The button view is stored in the unbinder as actionView so its click
 * listener can be removed later.
 */
package com.xiaomi.router.client.header;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;

public class HeaderItem$$ViewBinder<T extends HeaderItem> implements ViewBinder<T> {

    @Override
    public Unbinder bind(final Finder finder, final T target, Object source) {
        final HeaderItemUnbinder<T> unbinder = createUnbinder(target);

        View view;
        view = finder.findRequiredView(source, R.id.client_header_item_icon, "field 'mIcon'");
        target.mIcon = finder.castView(view, R.id.client_header_item_icon, "field 'mIcon'");

        view = finder.findRequiredView(source, R.id.client_header_item_text, "field 'mText'");
        target.mText = finder.castView(view, R.id.client_header_item_text, "field 'mText'");

        view = finder.findRequiredView(source, R.id.client_header_item_detail, "field 'mDetail'");
        target.mDetail = finder.castView(view, R.id.client_header_item_detail, "field 'mDetail'");

        view = finder.findRequiredView(source, R.id.client_header_item_button, "field 'mButton' and method 'onButtonClick'");
        target.mButton = finder.castView(view, R.id.client_header_item_button, "field 'mButton'");
        // The view is kept here so unbindViews can detach its listener even after mButton is
        // cleared.
        unbinder.actionView = view;
        // The debouncing listener drops repeated clicks that arrive in quick succession before
        // forwarding to onButtonClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onButtonClick();
            }
        });

        view = finder.findRequiredView(source, R.id.client_header_item_progress, "field 'mProgress'");
        target.mProgress = finder.castView(view, R.id.client_header_item_progress, "field 'mProgress'");

        view = finder.findRequiredView(source, R.id.client_header_item_arrow, "field 'mArrow'");
        target.mArrow = finder.castView(view, R.id.client_header_item_arrow, "field 'mArrow'");

        return unbinder;
    }

    protected HeaderItemUnbinder<T> createUnbinder(T target) {
        return new HeaderItemUnbinder<>(target);
    }

    protected static class HeaderItemUnbinder<T extends HeaderItem> implements Unbinder {

        private T target;

        protected HeaderItemUnbinder(T target) {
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
            target.mIcon = null;
            target.mText = null;
            target.mDetail = null;
            // Clearing the listener stops a later click from calling onButtonClick on a target
            // whose view fields are gone.
            actionView.setOnClickListener(null);
            target.mButton = null;
            target.mProgress = null;
            target.mArrow = null;
        }

        /**
         * This field is only set in HeaderItem$$ViewBinder.bind, and unbindViews relies on it
         * being set.
         */
        View actionView;
    }

}
