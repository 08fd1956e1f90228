/*
 * Binds BusinessFeatureSettingActivity to its title bar, a ListView and an empty-state view, with
 * no click handlers, and unbind clears the three fields and fails if called twice.
 */
package com.xiaomi.router.setting;

import android.view.View;
import android.widget.ListView;

import androidx.annotation.UiThread;
import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.titlebar.TitleBar;

public class BusinessFeatureSettingActivity_ViewBinding implements Unbinder {
    /**
     * Nulled by unbind, which uses that state to reject a second call.
     */
    private BusinessFeatureSettingActivity target;

    @UiThread
    public BusinessFeatureSettingActivity_ViewBinding(BusinessFeatureSettingActivity target) {
        // The decor view root means the views can sit anywhere in the activity's window.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BusinessFeatureSettingActivity_ViewBinding(BusinessFeatureSettingActivity target, View source) {
        this.target = target;

        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
        target.listview = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listview'", ListView.class);
        // Kept as a plain View, so any widget type with this id is accepted.
        target.mEmptyView = Utils.findRequiredView(source, R.id.empty_view, "field 'mEmptyView'");
    }

    @Override
    @CallSuper
    public void unbind() {
        BusinessFeatureSettingActivity target = this.target;
        // A second unbind throws here instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitleBar = null;
        target.listview = null;
        target.mEmptyView = null;
    }
}
