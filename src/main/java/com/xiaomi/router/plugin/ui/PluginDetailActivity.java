/*
 * Displays one router plugin's icon, version, developer and introduction. When the cached entry
 * has no introduction, it fetches the details from the router API first. The plugin object is
 * shared with PluginActivity.pluginList, so both the detail fetch and a removal write straight
 * into that list's entry. Removal goes through a one-item menu and a confirm dialog before
 * removePlugin calls the API with the account's service token; on success it clears enabled and
 * closes the screen.
 */
package com.xiaomi.router.plugin.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.xiaomi.router.BaseActivity;
import com.xiaomi.router.PluginActivity;
import com.xiaomi.router.R;
import com.xiaomi.router.RouterError;
import com.xiaomi.router.account.PassportAccount;
import com.xiaomi.router.api.AsyncResponseHandler;
import com.xiaomi.router.api.RouterApi;
import com.xiaomi.router.api.RouterApi.Plugin;
import com.xiaomi.router.application.XMRouterApplication;
import com.xiaomi.router.common.widget.dialog.MLAlertDialog;
import com.xiaomi.router.common.imagecache.ImageCacheManager;
import com.xiaomi.router.common.imagecache.ImageWorker;
import com.xiaomi.router.common.imagecache.image.HttpImage;

/**
 * Shows one plugin taken from PluginActivity.pluginList by the "extra_plugin_id" extra and finishes
 * at once when no entry matches. Opening it hands the plugin id back to the caller.
 */
