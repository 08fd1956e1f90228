/*
 * Binds the single TitleStatusAndMore view of a priority-mode list row to PriorityViewHolder.view,
 * and returns an unbinder that sets it back to null.
 */
package com.xiaomi.router.module.qos;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.TitleStatusAndMore;

public class QosModeActivity$PriorityViewHolder$$ViewBinder<T extends QosModeActivity.PriorityViewHolder> implements ViewBinder<T> {

    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        PriorityViewHolderUnbinder<T> unbinder = createUnbinder(target);
        // The row must contain this id, otherwise the finder fails with the quoted field name in
        // its message.
        View view = (View) finder.findRequiredView(source, R.id.qos_priority_tsm, "field 'view'");
        target.view = (TitleStatusAndMore) finder.castView(view, R.id.qos_priority_tsm, "field 'view'");
        return unbinder;
    }

    protected PriorityViewHolderUnbinder<T> createUnbinder(T target) {
        return new PriorityViewHolderUnbinder<>(target);
    }

    protected static class PriorityViewHolderUnbinder<T extends QosModeActivity.PriorityViewHolder> implements Unbinder {
        private T holder;

        protected PriorityViewHolderUnbinder(T target) {
            this.holder = target;
        }

        @Override
        public final void unbind() {
            // The holder reference is dropped after the first unbind, so calling it again throws
            // IllegalStateException.
            if (this.holder == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            unbindViews(this.holder);
            this.holder = null;
        }

        protected void unbindViews(T target) {
            target.view = null;
        }
    }
}
