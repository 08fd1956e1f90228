/*
 * Shows the router's plugin centre as a grid of the enabled plugins. The plugin list is fetched
 * once for a Passport account into the static pluginList. refreshPluginLists splits it into the
 * static installed and uninstalled lists, and the grid adapter reads the installed one. onResume
 * re-splits and redraws. Tapping a tile opens the screen matched to its plugin id. The Sybedor
 * plugin first checks its account. Other ids, or disabled matches, open the detail screen for a
 * result. A tile whose id equals installingPluginId shows a progress bar that advances on each
 * redraw, with redraws scheduled every 100 ms until it completes.
 */
package com.xiaomi.router;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.xiaomi.router.account.PassportAccount;
import com.xiaomi.router.account.RouterAccount;
import com.xiaomi.router.api.AsyncResponseHandler;
import com.xiaomi.router.api.RouterApi;
import com.xiaomi.router.application.XMRouterApplication;
import com.xiaomi.router.common.widget.dialog.progress.XQProgressDialog;
import com.xiaomi.router.common.imagecache.ImageCacheManager;
import com.xiaomi.router.common.imagecache.ImageWorker;
import com.xiaomi.router.common.imagecache.image.HttpImage;
import com.xiaomi.router.sybedor.SybedorSettingActivity;
import com.xiaomi.router.plugin.ui.PluginAllActivity;
import com.xiaomi.router.plugin.ui.PluginDetailActivity;
import com.xiaomi.router.plugin.ui.PluginFangkeActivity;
import com.xiaomi.router.plugin.ui.PluginSybedorActivity;
import com.xiaomi.router.plugin.ui.PluginKuailianActivity;
import com.xiaomi.router.plugin.ui.PluginNfcActivity;
import com.xiaomi.router.plugin.ui.PluginTopMovies;
import com.xiaomi.router.plugin.ui.PluginXunleiActivity;

import java.util.ArrayList;
import java.util.List;

