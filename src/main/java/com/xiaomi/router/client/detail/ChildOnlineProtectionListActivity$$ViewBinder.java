/*
 * Binds the protected device list screen. bind finds the title bar and recycler view by id, casts
 * them into the activity's fields, and sets a debounced listener on the add devices button that
 * calls onAddDevicesClick. The returned unbinder keeps that button so that unbind can remove the
 * listener; it also nulls the fields, and it may run only once.
 */
package com.xiaomi.router.client.detail;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.titlebar.TitleBar;

public class ChildOnlineProtectionListActivity$$ViewBinder<T extends ChildOnlineProtectionListActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, final T target, Object source) {
        // The unbinder is created before the lookups so that the add button can be stored on it.
        ListActivityUnbinder<T> unbinder = createUnbinder(target);
        target.mTitleBar = (TitleBar) finder.castView((View) finder.findRequiredView(source, R.id.title_bar, "field 'mTitleBar'"), R.id.title_bar, "field 'mTitleBar'");
        target.mRecyclerView = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.child_protection_recycler_view, "field 'mRecyclerView'"), R.id.child_protection_recycler_view, "field 'mRecyclerView'");
        unbinder.bindView = (View) finder.findRequiredView(source, R.id.add_devices, "method 'onAddDevicesClick'");
        unbinder.bindView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAddDevicesClick();
            }
        });
        return unbinder;
    }

    protected ListActivityUnbinder<T> createUnbinder(T target) {
        return new ListActivityUnbinder<>(target);
    }

    /**
     * Drops its target on unbind; calling unbind again throws IllegalStateException instead of
     * clearing the fields twice.
     */
    protected static class ListActivityUnbinder<T extends ChildOnlineProtectionListActivity> implements Unbinder {
        View bindView;
        private T target;

        protected ListActivityUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            if (this.target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            clearFields(this.target);
            this.target = null;
        }

        protected void clearFields(T target) {
            target.mTitleBar = null;
            target.mRecyclerView = null;
            // Removing the listener releases the anonymous handler, which holds the target
            // activity.
            this.bindView.setOnClickListener(null);
        }
    }
}
