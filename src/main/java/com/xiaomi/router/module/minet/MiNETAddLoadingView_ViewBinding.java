/*
 * Fills the progress bar and centre view fields of a MiNETAddLoadingView from its own children,
 * and clears both on a single unbind. No click handlers are attached, so nothing else needs
 * detaching.
 */
package com.xiaomi.router.module.minet;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xiaomi.router.R;

public class MiNETAddLoadingView_ViewBinding implements Unbinder {
    private MiNETAddLoadingView target;

    @UiThread
    public MiNETAddLoadingView_ViewBinding(MiNETAddLoadingView target) {
        this(target, target);
    }

    @UiThread
    public MiNETAddLoadingView_ViewBinding(MiNETAddLoadingView target, View source) {
        this.target = target;

        target.progressBar = Utils.findRequiredViewAsType(source, R.id.minet_add_loading_pb, "field 'progressBar'", ProgressBar.class);
        // The centre view is kept as a plain View, so any widget type under this id is accepted.
        target.mCenterView = Utils.findRequiredView(source, R.id.minet_add_loading_view, "field 'mCenterView'");
    }

    @Override
    @CallSuper
    public void unbind() {
        MiNETAddLoadingView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.progressBar = null;
        target.mCenterView = null;
    }
}
