/*
 * Binds the tip activity's two views for ButterKnife and returns a releaser that undoes the
 * binding. bind looks up the tip text view and the title bar by id as required views, casts each
 * one and stores it straight into the target's field. It then returns the BindingsReleaser built
 * by createUnbinder. Calling unbind on that releaser nulls both fields and drops its own reference
 * to the target.
 */
package com.xiaomi.router.toolbox.tools.wifidetect;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.titlebar.TitleBar;

public class CommonWifiDetectTipActivity$$ViewBinder<T extends CommonWifiDetectTipActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        BindingsReleaser<T> binding = createUnbinder(target);
        target.commonTip = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_common_detect_tip, "field 'commonTip'"), R.id.tv_common_detect_tip, "field 'commonTip'");
        target.mTitleBar = (TitleBar) finder.castView((View) finder.findRequiredView(source, R.id.title_bar, "field 'mTitleBar'"), R.id.title_bar, "field 'mTitleBar'");
        return binding;
    }

    protected BindingsReleaser<T> createUnbinder(T t) {
        return new BindingsReleaser(t);
    }

    protected static class BindingsReleaser<T extends CommonWifiDetectTipActivity> implements Unbinder {
        private T target;

        protected BindingsReleaser(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // A null target means unbind has already run, so a second call throws instead of
            // clearing the fields again.
            if (this.target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            clearBindings(this.target);
            this.target = null;
        }

        protected void clearBindings(T target) {
            target.commonTip = null;
            target.mTitleBar = null;
        }
    }
}
