/*
 * Lists every plugin in one grid, installed ones first and then uninstalled ones, reading the
 * static lists and install state held on PluginActivity. Each cell shows the name, an icon loaded
 * through the activity's image worker with a stock bitmap attached, and a disabled overlay. The
 * cell for the plugin being installed also gets a progress bar that advances on repeated redraws.
 * Tapping a cell opens the plugin's own screen when it is one of the known enabled plugins,
 * fetches the account first for one of them, and otherwise opens the detail screen whose result
 * the activity handles.
 */
package com.xiaomi.router.plugin.ui;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.xiaomi.router.PluginActivity;
import com.xiaomi.router.R;
import com.xiaomi.router.RouterError;
import com.xiaomi.router.api.AsyncResponseHandler;
import com.xiaomi.router.api.RouterApi;
import com.xiaomi.router.api.RouterApi.SybedorAccountInfo;
import com.xiaomi.router.api.RouterApi.Plugin;
import com.xiaomi.router.application.XMRouterApplication;
import com.xiaomi.router.common.widget.dialog.progress.XQProgressDialog;
import com.xiaomi.router.common.imagecache.image.HttpImage;
import com.xiaomi.router.sybedor.SybedorSettingActivity;

class PluginAllActivity$PluginGridAdapter extends BaseAdapter {

		final PluginAllActivity parentActivity;

		PluginAllActivity$PluginGridAdapter(PluginAllActivity parentActivity) {
			this.parentActivity = parentActivity;
		}

