/*
 * Attaches a ToolsFragment's title bar, system tools grid and title bar "more" icon from an
 * inflated layout to the fragment's fields, and unbind detaches them again.
 */
package com.xiaomi.router.toolbox;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.titlebar.TitleBar;

public class ToolsFragment_ViewBinding implements Unbinder {
    private ToolsFragment target;

    /**
     * The source view must contain all three ids. A missing id, or a view of the wrong class,
     * makes the lookup throw IllegalStateException, and any field assigned before that failure
     * stays set.
     */
    @UiThread
    public ToolsFragment_ViewBinding(ToolsFragment target, View source) {
        this.target = target;

        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
        target.mSystemToolsGrid = Utils.findRequiredViewAsType(source, R.id.tool_system_tools, "field 'mSystemToolsGrid'", GridView.class);
        target.mTitleBarMore = Utils.findRequiredViewAsType(source, R.id.title_bar_more, "field 'mTitleBarMore'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ToolsFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitleBar = null;
        target.mSystemToolsGrid = null;
        target.mTitleBarMore = null;
    }
}