public class PluginActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Static, so once loaded it outlives this activity; onCreate fetches only while it is still
     * null.
     */
    public static List<RouterApi.Plugin> pluginList;

    /**
     * When set, the tile with this id (compared ignoring case) shows an install progress bar
     * instead of accepting clicks.
     */
    public static String installingPluginId;
    /**
     * Current bar value for the installing tile. Animation runs only while it is above zero, and
     * the value resets to 0 when the bar completes.
     */
    public static int installProgress;
    public static int progressLimit = 100;

    /** Request code of the plugin detail screen, whose result tells which plugin it enabled. */
    public static int detailRequestCode = 1;

    /**
     * Plugin ids that have dedicated screens. They are compared to Plugin.pluginId with
     * equalsIgnoreCase.
     */
    public static String topMoviesPluginId = "4";
    public static String kuailianPluginId = "5";
    public static String sybedorPluginId = "6";
    public static String xunleiPluginId = "7";
    public static String fangkePluginId = "8";
    public static String nfcPluginId = "9";

    /**
     * Static lists rebuilt by refreshPluginLists from pluginList; only installedPlugins feeds the
     * grid.
     */
    public static List<RouterApi.Plugin> installedPlugins = new ArrayList<RouterApi.Plugin>();
    public static List<RouterApi.Plugin> uninstalledPlugins = new ArrayList<RouterApi.Plugin>();

    GridView gridView;
    BaseAdapter adapter;

    ImageWorker imageWorker;

    Context context;

    /**
     * Created in onCreate and used by the adapter to schedule redraws during the install
     * animation.
     */
    Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.plugin_main);
        context = this;
        handler = new Handler();

        // Loads plugin icons through the image cache named "common_image_cache".
        imageWorker = new ImageWorker(this);
        imageWorker.setImageCache(ImageCacheManager.getImageCache(this, "common_image_cache"));

        View back = findViewById(R.id.btn_back);
        back.setOnClickListener(this);

        TextView title = (TextView) findViewById(R.id.tv_title);
        title.setText(R.string.plugin_center);

        View more = findViewById(R.id.btn_more);
        more.setOnClickListener(this);

        // The same view as "more", now cast to ImageView so its icon can be set.
        ImageView moreImg = (ImageView) findViewById(R.id.btn_more);
        moreImg.setImageResource(R.drawable.icon_more_menu_counts);

        TextView moreTxt = (TextView) findViewById(R.id.tv_more);
        moreTxt.setText(R.string.plugin_all);

        gridView = (GridView) findViewById(R.id.gridview);
        adapter = new PluginGridAdapter(this);
        gridView.setAdapter(adapter);

        // Fetching happens only while no list exists; when the list is already loaded, onResume
        // alone refreshes the grid from it.
        if (pluginList == null) {
            loadPluginList();
        }
    }

    public void loadPluginList() {
        // Only a Passport account triggers a fetch, using its current router's private id; for any
        // other account nothing is loaded and the grid stays empty.
        RouterAccount user = XMRouterApplication.routerManager.getAccount();
        if (user instanceof PassportAccount) {
            String privateId = ((PassportAccount) user).getCurrentRouterPrivateId();

            XMRouterApplication.routerManager.getPluginList(privateId, new AsyncResponseHandler() {
                @Override
                public void onSuccess(Object response) {
                    // The response is stored, split into the installed and uninstalled lists, and
                    // then the grid is redrawn, in that order, so the adapter sees the new
                    // installed list.
                    pluginList = (List<RouterApi.Plugin>) response;
                    refreshPluginLists();
                    adapter.notifyDataSetChanged();
                }

                @Override
                public void onFailure(RouterError error) {

                }
            });

        }

    }

    public static void refreshPluginLists() {
        // Both lists are cleared first, so repeated calls never duplicate entries. A null
        // pluginList leaves both lists empty. Each plugin goes to installed when enabled and to
        // uninstalled otherwise.
        installedPlugins.clear();
        uninstalledPlugins.clear();
        if (pluginList != null) {
            for (RouterApi.Plugin plugin : pluginList) {
                if (plugin.enabled) {
                    installedPlugins.add(plugin);
                } else {
                    uninstalledPlugins.add(plugin);
                }
            }
        }
    }


    /**
     * Keeps a reference to the activity so tiles can reach its image worker, handler, context and
     * adapter. Its count is the size of the installed list.
     */
    class PluginGridAdapter extends BaseAdapter {
        final PluginActivity activity;

        PluginGridAdapter(PluginActivity activity) {
            this.activity = activity;
        }

        @Override
        public int getCount() {
            return installedPlugins.size();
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
            // A recycled view is reused as is; its listener and progress bar are reset below for
            // the new position.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.plugin_single_item, null);
            }

            TextView pluginNameView = (TextView) convertView.findViewById(R.id.tv_plugin_name);
            ImageView pluginIconView = (ImageView) convertView.findViewById(R.id.iv_plugin_icon);
            ImageView pluginInstallStatusIconView = (ImageView) convertView.findViewById(R.id.iv_install_status_icon);
            ProgressBar pluginProgressBar = (ProgressBar) convertView.findViewById(R.id.pb_plugin_progress);
            // Guards against a position beyond the current installed list; such a tile is returned
            // without new content.
            if (position < installedPlugins.size()) {
                final RouterApi.Plugin plugin = installedPlugins.get(position);
                pluginProgressBar.setVisibility(View.GONE);
                pluginNameView.setText(plugin.pluginName);

                // Requests a 300×300 icon from the plugin's list icon address, with the default
                // photo frame set as its bitmap before loading.
                HttpImage httpImage = new HttpImage(plugin.iconForList, 300, 300);
                httpImage.bitmap = ((BitmapDrawable) getResources().getDrawable(R.drawable.ic_default_photo_frame)).getBitmap();
                activity.imageWorker.loadImage(httpImage, pluginIconView);

                if (plugin.pluginId.equalsIgnoreCase(installingPluginId)) {
                    pluginProgressBar.setVisibility(View.VISIBLE);
                    // At 0 the bar is shown but neither advances nor schedules a redraw. Above 0,
                    // each bind adds 5. Example: from 90, binds give 95 and then 100; the next
                    // bind computes 105, which is over 100, so the bar is set full, and the id and
                    // progress are cleared.
                    if (installProgress > 0) {
                        int progress = installProgress + 5;
                        if (progress > 100) {
                            installingPluginId = null;
                            installProgress = 0;
                            pluginProgressBar.setProgress(100);
                        } else {
                            pluginProgressBar.setProgress(progress);
                            installProgress = progress;
                        }
                        // A redraw is posted 100 ms later even on the final step. That redraw
                        // draws the tile normally, since installingPluginId is now null.
                        activity.handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                activity.adapter.notifyDataSetChanged();
                            }
                        }, 100);
                    }

                    // While installing, the tile ignores taps; the listener is cleared because the
                    // recycled view may carry one.
                    convertView.setOnClickListener(null);
                } else {
                    convertView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Each dedicated screen opens only for a matching id whose plugin is
                            // enabled, and receives the plugin id as "extra_plugin_id".
                            if (plugin.pluginId.equalsIgnoreCase(topMoviesPluginId) && plugin.enabled) {
                                Intent tmIntent = new Intent(activity.context, PluginTopMovies.class);
                                tmIntent.putExtra("extra_plugin_id", plugin.pluginId);
                                activity.startActivity(tmIntent);
                            } else if (plugin.pluginId.equalsIgnoreCase(kuailianPluginId) && plugin.enabled) {
                                Intent klIntent = new Intent(activity.context, PluginKuailianActivity.class);
                                klIntent.putExtra("extra_plugin_id", plugin.pluginId);
                                activity.startActivity(klIntent);
                            } else if (plugin.pluginId.equalsIgnoreCase(xunleiPluginId) && plugin.enabled) {
                                Intent xlIntent = new Intent(activity.context, PluginXunleiActivity.class);
                                xlIntent.putExtra("extra_plugin_id", plugin.pluginId);
                                activity.startActivity(xlIntent);
                            } else if (plugin.pluginId.equalsIgnoreCase(fangkePluginId) && plugin.enabled) {
                                Intent fkIntent = new Intent(activity.context, PluginFangkeActivity.class);
                                fkIntent.putExtra("extra_plugin_id", plugin.pluginId);
                                activity.startActivity(fkIntent);
                            } else if (plugin.pluginId.equalsIgnoreCase(sybedorPluginId) && plugin.enabled) {
                                // The Sybedor account is checked first. The dialog cannot be
                                // cancelled until a response arrives.
                                final XQProgressDialog progressDialog = new XQProgressDialog(activity.context);
                                progressDialog.setCancelable(false);
                                progressDialog.setMessage(activity.getString(R.string.plugin_sybedor_checking));
                                progressDialog.show();
                                XMRouterApplication.routerManager.getSybedorAccount(new AsyncResponseHandler<RouterApi.SybedorAccountInfo>() {
                                    @Override
                                    public void onSuccess(RouterApi.SybedorAccountInfo result) {
                                        // The dialog is dismissed in both callbacks before any
                                        // navigation. On success, the account's uid, type, name,
                                        // mobile and space figures go to the settings screen as
                                        // extras.
                                        progressDialog.dismiss();
                                        Intent intent = new Intent(activity.context, SybedorSettingActivity.class);
                                        intent.putExtra("account_uid", result.uid);
                                        intent.putExtra("account_type", result.accountType);
                                        intent.putExtra("account_name", result.username);
                                        intent.putExtra("account_mobile", result.mobile);
                                        intent.putExtra("account_total_space", result.totalSpace);
                                        intent.putExtra("account_used_space", result.usedSpace);
                                        activity.startActivity(intent);
                                    }

                                    @Override
                                    public void onFailure(RouterError error) {
                                        progressDialog.dismiss();
                                        int errorCode = error.getCode();
                                        // Error codes 1039 and 1031 open the Sybedor plugin screen
                                        // instead of the settings screen. Any other error only
                                        // shows a toast.
                                        if (errorCode == 1039 || errorCode == 1031) {
                                            Intent klIntent = new Intent(activity.context, PluginSybedorActivity.class);
                                            klIntent.putExtra("extra_plugin_id", plugin.pluginId);
                                            activity.startActivity(klIntent);
                                        } else {
                                            Toast.makeText(activity.context, R.string.plugin_sybedor_check_failed, Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                });
                            } else if (plugin.pluginId.equalsIgnoreCase(nfcPluginId) && plugin.enabled) {
                                Intent nfcIntent = new Intent(activity.context, PluginNfcActivity.class);
                                nfcIntent.putExtra("extra_plugin_id", plugin.pluginId);
                                activity.startActivity(nfcIntent);
                            } else {
                                // Any other id, or a matching id whose plugin is disabled, opens
                                // the detail screen for a result under detailRequestCode.
                                Intent intent = new Intent(activity.context, PluginDetailActivity.class);
                                intent.putExtra("extra_plugin_id", plugin.pluginId);
                                activity.startActivityForResult(intent, detailRequestCode);
                            }
                        }
                    });
                }
            }

            return convertView;
        }
    }

    @Override
    public void onClick(View v) {
        // Back closes this screen; "more" opens the screen listing all plugins.
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_more:
                Intent intent = new Intent(context, PluginAllActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-splits pluginList on every return, so the grid reflects its current contents and
        // enabled flags.
        refreshPluginLists();
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
