/*
 * Shows a grid of popular movie searches and opens a search for a title when it is tapped.
 * onActivityCreated first fills the shared movies list from Cache, then requests fresh data
 * through SearchApi. A successful request replaces the list, writes it back to the cache, and
 * refreshes the grid. HotKeyAdapter and the click listener both read the same movies field, and
 * the adapter is built in onCreateView before onActivityCreated uses it.
 */
package com.xiaomi.router.module.resourcesearch;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.xiaomi.router.R;
import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.download.resourcesearch.MovieSearchResult;
import com.xiaomi.router.common.api.request.ApiRequest;
import com.xiaomi.router.common.api.util.api.SearchApi;
import com.xiaomi.router.common.util.cache.Cache;
import com.xiaomi.router.common.widget.ExpandGridView;
import com.xiaomi.router.main.LazyPermissionFragment;

import java.util.List;

public class HotKeyFragment extends LazyPermissionFragment {
    private static final String hotMovieCacheKey = "hot_movie_cache";
    /**
     * Null until a cache hit or a successful request. The adapter treats null as an empty grid.
     */
    List<MovieSearchResult.MovieInfo> movies;
    Context context;

    @BindView(R.id.hot_movie_grid)
    ExpandGridView mHotMovieGridView;

    private HotKeyAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Captured here and later used as the context for the search intent.
        context = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.resourcesearch_hotkey_fragment, container, false);

        // Must run before the next line, because mHotMovieGridView is null until Butter Knife
        // assigns it.
        ButterKnife.bind(this, view);

        mHotMovieGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(context, ResourceSearchActivity.class);
                // The position indexes straight into movies, which matches the grid order because
                // the adapter returns movies.get(position).
                intent.putExtra("search_key", movies.get(position).title);
                startActivity(intent);
            }
        });

        adapter = new HotKeyAdapter();
        mHotMovieGridView.setAdapter(adapter);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The read is unchecked, using List.class. A cache miss leaves movies null, and
        // notifyDataSetChanged then shows zero items.
        movies = Cache.get(hotMovieCacheKey, List.class);
        adapter.notifyDataSetChanged();
        // Runs even after a cache hit, so cached titles show first and are then replaced by fresh
        // ones.
        SearchApi.getTopSearch(new ApiRequest.Callback2<MovieSearchResult.TopSearchResult>() {
            @Override
            public void onSuccess(MovieSearchResult.TopSearchResult topSearchResult) {
                movies = topSearchResult.data.list;
                Cache.put(hotMovieCacheKey, movies);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(RouterError routerError) {

            }
        });
    }

    class HotKeyAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            if (movies != null) {
                return movies.size();
            }
            return 0;
        }

        @Override
        public Object getItem(int position) {
            // Not null-guarded. The grid only asks for positions below getCount, which is 0 while
            // movies is null.
            return movies.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0, so ids cannot tell rows apart.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder vh;
            // A new row is inflated and bound only when there is no recycled view. A recycled view
            // reuses the holder stored in its tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.hot_search_grid_item_view, null);

                vh = new ViewHolder();
                ButterKnife.bind(vh, convertView);
                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }

            MovieSearchResult.MovieInfo item = (MovieSearchResult.MovieInfo) getItem(position);
            // Rows with an empty poster skip the image load, so the ImageView keeps whatever it
            // last displayed.
            if (!TextUtils.isEmpty(item.poster)) {
                ImageLoader.getInstance().displayImage(item.poster, vh.image);
            }

            vh.score.setText(item.score);
            vh.name.setText(item.title);

            return convertView;
        }
    }

    /**
     * Its fields are filled by HotKeyFragment$ViewHolder$$ViewBinder when the adapter calls
     * ButterKnife.bind.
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
