/*
 * Binds CheckWanModeActivity's title bar from a view source and returns an unbinder that nulls it
 * again. No click handlers are wired.
 */
package com.xiaomi.router.account.bootstrap;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.titlebar.TitleBar;

public class CheckWanModeActivity$$ViewBinder<T extends CheckWanModeActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        CheckWanModeUnbinder<T> unbinder = createUnbinder(target);
        // A missing title_bar id fails the binding, with the field named in the message.
        target.mTitleBar = (TitleBar) finder.castView((View) finder.findRequiredView(source, R.id.title_bar, "field 'mTitleBar'"), R.id.title_bar, "field 'mTitleBar'");
        return unbinder;
    }

    /**
     * Factory hook that a subclass can override to supply its own unbinder.
     */
    protected CheckWanModeUnbinder<T> createUnbinder(T target) {
        return new CheckWanModeUnbinder<>(target);
    }

    protected static class CheckWanModeUnbinder<T extends CheckWanModeActivity> implements Unbinder {
        private T target;

        protected CheckWanModeUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // Guards against a second unbind: target is cleared after the first one.
            if (this.target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            releaseViews(this.target);
            this.target = null;
        }

        protected void releaseViews(T target) {
            target.mTitleBar = null;
        }
    }
}
