/*
 * Activity that shows one router plugin's title, description and detail image in a sliding panel,
 * with a single button to install or open it. onCreate resolves the plugin and fills the views. It
 * fetches the introduction when that is empty and starts an update at once for an installed plugin
 * that has one. Install and update share one flow: a PluginManager request, a non-cancelable
 * progress dialog, then repeated status polls through handler until the router reports done or
 * failed. The handler, progressDialog, plugin and panelHeightPending fields are read and written
 * by the callback classes in this package.
 */
package com.xiaomi.router.pluginv2;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.xiaomi.router.BaseActivity;
import com.xiaomi.router.R;
import com.xiaomi.router.api.RouterApi;
import com.xiaomi.router.application.XMRouterApplication;
import com.xiaomi.router.common.widget.dialog.progress.XQProgressDialog;
import com.xiaomi.router.common.imagecache.ImageCacheManager;
import com.xiaomi.router.common.imagecache.ImageWorker;
import com.xiaomi.router.common.imagecache.image.HttpImage;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.util.ArrayList;

public class PluginInformationActivity extends BaseActivity {

    private ImageWorker imageWorker;

    @InjectView(R.id.plugin_back_btn) ImageView mBackBtn;
    @InjectView(R.id.plugin_title_text) TextView mTitle;
    @InjectView(R.id.plugin_details_icon) ImageView mIcon;
    @InjectView(R.id.plugin_details_text) TextView mDescription;
    @InjectView(R.id.plugin_operation) TextView mOperationBtn;
    @InjectView(R.id.plugin_details_drag) SlidingUpPanelLayout mSlidingUpPanel;
    @InjectView(R.id.sliding_panel_drag_bar) View mDragBar;

