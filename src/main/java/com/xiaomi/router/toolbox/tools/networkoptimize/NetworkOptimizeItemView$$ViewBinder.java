/*
 * Binds the six child views of a NetworkOptimizeItemView by resource id, and returns an Unbinder
 * that nulls those same fields. unbind may be called only once.
 */
package com.xiaomi.router.toolbox.tools.networkoptimize;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;

public class NetworkOptimizeItemView$$ViewBinder<T extends NetworkOptimizeItemView> implements ViewBinder<T> {

    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        // The Unbinder holds the target so it can clear exactly the fields assigned below.
        ItemViewUnbinder<T> unbinder = createUnbinder(target);
        // findRequiredView throws if the id is missing, and castView throws if the view is not the
        // declared type. The quoted field name appears in those messages.
        target.title = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.title, "field 'title'"), R.id.title, "field 'title'");
        target.desc = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.desc, "field 'desc'"), R.id.desc, "field 'desc'");
        target.status = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.status, "field 'status'"), R.id.status, "field 'status'");
        target.mCheckbox = (CheckBox) finder.castView((View) finder.findRequiredView(source, R.id.checkbox, "field 'mCheckbox'"), R.id.checkbox, "field 'mCheckbox'");
        target.mProgressView = (ProgressBar) finder.castView((View) finder.findRequiredView(source, R.id.progressbar, "field 'mProgressView'"), R.id.progressbar, "field 'mProgressView'");
        target.mIcon = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.icon, "field 'mIcon'"), R.id.icon, "field 'mIcon'");
        return unbinder;
    }

    protected ItemViewUnbinder<T> createUnbinder(T target) {
        return new ItemViewUnbinder<>(target);
    }

    protected static class ItemViewUnbinder<T extends NetworkOptimizeItemView> implements Unbinder {
        private T view;

        protected ItemViewUnbinder(T target) {
            this.view = target;
        }

        /**
         * Clears the bindings and drops the target reference. A second call finds view null and
         * throws.
         */
        @Override
        public final void unbind() {
            T target = this.view;
            if (target != null) {
                clearBindings(target);
                this.view = null;
                return;
            }
            throw new IllegalStateException("Bindings already cleared.");
        }

        /**
         * Must name the same fields that bind assigns, or stale views stay referenced after
         * unbind.
         */
        protected void clearBindings(T target) {
            target.title = null;
            target.desc = null;
            target.status = null;
            target.mCheckbox = null;
            target.mProgressView = null;
            target.mIcon = null;
        }
    }
}
