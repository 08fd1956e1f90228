/*
 * Binds the child online protection screen's views and its child button to an activity instance,
 * and returns an unbinder that undoes the binding. bind looks up each required view by id, casts
 * it and stores it in the activity's fields. It then attaches a debounced click listener that
 * calls onChildNetCare. The unbinder keeps the button view so that unbind can detach that listener
 * after nulling the fields, and unbind may run only once.
 */
package com.xiaomi.router.client.detail;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.titlebar.TitleBar;

public class ChildOnlineProtectionActivity$$ViewBinder<T extends ChildOnlineProtectionActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, final T target, Object source) {
        // The unbinder is created first so that the button view can be stored on it for later
        // listener removal.
        ActivityUnbinder<T> unbinder = createUnbinder(target);
        target.titleBar = (TitleBar) finder.castView((View) finder.findRequiredView(source, R.id.title_bar, "field 'titleBar'"), R.id.title_bar, "field 'titleBar'");
        target.recyclerView = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.group_list, "field 'recyclerView'"), R.id.group_list, "field 'recyclerView'");
        target.emptyView = (View) finder.findRequiredView(source, R.id.empty_view, "field 'emptyView'");
        target.mSwipeRefreshLayout = (SwipeRefreshLayout) finder.castView((View) finder.findRequiredView(source, R.id.daily_swipe_refresh_layout, "field 'mSwipeRefreshLayout'"), R.id.daily_swipe_refresh_layout, "field 'mSwipeRefreshLayout'");
        unbinder.bindView = (View) finder.findRequiredView(source, R.id.btn_child, "method 'onChildNetCare'");
        unbinder.bindView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onChildNetCare();
            }
        });
        return unbinder;
    }

    protected ActivityUnbinder<T> createUnbinder(T target) {
        return new ActivityUnbinder<>(target);
    }

    /**
     * Holds the target until unbind, then drops it so the activity is no longer referenced; a
     * second unbind finds null and throws IllegalStateException.
     */
    protected static class ActivityUnbinder<T extends ChildOnlineProtectionActivity> implements Unbinder {
        View bindView;
        private T target;

        protected ActivityUnbinder(T target) {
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
            target.titleBar = null;
            target.recyclerView = null;
            target.emptyView = null;
            target.mSwipeRefreshLayout = null;
            // Detaching the listener releases the anonymous click handler, which captures the
            // target activity.
            this.bindView.setOnClickListener(null);
        }
    }
}