    RouterApi.PluginV2 plugin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.plugin_information_activity);

        ButterKnife.inject(this);

        // The PLUGIN_INFO extra may hold a serialized plugin or a plain id string; any other value
        // leaves plugin null here.
        Object extra = getIntent().getSerializableExtra(PluginActivity.PLUGIN_INFO);
        plugin = extra instanceof RouterApi.PluginV2 ? (RouterApi.PluginV2) extra : null;

        String id = null;
        if (plugin != null) {
            id = plugin.appId;
        } else {
            id = getIntent().getStringExtra(PluginActivity.PLUGIN_INFO);
        }

        // Whichever form arrived, the plugin is looked up again by id, first in the installed list
        // and then in the available list, so the object shown is PluginManager's copy; if neither
        // list has the id, plugin becomes null.
        if (id != null) {
            plugin = PluginManager.getInstance().getInstalledPlugin(id);
            if (plugin == null) {
                plugin = PluginManager.getInstance().getAvailablePlugin(id);
            }
        }

        if (plugin == null) {
            finish();
            return;
        }

        // The listener stays registered, but panelHeightPending limits its work to the first
        // layout.
        mSlidingUpPanel.getViewTreeObserver().addOnGlobalLayoutListener(
                new PluginInformationActivity$1(this)
        );

        mTitle.setText(plugin.name);
        mDescription.setText(plugin.introduction);

        mSlidingUpPanel.setDragView(mDragBar);

        updateOperationButton();

        imageWorker = new ImageWorker(this);
        imageWorker.setImageCache(ImageCacheManager.getImageCache(this, "common_image_cache"));

        // An empty or null introduction triggers a detail fetch, whose success callback then calls
        // showDetailImage.
        if (TextUtils.isEmpty(plugin.introduction)) {
            loadIntroduction();
        } else {
            showDetailImage();
        }

        // The handler must exist before updatePlugin runs, because that flow's success path polls
        // and schedules messages on it.
        handler = new PluginInformationActivity$2(this);

        if (plugin instanceof RouterApi.InstalledPluginV2) {
            RouterApi.InstalledPluginV2 installedPlugin = (RouterApi.InstalledPluginV2) plugin;

            if (installedPlugin.hasUpdate) {
                updatePlugin();
            }
        }
    }

    /**
     * Starts true so the layout listener sets the panel height once and then clears the flag.
     */
    boolean panelHeightPending = true;

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * The button text follows plugin.installed alone, so this must run again after that flag
     * changes, as the install completion callback does.
     */
    final void updateOperationButton() {
        if (plugin.installed) {
            mOperationBtn.setText(R.string.plugin_open);
        } else {
            mOperationBtn.setText(R.string.plugin_install);
        }
    }

    private void loadIntroduction() {
        PluginManager.getInstance().refreshPluginDetail(plugin.appId,
                plugin.version, new PluginInformationActivity$3(this));
    }

    /**
     * Loads plugin.detailImage at 720 by 720 into the icon view and reads plugin.introduction
     * again, so text that changed since onCreate is shown.
     */
    final void showDetailImage() {
        HttpImage image = new HttpImage(plugin.detailImage, 720, 720);
        imageWorker.loadImage(image, mIcon);

        mDescription.setText(plugin.introduction);
    }

    @OnClick(R.id.plugin_back_btn)
    public void close() {
        setResult(RESULT_OK);
        finish();
    }

    static final int MESSAGE_UPDATE = 0;

    Handler handler;

    /**
     * Set while an install or update runs; the callbacks check it for null before touching it.
     */
    XQProgressDialog progressDialog;

    private void updatePlugin() {
        // Reached only from onCreate, when plugin is an InstalledPluginV2 with hasUpdate set, so
        // this cast holds.
        RouterApi.InstalledPluginV2 installedPlugin = (RouterApi.InstalledPluginV2) plugin;
        PluginManager.getInstance().updatePlugin(installedPlugin.appId, installedPlugin.mipkUrl,
                new PluginInformationActivity$4(this));

        // The dialog has no progress bar and cannot be cancelled, so it stays up until a callback
        // dismisses it.
        progressDialog = new XQProgressDialog(this);
        progressDialog.setMessage(getString(R.string.plugin_updating_message));
        progressDialog.setShowProgress(false);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    @OnClick(R.id.plugin_operation)
    public void onPluginOpertaionClick() {
        // A plugin from the available list may already be installed; any other plugin type is
        // treated as installed and opened directly.
        if (plugin instanceof RouterApi.AvailablePluginV2) {
            final RouterApi.AvailablePluginV2 plugin = (RouterApi.AvailablePluginV2) this.plugin;
            if (plugin.installed) {
                Intent intent = new Intent(this, PluginActivity.class);
                // The opened activity gets the installed-list entry for this id, not this
                // activity's own object.
                intent.putExtra(PluginActivity.PLUGIN_INFO,
                        PluginManager.getInstance().getInstalledPlugin(plugin.appId));
                startActivity(intent);

                finish();
            } else {
                PluginManager.getInstance().installPlugin(plugin.appId, plugin.mipkUrl,
                        new PluginInformationActivity$5(this, plugin));

                progressDialog = new XQProgressDialog(this);
                progressDialog.setMessage(getString(R.string.plugin_downloading_message));
                progressDialog.setShowProgress(false);
                progressDialog.setCancelable(false);
                progressDialog.show();
            }
        } else {
            Intent intent = new Intent(this, PluginActivity.class);
            intent.putExtra(PluginActivity.PLUGIN_INFO,
                    PluginManager.getInstance().getInstalledPlugin(plugin.appId));
            startActivity(intent);

            finish();
        }
    }

    /**
     * Asks the router for the status of this one plugin; a fresh status handler takes the reply
     * and may schedule the next call.
     */
    final void pollInstallStatus() {
        ArrayList<String> ids = new ArrayList<String>();
        ids.add(plugin.appId);

        XMRouterApplication.routerManager.getPluginInstallStatus(ids,
                new PluginInformationActivity$6(this));
    }
}