public class PluginDetailActivity extends BaseActivity implements
        View.OnClickListener {
    /**
     * This is the entry held in PluginActivity.pluginList, not a copy. It also stays null for a
     * blank id or a null list, and then none of the view fields below are ever assigned.
     */
    RouterApi.Plugin plugin;

    ImageView iconView;
    TextView nameView;
    TextView descriptionView;
    TextView sizeView;

    View installedPanel;
    View removeButton;
    ImageView openButton;

    /**
     * Holds this activity for the anonymous handlers and dialog builders, where a bare this would
     * name the inner object.
     */
    Context context;

    ImageWorker imageWorker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.plugin_detail);
        context = this;

        imageWorker = new ImageWorker(this);
        // The cache is looked up by the name "common_image_cache", which the other plugin screens
        // here also use.
        imageWorker.setImageCache(ImageCacheManager.getImageCache(this, "common_image_cache"));

        String pluginId = getIntent().getStringExtra("extra_plugin_id");
        if (!TextUtils.isEmpty(pluginId) && PluginActivity.pluginList != null) {
            for (Plugin plugin : PluginActivity.pluginList) {
                // The id comparison ignores case, and the first matching entry wins.
                if (pluginId.equalsIgnoreCase(plugin.pluginId)) {
                    this.plugin = plugin;
                    break;
                }
            }
        }

        if (plugin == null) {
            finish();
        } else {
            findViewById(R.id.back).setOnClickListener(this);

            iconView = (ImageView) this.findViewById(R.id.icon);
            installedPanel = this.findViewById(R.id.installed_panel);
            removeButton = this.findViewById(R.id.remove);
            openButton = (ImageView) installedPanel.findViewById(R.id.enter_icon);
            // The view ids don't follow the field names. bindPluginInfo puts the version in the
            // R.id.version view, the developer in R.id.name and the introduction in R.id.intr.
            nameView = (TextView) this.findViewById(R.id.version);
            descriptionView = (TextView) this.findViewById(R.id.name);
            sizeView = (TextView) this.findViewById(R.id.intr);

            // An enabled plugin hides the panel holding the open control and shows remove. A
            // disabled one keeps the panel at its layout visibility and hides remove, so the open
            // control is only reachable for a disabled plugin and removal only for an enabled one.
            if (plugin.enabled) {
                installedPanel.setVisibility(View.GONE);
                removeButton.setVisibility(View.VISIBLE);
            } else {
                removeButton.setVisibility(View.GONE);
            }

            // The open control gets its own listener because the shared onClick below has no case
            // for it.
            openButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    PluginDetailActivity.this.returnPluginResult();
                }
            });
            removeButton.setOnClickListener(this);

            openButton.setImageResource(R.drawable.icon_open);
            ((TextView) installedPanel.findViewById(R.id.enter_str)).setText(R.string.xqplugin_enter);

            // Without an introduction the cached entry is incomplete, so fetch the details first.
            if (TextUtils.isEmpty(plugin.introduction)) {
                loadPluginDetail();
            } else {
                bindPluginInfo();
            }
        }
    }

    /**
     * Shows a one-item menu, then compares the picked text with the same string resource to open
     * the confirm dialog. Only that dialog's positive button reaches removePlugin; the negative
     * button has no listener and just closes it.
     */
    void showRemoveDialog() {
        String[] urls = new String[] {
                getString(R.string.xqplugin_del_message)
        };
        new MLAlertDialog.Builder(context)
                .setItems(urls, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String s = ((MLAlertDialog) dialog).getItems()[which]
                                .toString();
                        if (s.equalsIgnoreCase(getString(
                                R.string.xqplugin_del_message))) {
                            new MLAlertDialog.Builder(context)
                                    .setMessage(R.string.xqplugin_del_confirm)
                                    .setPositiveButton(R.string.xqplugin_del_confirm_ok,
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(
                                                        DialogInterface dialog,
                                                        int which) {
                                                    removePlugin();
                                                }
                                            })
                                    .setNegativeButton(R.string.xqplugin_del_confirm_cancel,
                                            null).create().show();
                        }

                    }
                }).show();

    }

    void bindPluginInfo() {
        // The icon is requested at 720 by 720 through the shared image worker. The texts are set
        // directly, so calling this again after a fetch overwrites what was shown.
        HttpImage image = new HttpImage(plugin.iconForDetail, 720, 720);
        imageWorker.loadImage(image, iconView);

        nameView.setText(plugin.version);
        descriptionView.setText(plugin.developer);
        sizeView.setText(plugin.introduction);
    }

    /**
     * plugin is the same object held in PluginActivity.pluginList, so the copied fields are seen by
     * that list too. Only icon, version, introduction and developer are copied. On failure a toast
     * is shown and the fields stay as they were.
     */
    public void loadPluginDetail() {
        XMRouterApplication.routerApi.getPluginDetail(plugin.pluginId,
                new AsyncResponseHandler() {

                    @Override
                    public void onSuccess(Object result) {
                        applyPluginInfo((Plugin) result);

                    }

                    @Override
                    public void onFailure(RouterError error) {
                        Toast.makeText(context,
                                R.string.choose_wifi_network_load_fail, Toast.LENGTH_SHORT)
                                .show();
                    }

                    // The parameter shadows the field, so the outer plugin is named explicitly.
                    // Fields are copied onto the existing object rather than replacing the
                    // reference.
                    public void applyPluginInfo(Plugin plugin) {
                        PluginDetailActivity.this.plugin.iconForDetail = plugin.iconForDetail;
                        PluginDetailActivity.this.plugin.version = plugin.version;
                        PluginDetailActivity.this.plugin.introduction = plugin.introduction;
                        PluginDetailActivity.this.plugin.developer = plugin.developer;
                        bindPluginInfo();
                    }
                });
    }

    public void returnPluginResult() {
        Intent data = new Intent();
        // The caller gets result code 100 with the id under "result_plugin_id".
        data.putExtra("result_plugin_id", plugin.pluginId);
        setResult(100, data);
        finish();
    }

    public void removePlugin() {
        // Runs only when the current account is a PassportAccount, whose service token goes with
        // the request. For any other account it returns with no request and no message.
        if (XMRouterApplication.routerManager.getAccount() instanceof PassportAccount) {
            String authToken = ((PassportAccount) XMRouterApplication.routerManager.getAccount()).getServiceToken();
            XMRouterApplication.routerApi.removePlugin(authToken, plugin.pluginId,
                    new AsyncResponseHandler() {
                        @Override
                        public void onSuccess(Object result) {
                            onPluginRemoved((Void) result);
                        }

                        public void onPluginRemoved(Void result) {
                            // Clearing enabled on the shared object also updates the entry in
                            // PluginActivity.pluginList before this screen closes.
                            plugin.enabled = false;
                            // The panels swap back to the disabled layout just before the screen
                            // closes.
                            installedPanel.setVisibility(View.VISIBLE);
                            removeButton.setVisibility(View.GONE);
                            finish();
                        }

                        @Override
                        public void onFailure(RouterError error) {
                            Toast.makeText(context,
                                    R.string.xqplugin_del_failed, Toast.LENGTH_SHORT).show();
                        }
                    });
        }
    }

    @Override
    public void onClick(View v) {
        // Handles back and remove; any other id is ignored.
        switch (v.getId()) {
        case R.id.back:
            finish();
            break;

        case R.id.remove:
            showRemoveDialog();
            break;

        default:
            break;
        }

    }
}
