/*
 * Binds the single list view of a TransferListFragmentV3 and releases it on unbind.
 */
package com.xiaomi.router.file.transfermanager;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.PinnedSectionListView;

public class TransferListFragmentV3_ViewBinding implements Unbinder {
    private TransferListFragmentV3 target;

    /**
     * Only this two-argument form exists, so the caller must supply the root view to search. The
     * list must be a PinnedSectionListView, or the lookup throws.
     */
    @UiThread
    public TransferListFragmentV3_ViewBinding(TransferListFragmentV3 target, View source) {
        this.target = target;

        target.mListView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'mListView'", PinnedSectionListView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TransferListFragmentV3 target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mListView = null;
    }
}
