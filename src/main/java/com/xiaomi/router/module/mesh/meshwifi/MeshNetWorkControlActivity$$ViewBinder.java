/*
 * Connects the activity's three layout views to its fields and undoes that link. bind looks up
 * each required view by resource id in source, casts it to the field's type and stores it on the
 * target. It then returns an unbinder that holds the target, and unbind nulls the same three
 * fields once.
 */
package com.xiaomi.router.module.mesh.meshwifi;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.titlebar.TitleBarV2;

public class MeshNetWorkControlActivity$$ViewBinder<T extends MeshNetWorkControlActivity> implements ViewBinder<T> {
    public MeshNetWorkControlActivity$$ViewBinder() {
    }

    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        // The unbinder is made before any lookup but is returned only after all three required
        // views are found and cast; ButterKnife's findRequiredView throws when an id is missing.
        ViewBinderUnbinder<T> createUnbinder = createUnbinder(target);

        target.childMesh = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.rv_child_mesh, "field 'childMesh'"), R.id.rv_child_mesh, "field 'childMesh'");
        target.mTitleBarV2 = (TitleBarV2) finder.castView((View) finder.findRequiredView(source, R.id.title_bar, "field 'mTitleBarV2'"), R.id.title_bar, "field 'mTitleBarV2'");
        target.refresh = (SwipeRefreshLayout) finder.castView((View) finder.findRequiredView(source, R.id.swipe_refresh, "field 'refresh'"), R.id.swipe_refresh, "field 'refresh'");
        return createUnbinder;
    }

    /**
     * Protected, so a subclass binder can return an unbinder that also clears its own fields.
     */
    protected MeshNetWorkControlActivity$$ViewBinder.ViewBinderUnbinder<T> createUnbinder(T target) {
        return new ViewBinderUnbinder<>(target);
    }

    protected static class ViewBinderUnbinder<T extends MeshNetWorkControlActivity> implements Unbinder {
        private T activity;

        protected ViewBinderUnbinder(T target) {
            this.activity = target;
        }

        @Override
        public final void unbind() {
            // Clearing the reference after the first call makes a second unbind throw rather than
            // clear an already released activity again.
            T target = this.activity;
            if (target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            } else {
                clearBindings(target);
                this.activity = null;
            }
        }

        /**
         * Must null exactly the fields that bind assigned, so the activity no longer points at its
         * views after unbind.
         */
        protected void clearBindings(T target) {
            target.childMesh = null;
            target.mTitleBarV2 = null;
            target.refresh = null;
        }
    }
}
