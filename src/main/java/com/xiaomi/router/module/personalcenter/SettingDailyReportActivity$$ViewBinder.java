/*
 * Binds the daily report screen's title bar and switch to an activity's fields. bind looks up each
 * required view by id, casts it and assigns it, then returns an unbinder that keeps the target
 * until unbind nulls both fields. A second unbind throws because the target reference is null by
 * then.
 */
package com.xiaomi.router.module.personalcenter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.TitleDescriptionAndSwitcher;
import com.xiaomi.router.common.widget.titlebar.TitleBar;

public class SettingDailyReportActivity$$ViewBinder<T extends SettingDailyReportActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object obj) {
        // Only the target is stored here, so the unbinder can be created before the lookups.
        Unbinder createUnbinder = createUnbinder(target);
        target.mTitleBar = (TitleBar) finder.castView((View) finder.findRequiredView(obj, R.id.title_bar, "field 'mTitleBar'"), R.id.title_bar, "field 'mTitleBar'");
        target.mDailyReportSwitcher = (TitleDescriptionAndSwitcher) finder.castView((View) finder.findRequiredView(obj, R.id.setting_daily_report_switcher, "field 'mDailyReportSwitcher'"), R.id.setting_daily_report_switcher, "field 'mDailyReportSwitcher'");
        return createUnbinder;
    }

    protected SettingDailyReportUnbinder<T> createUnbinder(T target) {
        return new SettingDailyReportUnbinder<>(target);
    }

    protected static class SettingDailyReportUnbinder<T extends SettingDailyReportActivity> implements Unbinder {
        private T target;

        protected SettingDailyReportUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // A null target means the bindings were already cleared.
            if (this.target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            clearFields(this.target);
            this.target = null;
        }

        /**
         * Must list every field that bind assigns, or a stale view reference stays on the
         * activity.
         */
        protected void clearFields(T target) {
            target.mTitleBar = null;
            target.mDailyReportSwitcher = null;
        }
    }
}
