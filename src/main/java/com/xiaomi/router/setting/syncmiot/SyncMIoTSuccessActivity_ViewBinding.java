/*
 * Binds the title bar and recycler view of a SyncMIoTSuccessActivity from its window, and releases
 * both in unbind, which throws if called a second time.
 */
package com.xiaomi.router.setting.syncmiot;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.titlebar.TitleBar;

public class SyncMIoTSuccessActivity_ViewBinding implements Unbinder {
    private SyncMIoTSuccessActivity target;

    @UiThread
    public SyncMIoTSuccessActivity_ViewBinding(SyncMIoTSuccessActivity target) {
        // The decor view is the search root, so the content view must already be set or the
        // required lookups throw.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SyncMIoTSuccessActivity_ViewBinding(SyncMIoTSuccessActivity target, View source) {
        this.target = target;

        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.sync_miot_recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SyncMIoTSuccessActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitleBar = null;
        target.mRecyclerView = null;
    }
}
