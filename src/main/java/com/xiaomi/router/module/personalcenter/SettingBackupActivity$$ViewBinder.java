/*
 * Binds the backup settings screen's title bar, switch and detail row to an activity's fields, and
 * routes clicks on the detail row to the activity's onDetail method. bind looks up each required
 * view by id, casts it to the field's type and assigns it. It returns an unbinder that keeps the
 * target and the detail row. Calling unbind clears those fields and the click listener, and a
 * second call throws because the target is then null.
 */
package com.xiaomi.router.module.personalcenter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.TitleDescriptionAndSwitcher;
import com.xiaomi.router.common.widget.TitleStatusAndMore;
import com.xiaomi.router.common.widget.titlebar.TitleBar;

public class SettingBackupActivity$$ViewBinder<T extends SettingBackupActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, final T target, Object obj) {
        // The unbinder is created first so the detail row can be recorded on it during binding,
        // since clearFields later needs that view to detach the listener.
        SettingBackupUnbinder<T> unbinder = createUnbinder(target);
        target.mTitleBar = (TitleBar) finder.castView((View) finder.findRequiredView(obj, R.id.title_bar, "field 'mTitleBar'"), R.id.title_bar, "field 'mTitleBar'");
        target.mSwitcher = (TitleDescriptionAndSwitcher) finder.castView((View) finder.findRequiredView(obj, R.id.setting_backup_switcher, "field 'mSwitcher'"), R.id.setting_backup_switcher, "field 'mSwitcher'");
        // A single lookup serves both the field and the click handler, so the description names
        // both.
        View view = (View) finder.findRequiredView(obj, R.id.setting_backup_detail, "field 'mDetail' and method 'onDetail'");
        target.mDetail = (TitleStatusAndMore) finder.castView(view, R.id.setting_backup_detail, "field 'mDetail'");
        unbinder.detailView = view;
        // The debouncing listener collapses rapid repeated taps, so a burst of taps does not start
        // the detail screen several times.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onDetail();
            }
        });
        return unbinder;
    }

    protected SettingBackupUnbinder<T> createUnbinder(T target) {
        return new SettingBackupUnbinder<>(target);
    }

    protected static class SettingBackupUnbinder<T extends SettingBackupActivity> implements Unbinder {
        View detailView;
        private T target;

        protected SettingBackupUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // A null target is the marker that unbind has already run.
            if (this.target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            clearFields(this.target);
            this.target = null;
        }

        protected void clearFields(T target) {
            target.mTitleBar = null;
            target.mSwitcher = null;
            // detailView is assigned only in bind, and dropping the listener releases the
            // anonymous class's reference to the target.
            this.detailView.setOnClickListener(null);
            target.mDetail = null;
        }
    }
}
