/*
 * Connects DownloadSettingActivity to the views of its layout. The constructor looks up seven
 * widgets by resource id and stores them in the activity's fields. It then finds the time-setting
 * row, stores it, and routes its debounced clicks to onTimeSettingClick. The binding keeps the
 * activity and that row so that unbind can later null every field it filled and detach the
 * listener. Binding needs the layout already in place, since a missing id or a wrong type fails
 * the lookup. Unbind may be called only once.
 */
package com.xiaomi.router.download;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.SlidingButton;
import com.xiaomi.router.common.widget.titlebar.TitleBar;

public class DownloadSettingActivity_ViewBinding implements Unbinder {
    /**
     * Held only so unbind can reach the activity's fields; unbind sets it to null, which marks the
     * binding as cleared.
     */
    private DownloadSettingActivity target;
    /**
     * Kept because the click listener lives on this view and has to be removed in unbind.
     */
    private View timeSettingItemView;

    @UiThread
    public DownloadSettingActivity_ViewBinding(DownloadSettingActivity target) {
        // Uses the window's decor view as the search root, so the activity's content view must be
        // set before this runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public DownloadSettingActivity_ViewBinding(final DownloadSettingActivity target, View source) {
        this.target = target;
        target.timeSetting = Utils.findRequiredViewAsType(source, R.id.time_setting, "field 'timeSetting'", TextView.class);
        target.updateHour = Utils.findRequiredViewAsType(source, R.id.update_hour, "field 'updateHour'", TextView.class);
        target.downloadSettingSchedule = Utils.findRequiredViewAsType(source, R.id.download_setting_schedule, "field 'downloadSettingSchedule'", TextView.class);
        target.mSwitchBtn = Utils.findRequiredViewAsType(source, R.id.switch_btn, "field 'mSwitchBtn'", SlidingButton.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.mTimeSetted = Utils.findRequiredViewAsType(source, R.id.time_setted, "field 'mTimeSetted'", TextView.class);
        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
        View view;
        // One lookup serves both the field and the click handler, and the description string names
        // both for the failure message.
        view = Utils.findRequiredView(source, R.id.time_setting_item, "field 'mTimeSettingItem' and method 'onTimeSettingClick'");
        target.mTimeSettingItem = Utils.castView(view, R.id.time_setting_item, "field 'mTimeSettingItem'", LinearLayout.class);
        timeSettingItemView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onTimeSettingClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        DownloadSettingActivity target = this.target;
        // A second unbind stops here, because the first pass nulled the field.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.timeSetting = null;
        target.updateHour = null;
        target.downloadSettingSchedule = null;
        target.mSwitchBtn = null;
        target.title = null;
        target.mTimeSetted = null;
        target.mTitleBar = null;
        target.mTimeSettingItem = null;

        // Removing the listener drops the anonymous callback, which captures the activity as
        // target.
        timeSettingItemView.setOnClickListener(null);
        timeSettingItemView = null;
    }
}
