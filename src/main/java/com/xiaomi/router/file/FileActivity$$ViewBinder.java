/*
 * Binds FileActivity's top edit bar and bottom edit menu fields from the activity's layout and
 * returns an unbinder that nulls them. Both lookups are required, so a layout lacking either id
 * fails at bind time instead of leaving a null field. The unbinder drops its target after the
 * first unbind(), and any later call throws IllegalStateException.
 */
package com.xiaomi.router.file;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.actionbaredit.ActionBarEditBottomMenu;
import com.xiaomi.router.common.widget.actionbaredit.ActionBarEditTop;

public class FileActivity$$ViewBinder<T extends FileActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, final T target, Object source) {
        Unbinder unbinder = createUnbinder(target);
        View view;
        view = (View) finder.findRequiredView(source, R.id.remote_download_action_bar, "field 'mCommonEditActionBar'");
        // castView checks the found view against the field's declared type, and the field name
        // appears in the error if it does not match.
        target.mCommonEditActionBar = (ActionBarEditTop) finder.castView(view, R.id.remote_download_action_bar, "field 'mCommonEditActionBar'");
        view = (View) finder.findRequiredView(source, R.id.action_bar_menu, "field 'mCommonEditActionMenu'");
        target.mCommonEditActionMenu = (ActionBarEditBottomMenu) finder.castView(view, R.id.action_bar_menu, "field 'mCommonEditActionMenu'");
        return unbinder;
    }

    /**
     * Factory hook so a subclass binder can return an unbinder that also releases its extra
     * fields.
     */
    protected FileActivityUnbinder<T> createUnbinder(T target) {
        return new FileActivityUnbinder<>(target);
    }

    protected static class FileActivityUnbinder<T extends FileActivity> implements Unbinder {
        private T target;

        protected FileActivityUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            if (target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            releaseViews(target);
            target = null;
        }

        /**
         * Must clear the same fields bind() assigned, or the activity keeps references to its
         * views after unbinding.
         */
        protected void releaseViews(T target) {
            target.mCommonEditActionBar = null;
            target.mCommonEditActionMenu = null;
        }
    }
}
