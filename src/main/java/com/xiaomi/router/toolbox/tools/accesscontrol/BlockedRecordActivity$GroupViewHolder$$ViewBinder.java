/*
 * Fills the four view fields of a BlockedRecordActivity.GroupViewHolder from one inflated
 * date-header row, and returns an unbinder that later nulls them. bind creates the unbinder first
 * and then resolves each id within source. unbind clears the fields once and throws if called
 * again.
 */
package com.xiaomi.router.toolbox.tools.accesscontrol;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;

public class BlockedRecordActivity$GroupViewHolder$$ViewBinder<T extends BlockedRecordActivity.GroupViewHolder> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        GroupViewHolderUnbinder<T> unbinder = createUnbinder(target);
        // placeholder is kept as a plain View, with no cast, because GroupViewHolder.bindData only
        // changes its layout height.
        target.placeholder = (View) finder.findRequiredView(source, R.id.record_group_placeholder, "field 'placeholder'");
        target.day = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.record_group_day, "field 'day'"), R.id.record_group_day, "field 'day'");
        target.month = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.record_group_month, "field 'month'"), R.id.record_group_month, "field 'month'");
        target.week = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.record_group_week, "field 'week'"), R.id.record_group_week, "field 'week'");
        return unbinder;
    }

    protected GroupViewHolderUnbinder<T> createUnbinder(T target) {
        return new GroupViewHolderUnbinder<>(target);
    }

    protected static class GroupViewHolderUnbinder<T extends BlockedRecordActivity.GroupViewHolder> implements Unbinder {
        private T target;

        protected GroupViewHolderUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // The target is set to null right after clearing, so a repeated unbind ends here.
            if (this.target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            clearFields(this.target);
            this.target = null;
        }

        /**
         * Clears the same four fields bind assigned.
         */
        protected void clearFields(T target) {
            target.placeholder = null;
            target.day = null;
            target.month = null;
            target.week = null;
        }
    }
}
