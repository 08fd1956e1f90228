/*
 * Binds DiskSyncActivity's title bar with ButterKnife: bind finds the required title_bar view in
 * source, casts it to TitleBar, stores it in target.mTitleBar and returns a holder that acts as
 * the Unbinder. Calling unbind on that holder nulls the field and forgets the target, so a second
 * unbind throws IllegalStateException.
 */
package com.xiaomi.router.account.migrate;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.titlebar.TitleBar;

public class DiskSyncActivity$$ViewBinder<T extends DiskSyncActivity>
        implements ViewBinder<T> {
    @Override
    public Unbinder bind(final Finder finder, final T target, Object source) {
        ActivityBindingHolder holder = createHolder(target);
        target.mTitleBar = ((TitleBar) finder.castView((View) finder.findRequiredView(source, R.id.title_bar, "field 'mTitleBar'"), R.id.title_bar, "field 'mTitleBar'"));
        return holder;
    }

    /**
     * Protected, so a subclass may return its own holder that clears further bindings.
     */
    protected ActivityBindingHolder<T> createHolder(T target) {
        return new ActivityBindingHolder(target);
    }

    protected static class ActivityBindingHolder<T extends DiskSyncActivity>
            implements Unbinder {
        private T target;

        protected ActivityBindingHolder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            if (this.target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            clearBindings(this.target);
            this.target = null;
        }

        protected void clearBindings(T target) {
            target.mTitleBar = null;
        }
    }
}
