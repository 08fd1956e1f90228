/*
 * Connects four required views of a RouterStatusItem: the icon, the title text, the detail text
 * and the loading progress bar. Each view is found by id and cast to its field type, and a missing
 * id stops the bind. The returned ItemBindings holds the target until unbind sets all four fields
 * to null, and a second unbind throws.
 */
package com.xiaomi.router.client.status;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;
import com.xiaomi.router.client.view.RegionCoordView;

public class RouterStatusItem$$ViewBinder<T extends RouterStatusItem> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        // The unbinder is created through an overridable method, so a subclass binder can clear
        // extra fields.
        RouterStatusItem$$ViewBinder.ItemBindings<T> unbinder = this.createUnbinder(target);
        View view;
        view = (View) finder.findRequiredView(source, R.id.router_status_icon, "field \'mIcon\'");
        target.mIcon = (RegionCoordView) finder.castView(view, R.id.router_status_icon, "field \'mIcon\'");
        view = (View) finder.findRequiredView(source, R.id.router_status_title, "field \'mText\'");
        target.mText = (TextView) finder.castView(view, R.id.router_status_title, "field \'mText\'");
        view = (View) finder.findRequiredView(source, R.id.router_status_detail, "field \'mDetail\'");
        target.mDetail = (TextView) finder.castView(view, R.id.router_status_detail, "field \'mDetail\'");
        view = (View) finder.findRequiredView(source, R.id.router_loading, "field \'mRouterLoading\'");
        target.mRouterLoading = (ProgressBar) finder.castView(view, R.id.router_loading, "field \'mRouterLoading\'");
        return unbinder;
    }

    protected RouterStatusItem$$ViewBinder.ItemBindings<T> createUnbinder(T target) {
        return new RouterStatusItem$$ViewBinder.ItemBindings<>(target);
    }

    protected static class ItemBindings<T extends RouterStatusItem> implements Unbinder {
        private T target;

        protected ItemBindings(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // A null target means unbind has already run for this bind.
            if (this.target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            } else {
                this.clearViews(this.target);
                this.target = null;
            }
        }

        /**
         * All four fields are cleared, and the target's code must not touch them after unbind.
         */
        protected void clearViews(T target) {
            target.mIcon = null;
            target.mText = null;
            target.mDetail = null;
            target.mRouterLoading = null;
        }
    }
}
