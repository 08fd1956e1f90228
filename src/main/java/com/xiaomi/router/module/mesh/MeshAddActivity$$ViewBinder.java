/*
 * Binds the activity's fragment container view into its mContainer field and returns an Unbinder
 * that clears it again. bind looks the view up by id, fails if it is absent, casts it to ViewGroup
 * and stores it on the target. The unbinder holds the target until its first unbind call.
 */
package com.xiaomi.router.module.mesh;

import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;

public class MeshAddActivity$$ViewBinder<T extends MeshAddActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        ViewBinderUnbinder<T> unbinder = createUnbinder(target);
        View view = finder.findRequiredView(source, R.id.mesh_fragment_container, "field 'mContainer'");
        target.mContainer = (ViewGroup) finder.castView(view, R.id.mesh_fragment_container, "field 'mContainer'");
        return unbinder;
    }

    /**
     * Protected so a subclass can return an unbinder that also clears its own extra fields.
     */
    protected MeshAddActivity$$ViewBinder.ViewBinderUnbinder<T> createUnbinder(T target) {
        return new MeshAddActivity$$ViewBinder.ViewBinderUnbinder<>(target);
    }

    protected static class ViewBinderUnbinder<T extends MeshAddActivity > implements Unbinder {
        private T target;

        protected ViewBinderUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // A null target means unbind already ran, so a second call throws instead of clearing
            // fields on nothing.
            if (this.target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            } else {
                this.unbindFields(this.target);
                this.target = null;
            }
        }

        protected void unbindFields(T target) {
            target.mContainer = null;
        }
    }
}
