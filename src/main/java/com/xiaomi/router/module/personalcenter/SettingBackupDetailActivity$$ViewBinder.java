/*
 * Binds the backup detail screen's title bar, empty-state container, empty-state text and list
 * view to an activity's fields. bind looks up each required view by id, casts it and assigns it,
 * and attaches no listeners. The returned unbinder holds the target until unbind nulls those four
 * fields. After that the target reference is dropped and any further unbind call throws.
 */
package com.xiaomi.router.module.personalcenter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.titlebar.TitleBar;

public class SettingBackupDetailActivity$$ViewBinder<T extends SettingBackupDetailActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object obj) {
        // The unbinder only stores the target here, so creating it before the lookups costs
        // nothing and it is ready to return.
        Unbinder createUnbinder = createUnbinder(target);
        target.mTitleBar = (TitleBar) finder.castView((View) finder.findRequiredView(obj, R.id.title_bar, "field 'mTitleBar'"), R.id.title_bar, "field 'mTitleBar'");
        target.mEmptyView = (LinearLayout) finder.castView((View) finder.findRequiredView(obj, R.id.common_white_empty_view, "field 'mEmptyView'"), R.id.common_white_empty_view, "field 'mEmptyView'");
        target.mEmptyText = (TextView) finder.castView((View) finder.findRequiredView(obj, R.id.common_white_empty_text, "field 'mEmptyText'"), R.id.common_white_empty_text, "field 'mEmptyText'");
        target.mListView = (ListView) finder.castView((View) finder.findRequiredView(obj, R.id.setting_backup_detail_list_view, "field 'mListView'"), R.id.setting_backup_detail_list_view, "field 'mListView'");
        return createUnbinder;
    }

    protected SettingBackupDetailUnbinder<T> createUnbinder(T target) {
        return new SettingBackupDetailUnbinder<>(target);
    }

    protected static class SettingBackupDetailUnbinder<T extends SettingBackupDetailActivity> implements Unbinder {
        private T target;

        protected SettingBackupDetailUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // A null target means unbind has already run once.
            if (this.target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            clearFields(this.target);
            this.target = null;
        }

        /**
         * Clears exactly the fields that bind assigns, so a newly bound field has to be added in
         * both places.
         */
        protected void clearFields(T target) {
            target.mTitleBar = null;
            target.mEmptyView = null;
            target.mEmptyText = null;
            target.mListView = null;
        }
    }
}
