/*
 * Binds a permission row's view holder to its item layout. bind finds the title, description and
 * state TextViews by id, checks their type and stores them in the holder's fields. The returned
 * HolderUnbinder keeps only the holder, since no listeners are attached, and unbind nulls the
 * three fields once; a second unbind throws IllegalStateException.
 */
package com.xiaomi.router.setting;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;

public class SystemPermissionManagerActivity$PermissionAdapter$PermissionViewHolder$$ViewBinder <T
        extends SystemPermissionManagerActivity.PermissionAdapter.PermissionViewHolder> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        // The unbinder is created before the lookups, so if a required view is missing, the lookup
        // throws and this unbinder is never returned.
        HolderUnbinder<T> unbinder = createUnbinder(target);
        target.title = (TextView) finder
                .castView((View) finder
                        .findRequiredView(source, R.id.title, "field 'title'"), R.id.title, "field 'title'");
        target.description = (TextView) finder
                .castView((View) finder
                        .findRequiredView(source, R.id.description, "field 'description'"), R.id.description, "field 'description'"
                );
        target.state = (TextView) finder
                .castView((View) finder
                        .findRequiredView(source, R.id.permission_state, "field 'state'"), R.id.permission_state, "field 'state'"
                );
        return unbinder;
    }

    protected HolderUnbinder<T> createUnbinder(T target) {
        return new HolderUnbinder(target);
    }

    protected static class HolderUnbinder<T extends SystemPermissionManagerActivity.PermissionAdapter.PermissionViewHolder>
            implements Unbinder {
        private T target;

        protected HolderUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            T target = this.target;
            if (target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            clearFields(target);
            // Dropping the holder reference both releases it and marks the bindings cleared for
            // the null check above.
            this.target = null;
        }

        protected void clearFields(T target) {
            target.title = null;
            target.description = null;
            target.state = null;
        }
    }
}
