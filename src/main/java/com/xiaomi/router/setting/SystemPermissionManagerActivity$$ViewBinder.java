/*
 * Connects a SystemPermissionManagerActivity to its inflated layout. bind looks up the title bar
 * and the list by id, stores them in the activity's fields, and attaches a click handler to the
 * permission-directions view. The returned ActivityUnbinder keeps the activity and that view, so
 * unbind can later null the fields and detach the listener, once per bind.
 */
package com.xiaomi.router.setting;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.titlebar.TitleBar;

public class SystemPermissionManagerActivity$$ViewBinder<T extends SystemPermissionManagerActivity>
        implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        ActivityUnbinder<T> unbinder = createUnbinder(target);
        // findRequiredView throws when the id is absent rather than returning null. The quoted
        // text names the member in that error, and castView checks the view's type.
        target.titleBar = (TitleBar) finder
                .castView((View) finder
                        .findRequiredView(source, R.id.title_bar, "field 'titleBar'"), R.id.title_bar, "field 'titleBar'"
                );
        target.recyclerView = (RecyclerView) finder.castView((View) finder
                .findRequiredView(source, R.id.recycle_view, "field 'recyclerView'"), R.id.recycle_view, "field 'recyclerView'"
        );
        // No activity field holds this view, so the unbinder keeps it for clearFields to remove
        // the listener.
        unbinder.permissionDirectionsView = (View) finder
                .findRequiredView(source, R.id.tv_permission_directions, "method 'onPermissionDirections'"
                );
        unbinder.permissionDirectionsView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onPermissionDirections();
            }
        }
        );
        return unbinder;
    }

    protected ActivityUnbinder<T> createUnbinder(T target) {
        return new ActivityUnbinder(target);
    }

    protected static class ActivityUnbinder<T extends SystemPermissionManagerActivity> implements Unbinder {
        private T target;

        View permissionDirectionsView;

        protected ActivityUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            T target = this.target;
            // A null target means unbind already ran, so a second call throws.
            if (target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            clearFields(target);
            this.target = null;
        }

        protected void clearFields(T target) {
            target.titleBar = null;
            target.recyclerView = null;

            permissionDirectionsView.setOnClickListener(null);
        }
    }
}
