/*
 * Finds the loading view and the pinned-section list of a DownloadFragmentV3 in source and stores
 * them on the fragment. unbind sets both back to null and refuses to run twice.
 */
package com.xiaomi.router.download;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.PinnedSectionListView;

public class DownloadFragmentV3_ViewBinding implements Unbinder {
    private DownloadFragmentV3 target;

    @UiThread
    public DownloadFragmentV3_ViewBinding(DownloadFragmentV3 target, View source) {
        this.target = target;

        target.mLoadingView = Utils.findRequiredView(source, R.id.common_white_loading_view, "field 'mLoadingView'");
        // findRequiredViewAsType also checks that the view is a PinnedSectionListView and throws
        // IllegalStateException if it is not.
        target.mListView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'mListView'", PinnedSectionListView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DownloadFragmentV3 target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mLoadingView = null;
        target.mListView = null;
    }
}
