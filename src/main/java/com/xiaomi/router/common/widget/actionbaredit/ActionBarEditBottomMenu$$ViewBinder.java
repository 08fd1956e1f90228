/*
 * Binds the two view fields of an ActionBarEditBottomMenu to views found by id under a source, and
 * returns an unbinder that later nulls those same fields. bind creates the unbinder first and then
 * assigns each field. The unbinder can clear the fields once; a second unbind throws.
 */
package com.xiaomi.router.common.widget.actionbaredit;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;

public class ActionBarEditBottomMenu$$ViewBinder<T extends ActionBarEditBottomMenu> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T t, Object source) {
        ActionBarEditBottomMenuUnbinder<T> unbinder = createUnbinder(t);
        // findRequiredView fails when the id is absent from the source, and the quoted field name
        // is used in that error message. castView checks the found view against the field's type.
        t.mActionBarMenu = (ActionBarEditBottomMenu) finder.castView((View) finder.findRequiredView(source, R.id.action_bar_menu, "field \'mActionBarMenu\'"), R.id.action_bar_menu, "field \'mActionBarMenu\'");
        t.mActionBarMenuContainer = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.action_bar_menu_container, "field \'mActionBarMenuContainer\'"), R.id.action_bar_menu_container, "field \'mActionBarMenuContainer\'");
        return unbinder;
    }

    /**
     * Protected so that a subclass binder can return an unbinder subclass whose resetFields also
     * clears its own extra fields.
     */
    protected ActionBarEditBottomMenuUnbinder<T> createUnbinder(T t) {
        return new ActionBarEditBottomMenuUnbinder<>(t);
    }

    protected static class ActionBarEditBottomMenuUnbinder<T extends ActionBarEditBottomMenu> implements Unbinder {
        private T target;

        protected ActionBarEditBottomMenuUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // target doubles as the bound flag: null means this unbinder has already run.
            if (this.target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            resetFields(this.target);
            this.target = null;
        }

        protected void resetFields(T target) {
            target.mActionBarMenu = null;
            target.mActionBarMenuContainer = null;
        }
    }
}