		@Override
		public int getCount() {
			// The grid position space is the two lists concatenated, so both must stay unchanged
			// between the count and view calls.
			return PluginActivity.installedPlugins.size() + PluginActivity.uninstalledPlugins.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Inflated without a parent; an existing convert view is rebound in full below.
			if (convertView == null) {
                convertView = parentActivity.getLayoutInflater().inflate(R.layout.plugin_gridview_item, null);
            }
			TextView nameTextView = (TextView) convertView.findViewById(R.id.bottom_name);
			ImageView iconImageView = (ImageView) convertView.findViewById(R.id.gridview_item_icon);
			ImageView disabledImageView = (ImageView) convertView.findViewById(R.id.gridview_item_disabled);
			ProgressBar progressBar = (ProgressBar) convertView.findViewById(R.id.gridview_item_download_progres);
			
			// Recycled cells may carry a visible bar or overlay from another plugin, so both are
			// reset before binding.
			progressBar.setVisibility(View.GONE);
			disabledImageView.setVisibility(View.INVISIBLE);
			
			// Positions past the installed list index into the uninstalled one; with 3 installed,
			// position 5 maps to uninstalled index 2.
			final RouterApi.Plugin plugin = position < PluginActivity.installedPlugins.size() ? 
					PluginActivity.installedPlugins.get(position) : PluginActivity.uninstalledPlugins.get(position - PluginActivity.installedPlugins.size());
			nameTextView.setText(plugin.pluginName);
			
			HttpImage image = new HttpImage(plugin.iconForList, 300, 300);
            // A stock icon bitmap is attached to the image before loading starts.
            image.bitmap = ((BitmapDrawable) parentActivity.getResources().getDrawable(R.drawable.miui_icon)).getBitmap();
            parentActivity.imageWorker.loadImage(image, iconImageView);
            
            // Enabled state only toggles the overlay; the icon and name show either way.
            if (!plugin.enabled) {
                disabledImageView.setVisibility(View.VISIBLE);
            } 
            
            // Ids are compared ignoring case, as in the click routing below.
            if (plugin.pluginId.equalsIgnoreCase(PluginActivity.installingPluginId)) {
            	progressBar.setVisibility(View.VISIBLE);
                // While progress is 0 the bar shows without moving; a positive value drives a
                // self-repeating animation.
                if (PluginActivity.installProgress > 0) {
                    // Each redraw adds 5: starting at 10 the bar reads 15, 20 and so on up to 100;
                    // the next step gives 105, which sets the bar to 100 and clears the install
                    // state.
                    int percent = PluginActivity.installProgress + 5;
                    if (percent > 100) {
                        // Clearing the id ends the animation and hides the bar on the next redraw.
                        PluginActivity.installingPluginId = null;
                        PluginActivity.installProgress = 0;
                        progressBar.setProgress(100);
                    } else {
                        progressBar.setProgress(percent);
                        PluginActivity.installProgress = percent;
                    }
                    
                    // The delayed redraw re-enters this method, which is what advances the bar
                    // every 100 ms; after the state clears, that redraw shows the cell without the
                    // bar.
                    parentActivity.handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            parentActivity.adapter.notifyDataSetChanged();
                        }
                    }, 100);
                }
                
                // The installing cell ignores taps until the install state clears.
                convertView.setOnClickListener(null);
            } else {
	            convertView.setOnClickListener(new View.OnClickListener() {
						
					@Override
					public void onClick(View v) {
						// Known plugins open their own screen only when enabled; a disabled one
						// falls through to the detail screen.
						if (plugin.pluginId.equalsIgnoreCase(PluginActivity.topMoviesPluginId) && plugin.enabled) {
                    		Intent intent = new Intent(parentActivity.activity, PluginTopMovies.class);
                            intent.putExtra("extra_plugin_id", plugin.pluginId);
                            parentActivity.startActivity(intent);
                    	} else if(plugin.pluginId.equalsIgnoreCase(PluginActivity.kuailianPluginId) && plugin.enabled) {
                    		Intent intent = new Intent(parentActivity.activity, PluginKuailianActivity.class);
                            intent.putExtra("extra_plugin_id", plugin.pluginId);
                            parentActivity.startActivity(intent);
                    	} else if(plugin.pluginId.equalsIgnoreCase(PluginActivity.xunleiPluginId) && plugin.enabled) {
                    		Intent intent = new Intent(parentActivity.activity, PluginXunleiActivity.class);
                            intent.putExtra("extra_plugin_id", plugin.pluginId);
                            parentActivity.startActivity(intent);
                    	} else if(plugin.pluginId.equalsIgnoreCase(PluginActivity.fangkePluginId) && plugin.enabled) {
                    		Intent intent = new Intent(parentActivity.activity, PluginFangkeActivity.class);
                            intent.putExtra("extra_plugin_id", plugin.pluginId);
                            parentActivity.startActivity(intent);
                    	} else if(plugin.pluginId.equalsIgnoreCase(PluginActivity.sybedorPluginId) && plugin.enabled) {
                    		// The progress dialog is local to this click and is dismissed in both
                    		// callbacks.
                    		final XQProgressDialog dialog = new XQProgressDialog(parentActivity.activity);
    						dialog.setCancelable(false);
    						dialog.setProgressMessage(parentActivity.getString(R.string.common_processing));
    						dialog.show();
    						XMRouterApplication.routerManager.getSybedorAccount(new AsyncResponseHandler() {
                                @Override
                                public void onSuccess(Object accountInfo) {
                                    showAccountSettings((RouterApi.SybedorAccountInfo) accountInfo);
                                }

                                // Mirrors the settings launch in SybedorPluginManager but starts
                                // from the hosting activity.
                                public void showAccountSettings(RouterApi.SybedorAccountInfo accountInfo) {
                        			dialog.dismiss();
                                    Intent intent = new Intent(parentActivity.activity, SybedorSettingActivity.class);
                                    intent.putExtra("account_uid", accountInfo.uid);
                                    intent.putExtra("account_type", accountInfo.accountType);
                                    intent.putExtra("account_name", accountInfo.username);
                                    intent.putExtra("account_mobile", accountInfo.mobile);
                                    intent.putExtra("account_total_space", accountInfo.totalSpace);
                                    intent.putExtra("account_used_space", accountInfo.usedSpace);
                                    parentActivity.startActivity(intent);
                                }
                                
                                @Override
                                public void onFailure(RouterError error) {
                                	dialog.dismiss();
                                    int errCode = error.getCode();
                                    // These two codes send the user to the plugin activity; other
                                    // failures show a generic open-failed toast.
                                    if (errCode == 1039 
                                    		|| errCode == 1031){
                                        Intent intent = new Intent(parentActivity.activity, PluginSybedorActivity.class);
                                        intent.putExtra("extra_plugin_id", plugin.pluginId);
                                        parentActivity.startActivity(intent);
                                    } else {
                                        Toast.makeText(parentActivity.activity, R.string.plugin_detail_tip_open_failed, Toast.LENGTH_SHORT).show();
                                    }
                                }
    						});
                    	} else if(plugin.pluginId.equalsIgnoreCase(PluginActivity.nfcPluginId) && plugin.enabled) {
                    		Intent intent = new Intent(parentActivity.activity, PluginNfcActivity.class);
                            intent.putExtra("extra_plugin_id", plugin.pluginId);
                            parentActivity.startActivity(intent);
                    	} else {
                            // Started for a result with detailRequestCode so
                            // PluginAllActivity.onActivityResult can enable the plugin it returns.
                            Intent intent = new Intent(parentActivity.activity, PluginDetailActivity.class);
                            intent.putExtra("extra_plugin_id", plugin.pluginId);
                            parentActivity.startActivityForResult(intent, PluginActivity.detailRequestCode);
                    	}
					}
						
				});
            }

            return convertView;
		}
	}
