/*
 * Binds the views of the main layout onto a MainActivity's fields and wires four bottom-bar tabs
 * to their show methods. bind looks up each id in the source, casts it to the field's type and
 * stores it on the target. For the client, tools, setting and devices tabs it also attaches a
 * click listener and records the view on a ViewUnbinder. The returned unbinder is the only handle
 * for undoing this: unbind clears those listeners and nulls every bound field, and a second call
 * throws.
 */
package com.xiaomi.router.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.actionbaredit.ActionBarEditBottomMenu;
import com.xiaomi.router.common.widget.actionbaredit.ActionBarEditTop;

public class MainActivity$$ViewBinder<T extends MainActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, final T target, Object source) {
        // The unbinder is created first so each tab view can be recorded on it as soon as it is
        // bound; unbindViews later needs those views to remove the listeners.
        ViewUnbinder<T> unbinder = createUnbinder(target);
        // findRequiredView fails when the id is absent from the source, and the quoted description
        // names the field in that error; castView then checks the found view against the field's
        // declared type.
        target.mBottomBar = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.main_bottom_bar, "field 'mBottomBar'"),
                R.id.main_bottom_bar, "field 'mBottomBar'");
        // One lookup serves both the field and the click binding, which is why the description
        // names the field and the method together.
        View clientView = (View) finder.findRequiredView(source, R.id.main_client, "field 'mMainClient' and method 'showClientFragment'");
        target.mMainClient = (LinearLayout) finder.castView(clientView, R.id.main_client, "field 'mMainClient'");
        unbinder.clientTabView = clientView;
        // ButterKnife's debouncing listener lets one tap through and ignores repeats that arrive
        // before it re-arms, so a quick double tap does not run showClientFragment twice.
        clientView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.showClientFragment();
            }
        });
        // The file tab gets a field only; no click listener is attached to it here.
        target.mMainFile = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.main_file, "field 'mMainFile'"),
                R.id.main_file, "field 'mMainFile'");
        View toolsView = (View) finder.findRequiredView(source, R.id.main_tools, "field 'mMainTools' and method 'showToolsFragment'");
        target.mMainTools = (LinearLayout) finder.castView(toolsView, R.id.main_tools, "field 'mMainTools'");
        unbinder.toolsTabView = toolsView;
        toolsView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.showToolsFragment();
            }
        });
        View settingView = (View) finder.findRequiredView(source, R.id.main_setting, "field 'mMainSetting' and method 'showSettingFragment'");
        target.mMainSetting = (LinearLayout) finder.castView(settingView, R.id.main_setting, "field 'mMainSetting'");
        unbinder.settingTabView = settingView;
        settingView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.showSettingFragment();
            }
        });
        View devicesView = (View) finder.findRequiredView(source, R.id.main_devices, "field 'mMainDevices' and method 'showDevicesFragment'");
        target.mMainDevices = (LinearLayout) finder.castView(devicesView, R.id.main_devices, "field 'mMainDevices'");
        unbinder.devicesTabView = devicesView;
        devicesView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.showDevicesFragment();
            }
        });
        target.mMainClientIcon = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.main_client_icon, "field 'mMainClientIcon'"),
                R.id.main_client_icon, "field 'mMainClientIcon'");
        target.mMainDevicesIcon = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.main_devices_icon, "field 'mMainDevicesIcon'"),
                R.id.main_devices_icon, "field 'mMainDevicesIcon'");
        target.mMainFileIcon = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.main_file_icon, "field 'mMainFileIcon'"),
                R.id.main_file_icon, "field 'mMainFileIcon'");
        target.mMainToolsIcon = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.main_tools_icon, "field 'mMainToolsIcon'"),
                R.id.main_tools_icon, "field 'mMainToolsIcon'");
        target.mMainSettingIcon = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.main_setting_icon, "field 'mMainSettingIcon'"),
                R.id.main_setting_icon, "field 'mMainSettingIcon'");
        target.mCommonEditActionBar = (ActionBarEditTop) finder.castView((View) finder.findRequiredView(source, R.id.remote_download_action_bar,
                "field 'mCommonEditActionBar'"), R.id.remote_download_action_bar, "field 'mCommonEditActionBar'");
        target.mCommonEditActionMenu = (ActionBarEditBottomMenu) finder.castView((View) finder.findRequiredView(source, R.id.action_bar_menu,
                "field 'mCommonEditActionMenu'"), R.id.action_bar_menu, "field 'mCommonEditActionMenu'");
        // The loading view is kept as a plain View, so it needs no castView step.
        target.mLoadingView = (View) finder.findRequiredView(source, R.id.main_loading_content, "field 'mLoadingView'");
        return unbinder;
    }

    /**
     * Subclasses can override this to supply their own unbinder type.
     */
    protected ViewUnbinder<T> createUnbinder(T target) {
        return new ViewUnbinder<>(target);
    }

    /**
     * Holds the target until unbind, plus the four tab views that carry click listeners.
     */
    protected static class ViewUnbinder<T extends MainActivity> implements Unbinder {
        private T target;
        View clientTabView;
        View toolsTabView;
        View settingTabView;
        View devicesTabView;

        protected ViewUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // A null target means unbind already ran, so a repeated call is rejected instead of
            // touching fields that were already cleared.
            if (this.target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            unbindViews(this.target);
            // Dropping the target after clearing is what makes the state check above catch the
            // next call.
            this.target = null;
        }

        /**
         * Listeners are removed through the recorded views because the target's own fields for
         * those tabs are nulled in the same pass.
         */
        protected void unbindViews(T target) {
            target.mBottomBar = null;
            this.clientTabView.setOnClickListener(null);
            target.mMainClient = null;
            target.mMainFile = null;
            this.toolsTabView.setOnClickListener(null);
            target.mMainTools = null;
            this.settingTabView.setOnClickListener(null);
            target.mMainSetting = null;
            this.devicesTabView.setOnClickListener(null);
            target.mMainDevices = null;
            target.mMainClientIcon = null;
            target.mMainDevicesIcon = null;
            target.mMainFileIcon = null;
            target.mMainToolsIcon = null;
            target.mMainSettingIcon = null;
            target.mCommonEditActionBar = null;
            target.mCommonEditActionMenu = null;
            target.mLoadingView = null;
        }
    }
}
