/*
 * Connects StorageSettingActivity's annotated fields and click handlers to the views of its
 * layout, and undoes that on request. bind looks up each required view in source by resource id
 * and casts it into the matching field on the target. For the four clickable rows it also attaches
 * a debouncing listener that calls the target's handler, and keeps those views on the ViewBindings
 * object it returns as the Unbinder. ViewBindings.unbind clears the fields and listeners once and
 * refuses a second call.
 */
package com.xiaomi.router.setting;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;

public class StorageSettingActivity$$ViewBinder<T extends StorageSettingActivity> implements ViewBinder<T> {
    @Override

    public Unbinder bind(Finder finder, T target, Object source) {
        // The bindings object is created first so that each clickable view can be recorded on it
        // as it is bound, letting unbind detach that view's listener later.
        ViewBindings<T> unbinder = createBindings(target);
        
        View view;
        view = (View) finder.findRequiredView(source, R.id.title_bar, "field 'mTitleBar'");
        target.mTitleBar = finder.castView(view, R.id.title_bar, "field 'mTitleBar'");
        // findRequiredView fails with this description if the id is absent from source; the text
        // names both the field and the handler because this one view serves both.
        view = (View) finder.findRequiredView(source, R.id.setting_disk_statistics, "field 'mDiskStatisticsLayout' and method 'onDiskStatisticsSet'");
        target.mDiskStatisticsLayout = finder.castView(view, R.id.setting_disk_statistics, "field 'mDiskStatisticsLayout'");
        unbinder.diskStatisticsView = view;
        // DebouncingOnClickListener drops repeat clicks that arrive in quick succession, so a fast
        // double tap runs onDiskStatisticsSet only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onDiskStatisticsSet();
            }
        });
        
        view = (View) finder.findRequiredView(source, R.id.setting_disk_backup, "field 'mDiskBackupLayout' and method 'onDiskBackupSet'");
        target.mDiskBackupLayout = finder.castView(view, R.id.setting_disk_backup, "field 'mDiskBackupLayout'");
        unbinder.diskBackupView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onDiskBackupSet();
            }
        });
        
        view = (View) finder.findRequiredView(source, R.id.setting_disk, "field 'mDisk'");
        target.mDisk = finder.castView(view, R.id.setting_disk, "field 'mDisk'");
        view = (View) finder.findRequiredView(source, R.id.setting_download, "field 'mDownload'");
        target.mDownload = finder.castView(view, R.id.setting_download, "field 'mDownload'");
        view = (View) finder.findRequiredView(source, R.id.setting_timer_switch_btn, "field 'mTimerSwitchBtn'");
        target.mTimerSwitchBtn = finder.castView(view, R.id.setting_timer_switch_btn, "field 'mTimerSwitchBtn'");
        view = (View) finder.findRequiredView(source, R.id.time_setting_item, "field 'mTimeSettingItem' and method 'onTimeSettingClick'");
        target.mTimeSettingItem = finder.castView(view, R.id.time_setting_item, "field 'mTimeSettingItem'");
        unbinder.timeSettingView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onTimeSettingClick();
            }
        });
        
        view = (View) finder.findRequiredView(source, R.id.time_setted, "field 'mTimeSetted'");
        target.mTimeSetted = finder.castView(view, R.id.time_setted, "field 'mTimeSetted'");
        view = (View) finder.findRequiredView(source, R.id.setting_data_protect_switch_btn, "field 'mDataSwitchBtn'");
        target.mDataSwitchBtn = finder.castView(view, R.id.setting_data_protect_switch_btn, "field 'mDataSwitchBtn'");
        // The format row has no field on the activity; it is looked up only to attach
        // onFormatDiskClick, and is kept on the bindings so that listener can be removed.
        view = (View) finder.findRequiredView(source, R.id.format_disk_item, "method 'onFormatDiskClick'");
        unbinder.formatDiskView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            
        @Override
        public void doClick(View v) {
                target.onFormatDiskClick();
            }
        });
        
        return unbinder;
    }

    /**
     * Hook for subclasses to return a ViewBindings subclass; the default just wraps the target.
     */
    protected ViewBindings<T> createBindings(T target) {
        return new ViewBindings<T>(target);
    }

    /**
     * Holds the target and the four clickable views between bind and unbind; the target reference
     * being null marks the bindings as already cleared.
     */
    protected static class ViewBindings<T extends StorageSettingActivity> implements Unbinder {
        private T activity;
        View diskStatisticsView;
        View diskBackupView;
        View timeSettingView;
        View formatDiskView;

        protected ViewBindings(T target) {
            this.activity = target;
        }

        @Override
        public final void unbind() {
            // A second unbind throws here rather than writing to an activity whose fields were
            // already released.
            if (activity == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            unbindViews(activity);
            activity = null;
        }

        /**
         * Nulls every bound field and removes the four click listeners; it reads the stored views
         * directly, so it relies on bind having run to completion first.
         */
        protected void unbindViews(T target) {
            target.mTitleBar = null;
            diskStatisticsView.setOnClickListener(null);
            target.mDiskStatisticsLayout = null;
            diskBackupView.setOnClickListener(null);
            target.mDiskBackupLayout = null;
            target.mDisk = null;
            target.mDownload = null;
            target.mTimerSwitchBtn = null;
            timeSettingView.setOnClickListener(null);
            target.mTimeSettingItem = null;
            target.mTimeSetted = null;
            target.mDataSwitchBtn = null;
            formatDiskView.setOnClickListener(null);
        }
    }
}
