/*
 * Connects a SearchMiwifiView to the views of its inflated layout. bind looks up each required id
 * in source, casts it and stores it in the target's fields. It routes clicks on the button and the
 * close button to the target's onClickView through ButterKnife's debouncing listener. The returned
 * Bindings keeps those two views so unbind can clear their listeners and null every field, and
 * unbind may run only once.
 */
package com.xiaomi.router.common.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;

public class SearchMiwifiView$$ViewBinder<T extends SearchMiwifiView> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        Bindings<T> bindings = createBindings(target);
        // findRequiredView fails with the given field description if the id is absent, so a
        // missing view is reported at bind time.
        target.mSearching = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.common_search_miwifi_searching, "field 'mSearching'"), R.id.common_search_miwifi_searching, "field 'mSearching'");
        target.mLoading = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.common_search_miwifi_loading, "field 'mLoading'"), R.id.common_search_miwifi_loading, "field 'mLoading'");
        target.mError = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.common_search_miwifi_error, "field 'mError'"), R.id.common_search_miwifi_error, "field 'mError'");
        View view = (View) finder.findRequiredView(source, R.id.common_search_miwifi_button, "field 'mButton' and method 'onClickView'");
        target.mButton = (TextView) finder.castView(view, R.id.common_search_miwifi_button, "field 'mButton'");
        // Kept on the Bindings so releaseViews can remove this listener later.
        bindings.buttonView = view;
        // Both clickable views call the same onClickView and pass the clicked view, so the handler
        // can tell them apart.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickView(p0);
            }
        });
        View view2 = (View) finder.findRequiredView(source, R.id.common_search_miwifi_close_btn, "field 'mCloseBtn' and method 'onClickView'");
        target.mCloseBtn = (ImageView) finder.castView(view2, R.id.common_search_miwifi_close_btn, "field 'mCloseBtn'");
        bindings.closeButtonView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickView(p0);
            }
        });
        return bindings;
    }

    /**
     * Overridable factory for the Unbinder that bind returns.
     */
    protected Bindings<T> createBindings(T target) {
        return new Bindings<>(target);
    }

    protected static class Bindings<T extends SearchMiwifiView> implements Unbinder {
        View buttonView;
        View closeButtonView;
        private T target;

        protected Bindings(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // A null target means unbind already ran, so a second call throws.
            if (this.target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            releaseViews(this.target);
            this.target = null;
        }

        /**
         * Removes the click listeners, which hold the target, and nulls every bound field.
         */
        protected void releaseViews(T target) {
            target.mSearching = null;
            target.mLoading = null;
            target.mError = null;
            this.buttonView.setOnClickListener(null);
            target.mButton = null;
            this.closeButtonView.setOnClickListener(null);
            target.mCloseBtn = null;
        }
    }
}
