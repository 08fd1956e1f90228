/*
 * Binds a MeshDeviceRebootActivity to its two title bars, its title and description texts, and a
 * confirm text view. Confirm clicks are passed to onViewClicked. The confirm view is also kept
 * here, so unbind, which may run once, can detach its listener after clearing the activity's five
 * view fields.
 */
package com.xiaomi.router.module.mesh;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.titlebar.TitleBar;
import com.xiaomi.router.common.widget.titlebar.TitleBarV2;

public class MeshDeviceRebootActivity_ViewBinding implements Unbinder {
    private MeshDeviceRebootActivity target;

    private View confirmTvView;

    @UiThread
    public MeshDeviceRebootActivity_ViewBinding(MeshDeviceRebootActivity target) {
        // Binds against the window's decor view, so call it after setContentView so that the
        // required ids resolve.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MeshDeviceRebootActivity_ViewBinding(final MeshDeviceRebootActivity target, View source) {
        this.target = target;

        target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
        target.titleBarV2 = Utils.findRequiredViewAsType(source, R.id.title_bar_v2, "field 'titleBarV2'", TitleBarV2.class);
        target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
        target.descTv = Utils.findRequiredViewAsType(source, R.id.desc_tv, "field 'descTv'", TextView.class);
        // One lookup feeds both the confirmTv field and the click handler, and castView checks
        // that it is a TextView.
        View view = Utils.findRequiredView(source, R.id.confirm_tv, "field 'confirmTv' and method 'onViewClicked'");
        target.confirmTv = Utils.castView(view, R.id.confirm_tv, "field 'confirmTv'", TextView.class);
        confirmTvView = view;
        // The debounced listener ignores taps that arrive before it re-enables itself, so a quick
        // double tap calls onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        MeshDeviceRebootActivity target = this.target;
        // Fails on a second call because target is null after the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
 
        target.titleBar = null;
        target.titleBarV2 = null;
        target.titleTv = null;
        target.descTv = null;
        target.confirmTv = null;
 
        // Uses the binder's own reference, because the activity's confirmTv was cleared just
        // above.
        confirmTvView.setOnClickListener(null);
        confirmTvView = null;
    }
}
