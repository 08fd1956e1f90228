/*
 * Binds the top action bar and bottom menu of a TransferListActivity into its fields and clears
 * them on unbind. Only these two views are handled and no listeners are set, and unbind throws if
 * it is called again.
 */
package com.xiaomi.router.file.transfermanager;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.actionbaredit.ActionBarEditBottomMenu;
import com.xiaomi.router.common.widget.actionbaredit.ActionBarEditTop;

public class TransferListActivity_ViewBinding implements Unbinder {
    private TransferListActivity target;

    @UiThread
    public TransferListActivity_ViewBinding(TransferListActivity target) {
        // Searches from the decor view, so the content view must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public TransferListActivity_ViewBinding(TransferListActivity target, View source) {
        this.target = target;

        target.mActionBarTop = Utils.findRequiredViewAsType(source, R.id.remote_download_action_bar, "field 'mActionBarTop'", ActionBarEditTop.class);
        target.mActionBottomMenu = Utils.findRequiredViewAsType(source, R.id.action_bar_menu, "field 'mActionBottomMenu'", ActionBarEditBottomMenu.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TransferListActivity target = this.target;
        // A null target means unbind already ran; the second call throws rather than silently
        // succeeding.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mActionBarTop = null;
        target.mActionBottomMenu = null;
    }
}
