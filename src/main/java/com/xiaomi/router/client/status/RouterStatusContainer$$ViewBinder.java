/*
 * Connects the one FrameLayout field of a RouterStatusContainer to its layout view and returns an
 * unbinder that later sets that field back to null. bind looks up the required view by id, casts
 * it and stores it on the target. The returned ContainerBindings keeps the target until the first
 * unbind, and any later unbind throws.
 */
package com.xiaomi.router.client.status;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;

public class RouterStatusContainer$$ViewBinder<T extends RouterStatusContainer> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        // The unbinder is created before any lookup. createUnbinder is protected, so a subclass
        // binder can return a subclass of ContainerBindings with more fields to clear.
        RouterStatusContainer$$ViewBinder.ContainerBindings<T> unbinder = this.createUnbinder(target);
        View view;
        view = (View) finder.findRequiredView(source, R.id.client_router_status_container, "field \'mContainer\'");
        target.mContainer = (FrameLayout) finder.castView(view, R.id.client_router_status_container, "field \'mContainer\'");
        return unbinder;
    }

    protected RouterStatusContainer$$ViewBinder.ContainerBindings<T> createUnbinder(T target) {
        return new RouterStatusContainer$$ViewBinder.ContainerBindings<>(target);
    }

    protected static class ContainerBindings<T extends RouterStatusContainer> implements Unbinder {
        private T target;

        protected ContainerBindings(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // A null target marks bindings that are already cleared, so unbind works only once per
            // bind.
            if (this.target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            } else {
                this.clearViews(this.target);
                // The target is dropped after its views are cleared, which also lets the view be
                // garbage collected.
                this.target = null;
            }
        }

        protected void clearViews(T target) {
            target.mContainer = null;
        }
    }
}
