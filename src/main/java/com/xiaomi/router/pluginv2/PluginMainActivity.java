/*
 * Hosts the plugin screen: a ViewPager with two tabs, the available plugins and the installed
 * ones, and a title bar whose more menu offers manual install. onCreate starts a plugin load and
 * shows a loading dialog only when no official plugin is cached yet. Manual install opens
 * LocalExplorerActivity on the router's data folder, reads the picked file name in
 * onActivityResult and hands the path to PluginManager with a progress dialog. Results come back
 * through static nested callbacks that hold the activity and the dialog they close.
 */
package com.xiaomi.router.pluginv2;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.xiaomi.router.R;
import com.xiaomi.router.RouterError;
import com.xiaomi.router.application.XMRouterApplication;
import com.xiaomi.router.common.dialog.ListDialog;
import com.xiaomi.router.common.widget.dialog.LoadingDialog;
import com.xiaomi.router.common.widget.dialog.progress.ProgressDialog;
import com.xiaomi.router.common.widget.TabTitleBar;
import com.xiaomi.router.file.mediafilepicker.LocalExplorerActivity;

public class PluginMainActivity extends FragmentActivity {

    /**
     * String resource ids of the more menu; an item's index is the position onMoreOptionSelected
     * switches on, so a new entry needs a matching case.
     */
    static private int[] menuItems = new int[]{
        R.string.plugin_manual_install
    };

    @InjectView(R.id.mPluginViewPager)
    ViewPager mViewPager;
    @InjectView(R.id.mPluginTitleBar)
    LinearLayout mPluginTitleBar;
    @InjectView(R.id.mPluginTabTitleBar)
    TabTitleBar mTabTitleBar;
    @InjectView(R.id.titlebar_image)
    ImageView mTitleImage;

    Context activityContext;

    @InjectView(R.id.mPluginAvailableTab)
    TextView mPluginAvailableTab;
    @InjectView(R.id.mPluginInstalledTab)
    TextView mPluginInstalledTab;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.pluginv2_main_activity);

        activityContext = this;
        // Must follow setContentView, as the views are looked up in the content just set.
        ButterKnife.inject(this);
        mTitleImage.setImageResource(R.drawable.plugin_titlebar_icon);
        // Stays null when plugins are already cached, so they show at once and PluginLoadCallback
        // skips dismissing.
        LoadingDialog loading = null;
        if (PluginManager.getInstance().getAvailablePlugins(AvailablePluginActivity.categoryOfficial).size() == 0) {
            loading = new LoadingDialog(this);
            loading.show();
        }
        PluginManager.getInstance().loadPlugins(new PluginLoadCallback(this, loading));
        mPluginAvailableTab.setText(R.string.plugin_all);
        mPluginInstalledTab.setText(R.string.plugin_installed);
        mTabTitleBar.setupViewPager(this, mViewPager);
        // Tabs are indexed in the order added: 0 is the available list, 1 the installed list, and
        // 0 is selected first.
        mTabTitleBar.addTab(mPluginAvailableTab, new AvailablePluginFragment());
        mTabTitleBar.addTab(mPluginInstalledTab, new InstalledPluginFragment());
        mTabTitleBar.setSelectedTab(0);
    }

    @OnClick(R.id.titlebar_back)
    public void close() {
        this.finish();
    }

    @OnClick(R.id.titlebar_more)
    public void more() {
        // Labels are resolved from menuItems on each call, so the dialog rows match the ids one to
        // one.
        String[] mMenuItems = new String[menuItems.length];
        for (int i = 0; i < menuItems.length; ++i) {
            mMenuItems[i] = getString(menuItems[i]);
        }
        new ListDialog(this)
                .setItems(mMenuItems, new MoreItemClickListener(this))
                .showDialog();
    }

    private void onMoreOptionSelected(DialogInterface dialog, int position) {
        switch (position) {
            // Position 0 is plugin_manual_install; any other position does nothing.
            case 0:
                openLocalExplorer();
                break;
        }
    }

    private void openLocalExplorer() {
        // Manual install is refused over remote access with a toast; only local access opens the
        // explorer.
        if (!XMRouterApplication.routerManager.isLocalAccess()) {
            Toast.makeText(this, R.string.error_unsupported_operation_in_remote, Toast.LENGTH_LONG).show();
        } else {
            Intent intent = new Intent(activityContext, LocalExplorerActivity.class);
            intent.putExtra("plugin", true);
            intent.putExtra("target", "/userdisk/data");
            // Request code 500 is the one onActivityResult checks; the extras set the plugin flag
            // and open the explorer at /userdisk/data.
            startActivityForResult(intent, 500);
        }
    }

    private void installPlugin(final String path) {
        // 开始安装
        final ProgressDialog mDialog = new ProgressDialog(this);
        // Not cancelable, so the dialog stays until PluginInstallCallback dismisses it on either
        // outcome.
        mDialog.setCancelable(false);
        mDialog.setMessage(getString(R.string.plugin_installing));
        mDialog.show();
        PluginManager.getInstance().installPlugin(path, new PluginInstallCallback(this, mDialog));
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        // Only request 500 with result 501 is handled; a cancel or any other code is ignored.
        if (requestCode == 500
                && resultCode == 501) {
            if (data != null && data.hasExtra("name")) {
                // The explorer returns only a file name, joined here to the folder it was opened
                // at: "app.zip" becomes /userdisk/data/app.zip.
                String path = "/userdisk/data/" + data.getStringExtra("name");
                installPlugin(path);
            }
        }
    }

    /**
     * Ends the loading dialog of onCreate (null when none was shown); a failed load is told by a
     * toast.
     */
    static class PluginLoadCallback implements IPluginListener<Void> {
        private final PluginMainActivity activity;
        private final LoadingDialog loading;

        PluginLoadCallback(PluginMainActivity activity, LoadingDialog loading) {
            this.activity = activity;
            this.loading = loading;
        }

        @Override
        public void onSuccess(Void result) {
            dismiss();
        }

        @Override
        public void onError(RouterError error) {
            // The dialog is dismissed on both outcomes, so a failed load does not leave it over
            // the screen.
            dismiss();
            Toast.makeText(activity, R.string.common_network_error, Toast.LENGTH_SHORT).show();
        }

        private void dismiss() {
            if (loading != null) {
                loading.dismiss();
            }
        }
    }

    /**
     * Hands the chosen menu position to onMoreOptionSelected.
     */
    static class MoreItemClickListener implements DialogInterface.OnClickListener {
        private final PluginMainActivity activity;

        MoreItemClickListener(PluginMainActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // which is the tapped row's index in the labels built by more().
            activity.onMoreOptionSelected(dialog, which);
        }
    }

    /**
     * Closes the install dialog and tells the result by a toast.
     */
    static class PluginInstallCallback implements IPluginListener<Void> {
        private final PluginMainActivity activity;
        private final ProgressDialog dialog;

        PluginInstallCallback(PluginMainActivity activity, ProgressDialog dialog) {
            this.activity = activity;
            this.dialog = dialog;
        }

        @Override
        public void onSuccess(Void result) {
            // Dismissed on both outcomes; the dialog is not cancelable, so only these callbacks
            // close it.
            dialog.dismiss();
            Toast.makeText(activity, R.string.plugin_install_succeed, Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(RouterError error) {
            dialog.dismiss();
            Toast.makeText(activity, R.string.plugin_install_failure, Toast.LENGTH_SHORT).show();
        }
    }
}
