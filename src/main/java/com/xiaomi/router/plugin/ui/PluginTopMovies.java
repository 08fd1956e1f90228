/*
 * Looks up a plugin by the intent's id in the static PluginActivity.pluginList. It then builds a
 * list with a banner header and fills it from two asynchronous router requests: one for the
 * plugin's details, sent only when its introduction is empty, and one for its movies. Both
 * callbacks write into state shared with the activity, namely the plugin object itself and the
 * movies list behind MoviesAdapter, and then refresh the views. The top-right button opens an item
 * dialog, then a confirmation dialog, before uninstall asks the router to remove the plugin. Each
 * movie row reads the remote download manager's status for its link to choose between an add
 * button and a status label.
 */
package com.xiaomi.router.plugin.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.xiaomi.router.BaseActivity;
import com.xiaomi.router.PluginActivity;
import com.xiaomi.router.R;
import com.xiaomi.router.RouterError;
import com.xiaomi.router.account.PassportAccount;
import com.xiaomi.router.api.AsyncResponseHandler;
import com.xiaomi.router.api.RouterApi;
import com.xiaomi.router.application.XMRouterApplication;
import com.xiaomi.router.common.widget.dialog.MLAlertDialog;
import com.xiaomi.router.common.imagecache.ImageCacheManager;
import com.xiaomi.router.common.imagecache.ImageWorker;
import com.xiaomi.router.common.imagecache.image.HttpImage;
import com.xiaomi.router.remotedownload.helper.IRemoteDownloadListener;
import com.xiaomi.router.remotedownload.helper.RemoteDownloadManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Screen for one router plugin: a banner with the plugin's details above a list of its movies,
 * plus an uninstall action. It closes at once when the intent's plugin id matches no entry in
 * PluginActivity.pluginList.
 */
public class PluginTopMovies extends BaseActivity implements View.OnClickListener {

    ListView listView;
    ImageView posterView;

    /**
     * Banner inflated in onCreate and added as the list's header, so ListView positions are one
     * higher than indexes into movies, while the adapter itself only ever sees movies indexes.
     */
    View headerView;
    TextView titleView;
    TextView subtitleView;
    TextView tagView;


    BaseAdapter adapter;
    Context context;
    ImageWorker imageWorker;

    /**
     * Backing data for MoviesAdapter; loadMovies refills it in place rather than reassigning it,
     * so the adapter keeps reading the same list object.
     */
    List<RouterApi.Movie> movies = new ArrayList<RouterApi.Movie>();

