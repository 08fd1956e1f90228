/*
 * Looks up the device list, the empty-state container and the empty-state text with ButterKnife
 * and stores them in the activity's fields. unbind() sets those fields back to null.
 */
package com.xiaomi.router.toolbox.tools.accesscontrol.v1;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xiaomi.router.R;

public class BlockEditListActivityV1_ViewBinding implements Unbinder {
    private BlockEditListActivityV1 target;

    @UiThread
    public BlockEditListActivityV1_ViewBinding(BlockEditListActivityV1 target) {
        // Lookups run against the window's decor view, so this constructor only works after the
        // activity has set its content view. Otherwise each required lookup throws.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BlockEditListActivityV1_ViewBinding(BlockEditListActivityV1 target, View source) {
        this.target = target;

        target.mDevicesListView = Utils.findRequiredViewAsType(source, R.id.blacks_list_view, "field 'mDevicesListView'", ListView.class);
        target.mEmptyView = Utils.findRequiredView(source, R.id.common_white_empty_view, "field 'mEmptyView'");
        target.mEmptyText = Utils.findRequiredViewAsType(source, R.id.common_white_empty_text, "field 'mEmptyText'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BlockEditListActivityV1 target = this.target;
        // Clearing this.target first makes a second unbind() throw instead of running again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mDevicesListView = null;
        target.mEmptyView = null;
        target.mEmptyText = null;
    }
}
