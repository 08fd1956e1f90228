/*
 * Connects the disk settings screen's views to the activity. bind looks up the title bar and the
 * sliding switch by id and stores them in the activity's fields, then gives the format-disk row a
 * debounced click listener that calls onFormatDiskClick. The returned holder keeps that row so
 * that unbind can later null the two fields and remove the listener. Unbind can be done only once.
 */
package com.xiaomi.router.setting;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.SlidingButton;
import com.xiaomi.router.common.widget.titlebar.TitleBar;

public class DiskSettingActivity$$ViewBinder<T extends DiskSettingActivity> implements ViewBinder<T> {
    @Override public Unbinder bind(Finder finder, T target, Object source) {
        // The holder is created before any lookup so each clickable view can be recorded in it as
        // it is found.
        DiskSettingBindingHolder<T> holder = createUnbinder(target);
        View view;
        target.mTitleBar = finder.castView(view = finder.findRequiredView(source, R.id.title_bar, "field 'mTitleBar'"), R.id.title_bar, "field 'mTitleBar'");
        target.mSwitchBtn = finder.castView(view = finder.findRequiredView(source, R.id.switch_btn, "field 'mSwitchBtn'"), R.id.switch_btn, "field 'mSwitchBtn'");
        // This row has no field on the activity and is bound only for its click, so the holder is
        // the one place that keeps the view for unbinding.
        view = finder.findRequiredView(source, R.id.format_disk_item, "method 'onFormatDiskClick'");
        holder.formatDiskItem = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onFormatDiskClick();
            }
        });
        return holder;
    }

    /**
     * Protected so a subclass can return its own holder type.
     */
    protected DiskSettingBindingHolder<T> createUnbinder(T target) {
        return new DiskSettingBindingHolder<>(target);
    }

    protected static class DiskSettingBindingHolder<T extends DiskSettingActivity> implements Unbinder {
        private T target;

        View formatDiskItem;

        protected DiskSettingBindingHolder(T target) {
            this.target = target;
        }

        /**
         * target is nulled after the first call, so a second call finds it null and throws.
         */
        @Override public final void unbind() {
            if (target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            clearFields(target);
            target = null;
        }

        protected void clearFields(T target) {
            target.mTitleBar = null;
            target.mSwitchBtn = null;

            // The anonymous listener captures the activity, so detaching it stops the row's view
            // from holding a reference to the activity after unbinding.
            formatDiskItem.setOnClickListener(null);
        }
    }
}
