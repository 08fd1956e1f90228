/*
 * Looks up the three views the activity needs by resource id in the given source, casts each to
 * its field type and stores it on the activity. It then returns an unbinder that nulls the same
 * three fields. The unbinder works once: it forgets its target after clearing, so a second unbind
 * throws.
 */
package com.xiaomi.router.toolbox.tools.accesscontrol.v1;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;

public class BlockEditListActivityV1$$ViewBinder<T extends BlockEditListActivityV1> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        ViewUnbinder<T> unbinder = createUnbinder(target);
        View view;
        view = finder.findRequiredView(source, R.id.blacks_list_view, "field 'mDevicesListView'");
        target.mDevicesListView = (ListView) finder.castView(view, R.id.blacks_list_view, "field 'mDevicesListView'");
        view = finder.findRequiredView(source, R.id.common_white_empty_view, "field 'mEmptyView'");
        // mEmptyView is declared as a plain View, so no castView step is needed.
        target.mEmptyView = view;
        view = finder.findRequiredView(source, R.id.common_white_empty_text, "field 'mEmptyText'");
        target.mEmptyText = (TextView) finder.castView(view, R.id.common_white_empty_text, "field 'mEmptyText'");
        return unbinder;
    }

    protected ViewUnbinder<T> createUnbinder(T target) {
        return new ViewUnbinder<T>(target);
    }

    protected static class ViewUnbinder<T extends BlockEditListActivityV1> implements Unbinder {
        private T target;
        protected ViewUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // target is set to null on the first unbind, so a repeat call lands here instead of
            // clearing fields twice.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            clearFields(target);
            target = null;
        }

        /**
         * Protected and separate from unbind, so a subclass of this binder can clear extra fields
         * while unbind keeps the once-only check.
         */
        protected void clearFields(T target) {
            target.mDevicesListView = null;
            target.mEmptyView = null;
            target.mEmptyText = null;
        }
    }
}
