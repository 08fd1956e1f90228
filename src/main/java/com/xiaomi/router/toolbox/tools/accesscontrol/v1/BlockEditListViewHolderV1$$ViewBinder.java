/*
 * Looks up the icon, name and online-duration views of one blockable-device row and stores them on
 * the holder's fields. It then returns an unbinder that nulls those fields. The adapter's getView
 * triggers this once per inflated row view. The unbinder clears only once; a second unbind throws.
 */
package com.xiaomi.router.toolbox.tools.accesscontrol.v1;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;

public class BlockEditListViewHolderV1$$ViewBinder<T extends BlockEditListViewHolderV1> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        HolderUnbinder<T> unbinder = createUnbinder(target);
        View view;
        view = finder.findRequiredView(source, R.id.client_icon, "field 'icon'");
        target.icon = (ImageView) finder.castView(view, R.id.client_icon, "field 'icon'");
        view = finder.findRequiredView(source, R.id.client_name, "field 'caption'");
        target.caption = (TextView) finder.castView(view, R.id.client_name, "field 'caption'");
        // The view with id client_online_duration becomes description, which shows either the
        // online time or the offline text.
        view = finder.findRequiredView(source, R.id.client_online_duration, "field 'description'");
        target.description = (TextView) finder.castView(view, R.id.client_online_duration, "field 'description'");
        return unbinder;
    }

    protected HolderUnbinder<T> createUnbinder(T target) {
        return new HolderUnbinder<T>(target);
    }

    protected static class HolderUnbinder<T extends BlockEditListViewHolderV1> implements Unbinder {
        private T target;
        protected HolderUnbinder(T target) {
            this.target = target;
        }
        @Override
        public final void unbind() {
            // The target is nulled after the first unbind, so a repeat call fails here instead of
            // clearing twice.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            clearFields(target);
            target = null;
        }

        /**
         * Protected so that a subclass binder can clear additional fields.
         */
        protected void clearFields(T target) {
            target.icon = null;
            target.caption = null;
            target.description = null;
        }
    }
}
