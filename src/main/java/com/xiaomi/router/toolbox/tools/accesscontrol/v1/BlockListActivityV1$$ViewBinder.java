/*
 * Connects the block list activity's three view fields to views found by id in a source, and
 * returns an unbinder that sets those same fields back to null. The unbinder can clear the fields
 * only once.
 */
package com.xiaomi.router.toolbox.tools.accesscontrol.v1;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;

public class BlockListActivityV1$$ViewBinder<T extends BlockListActivityV1> implements ViewBinder<T> {

    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        // The unbinder is created before any lookup so it already holds the target. A subclass can
        // override createUnbinder to clear extra fields.
        BlockListUnbinder<T> unbinder = createUnbinder(target);
        View view;
        // Each required lookup is followed by a cast to the field's declared type. The quoted text
        // names the field in any failure message.
        view = finder.findRequiredView(source, R.id.blacks_list_view, "field 'mBlacksListView'");
        target.mBlacksListView = finder.castView(view, R.id.blacks_list_view, "field 'mBlacksListView'");
        view = finder.findRequiredView(source, R.id.common_white_empty_view, "field 'mEmptyView'");
        // mEmptyView is declared as a plain View, so the found view is assigned without a cast.
        target.mEmptyView = view;
        view = finder.findRequiredView(source, R.id.common_white_empty_text, "field 'mEmptyText'");
        target.mEmptyText = finder.castView(view, R.id.common_white_empty_text, "field 'mEmptyText'");

        return unbinder;
    }

    protected BlockListUnbinder<T> createUnbinder(T target) {
        return new BlockListUnbinder<>(target);
    }

    protected static class BlockListUnbinder<T extends BlockListActivityV1> implements Unbinder {
        private T target;

        protected BlockListUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // A second unbind call finds target already null and throws, so each binding can be
            // cleared exactly once.
            if (target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }

            clearFields(target);
            // Dropping the reference lets the activity be collected and marks this unbinder as
            // used.
            target = null;
        }

        protected void clearFields(T target) {
            target.mBlacksListView = null;
            target.mEmptyView = null;
            target.mEmptyText = null;
        }
    }
}
