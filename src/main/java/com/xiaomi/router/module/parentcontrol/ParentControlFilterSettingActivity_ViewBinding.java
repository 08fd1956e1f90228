/*
 * Binds the edit action bars, title bar, list and empty-state text of a
 * ParentControlFilterSettingActivity, and routes clicks on the add view to onAdd. The add view is
 * bound only for its click and has no field on the activity, so this binding holds the only
 * reference needed to detach it on unbind. Unbind runs once and nulls the five fields.
 */
package com.xiaomi.router.module.parentcontrol;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.actionbaredit.ActionBarEditBottomMenu;
import com.xiaomi.router.common.widget.actionbaredit.ActionBarEditTop;
import com.xiaomi.router.common.widget.titlebar.TitleBar;

public class ParentControlFilterSettingActivity_ViewBinding implements Unbinder {
    private ParentControlFilterSettingActivity target;
    private View addView;

    @UiThread
    public ParentControlFilterSettingActivity_ViewBinding(ParentControlFilterSettingActivity target) {
        // Searching from the decor view requires the activity's content to be set already.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ParentControlFilterSettingActivity_ViewBinding(final ParentControlFilterSettingActivity target, View source) {
        this.target = target;

        View view;
        // Each typed lookup throws if its id is absent or holds another widget type, so the layout
        // must contain all five views.
        target.actionBarEditTop = Utils.findRequiredViewAsType(source, R.id.remote_download_action_bar, "field 'actionBarEditTop'", ActionBarEditTop.class);
        target.actionBarEditBottomMenu = Utils.findRequiredViewAsType(source, R.id.action_bar_menu, "field 'actionBarEditBottomMenu'", ActionBarEditBottomMenu.class);
        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
        target.mListView = Utils.findRequiredViewAsType(source, R.id.parent_control_filter_setting_list_view, "field 'mListView'", ListView.class);
        target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.parent_control_filter_setting_empty, "field 'mEmptyView'", TextView.class);
        // The description names only the method, since no field receives this view.
        view = Utils.findRequiredView(source, R.id.parent_control_filter_setting_add, "method 'onAdd'");
        addView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAdd();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ParentControlFilterSettingActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.actionBarEditTop = null;
        target.actionBarEditBottomMenu = null;
        target.mTitleBar = null;
        target.mListView = null;
        target.mEmptyView = null;

        // Detaching the listener drops the activity reference it captured.
        addView.setOnClickListener(null);
        addView = null;
    }
}
