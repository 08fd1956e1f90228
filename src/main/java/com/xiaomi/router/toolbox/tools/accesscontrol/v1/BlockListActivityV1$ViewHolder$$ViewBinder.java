/*
 * Fills a block list row holder's icon, name and status fields from views found by id in the row,
 * and returns an unbinder that nulls the same three fields once.
 */
package com.xiaomi.router.toolbox.tools.accesscontrol.v1;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;

public class BlockListActivityV1$ViewHolder$$ViewBinder<T extends BlockListActivityV1.ViewHolder> implements ViewBinder<T> {

    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        // The unbinder is made first so it holds the holder. A subclass can override
        // createUnbinder to widen what is cleared.
        ViewHolderUnbinder<T> unbinder = createUnbinder(target);
        View view;
        // Each view is found as required, then cast to its field's declared type. The quoted label
        // names the field in any failure message.
        view = finder.findRequiredView(source, R.id.client_icon, "field 'icon'");
        target.icon = finder.castView(view, R.id.client_icon, "field 'icon'");
        view = finder.findRequiredView(source, R.id.client_name, "field 'name'");
        target.name = finder.castView(view, R.id.client_name, "field 'name'");
        view = finder.findRequiredView(source, R.id.client_status_info, "field 'status'");
        target.status = finder.castView(view, R.id.client_status_info, "field 'status'");

        return unbinder;
    }

    protected ViewHolderUnbinder<T> createUnbinder(T target) {
        return new ViewHolderUnbinder<>(target);
    }

    protected static class ViewHolderUnbinder<T extends BlockListActivityV1.ViewHolder> implements Unbinder {
        private T target;

        protected ViewHolderUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // unbind works only once. After target is set to null, any further call throws instead
            // of clearing again.
            if (target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }

            clearFields(target);
            target = null;
        }

        /**
         * This clears the same three fields that bind filled, so a holder ends up with no row
         * views referenced.
         */
        protected void clearFields(T target) {
            target.icon = null;
            target.name = null;
            target.status = null;
        }
    }
}
