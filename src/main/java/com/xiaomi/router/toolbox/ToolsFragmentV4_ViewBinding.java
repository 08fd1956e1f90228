/*
 * Binds five views from a ToolsFragmentV4 layout to the fragment's fields and clears them again
 * through ButterKnife's Unbinder contract. The constructor looks up each view under the given
 * source view and stores it on the fragment, and unbind nulls the same five fields. The two calls
 * must come in that order, and unbind can succeed only once because the first call drops the
 * stored target.
 */
package com.xiaomi.router.toolbox;

import android.view.View;
import android.widget.GridView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.titlebar.TitleBar;

public class ToolsFragmentV4_ViewBinding implements Unbinder {
    /**
     * Set only between construction and the first unbind; a null value afterwards marks the
     * bindings as cleared.
     */
    private ToolsFragmentV4 target;

    @UiThread
    public ToolsFragmentV4_ViewBinding(ToolsFragmentV4 target, View source) {
        this.target = target;

        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
        target.mCommonToolsGrid = Utils.findRequiredViewAsType(source, R.id.tool_common_tools_grid, "field 'mCommonToolsGrid'", GridView.class);
        target.mSmartLifeToolsGrid = Utils.findRequiredViewAsType(source, R.id.tool_smart_life_tools_list, "field 'mSmartLifeToolsGrid'", GridView.class);
        target.mOverValuedToolsLayout = Utils.findRequiredView(source, R.id.tool_over_valued_service_layout, "field 'mOverValuedToolsLayout'");
        target.mOverValuedToolsGrid = Utils.findRequiredViewAsType(source, R.id.tool_over_valued_service_list, "field 'mOverValuedToolsGrid'", GridView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ToolsFragmentV4 target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitleBar = null;
        target.mCommonToolsGrid = null;
        target.mSmartLifeToolsGrid = null;
        target.mOverValuedToolsLayout = null;
        target.mOverValuedToolsGrid = null;
    }
}
