/*
 * Fills a list row holder's title and status text views from an inflated row view and returns an
 * unbinder that clears them.
 */
package com.xiaomi.router.toolbox.tools.routerstatistics;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;

public class RouterDiskSmartInfoActivity$SmartItemHolder$$ViewBinder<T extends RouterDiskSmartInfoActivity.SmartItemHolder> implements ViewBinder<T> {

    @Override
    public Unbinder bind(Finder finder, final T target, Object source) {
        // The unbinder is created first and holds the holder until unbind() is called.
        SmartItemHolderUnbinder<T> unbinder = createUnbinder(target);
        // Each lookup is required, so a row layout missing R.id.title or R.id.status fails during
        // binding.
        target.title = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.title, "field 'title'"), R.id.title, "field 'title'");
        target.status = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.status, "field 'status'"), R.id.status, "field 'status'");
        return unbinder;
    }

    /**
     * Kept protected so a subclass binder can return an unbinder that also clears its own fields.
     */
    protected SmartItemHolderUnbinder<T> createUnbinder(T target) {
        return new SmartItemHolderUnbinder<>(target);
    }

    protected static class SmartItemHolderUnbinder<T extends RouterDiskSmartInfoActivity.SmartItemHolder> implements Unbinder {
        private T target;

        protected SmartItemHolderUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // Clearing target after unbindViews makes unbind() usable once, and any repeat call
            // throws.
            if (this.target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            unbindViews(this.target);
            this.target = null;
        }

        protected void unbindViews(T target) {
            target.title = null;
            target.status = null;
        }
    }
}
