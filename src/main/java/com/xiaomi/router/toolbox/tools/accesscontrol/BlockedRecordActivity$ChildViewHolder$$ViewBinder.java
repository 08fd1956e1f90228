/*
 * Fills the five view fields of a BlockedRecordActivity.ChildViewHolder from one inflated child
 * row, and returns an unbinder that nulls them again. bind creates the unbinder, then looks up
 * each id in source, casting each view to ImageView or TextView. unbind clears the fields and
 * drops the target, and a second call throws.
 */
package com.xiaomi.router.toolbox.tools.accesscontrol;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;

public class BlockedRecordActivity$ChildViewHolder$$ViewBinder<T extends BlockedRecordActivity.ChildViewHolder> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        ChildViewHolderUnbinder<T> unbinder = createUnbinder(target);
        // top and bottom are the separator images whose drawables ChildViewHolder.bindData swaps
        // according to the row's place in its group.
        target.top = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.record_child_separator_top, "field 'top'"), R.id.record_child_separator_top, "field 'top'");
        target.bottom = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.record_child_separator_bottom, "field 'bottom'"), R.id.record_child_separator_bottom, "field 'bottom'");
        target.icon = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.record_child_icon, "field 'icon'"), R.id.record_child_icon, "field 'icon'");
        target.title = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.record_child_title, "field 'title'"), R.id.record_child_title, "field 'title'");
        target.detail = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.record_child_detail, "field 'detail'"), R.id.record_child_detail, "field 'detail'");
        return unbinder;
    }

    /**
     * bind calls this before any lookup and returns its result, so a subclass can substitute its
     * own unbinder.
     */
    protected ChildViewHolderUnbinder<T> createUnbinder(T target) {
        return new ChildViewHolderUnbinder<>(target);
    }

    protected static class ChildViewHolderUnbinder<T extends BlockedRecordActivity.ChildViewHolder> implements Unbinder {
        private T target;

        protected ChildViewHolderUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // The target is nulled after the first unbind, so repeating the call reaches this
            // exception rather than clearing twice.
            if (this.target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            clearFields(this.target);
            this.target = null;
        }

        /**
         * Mirrors the fields set in bind one for one; the two lists must change together.
         */
        protected void clearFields(T target) {
            target.top = null;
            target.bottom = null;
            target.icon = null;
            target.title = null;
            target.detail = null;
        }
    }
}
