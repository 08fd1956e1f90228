/*
 * Fills the activity's title bar and list view fields from the layout by required lookups and
 * returns an unbinder that clears them.
 */
package com.xiaomi.router.toolbox.tools.routerstatistics;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.titlebar.TitleBar;

public class RouterDiskSmartInfoActivity$$ViewBinder<T extends RouterDiskSmartInfoActivity> implements ViewBinder<T> {

    @Override
    public Unbinder bind(Finder finder, final T target, Object source) {
        // The unbinder is created before the lookups and keeps the target until unbind() runs.
        ActivityUnbinder<T> unbinder = createUnbinder(target);
        // findRequiredView fails if the id is missing from the source, and castView checks the
        // type, so a mismatched layout fails here rather than leaving a null field.
        target.mTitleBar = (TitleBar) finder.castView((View) finder.findRequiredView(source, R.id.title_bar, "field 'mTitleBar'"), R.id.title_bar, "field 'mTitleBar'");
        target.listview = (ListView) finder.castView((View) finder.findRequiredView(source, R.id.listview, "field 'listview'"), R.id.listview, "field 'listview'");
        return unbinder;
    }

    /**
     * Kept protected so a subclass binder can supply an unbinder that clears extra fields.
     */
    protected ActivityUnbinder<T> createUnbinder(T target) {
        return new ActivityUnbinder<>(target);
    }

    protected static class ActivityUnbinder<T extends RouterDiskSmartInfoActivity> implements Unbinder {
        private T target;

        protected ActivityUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // Because target is cleared after the fields are nulled, a second unbind() finds null
            // and throws.
            if (this.target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            unbindViews(this.target);
            this.target = null;
        }

        protected void unbindViews(T target) {
            target.mTitleBar = null;
            target.listview = null;
        }
    }
}
