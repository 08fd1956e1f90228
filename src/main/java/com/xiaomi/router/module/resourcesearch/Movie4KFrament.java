/*
 * Shows a grid of 4K movies and opens the matching router plugin when one is tapped. The list
 * comes first from a local cache when the activity is created, then from a network request each
 * time the fragment activates; onDialogCancel decides visibility and refreshes the adapter after
 * either source. If a tapped movie's plugin is not yet installed, an install is started, the movie
 * is kept in pendingMovie and the fragment registers on EventBus. The event handler then launches
 * the movie once a reload of installed tools lists the plugin, and unregisters.
 */
package com.xiaomi.router.module.resourcesearch;

import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.xiaomi.router.R;
import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.ToolResponseData;
import com.xiaomi.router.common.api.model.download.resourcesearch.MovieSearchResult;
import com.xiaomi.router.common.api.request.ApiRequest;
import com.xiaomi.router.common.api.util.api.SearchApi;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.log.RouterLog;
import com.xiaomi.router.common.util.AnalyticsUtils;
import com.xiaomi.router.common.util.cache.Cache;
import com.xiaomi.router.common.widget.ExpandGridView;
import com.xiaomi.router.common.widget.dialog.progress.ProgressDialogHelper;
import com.xiaomi.router.main.LazyPermissionFragment;
import com.xiaomi.router.toolbox.MpkDataLoadType;
import com.xiaomi.router.toolbox.ToolEvent;
import com.xiaomi.router.toolbox.ToolManager;
import com.xiaomi.router.toolbox.tools.MpkTool;
import com.xiaomi.router.toolbox.view.MpkToolActivity;

