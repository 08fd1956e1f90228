/*
 * Binds DiskSettingActivity by putting the title bar and a SlidingButton into fields and wiring a
 * format-disk row whose debounced taps call onFormatDiskClick. Unbind clears both fields and the
 * row's listener, and may run only once.
 */
package com.xiaomi.router.setting;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.SlidingButton;
import com.xiaomi.router.common.widget.titlebar.TitleBar;

public class DiskSettingActivity_ViewBinding implements Unbinder {
    private DiskSettingActivity target;
    /**
     * The format row has no field on the activity, so this is the only reference unbind can use to
     * detach its listener.
     */
    private View viewFormatDiskItem;

    @UiThread
    public DiskSettingActivity_ViewBinding(DiskSettingActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public DiskSettingActivity_ViewBinding(final DiskSettingActivity target, View source) {
        this.target = target;

        View view;
        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
        // The view must be a SlidingButton, or the lookup fails with the quoted field name.
        target.mSwitchBtn = Utils.findRequiredViewAsType(source, R.id.switch_btn, "field 'mSwitchBtn'", SlidingButton.class);
        view = Utils.findRequiredView(source, R.id.format_disk_item, "method 'onFormatDiskClick'");
        viewFormatDiskItem = view;
        // A second tap while the first is still being handled is dropped, so one press starts
        // onFormatDiskClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onFormatDiskClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        DiskSettingActivity target = this.target;
        // Throws when bindings were already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitleBar = null;
        target.mSwitchBtn = null;

        // Clearing the listener drops the row's hold on the activity.
        viewFormatDiskItem.setOnClickListener(null);
        viewFormatDiskItem = null;
    }
}
