/*
 * Wires the views of RouterPathSelectorActivity. bind looks up thirteen layout IDs in the source,
 * casts each view to its field's type and stores it on the target. It then returns an Unbinder
 * that later sets those same fields to null. Every lookup is required, so a missing ID throws
 * during bind with a message naming the field. The unbinder holds the target until unbind, then
 * drops it and refuses a second call.
 */
package com.xiaomi.router.file.mediafilepicker;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.actionbaredit.ActionBarEditTop;

/**
 * Generic over subclasses of the activity, so the same binder works for them, since it writes only
 * fields declared on RouterPathSelectorActivity.
 */
public class RouterPathSelectorActivity$$ViewBinder<T extends RouterPathSelectorActivity> implements ViewBinder<T> {

    /**
     * Protected and created through createUnbinder, so a subclass binder can extend unbindViews to
     * clear its own fields as well.
     */
    protected static class BindingUnbinder<T extends RouterPathSelectorActivity> implements Unbinder {
        private T target;

        protected BindingUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // A second unbind throws instead of touching the activity again.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            unbindViews(target);
            // Dropping the reference lets the activity be collected even if the unbinder outlives
            // it.
            target = null;
        }

        protected void unbindViews(T target) {
            // Must mirror the fields set in bind; a field left out here keeps its view reachable
            // after unbind.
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

    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        // The unbinder only holds the target; the fields are filled in below.
        BindingUnbinder<T> unbinder = createUnbinder(target);
        // Each field is found by ID and then cast; the string names the field in the error thrown
        // when the view is missing or has the wrong type.
        target.mTopActionBar = (ActionBarEditTop) finder.castView((View) finder.findRequiredView(source, R.id.remote_download_action_bar, "field 'mTopActionBar'"), R.id.remote_download_action_bar, "field 'mTopActionBar'");
        target.mContentView = (FrameLayout) finder.castView((View) finder.findRequiredView(source, R.id.fragment_container, "field 'mContentView'"), R.id.fragment_container, "field 'mContentView'");
        target.mTopLeftMenu = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.remote_download_action_bar_select_cancel, "field 'mTopLeftMenu'"), R.id.remote_download_action_bar_select_cancel, "field 'mTopLeftMenu'");
        target.mTopRightMenu = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.remote_download_action_bar_select_all, "field 'mTopRightMenu'"), R.id.remote_download_action_bar_select_all, "field 'mTopRightMenu'");
        target.mTitleView = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.remote_download_action_bar_title, "field 'mTitleView'"), R.id.remote_download_action_bar_title, "field 'mTitleView'");
        // This is the only field typed as a plain View, so it skips the cast check.
        target.mDirectoryChooseBar = (View) finder.findRequiredView(source, R.id.file_directory_select_container, "field 'mDirectoryChooseBar'");
        target.mMenuCreateNewFolder = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.menu_create_new_folder, "field 'mMenuCreateNewFolder'"), R.id.menu_create_new_folder, "field 'mMenuCreateNewFolder'");
        target.mBtnSelectConfirm = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.btn_directory_choose, "field 'mBtnSelectConfirm'"), R.id.btn_directory_choose, "field 'mBtnSelectConfirm'");
        target.mLoadingView = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.common_white_loading_view, "field 'mLoadingView'"), R.id.common_white_loading_view, "field 'mLoadingView'");
        target.mNoDiskView = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.file_router_no_disk_view, "field 'mNoDiskView'"), R.id.file_router_no_disk_view, "field 'mNoDiskView'");
        target.mFSTip = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.no_usb_container_fs_tip, "field 'mFSTip'"), R.id.no_usb_container_fs_tip, "field 'mFSTip'");
        target.mRefreshView = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.common_white_refresh_view, "field 'mRefreshView'"), R.id.common_white_refresh_view, "field 'mRefreshView'");
        target.mFileRouterNoExternalDiskView = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.file_router_no_external_disk_view, "field 'mFileRouterNoExternalDiskView'"), R.id.file_router_no_external_disk_view, "field 'mFileRouterNoExternalDiskView'");
        return unbinder;
    }

    protected BindingUnbinder<T> createUnbinder(T target) {
        return new BindingUnbinder<>(target);
    }
}
