/*
 * Binds the title bar view of a WanSettingActivity to its mTitleBar field and returns an unbinder
 * that clears it again. The lookup fails if the layout has no title_bar id. unbind may be called
 * only once; a second call throws IllegalStateException, because the target reference is set to
 * null after release.
 */
package com.xiaomi.router.setting.wan;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.titlebar.TitleBar;

public class WanSettingActivity$$ViewBinder<T extends WanSettingActivity> implements ViewBinder<T> {
    @Override public Unbinder bind(Finder finder, T target, Object source) {
        SettingUnbinder<T> unbinder = createUnbinder(target);
        View view;
        target.mTitleBar = finder.castView(view = finder.findRequiredView(source, R.id.title_bar, "field 'mTitleBar'"), R.id.title_bar, "field 'mTitleBar'");
        return unbinder;
    }

    /**
     * Override point that lets a subclass supply its own unbinder.
     */
    protected SettingUnbinder<T> createUnbinder(T target) {
        return new SettingUnbinder<T>(target);
    }

    protected static class SettingUnbinder<T extends WanSettingActivity> implements Unbinder {
        private T target;

        protected SettingUnbinder(T target) {
            this.target = target;
        }

        @Override public final void unbind() {
            T target = this.target;
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            releaseViews(target);
            this.target = null;
        }

        protected void releaseViews(T target) {
            target.mTitleBar = null;
        }
    }
}
