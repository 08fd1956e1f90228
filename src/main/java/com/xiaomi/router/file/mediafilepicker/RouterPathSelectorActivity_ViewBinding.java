/*
 * Connects a RouterPathSelectorActivity to the views of its layout. Construction looks up thirteen
 * views by resource id and stores each in a field of the activity, and unbind clears those same
 * fields again. No click listeners are attached here, so unbinding only drops references.
 * Construction must come first, and unbind may run only once per binding.
 */
package com.xiaomi.router.file.mediafilepicker;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.actionbaredit.ActionBarEditTop;

public class RouterPathSelectorActivity_ViewBinding implements Unbinder {
    /**
     * Holds the bound activity until unbind; a null value marks this binding as already released.
     */
    private RouterPathSelectorActivity target;

    @UiThread
    public RouterPathSelectorActivity_ViewBinding(RouterPathSelectorActivity target) {
        // Uses the window's decor view as the search root, so this must run after the activity has
        // set its content view, or the required lookups below throw.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public RouterPathSelectorActivity_ViewBinding(RouterPathSelectorActivity target, View source) {
        this.target = target;

        // Each lookup throws if the id is absent from the source tree or the view is not of the
        // given class; the quoted text names the field in that error message.
        target.mTopActionBar = Utils.findRequiredViewAsType(source, R.id.remote_download_action_bar, "field 'mTopActionBar'", ActionBarEditTop.class);
        target.mContentView = Utils.findRequiredViewAsType(source, R.id.fragment_container, "field 'mContentView'", FrameLayout.class);
        target.mTopLeftMenu = Utils.findRequiredViewAsType(source, R.id.remote_download_action_bar_select_cancel, "field 'mTopLeftMenu'", TextView.class);
        target.mTopRightMenu = Utils.findRequiredViewAsType(source, R.id.remote_download_action_bar_select_all, "field 'mTopRightMenu'", TextView.class);
        target.mTitleView = Utils.findRequiredViewAsType(source, R.id.remote_download_action_bar_title, "field 'mTitleView'", TextView.class);
        // Bound as a plain View with no cast, so any view type under this id is accepted.
        target.mDirectoryChooseBar = Utils.findRequiredView(source, R.id.file_directory_select_container, "field 'mDirectoryChooseBar'");
        target.mMenuCreateNewFolder = Utils.findRequiredViewAsType(source, R.id.menu_create_new_folder, "field 'mMenuCreateNewFolder'", ImageView.class);
        target.mBtnSelectConfirm = Utils.findRequiredViewAsType(source, R.id.btn_directory_choose, "field 'mBtnSelectConfirm'", TextView.class);
        target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.common_white_loading_view, "field 'mLoadingView'", LinearLayout.class);
        target.mNoDiskView = Utils.findRequiredViewAsType(source, R.id.file_router_no_disk_view, "field 'mNoDiskView'", LinearLayout.class);
        target.mFSTip = Utils.findRequiredViewAsType(source, R.id.no_usb_container_fs_tip, "field 'mFSTip'", TextView.class);
        target.mRefreshView = Utils.findRequiredViewAsType(source, R.id.common_white_refresh_view, "field 'mRefreshView'", LinearLayout.class);
        target.mFileRouterNoExternalDiskView = Utils.findRequiredViewAsType(source, R.id.file_router_no_external_disk_view, "field 'mFileRouterNoExternalDiskView'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RouterPathSelectorActivity target = this.target;
        // Reading and clearing the field before touching the views means a second unbind call
        // fails here instead of nulling the fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Dropping each reference lets the view hierarchy be released even while the activity
        // object is still alive.
        target.mTopActionBar = null;
        target.mContentView = null;
        target.mTopLeftMenu = null;
        target.mTopRightMenu = null;
        target.mTitleView = null;
        target.mDirectoryChooseBar = null;
        target.mMenuCreateNewFolder = null;
        target.mBtnSelectConfirm = null;
        target.mLoadingView = null;
        target.mNoDiskView = null;
        target.mFSTip = null;
        target.mRefreshView = null;
        target.mFileRouterNoExternalDiskView = null;
    }
}
