/*
 * Binds the icon and text fields of an ActionBarEditBottomMenuItem to views found by id under a
 * source, and returns an unbinder that nulls them again. bind creates the unbinder before
 * assigning the fields. The unbinder clears the fields once and throws if it is asked to do so a
 * second time.
 */
package com.xiaomi.router.common.widget.actionbaredit;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;

public class ActionBarEditBottomMenuItem$$ViewBinder<T extends ActionBarEditBottomMenuItem> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T t, Object source) {
        ActionBarEditBottomMenuItemUnbinder<T> unbinder = createUnbinder(t);
        // findRequiredView fails when the id is missing and uses the quoted field name in its
        // message. castView checks that the view matches the field type.
        t.mActionBarMenuItemIcon = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.action_bar_menu_item_icon, "field \'mActionBarMenuItemIcon\'"), R.id.action_bar_menu_item_icon, "field \'mActionBarMenuItemIcon\'");
        t.mActionBarMenuItemText = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.action_bar_menu_item_text, "field \'mActionBarMenuItemText\'"), R.id.action_bar_menu_item_text, "field \'mActionBarMenuItemText\'");
        return unbinder;
    }

    /**
     * Protected so that a subclass binder can supply an unbinder that clears more fields in its
     * own resetFields.
     */
    protected ActionBarEditBottomMenuItemUnbinder<T> createUnbinder(T t) {
        return new ActionBarEditBottomMenuItemUnbinder<>(t);
    }

    protected static class ActionBarEditBottomMenuItemUnbinder<T extends ActionBarEditBottomMenuItem> implements Unbinder {
        private T target;

        protected ActionBarEditBottomMenuItemUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // A null target means the bindings were already cleared by an earlier unbind.
            if (this.target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            resetFields(this.target);
            // Clearing target after resetFields is what makes the next unbind throw.
            this.target = null;
        }

        protected void resetFields(T target) {
            target.mActionBarMenuItemIcon = null;
            target.mActionBarMenuItemText = null;
        }
    }
}
