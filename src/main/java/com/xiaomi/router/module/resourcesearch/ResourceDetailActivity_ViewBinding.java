/*
 * Binds seven views of the resource detail screen into the activity: the title bar, video list,
 * the edit-mode top action bar and its title text, the bottom action menu, a tab host and a view
 * stub. It sets no listeners, so unbind only nulls the activity's fields. Every lookup is required
 * and typed, so the layout must contain each id with the matching widget class. Otherwise the
 * constructor throws partway, with the earlier fields already set.
 */
package com.xiaomi.router.module.resourcesearch;

import android.view.View;
import android.view.ViewStub;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.actionbaredit.ActionBarEditBottomMenu;
import com.xiaomi.router.common.widget.actionbaredit.ActionBarEditTop;
import com.xiaomi.router.common.widget.titlebar.TitleBar;

public class ResourceDetailActivity_ViewBinding implements Unbinder {
    private ResourceDetailActivity target;

    @UiThread
    public ResourceDetailActivity_ViewBinding(ResourceDetailActivity target) {
        // Uses the decor view, so the activity's content view must already be set when this runs.
        this(target, target.getWindow().getDecorView());
    }

    @Override // butterknife.Unbinder
    @CallSuper
    public void unbind() {
        ResourceDetailActivity resourceDetailActivity = this.target;
        if (resourceDetailActivity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        resourceDetailActivity.mTitleBar = null;
        resourceDetailActivity.mVideoList = null;
        resourceDetailActivity.mCommonEditActionBarTitle = null;
        resourceDetailActivity.mCommonEditActionBar = null;
        resourceDetailActivity.mCommonEditActionMenu = null;
        resourceDetailActivity.tabHost = null;
        resourceDetailActivity.searchResultItemViewStub = null;
    }

    @UiThread
    public ResourceDetailActivity_ViewBinding(ResourceDetailActivity target, View source) {
        this.target = target;
        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
        target.mVideoList = Utils.findRequiredViewAsType(source, R.id.videoList, "field 'mVideoList'", ListView.class);
        target.mCommonEditActionBarTitle = Utils.findRequiredViewAsType(source, R.id.remote_download_action_bar_title, "field 'mCommonEditActionBarTitle'", TextView.class);
        target.mCommonEditActionBar = Utils.findRequiredViewAsType(source, R.id.remote_download_action_bar, "field 'mCommonEditActionBar'", ActionBarEditTop.class);
        target.mCommonEditActionMenu = Utils.findRequiredViewAsType(source, R.id.action_bar_menu, "field 'mCommonEditActionMenu'", ActionBarEditBottomMenu.class);
        target.tabHost = Utils.findRequiredViewAsType(source, R.id.tab_host, "field 'tabHost'", TabHost.class);
        // Bound as the ViewStub itself. Binding must happen before the stub is inflated, because
        // an inflated stub removes itself from the hierarchy and this required lookup would then
        // throw.
        target.searchResultItemViewStub = Utils.findRequiredViewAsType(source, R.id.stub, "field 'searchResultItemViewStub'", ViewStub.class);
    }
}