import java.net.URLEncoder;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class Movie4KFrament extends LazyPermissionFragment {
    /**
     * Key under which the last fetched list is stored, so a later activity creation can show it
     * before the network answers.
     */
    private final static String CACHE_KEY = "hot_4k_movie_cache";

    @BindView(R.id.header)
    TextView header;
    @BindView(R.id.hot_movie_grid)
    ExpandGridView mHotMovieGridView;

    private List<MovieSearchResult.Movie4K> movies;
    private MovieAdapter adapter;
    private FragmentActivity activity;
    /**
     * Movie whose plugin install has started; non-null only while a launch waits for an
     * installed-tools event.
     */
    private MovieSearchResult.Movie4K pendingMovie;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept for launchPlugin, which builds and starts its intent from this activity.
        activity = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.resourcesearch_hotkey_fragment, container, false);
        ButterKnife.bind(this, root);
        header.setText(R.string.resourcesearch_4k);
        mHotMovieGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The grid's adapter returns elements of movies, so this is the tapped movie.
                final MovieSearchResult.Movie4K movie = (MovieSearchResult.Movie4K) parent.getItemAtPosition(position);

                // A null result means the plugin is not offered at all, so the tap ends with a
                // toast and a log entry.
                MpkTool mpkTool = ToolManager.getInstance().findMarketTool(null, movie.pluginId);
                if (null == mpkTool) {
                    Toast.makeText(getContext(), R.string.tool_plugin_not_support, Toast.LENGTH_SHORT).show();
                    RouterLog.error8("plugin {} not installed", movie.pluginId);
                    return;
                }

                // This lookup chooses the path: a null result starts an install with a deferred
                // launch, while a found tool launches at once.
                MpkTool installedTool = ToolManager.getInstance().findInstalledTool(null, movie.pluginId);
                if (null == installedTool) {
                    final MpkTool tool = mpkTool;
                    final ProgressDialogHelper dialogHelper = new ProgressDialogHelper(getContext());
                    dialogHelper.showMessage(R.string.tool_mpk_installing);
                    AnalyticsUtils.trackEvent(getContext(), "4kzone_install1", "trackcode", tool.getId());
                    ToolManager.getInstance().installToolWithCallback(tool, new ToolManager.ToolCallback() {
                        @Override
                        public void onStarted() {
                            // The callback's thread is not assumed, so pendingMovie and the
                            // registration are posted to the UI thread.
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Launch the plugin once the installed tools have been reloaded
                                    if (!isDetached()) {
                                        pendingMovie = movie;
                                        // EventBus throws when an object is registered twice,
                                        // which repeated taps during installs would otherwise
                                        // cause.
                                        if (!EventBus.getDefault().isRegistered(Movie4KFrament.this)) {
                                            EventBus.getDefault().register(Movie4KFrament.this);
                                        }
                                    }
                                    AnalyticsUtils.trackEvent(getContext(), "4kzone_install4", "trackcode", tool.getId());
                                }
                            });
                            // The dialog closes as soon as the install starts; the launch itself
                            // waits for the event handler.
                            dialogHelper.dismiss();
                        }

                        @Override
                        public void onFinished() {
                            // In this callback onFinished is handled as a failed install: the
                            // not-supported toast is shown and the dialog is closed.
                            Toast.makeText(getContext(), R.string.tool_plugin_not_support, Toast.LENGTH_SHORT).show();
                            RouterLog.error8("plugin {} install failed", movie.pluginId);
                            dialogHelper.dismiss();
                        }

                        @Override
                        public void onProgress(int progress) {

                        }
                    });

                } else {
                    launchPlugin(installedTool.getPlugin(), movie.data);
                }
            }
        });
        adapter = new MovieAdapter();
        mHotMovieGridView.setAdapter(adapter);
        // The root stays hidden until onDialogCancel finds at least one movie.
        root.setVisibility(View.GONE);
        return root;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ToolEvent event) {
        // Only a reload of installed tools while a movie is waiting can trigger a launch.
        if (event.getType().equals(MpkDataLoadType.INSTALLED_TOOLS_LOADED)
                && pendingMovie != null) {
            MpkTool installedTool = ToolManager.getInstance().findInstalledTool(null, pendingMovie.pluginId);
            // A load that does not list the plugin yet leaves the movie pending for the next one.
            if (installedTool != null) {
                launchPlugin(installedTool.getPlugin(), pendingMovie.data);
                // Unregistering and clearing pendingMovie after the launch keeps later reloads
                // from opening the plugin again.
                EventBus.getDefault().unregister(this);
                pendingMovie = null;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Covers the case where an install left the fragment registered without a matching event
        // arriving.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Opens the plugin's tool activity; when pushData is non-empty it is URL-encoded as UTF-8 and
     * passed as "push_data", for example "a b" becomes "a+b". Any exception is logged, and the
     * launch is then skipped.
     */
    private void launchPlugin(ToolResponseData.MpkPlugin plugin, String pushData) {
        try {
            AnalyticsUtils.trackEvent(getContext(), "4kzone_click", "trackcode", plugin.appId);
            Intent intent = new Intent(activity, MpkToolActivity.class);
            intent.putExtra(MpkToolActivity.EXTRA_TOOL_INFO, plugin);
            if (!TextUtils.isEmpty(pushData)) {
                intent.putExtra("push_data", URLEncoder.encode(pushData, "UTF-8"));
            }
            activity.startActivity(intent);
        } catch (Exception e) {
            RouterLog.error9(e);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The cached list is read as a raw List and cast, so the grid can fill before the network
        // request returns.
        movies = (List<MovieSearchResult.Movie4K>)Cache.get(CACHE_KEY, List.class);
        onDialogCancel();
    }

    @Override
    protected void onActivate() {
        super.onActivate();
        // Each activation refetches the list for the current router's private id. On failure
        // nothing changes, so the cached list stays on screen.
        SearchApi.get4kMovies(RouterBridge.getInstance().getRouterInfo().routerPrivateId,
                new ApiRequest.Callback2<MovieSearchResult.Movie4KResult>() {
                    @Override
                    public void onSuccess(MovieSearchResult.Movie4KResult response) {
                        // A response that arrives after detaching is dropped, leaving the list and
                        // the cache unchanged.
                        if (isDetached()) return;
                        movies = response.data.list;
                        Cache.put(CACHE_KEY, movies);
                        onDialogCancel();
                    }

                    @Override
                    public void onFailure(RouterError error) {
                    }
                });
    }

    /**
     * Sets visibility and refreshes the grid: hidden when movies is null or empty, visible
     * otherwise. Relay mode then hides the view regardless, so three movies in relay mode still
     * give GONE. The adapter is notified in every case.
     */
    void onDialogCancel() {
        if (null != getView() && !isDetached()) {
            if (null == movies || movies.size() == 0) {
                getView().setVisibility(View.GONE);
            } else {
                getView().setVisibility(View.VISIBLE);
            }
        }
        if (null != getView() && RouterBridge.getInstance().getRouterInfo().isWorkingInRelayMode()) {
            getView().setVisibility(View.GONE);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    class MovieAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // A null list counts as empty, so the grid never calls getItem before data exists.
            return movies != null ? movies.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            // Called only for positions below getCount, so movies is non-null and the index is in
            // range.
            return movies.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0, so the id passed to the click listener is not used; the
            // listener uses the position instead.
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Only a newly inflated cell gets a holder; a recycled cell reuses the one stored in
            // its tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.hot_search_grid_item_view, null);
                ViewHolder holder = new ViewHolder();
                ButterKnife.bind(holder, convertView);
                convertView.setTag(holder);
            }

            MovieSearchResult.Movie4K item = (MovieSearchResult.Movie4K) getItem(position);
            ViewHolder holder = (ViewHolder) convertView.getTag();
            if (!TextUtils.isEmpty(item.poster)) {
                ImageLoader.getInstance().displayImage(item.poster, holder.image);
            }
            holder.score.setText(item.score);
            holder.name.setText(item.name);
            return convertView;
        }

    }

    /**
     * Fields are filled by the generated binder when getView inflates a new cell.
     */
    class ViewHolder {
        @BindView(R.id.image)
        public ImageView image;
        @BindView(R.id.score)
        public TextView score;
        @BindView(R.id.name)
        public TextView name;
    }
}
