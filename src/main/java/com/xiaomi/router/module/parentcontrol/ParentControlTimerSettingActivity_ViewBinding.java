/*
 * Binds the title bar and list of a ParentControlTimerSettingActivity and sends clicks on the add
 * view to onAdd. Unbind, allowed once, nulls both fields and removes that listener.
 */
package com.xiaomi.router.module.parentcontrol;

import android.view.View;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.titlebar.TitleBar;

public class ParentControlTimerSettingActivity_ViewBinding implements Unbinder {
    private ParentControlTimerSettingActivity target;
    private View addView;

    @UiThread
    public ParentControlTimerSettingActivity_ViewBinding(ParentControlTimerSettingActivity target) {
        // The decor view is searched, so the activity's content must be set before this
        // constructor runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ParentControlTimerSettingActivity_ViewBinding(final ParentControlTimerSettingActivity target, View source) {
        this.target = target;

        View view;
        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
        target.mListView = Utils.findRequiredViewAsType(source, R.id.parent_control_setting_list_view, "field 'mListView'", ListView.class);
        // The add view gets no field on the activity; only this binding keeps it, so the listener
        // can be detached later.
        view = Utils.findRequiredView(source, R.id.parent_control_setting_add, "method 'onAdd'");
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
        ParentControlTimerSettingActivity target = this.target;
        // A second unbind throws here because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitleBar = null;
        target.mListView = null;

        // Clearing the listener frees the activity reference it captured.
        addView.setOnClickListener(null);
        addView = null;
    }
}