    /**
     * The same object held in PluginActivity.pluginList, so detail fields and the enabled flag
     * written here are seen there too; null until onCreate finds a match.
     */
    RouterApi.Plugin plugin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.plugin_movie_list);
        imageWorker = new ImageWorker(this);
        imageWorker.setImageCache(ImageCacheManager.getImageCache(this, "common_image_cache"));

        // Matching is case-insensitive; a missing or empty id, a null list, or no match leaves
        // plugin null.
        String pluginId = getIntent().getStringExtra("extra_plugin_id");
        if (!TextUtils.isEmpty(pluginId) && PluginActivity.pluginList != null) {
            for (RouterApi.Plugin p : PluginActivity.pluginList) {
                if (pluginId.equalsIgnoreCase(p.pluginId)) {
                    plugin = p;
                    break;
                }
            }
        }
        if (plugin == null) {
            // finish() does not return from onCreate, which is why all view setup sits in the else
            // branch; otherwise the code below would dereference a null plugin.
            finish();
        } else {

            findViewById(R.id.common_top_layout_top_menu).setOnClickListener(this);
            findViewById(R.id.common_top_layout_top_add).setOnClickListener(this);
            listView = (ListView) findViewById(R.id.movies);
            posterView = (ImageView) findViewById(R.id.banner_poster);
            headerView = getLayoutInflater().inflate(R.layout.plugin_movie_list_top_banner, null);
            titleView = (TextView) headerView.findViewById(R.id.top_title);
            subtitleView = (TextView) headerView.findViewById(R.id.top_subtitle);
            tagView = (TextView) headerView.findViewById(R.id.top_tag);
            // The header is added before setAdapter, the order that older ListView releases
            // require.
            listView.addHeaderView(headerView);
            adapter = new MoviesAdapter();
            listView.setAdapter(adapter);

            // Fetch the plugin details only when they are not known yet
            if (TextUtils.isEmpty(plugin.introduction)) {
                loadPlugin();
            } else {
                bindPluginInfo();
            }
            // Sent regardless of the detail request; the two callbacks may arrive in either order
            // because they update different views.
            loadMovies();
        }
    }

    public void loadMovies() {
        // Without a PassportAccount no request is made, so the list stays empty and no message is
        // shown.
        if (XMRouterApplication.routerManager.getAccount() instanceof PassportAccount) {
            String currentRouterBssid = ((PassportAccount) XMRouterApplication.routerManager.getAccount()).getCurrentRouterPrivateId();
            XMRouterApplication.routerManager.getMovieList(plugin.pluginId, new AsyncResponseHandler<List<RouterApi.Movie>>() {
                @Override
                public void onSuccess(List<RouterApi.Movie> result) {
                    setMovies(result);
                }

                // Clears and copies instead of assigning, because the adapter reads the outer
                // movies field; notifyDataSetChanged then makes the ListView call getCount and
                // getView again.
                public void setMovies(List<RouterApi.Movie> movie) {
                    movies.clear();
                    movies.addAll(movie);
                    adapter.notifyDataSetChanged();
                }

                @Override
                public void onFailure(RouterError error) {
                    // On failure, any movies shown earlier stay in place.
                    Toast.makeText(context, R.string.plugin_movie_list_fail, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    public void loadPlugin() {
        XMRouterApplication.routerApi.getPluginDetail(plugin.pluginId, new AsyncResponseHandler<RouterApi.Plugin>() {
            @Override
            public void onSuccess(RouterApi.Plugin result) {
                updatePlugin(result);
            }

            // Only these four fields are copied into the shared Plugin object.
            // PluginActivity.pluginList therefore sees them too, and a later visit skips the detail
            // request because introduction is now set.
            public void updatePlugin(RouterApi.Plugin pluginInfo) {
                plugin.iconForDetail = pluginInfo.iconForDetail;
                plugin.version = pluginInfo.version;
                plugin.introduction = pluginInfo.introduction;
                plugin.developer = pluginInfo.developer;
                bindPluginInfo();
            }

            @Override
            public void onFailure(RouterError error) {
                // A failed detail request leaves the banner unbound, while the movie list still
                // loads on its own.
                Toast.makeText(context, R.string.plugin_entry_load_fail, Toast.LENGTH_SHORT).show();
            }
        });
    }

    void bindPluginInfo() {
        // Reached either from onCreate, when details are already present, or after loadPlugin
        // succeeds; it reads only fields that updatePlugin copies, and the poster goes to
        // posterView from the main layout rather than the header.
        HttpImage imagePoster = new HttpImage(plugin.iconForDetail, 720, 720);
        imageWorker.loadImage(imagePoster, posterView);
        titleView.setText(plugin.version);
        subtitleView.setText(plugin.developer);
        tagView.setText(plugin.introduction);
    }

    public void uninstall() {
        if (XMRouterApplication.routerManager.getAccount() instanceof PassportAccount) {
            // Sends the current router's private id along with the plugin id; for other account
            // types the confirmed uninstall does nothing.
            String currentRouterBssid = ((PassportAccount) XMRouterApplication.routerManager.getAccount()).getCurrentRouterPrivateId();
            XMRouterApplication.routerManager.removePluginOption(currentRouterBssid, plugin.pluginId, new AsyncResponseHandler<Void>() {
                @Override
                public void onSuccess(Void result) {
                    onPluginRemoved(result);
                }

                public void onPluginRemoved(Void response) {
                    // Marks the shared plugin disabled so PluginActivity's list reflects the
                    // removal before this screen closes; on failure, only a toast is shown and the
                    // screen stays open.
                    plugin.enabled = false;
                    finish();
                }

                @Override
                public void onFailure(RouterError error) {
                    Toast.makeText(context, R.string.plugin_uninstall_fail, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_top_layout_top_menu:
                finish();
                break;
            case R.id.common_top_layout_top_add:
                // The item dialog holds a single uninstall entry, and the tapped item's text is
                // compared back to that same string, so only that entry opens the confirmation
                // dialog; OK calls uninstall, and Cancel just dismisses.
                new MLAlertDialog.Builder(context).setItems(new String[]{getString(R.string.plugin_entry_op_uninstall)}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        CharSequence op = ((MLAlertDialog) dialog).getItems()[which];
                        if (op.toString().equalsIgnoreCase(getString(R.string.plugin_entry_op_uninstall))) {
                            new MLAlertDialog.Builder(context).setMessage(R.string.plugin_entry_op_uninstall_confirm).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    uninstall();
                                }
                            }).setNegativeButton(R.string.cancel, null).create().show();
                        }

                    }
                }).show();
                break;
        }
    }

    class MoviesAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return movies.size();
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
        public View getView(int i, View view, ViewGroup viewGroup) {
            // A recycled row is reused as-is, so every view below is looked up and rebound on each
            // call.
            if (view == null) {
                view = getLayoutInflater().inflate(R.layout.plugin_movie_item, null);
            }
            final RouterApi.Movie movie = movies.get(i);
            ImageView posterView = (ImageView) view.findViewById(R.id.plugin_movie_item_poster);
            TextView titleView = (TextView) view.findViewById(R.id.plugin_movie_item_title);
            TextView descriptionView = (TextView) view.findViewById(R.id.plugin_movie_item_description);
            final TextView addButton = (TextView) view.findViewById(R.id.plugin_movie_item_add);
            final TextView statusView = (TextView) view.findViewById(R.id.plugin_movie_item_status);

            // The cover is fetched by URL through the activity's shared imageWorker and its common
            // cache.
            HttpImage image = new HttpImage(movie.cover);
            imageWorker.loadImage(image, posterView);
            titleView.setText(movie.title);
            descriptionView.setText(movie.description);

            RemoteDownloadManager rm = RemoteDownloadManager.getInstance();
            // The status picks the row's controls: 4 shows the complete label; 1, 2, 16 or 32 show
            // the downloading label; any other value shows the add button. Each branch sets both
            // visibilities, which resets state left over from a recycled row.
            int status = rm.getStatus(movie.link);
            if (status == 4) {
                addButton.setVisibility(View.GONE);
                statusView.setVisibility(View.VISIBLE);
                statusView.setText(R.string.plugin_movie_item_complete);
            } else if (status == 1 || status == 32 || status == 2 || status == 16) {
                addButton.setVisibility(View.GONE);
                statusView.setVisibility(View.VISIBLE);
                statusView.setText(R.string.plugin_movie_item_downloading);
            } else {
                addButton.setVisibility(View.VISIBLE);
                statusView.setVisibility(View.GONE);
                // A listener is attached only in this branch; in the other branches the button is
                // hidden, so a listener left over from a recycled row cannot be tapped.
                addButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The row switches to the downloading label before the request completes;
                        // onSuccess does nothing, so the label stays until a later getView rereads
                        // the status.
                        addButton.setVisibility(View.GONE);
                        statusView.setVisibility(View.VISIBLE);
                        statusView.setText(R.string.plugin_movie_item_downloading);
                        RemoteDownloadManager.getInstance().addTask(movie.link, 1, 0, "", new IRemoteDownloadListener<Boolean>() {
                            @Override
                            public void onSuccess(Boolean result) {
                            }

                            @Override
                            public void onError(RouterError error) {
                                // Formats the movie title into the failure message, then restores
                                // the add button so the user can retry.
                                Toast.makeText(context, getString(R.string.plugin_movie_item_toast_fail, movie.title), Toast.LENGTH_SHORT).show();
                                addButton.setVisibility(View.VISIBLE);
                                statusView.setVisibility(View.GONE);
                            }
                        });
                    }
                });
            }
            return view;
        }
    }
}
