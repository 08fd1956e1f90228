/*
 * Wires a BaseMediaFragment to its views through ButterKnife. The constructor finds the media grid
 * and the loading view under a source view and stores them in the fragment's fields. unbind clears
 * those fields again, so the fields are usable only between the two calls, and unbind may run
 * once.
 */
package com.xiaomi.router.file;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.stickygridheaders.StickyGridHeadersGridView;

public class BaseMediaFragment_ViewBinding implements Unbinder {
    private BaseMediaFragment target;

    @UiThread
    public BaseMediaFragment_ViewBinding(BaseMediaFragment target, View source) {
        this.target = target;

        target.mMediaGrid = Utils.findRequiredViewAsType(source, R.id.file_media_grid, "field 'mMediaGrid'", StickyGridHeadersGridView.class);
        target.mLoadingView = Utils.findRequiredView(source, R.id.common_white_loading_view, "field 'mLoadingView'");
    }

    @Override
    @CallSuper
    public void unbind() {
        BaseMediaFragment target = this.target;
        // A second unbind throws, because the first call already cleared the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mMediaGrid = null;
        target.mLoadingView = null;
    }
}
