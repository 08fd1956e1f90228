/*
 * Binds the grid view field of a CommonShareView by view id and returns an unbinder that clears it
 * again. The lookup is a required one, so binding fails when the id is absent under source. unbind
 * may run only once per binding.
 */
package com.xiaomi.router.common.widget.dialog;

import android.view.View;
import android.widget.GridView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;

public class CommonShareView$$ViewBinder<T extends CommonShareView> implements ViewBinder<T> {
    @Override
    public Unbinder bind(final Finder finder, final T target, Object source) {
        // The unbinder is created before the field is set and holds the target until unbind.
        ViewUnbinder<T> result = createUnbinder(target);
        target.mGridView = (GridView) finder.castView((View) finder.findRequiredView(source, R.id.gridview, "field 'mGridView'"), R.id.gridview, "field 'mGridView'");
        return result;
    }

    protected ViewUnbinder<T> createUnbinder(final T target) {
        return new ViewUnbinder<>(target);
    }

    protected static class ViewUnbinder<T extends CommonShareView> implements Unbinder {
        private T target;

        protected ViewUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            if (this.target == null) {
                // A null target means unbind already ran, so a second call throws instead of
                // clearing twice.
                throw new IllegalStateException("Bindings already cleared.");
            } else {
                this.unbindFields(this.target);
                this.target = null;
            }
        }

        protected void unbindFields(T target) {
            target.mGridView = null;
        }
    }
}
