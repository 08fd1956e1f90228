/*
 * A cell for one plugin: it shows the plugin's market icon, name, summary and an installed marker,
 * and on tap opens the plugin if installed, or its information page if it is an available plugin
 * not yet installed. Views and the image loader are set up once in onFinishInflate; bind is then
 * called for each plugin shown.
 */
package com.xiaomi.router.pluginv2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.xiaomi.router.R;
import com.xiaomi.router.api.RouterApi;
import com.xiaomi.router.common.imagecache.ImageCacheManager;
import com.xiaomi.router.common.imagecache.ImageWorker;
import com.xiaomi.router.common.imagecache.image.HttpImage;

public class PluginAvailableItem extends LinearLayout {
    @InjectView(R.id.icon)
    ImageView mIcon;
    @InjectView(R.id.name)
    TextView mName;
    @InjectView(R.id.desc)
    TextView mDesc;
    @InjectView(R.id.indicator_installed)
    ImageView mIndicatorInstalled;
    ImageWorker imageWorker;
    Context context;
    private RouterApi.PluginV2 plugin;

    public PluginAvailableItem(Context context) {
        super(context);
        this.context = context;
    }

    public PluginAvailableItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Injection has to wait until inflation has added the children; the image loader then
        // shares the common_image_cache.
        ButterKnife.inject(this, this);
        imageWorker = new ImageWorker(getContext());
        imageWorker.setImageCache(ImageCacheManager.getImageCache(getContext(), "common_image_cache"));
    }

    /**
     * Replaces the click listener on every bind, so a recycled cell acts on the plugin it now
     * shows.
     */
    public void bind(final RouterApi.PluginV2 plugin) {
        this.plugin = plugin;
        // The icon is requested at 196 by 196 in ARGB_8888, with the default_xm bitmap set on the
        // request before loading.
        HttpImage httpImage = new HttpImage(plugin.marketIcon, 196, 196, Bitmap.Config.ARGB_8888);
        httpImage.bitmap = ((BitmapDrawable) getResources().getDrawable(R.drawable.default_xm)).getBitmap();
        imageWorker.loadImage(httpImage, mIcon);
        mName.setText(plugin.name);
        mDesc.setText(plugin.summary);
        updateInstalledIndicator();
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (plugin.installed) {
                    Intent intent = new Intent(getContext(), PluginActivity.class);
                    intent.putExtra(PluginActivity.PLUGIN_INFO, plugin);
                    getContext().startActivity(intent);
                } else {
                    // A plugin that is neither installed nor an AvailablePluginV2 does nothing on
                    // tap.
                    if (plugin instanceof RouterApi.AvailablePluginV2) {
                        // Started for result with code 300 through the hosting Activity, so the
                        // view's context must be an Activity.
                        Intent intent = new Intent(getContext(), PluginInformationActivity.class);
                        intent.putExtra(PluginActivity.PLUGIN_INFO, plugin);
                        ((Activity) getContext()).startActivityForResult(intent, 300);
                    }
                }
            }
        });
    }

    /**
     * The marker is removed with GONE, not INVISIBLE, so it takes no space when the plugin is not
     * installed.
     */
    private void updateInstalledIndicator() {
        if (plugin.installed) {
            mIndicatorInstalled.setVisibility(View.VISIBLE);
        } else {
            mIndicatorInstalled.setVisibility(View.GONE);
        }
    }
}
