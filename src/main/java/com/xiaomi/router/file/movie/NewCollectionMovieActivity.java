/*
 * Shows a movie's detail as a dialog-sized activity and returns the user's choice to the caller as
 * a result. onCreate reads the VideoInfo extra, sets up the list with a detail header and a
 * collection loading header, and calls loadDetail. loadDetail shows cached or fetched detail in
 * the header and, for a collection, loads its entries into CollectionAdapter while the action
 * buttons stay disabled. Play, download, delete and item clicks each finish with RESULT_OK and an
 * Intent whose action names the choice and whose extra holds the chosen media list. Callbacks
 * check isFinishing before touching views, and start throttles launches through a static
 * timestamp.
 */
package com.xiaomi.router.file.movie;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.xiaomi.router.R;
import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.FileResponseData;
import com.xiaomi.router.common.api.request.GenericRequest;
import com.xiaomi.router.common.api.request.TypedCallback;
import com.xiaomi.router.common.api.util.api.FileApi;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.util.DisplayUtil;
import com.xiaomi.router.common.util.StringFormatUtils;
import com.xiaomi.router.common.util.ViewTagCache;
import com.xiaomi.router.common.util.ViewUtils;
import com.xiaomi.router.common.util.cache.Cache;
import com.xiaomi.router.common.widget.ExpandableTextView;
import com.xiaomi.router.file.FileVolumeHelper;
import com.xiaomi.router.file.helper.ThumbnailUrlUtils;
import com.xiaomi.router.main.BaseActivity;
import com.xiaomi.router.main.LazyPermissionFragment;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class NewCollectionMovieActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, ExpandableTextView.OnExpandChangeListener {
    private static final int REQUEST_CODE_DETAIL = 3142;
    private static final int REQUEST_CODE_LOADING = 3143;
    /**
     * Result actions read by the caller; each result also carries EXTRA_MOVIE_LIST as an ArrayList
     * of MediaInfo.
     */
    public static final String ACTION_PLAY = "action_play";
    public static final String ACTION_DOWNLOAD = "action_download";
    public static final String ACTION_DELETE = "action_delete";
    public static final String EXTRA_MOVIE_LIST = "movie_list";
    private static final String MOVIE_EXTRA_KEY = "movie";

    @BindView(R.id.title)
    TextView mTitleView;
    @BindView(R.id.movie_list)
    ListView mListView;
    @BindView(R.id.common_white_loading_view)
    View mLoadingView;
    @BindView(R.id.file_movie_loading_fail)
    View mLoadingFailView;
    @BindView(R.id.btn_download)
    View mBtnDownload;
    @BindView(R.id.btn_play)
    View mBtnPlay;
    @BindView(R.id.btn_delete)
    View mBtnDelete;

    /**
     * These header views are found by hand in onCreate from the inflated detail header, not
     * through binding.
     */
    ImageView posterView;
    RatingBar ratingBar;
    TextView rankText;
    TextView typeText;
    TextView dateText;
    TextView areaText;
    TextView directorText;
    TextView actorText;
    ExpandableTextView descText;

    ImageView expandButton;
    /**
     * Views of the second header, which shows loading or failure for the collection request only.
     * They are separate from the bound mLoadingView and mLoadingFailView, which serve the detail
     * request.
     */
    View loadingContainer;
    View loadingView;
    View loadingFailView;

    CollectionAdapter adapter;
    /**
     * Set from the launch Intent; onCreate finishes before any other setup when it is missing, so
     * the other methods use it without a null check.
     */
    FileResponseData.VideoInfo videoInfo;


    @TargetApi(11)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        videoInfo = (FileResponseData.VideoInfo) getIntent().getSerializableExtra(MOVIE_EXTRA_KEY);
        if (videoInfo == null) {
            finish();
            return;
        }
        setContentView(R.layout.activity_movie_detail);
        // A touch outside the window closes the activity, which fits its reduced window height.
        setFinishOnTouchOutside(true);
        ButterKnife.bind(this);
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // The window height is 80% of the screen, e.g. a 1920-pixel screen gives 1536.
        layoutParams.height = DisplayUtil.getScreenHeight(getApplicationContext()) * 8 / 10;
        getWindow().setAttributes(layoutParams);

        // The detail header is added as not selectable, so clicks on it do not reach onItemClick.
        // Both headers are added before setAdapter, which older platform versions require.
        View headerView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.file_movie_detail_header, null, false);
        mListView.addHeaderView(headerView, null, false);
        posterView = (ImageView) headerView.findViewById(R.id.movie_thumb);
        ratingBar = (RatingBar) headerView.findViewById(R.id.movie_rankbar);
        rankText = (TextView) headerView.findViewById(R.id.movie_rank_text);
        typeText = (TextView) headerView.findViewById(R.id.movie_type);
        dateText = (TextView) headerView.findViewById(R.id.movie_date);
        areaText = (TextView) headerView.findViewById(R.id.movie_area);
        directorText = (TextView) headerView.findViewById(R.id.movie_director);
        actorText = (TextView) headerView.findViewById(R.id.movie_actor);
        descText = (ExpandableTextView) headerView.findViewById(R.id.movie_desc);
        descText.setOnExpandChangeListener(this);
        descText.setOnClickListener(this);
        // The expand button is looked up in the activity layout, not in the header.
        expandButton = (ImageView) findViewById(R.id.btn_expand);
        expandButton.setOnClickListener(this);

        View loadingView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.file_movie_collection_loading_view, null, false);
        loadingContainer = loadingView.findViewById(R.id.file_collection_movie_loading_container);
        this.loadingView = loadingContainer.findViewById(R.id.common_white_loading_view);
        loadingFailView = loadingContainer.findViewById(R.id.file_movie_list_loading_fail);
        // The loading header is added as selectable, unlike the detail header; onItemClick copes
        // with this through its position arithmetic.
        mListView.addHeaderView(loadingView);
        loadingFailView.setOnClickListener(this);

        mLoadingFailView.setOnClickListener(this);

        adapter = new CollectionAdapter();
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(this);

        mTitleView.setText(videoInfo.getMovieName());

        loadDetail();
    }

    /**
     * Detail responses are cached under one key per movie id, e.g. id 42 gives
     * movie_detail_response_42.
     */
    private static final String CACHE_KEY_FORMAT = "movie_detail_response_%s";

    private String buildCacheKey(String movieId) {
        return String.format(CACHE_KEY_FORMAT, movieId);
    }

    @Nullable
    private MovieDetailApi.MovieDetailResponse loadCachedDetail(@NonNull String movieId) {
        String key = buildCacheKey(movieId);
        // Returns null when the key is absent, so the caller falls through to a network request.
        return Cache.contains(key) ? Cache.get(key, MovieDetailApi.MovieDetailResponse.class) : null;
    }

    private void loadDetail() {
        String movieId = videoInfo.getMovieId();
        // The detail request starts first in both cases; for a collection, the collection request
        // then runs at the same time.
        fetchDetail(movieId);

        // The buttons stay disabled until the collection arrives, because play, delete and
        // download read the adapter's list, which is empty before then.
        if (videoInfo.isCollection()) {
            loadingContainer.setVisibility(View.VISIBLE);
            loadingView.setVisibility(View.VISIBLE);
            mBtnPlay.setEnabled(false);
            mBtnDelete.setEnabled(false);
            mBtnDownload.setEnabled(false);
            loadCollection(movieId);
        } else {
            loadingContainer.setVisibility(View.GONE);
        }
    }

    private void fetchDetail(final String movieId) {
        // Reads the id from videoInfo rather than the parameter; every caller in this class passes
        // that same id.
        MovieDetailApi.MovieDetailResponse response = loadCachedDetail(videoInfo.getMovieId());
        if (response != null) {
            showDetail(response);
        } else {
            mLoadingView.setVisibility(View.VISIBLE);
            String routerId = RouterBridge.getInstance().getRouterInfo().routerPrivateId;

            MovieDetailApi.request(getApplicationContext(), routerId, videoInfo.getMovieId(),
                    new GenericRequest.Callback2<MovieDetailApi.MovieDetailResponse>() {
                        @Override
                        public void onSuccess(MovieDetailApi.MovieDetailResponse response) {
                            // Skips all view work when the activity is already closing, since the
                            // response can arrive after finish.
                            if (!isFinishing()) {
                                // Only successful responses are cached, so a later visit to the
                                // same movie shows the detail without the spinner.
                                Cache.put(buildCacheKey(movieId), response);
                                mLoadingView.setVisibility(View.GONE);
                                showDetail(response);
                            }
                        }

                        @Override
                        public void onFailure(RouterError error) {
                            if (!isFinishing()) {
                                mLoadingView.setVisibility(View.GONE);
                                // This one error is shown as an empty detail instead of the retry
                                // view; all other errors show the retry view.
                                if (RouterError.ROUTER_MANAGER_ENGINE_EXCEPTION == error) {
                                    showDetail(MovieDetailApi.MovieDetailResponse.empty());
                                } else {
                                    mLoadingFailView.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    });
        }
    }

    private void loadCollection(String movieId) {
        FileApi.getMovieInfo(FileVolumeHelper.getVolumeRoot(videoInfo.getPath()),
                movieId, new TypedCallback<FileResponseData.GetMovieInfoResponse>() {
                    @Override
                    public void onSuccess(FileResponseData.GetMovieInfoResponse data) {
                        if (!isFinishing()) {
                            // Sorts by name with a Chinese-locale collator, so entries follow that
                            // locale's collation rules rather than raw character order. Sorting
                            // happens before the buttons are enabled and the list is shown.
                            Collections.sort(data.movies, new Comparator() {
                                @Override
                                public int compare(Object lhs, Object rhs) {
                                    return compareByName((FileResponseData.MovieInfo) lhs,
                                            (FileResponseData.MovieInfo) rhs);
                                }

                                public int compareByName(FileResponseData.MovieInfo lhs,
                                                         FileResponseData.MovieInfo rhs) {
                                    return Collator.getInstance(Locale.CHINESE).compare(lhs.getName(),
                                            rhs.getName());
                                }
                            });

                            loadingContainer.setVisibility(View.GONE);
                            mBtnPlay.setEnabled(true);
                            mBtnDelete.setEnabled(true);
                            mBtnDownload.setEnabled(true);
                            showCollection(data.movies);
                        }
                    }

                    @Override
                    public void onFailure(RouterError error) {
                        if (!isFinishing()) {
                            // Keeps the loading header visible and swaps the spinner for the retry
                            // view; the buttons stay disabled until a retry succeeds.
                            loadingView.setVisibility(View.GONE);
                            loadingFailView.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }

    private void showDetail(MovieDetailApi.MovieDetailResponse detail) {
        // The poster is cached in memory and on disk and decoded as RGB_565 to use half the memory
        // of ARGB_8888. It shows a default image for an empty URL or a failed load and fades in
        // over 300 ms.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565)
                .showImageForEmptyUri(R.drawable.file_video_default)
                .showImageOnLoading(R.drawable.file_video_loading)
                .showImageOnFail(R.drawable.file_video_default).displayer(new FadeInBitmapDisplayer(300, true, true, false))
                .build();
        // The poster comes from videoInfo, not from the detail response, and is sized to a third
        // of the screen width, e.g. a 1080-pixel width passes 360 to pickSize.
        ImageLoader.getInstance().displayImage(
                ThumbnailUrlUtils.buildThumbUrl(videoInfo.getPosterUrl(),
                        ThumbnailUrlUtils.pickSize(DisplayUtil.getScreenWidth(getApplication()) / 3)), posterView, options);
        // The rating is divided by 10 and scaled to the bar's star count, e.g. a rating of 8 on a
        // five-star bar gives 4.0.
        ratingBar.setRating(detail.info.rating / 10.0F * ratingBar.getNumStars());
        rankText.setText(getString(R.string.file_movie_attr_rating, detail.info.rating));

        // A year of zero or less hides the date line instead of showing a placeholder.
        if (detail.info.year > 0) {
            dateText.setText(getString(R.string.file_movie_attr_date, detail.info.year));
        } else {
            dateText.setVisibility(View.GONE);
        }

        // Each attribute list shows a dash placeholder when empty; otherwise its entries are
        // joined with commas, with a space after the comma for directors and actors.
        if (detail.info.types.length == 0) {
            typeText.setText(getString(R.string.file_movie_attr_type, "——"));
        } else {
            typeText.setText(getString(R.string.file_movie_attr_type,
                    TextUtils.join(",", detail.info.types)));
        }

        if (detail.info.areas.length == 0) {
            areaText.setText(getString(R.string.file_movie_attr_area, "——"));
        } else {
            areaText.setText(getString(R.string.file_movie_attr_area,
                    TextUtils.join(",", detail.info.areas)));
        }
        if (detail.info.directors.length == 0) {
            directorText.setText(getString(R.string.file_movie_attr_directors, "——"));
        } else {
            directorText.setText(getString(R.string.file_movie_attr_directors,
                    TextUtils.join(", ", detail.info.directors)));
        }

        if (detail.info.actors.length == 0) {
            actorText.setText(getString(R.string.file_movie_attr_actors, "——"));
        } else {
            actorText.setText(getString(R.string.file_movie_attr_actors,
                    TextUtils.join(", ", detail.info.actors)));
        }
        descText.setText(TextUtils.isEmpty(detail.info.description) ?
                getString(R.string.file_movie_desc_temporarily_empty) : detail.info.description);

        // Waits for layout because hasMoreLines depends on the measured text. The listener removes
        // itself, so the check runs once for each showDetail call.
        descText.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                ViewUtils.removeGlobalLayoutListener(descText, this);
                // 如果没有更多的行，则不再显示调整按钮
                if (!videoInfo.isCollection() || !descText.hasMoreLines()) {
                    // A single movie always shows its full description; only a collection whose
                    // text overflows keeps the collapsible text and the expand button.
                    descText.setExpand(true);
                    expandButton.setVisibility(View.GONE);
                    descText.setOnClickListener(null);
                }
            }
        });
    }

    private void showCollection(List<FileResponseData.MovieInfo> movies) {
        // Every entry is given the parent movie's id before it reaches the adapter, so entries
        // later placed in a result carry it.
        for (FileResponseData.MovieInfo movie : movies) {
            movie.setParentMovieId(videoInfo.getMovieId());
        }
        adapter.setMovies(movies, videoInfo.getRecentPlayPath());
    }

    @OnClick(R.id.btn_close)
    public void onBtnCloseClicked() {
        finish();
    }

    @OnClick(R.id.btn_delete)
    public void onBtnDeleteeClicked() {
        // For a collection, every entry in the adapter is deleted, not only the selected one; a
        // single movie sends just itself.
        ArrayList<FileResponseData.MediaInfo> movies = new ArrayList<FileResponseData.MediaInfo>();
        if (videoInfo.isCollection()) {
            movies.addAll(adapter.getAllMovies());
        } else {
            movies.add(videoInfo);
        }
        Intent intent = new Intent();
        intent.setAction(ACTION_DELETE);
        intent.putExtra(EXTRA_MOVIE_LIST, movies);
        setResult(RESULT_OK, intent);
        finish();
    }

    @OnClick(R.id.btn_play)
    public void onBtnPlayClicked() {
        if (videoInfo.isCollection()) {
            // getSelectedMovie falls back to the first entry. For an empty collection it returns
            // null, and then playAndClose does nothing and the activity stays open.
            playAndClose(adapter.getSelectedMovie());
        } else {
            playAndClose(videoInfo);
        }
    }

    @OnClick(R.id.btn_download)
    public void onBtnDownloadClicked() {
        ArrayList<FileResponseData.MediaInfo> movies = new ArrayList<FileResponseData.MediaInfo>();
        if (videoInfo.isCollection()) {
            movies.addAll(adapter.getAllMovies());
        } else {
            movies.add(videoInfo);
        }
        Intent intent = new Intent();
        intent.setAction(ACTION_DOWNLOAD);
        intent.putExtra(EXTRA_MOVIE_LIST, movies);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void finish() {
        // Every close path goes through here, so no close shows an exit animation.
        super.finish();
        overridePendingTransition(0, 0);
    }

    // Using static field in order to prevent user to open activity in
    // a very short time tick.
    static long lastLaunchTime = 0;

    public static void start(LazyPermissionFragment fragment, FileResponseData.VideoInfo movie, int requestCode) {
        // A call within 500 ms of the last launch is dropped silently, e.g. a second tap 300 ms
        // later does nothing. The time is recorded only after the launch, in a static field shared
        // by every caller in the process.
        if (System.currentTimeMillis() - lastLaunchTime < 500) {
            return;
        }
        Intent intent = new Intent(fragment.getAppContext(), NewCollectionMovieActivity.class);
        intent.putExtra(MOVIE_EXTRA_KEY, movie);
        fragment.startActivityForResult(intent, requestCode);
        lastLaunchTime = System.currentTimeMillis();
    }

    private static class CollectionAdapter extends BaseAdapter {
        /**
         * The final list is cleared and refilled by setMovies. getAllMovies returns this live
         * list, which the delete and download handlers copy into their results.
         */
        private final List<FileResponseData.MovieInfo> movies = new ArrayList<FileResponseData.MovieInfo>();
        private FileResponseData.MovieInfo selectedMovie;

        public List<FileResponseData.MovieInfo> getAllMovies() {
            return movies;
        }

        /**
         * The selection is the first entry whose path equals recentPlayPath; a null recentPlayPath
         * matches none, leaving the selection null. A null movies argument leaves the list empty.
         */
        public void setMovies(List<FileResponseData.MovieInfo> movies, String recentPlayPath) {
            this.movies.clear();
            selectedMovie = null;
            if (movies != null) {
                for (FileResponseData.MovieInfo movie : movies) {
                    if (movie.getPath().equals(recentPlayPath)) {
                        selectedMovie = movie;
                        break;
                    }
                }
                this.movies.addAll(movies);
            }
            notifyDataSetChanged();
        }

        public FileResponseData.MovieInfo getSelectedMovie() {
            if (selectedMovie != null) {
                return selectedMovie;
            } else if (getCount() > 0) {
                return movies.get(0);
            } else {
                return null;
            }
        }

        @Override
        public int getCount() {
            return movies.size();
        }

        @Override
        public Object getItem(int location) {
            return getMovie(location);
        }

        public FileResponseData.MovieInfo getMovie(int location) {
            // Out-of-range positions return null instead of throwing, which lets onItemClick pass
            // header-adjusted positions straight in.
            if (location < 0 || location >= movies.size()) {
                return null;
            }
            return movies.get(location);
        }

        @Override
        public long getItemId(int location) {
            // Every item reports id 0, so clicks are resolved by position rather than by id.
            return 0;
        }

        @TargetApi(11)
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.file_movie_collection_movie_item, parent, false);
            }
            TextView item = ViewTagCache
                    .findCachedView(convertView, R.id.movie_collection_item);
            View lastViewFlag = ViewTagCache.findCachedView(convertView, R.id.last_view_flag);
            FileResponseData.MovieInfo movie = getMovie(position);
            item.setText(movie.getName() + " | " + StringFormatUtils.formatBytes(movie.getSize()));
            // Marks the recently played entry by comparing paths, so it still matches when the
            // same file arrives as a different object.
            lastViewFlag.setVisibility(selectedMovie != null && selectedMovie.getPath().equals(movie.getPath())
                    ? View.VISIBLE : View.GONE);
            return convertView;
        }
    }

    private void playAndClose(FileResponseData.MediaInfo movie) {
        // A null movie does nothing and leaves the activity open.
        if (movie != null) {
            ArrayList<FileResponseData.MediaInfo> movies = new ArrayList<FileResponseData.MediaInfo>();
            movies.add(movie);
            Intent intent = new Intent();
            intent.setAction(ACTION_PLAY);
            intent.putExtra(EXTRA_MOVIE_LIST, movies);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public void onClick(View view) {
        // Both the expand button and the description text itself toggle the expanded state.
        if (view.getId() == R.id.btn_expand
                || view.getId() == R.id.movie_desc) {// adjust expand state manually
            descText.toggle(true);
        } else if (view.getId() == R.id.file_movie_list_loading_fail) {// reload
            // collection data
            loadingView.setVisibility(View.VISIBLE);
            // Retrying the collection swaps the retry view back to the spinner before reloading;
            // the buttons are still disabled from loadDetail.
            loadingFailView.setVisibility(View.GONE);
            loadCollection(videoInfo.getMovieId());
        } else if (view.getId() == R.id.file_movie_loading_fail) { // reload detail
            mLoadingFailView.setVisibility(View.GONE);
            mLoadingView.setVisibility(View.VISIBLE);
            // The detail retry shows the spinner here because fetchDetail may take the cached
            // path, which would not show it.
            fetchDetail(videoInfo.getMovieId());
        }
    }

    @Override
    public void onExpandChanged(boolean isExpand) {
        // The expand button's selected state follows the description's expanded state.
        expandButton.setSelected(isExpand);
    }

    @Override
    public boolean shouldCheckRouter() {
        return false;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // List positions include the two headers, so the first entry is at position 2 and maps to
        // 0. A click on the selectable loading header gives -1, which getMovie turns into null, so
        // nothing happens.
        int truePosition = position - mListView.getHeaderViewsCount();
        playAndClose(adapter.getMovie(truePosition));
    }
}
