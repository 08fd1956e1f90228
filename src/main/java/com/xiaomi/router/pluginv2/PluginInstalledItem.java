/*
 * List item view for one installed router plugin, showing its icon and name, a new badge and an
 * update badge. After inflation it binds its views and image loader. bind may then be called for
 * each plugin shown; it stores the plugin in installedPlugin and refreshes both badges. The update
 * badge either reflects hasUpdate at once or waits for an asynchronous router query, whose reply
 * can arrive after the item was bound to another plugin. A click opens the plugin, or first asks
 * whether to upgrade when an update is known.
 */
package com.xiaomi.router.pluginv2;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.xiaomi.router.R;
import com.xiaomi.router.api.RouterApi;
import com.xiaomi.router.application.XMRouterApplication;
import com.xiaomi.router.common.widget.dialog.MLAlertDialog;
import com.xiaomi.router.common.imagecache.ImageCacheManager;
import com.xiaomi.router.common.imagecache.ImageWorker;
import com.xiaomi.router.common.imagecache.image.HttpImage;

public class PluginInstalledItem extends FrameLayout {

    private ImageView icon;

    private TextView nameView;

    ImageWorker imageWorker;

    public PluginInstalledItem(Context context) {
        super(context);
        this.context = context;
    }

    public PluginInstalledItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // The views and the image loader exist only after this runs, so bind must not be called
        // earlier.
        ButterKnife.inject(this);

        icon = (ImageView) findViewById(R.id.plugin_list_item_icon);
        nameView = (TextView) findViewById(R.id.plugin_list_item_name);

        imageWorker = new ImageWorker(getContext());
        imageWorker.setImageCache(ImageCacheManager.getImageCache(getContext(),
                "common_image_cache"));
    }

    RouterApi.InstalledPluginV2 installedPlugin;

    public void bind(final RouterApi.PluginV2 plugin) {
        // Only installed plugins are accepted; any other PluginV2 subtype throws
        // ClassCastException here.
        installedPlugin = (RouterApi.InstalledPluginV2) plugin;
        HttpImage image = new HttpImage(installedPlugin.installedIcon, 345, 245, Bitmap.Config.ARGB_8888);
        image.bitmap = ((BitmapDrawable) getResources().getDrawable(
                R.drawable.plugin_icon_placeholder)).getBitmap();
        imageWorker.loadImage(image, icon);
        nameView.setText(plugin.name);

        SharedPreferences sp = getContext().getSharedPreferences("plugin_usage", Context.MODE_PRIVATE);
        // A missing key reads as 0, so a plugin with no recorded usage count in plugin_usage shows
        // the new badge.
        if (sp.getInt(installedPlugin.appId, 0) == 0) {
            mNewIndicator.setVisibility(VISIBLE);
        } else {
            mNewIndicator.setVisibility(GONE);
        }

        refreshUpdateIndicator();
    }

    private void refreshUpdateIndicator() {
        // Hiding the badge first means an item bound again to another plugin does not keep an
        // earlier visible badge while the query runs.
        mUpdateIndicator.setVisibility(GONE);

        if (installedPlugin.hasUpdate) {
            mUpdateIndicator.setVisibility(VISIBLE);
        } else {
            RouterApi.RouterInfo router = XMRouterApplication.routerManager.getRouterInfo();
            // The plugin is captured so the reply updates the object it asked about, even if
            // installedPlugin changes meanwhile.
            final RouterApi.InstalledPluginV2 plugin = installedPlugin;

            XMRouterApplication.routerManager.getAvailablePluginDetail(installedPlugin.appId,
                    router.routerPrivateId, router.countryCode, new PluginInstalledItem$1(this, plugin));
        }
    }

    @OnClick(R.id.plugin_list_item_icon)
    void onPluginClick() {
        // With a known update, the user chooses between upgrading first and entering the plugin as
        // it is.
        if (installedPlugin.hasUpdate) {
            new MLAlertDialog.Builder(getContext())
                    .setTitle(R.string.plugin_upgrade_title)
                    .setMessage(R.string.plugin_upgrade_message)
                    .setPositiveButton(R.string.plugin_upgrade_upgrade, new PluginInstalledItem$3(this))
                    .setNegativeButton(R.string.plugin_upgrade_enter, new PluginInstalledItem$2(this))
                    .show();
        } else {
            Intent intent = new Intent(getContext(), PluginActivity.class);
            intent.putExtra(PluginActivity.PLUGIN_INFO, installedPlugin);
            getContext().startActivity(intent);
        }
    }

    @InjectView(R.id.plugin_list_item_update) ImageView mUpdateIndicator;

    @InjectView(R.id.plugin_list_item_new) ImageView mNewIndicator;

    Context context;
}
