/*
 * Hosts the full plugin grid and drives enabling a plugin after the detail screen returns.
 * onCreate sets up the fields the grid adapter reads directly: the context, the handler for
 * delayed redraws, the image worker and the adapter itself. Each resume reloads PluginActivity's
 * plugin lists before redrawing. When the detail screen reports success, the matching plugin is
 * marked enabled, the shared install state is set, and the router is asked to enable it. The
 * router's reply either starts the progress animation or undoes the change.
 */
package com.xiaomi.router.plugin.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.GridView;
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
import com.xiaomi.router.common.imagecache.ImageCacheManager;
import com.xiaomi.router.common.imagecache.ImageWorker;

import java.util.Iterator;

public class PluginAllActivity extends BaseActivity implements View.OnClickListener{
	
	GridView gridView;
	Context activity;
	BaseAdapter adapter;
	Handler handler;
	ImageWorker imageWorker;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.plugin_layout_all);
		activity = this;
		handler = new Handler();
		imageWorker = new ImageWorker(this);
		imageWorker.setImageCache(ImageCacheManager.getImageCache(this, "common_image_cache"));
		
		findViewById(R.id.titlebar_back_imageview).setOnClickListener(this);
		
		TextView titleTextView = (TextView) findViewById(R.id.titlebar_title);
        titleTextView.setText(R.string.plugininfo_settings_gridview);
		
		gridView = (GridView) findViewById(R.id.grid_view_all);
		adapter = new PluginAllActivity$PluginGridAdapter(this);
		gridView.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
        case R.id.titlebar_back_imageview:
            finish();
            break;
        default:
            break;
        }
	}
	
	@Override
    public void onResume() {
        super.onResume();
        PluginActivity.refreshPluginLists();
        adapter.notifyDataSetChanged();
    }
    
    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result from the detail screen with code 100 carries a plugin to enable; anything
        // else is ignored.
        if (PluginActivity.detailRequestCode != requestCode || 100 != resultCode) {
            return;
        }
        String pluginId = data.getStringExtra("result_plugin_id");
        RouterApi.Plugin enabledPlugin;
        // The outer loop runs once and serves as a block to break out of; either branch leaves
        // enabledPlugin null or set to the first plugin whose id matches ignoring case.
        do {
            if (TextUtils.isEmpty(pluginId) || null == PluginActivity.pluginList) {
                enabledPlugin = null;
                break;
            }
            Iterator<RouterApi.Plugin> iterator = PluginActivity.pluginList.iterator();
            do {
                if (!iterator.hasNext()) {
                    enabledPlugin = null;
                    break;
                }
                RouterApi.Plugin plugin = iterator.next();
                if (!pluginId.equalsIgnoreCase(plugin.pluginId)) {
                    continue;
                }
                enabledPlugin = plugin;
                break;
            } while (true);
        } while (false);
        if (enabledPlugin == null) {
            return;
        }
        // Marked enabled before the router replies; the failure callback sets it back to false.
        enabledPlugin.enabled = true;

        // Non-passport accounts stop here, after the local flag is already set.
        if (!(XMRouterApplication.routerManager.getAccount() instanceof PassportAccount)) {
            return;
        }
        String routerPrivateId = ((PassportAccount) XMRouterApplication.routerManager.getAccount()).getCurrentRouterPrivateId();
        final String enablePluginId = pluginId;
        final RouterApi.Plugin finalEnabledPlugin = enabledPlugin;
        // Progress 0 shows the bar on this plugin without advancing it while the request is
        // pending.
        PluginActivity.installingPluginId = enablePluginId;
        PluginActivity.installProgress = 0;
        XMRouterApplication.routerManager.enablePlugin(pluginId, new AsyncResponseHandler() {
            @Override
            public void onSuccess(Object v) {
                PluginActivity.installingPluginId = enablePluginId;
                // A value above zero makes the adapter step the bar by 5 on each redraw, beginning
                // at 15.
                PluginActivity.installProgress = 10;
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(RouterError error) {
                Toast.makeText(activity, R.string.plugin_detail_tip_enable_failed, Toast.LENGTH_SHORT).show();
                finalEnabledPlugin.enabled = false;
                // Clearing the install state removes the bar when the grid redraws.
                PluginActivity.installingPluginId = null;
                PluginActivity.installProgress = 0;
                adapter.notifyDataSetChanged();
            }
        });
    }
}
