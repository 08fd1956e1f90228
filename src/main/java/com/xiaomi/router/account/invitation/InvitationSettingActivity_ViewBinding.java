/*
 * Binds the invitation settings activity's title bar, empty-state layout and list view to its
 * fields. No listeners are attached. unbind clears these fields once and throws on a repeated
 * call.
 */
package com.xiaomi.router.account.invitation;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.titlebar.TitleBar;

public class InvitationSettingActivity_ViewBinding implements Unbinder {
    private InvitationSettingActivity target;

    /**
     * The decor view is the root, so this must run after the activity's content view is set, or
     * the required lookups throw.
     */
    @UiThread
    public InvitationSettingActivity_ViewBinding(InvitationSettingActivity target) {
        this(target,target.getWindow().getDecorView());
    }

    @UiThread
    public InvitationSettingActivity_ViewBinding(InvitationSettingActivity target, View source) {
        this.target=target;
        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
        target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.invitation_setting_empty_view, "field 'mEmptyView'", LinearLayout.class);
        target.mListView = Utils.findRequiredViewAsType(source, R.id.invitation_setting_list_view, "field 'mListView'", ListView.class);
    }

    @Override // butterknife.Unbinder
    @CallSuper
    public void unbind() {
        InvitationSettingActivity activity=target;
        // target is nulled below, so any later call reaches this throw.
        if(activity==null){
            throw new IllegalStateException("Bindings already cleared.");
        }
        target=null;
        activity.mTitleBar = null;
        activity.mEmptyView = null;
        activity.mListView = null;
    }
}
