/*
 * Looks up the reboot/delete confirmation screen's title bars and texts and stores them in the
 * activity's fields, routing taps on the confirm text to onViewClicked. Unbind reverses this once;
 * a second call throws because target is already null.
 */
package com.xiaomi.router.module.mesh.common;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.titlebar.TitleBar;
import com.xiaomi.router.common.widget.titlebar.TitleBarV2;

public class MeshDeviceRebootActivity_ViewBinding implements Unbinder {
    private MeshDeviceRebootActivity target;
    /**
     * Keeps the confirm view so unbind can still detach its listener after target.confirmTv is
     * nulled.
     */
    private View confirmTvView;

    @UiThread
    public MeshDeviceRebootActivity_ViewBinding(final MeshDeviceRebootActivity target, View source) {
        this.target = target;
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
        target.titleBarV2 = Utils.findRequiredViewAsType(source, R.id.title_bar_v2, "field 'titleBarV2'", TitleBarV2.class);
        target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
        target.descTv = Utils.findRequiredViewAsType(source, R.id.desc_tv, "field 'descTv'", TextView.class);
        // This view is both the confirmTv field and the click source, so one lookup serves both,
        // and the description names both.
        View view = Utils.findRequiredView(source, R.id.confirm_tv, "field 'confirmTv' and method 'onViewClicked'");
        target.confirmTv = Utils.castView(view, R.id.confirm_tv, "field 'confirmTv'", TextView.class);
        this.confirmTvView = view;
        // The debouncing listener ignores a click that follows another too quickly, so a double
        // tap cannot start two reboot or delete requests.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        MeshDeviceRebootActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Set to null first, so a repeated unbind throws at the check above.
        this.target = null;
        target.titleBar = null;
        target.titleBarV2 = null;
        target.titleTv = null;
        target.descTv = null;
        target.confirmTv = null;
        this.confirmTvView.setOnClickListener(null);
        this.confirmTvView = null;
    }
}
