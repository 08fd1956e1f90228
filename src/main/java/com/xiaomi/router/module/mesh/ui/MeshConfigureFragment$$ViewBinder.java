/*
 * Connects the two create buttons of a MeshConfigureFragment to its onViewClicked handler, passing
 * the tapped view so the handler can branch on its id. Only listeners are bound, no fields. The
 * holder keeps both views so unbind can remove the listeners, and a second unbind throws.
 */
package com.xiaomi.router.module.mesh.ui;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;

public class MeshConfigureFragment$$ViewBinder<T extends com.xiaomi.router.module.mesh.ui.MeshConfigureFragment> implements ViewBinder<T> {
    @Override public Unbinder bind(final Finder finder, final T target, Object source) {
        BindingHolder<T> holder = createBinding(target);
        View view;
        // Both buttons get separate debouncing listeners that forward to the same method.
        view = finder.findRequiredView(source, R.id.mesh_configure_create_manual_tv, "method 'onViewClicked'");
        holder.manualView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = finder.findRequiredView(source, R.id.mesh_configure_create_backup_tv, "method 'onViewClicked'");
        holder.backupView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        return holder;
    }

    protected BindingHolder<T> createBinding(T target) {
        return new BindingHolder<T>(target);
    }

    protected static class BindingHolder<T extends com.xiaomi.router.module.mesh.ui.MeshConfigureFragment> implements Unbinder {
        private T target;

        View manualView;
        View backupView;

        protected BindingHolder(T target) {
            this.target = target;
        }

        /**
         * Setting target to null after clearing is what makes a repeated unbind fail fast.
         */
        @Override public final void unbind() {
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            clearFields(target);
            target = null;
        }

        protected void clearFields(T target) {
            manualView.setOnClickListener(null);
            backupView.setOnClickListener(null);
        }
    }
}
