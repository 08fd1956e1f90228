/*
 * Binds the single button field of a ButtonStyleBottomMenuItem to its view by id, and returns an
 * unbinder that nulls it once; a second unbind throws.
 */
package com.xiaomi.router.common.widget.actionbaredit;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;

public class ButtonStyleBottomMenuItem$$ViewBinder<T extends ButtonStyleBottomMenuItem> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T t, Object source) {
        ButtonStyleBottomMenuItemUnbinder<T> unbinder = createUnbinder(t);
        // findRequiredView fails with the quoted field name when the id is missing; castView
        // checks the view against TextView.
        t.mMenuButton = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.menu_btn, "field \'mMenuButton\'"), R.id.menu_btn, "field \'mMenuButton\'");
        return unbinder;
    }

    /**
     * Protected so that a subclass binder can return an unbinder that clears extra fields.
     */
    protected ButtonStyleBottomMenuItemUnbinder<T> createUnbinder(T t) {
        return new ButtonStyleBottomMenuItemUnbinder<>(t);
    }

    protected static class ButtonStyleBottomMenuItemUnbinder<T extends ButtonStyleBottomMenuItem> implements Unbinder {
        private T target;

        protected ButtonStyleBottomMenuItemUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // A null target means unbind already ran.
            if (this.target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            resetFields(this.target);
            this.target = null;
        }

        protected void resetFields(T target) {
            target.mMenuButton = null;
        }
    }
}
