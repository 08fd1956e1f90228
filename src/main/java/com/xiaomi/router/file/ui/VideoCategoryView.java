/*
 * Shows the router's video items in a pull-to-refresh sticky-header grid, and handles opening,
 * batch download and refresh for them. init wires the grid and state views and takes the video
 * list from RouterMediaManager; the load and load-more requests fill that list through the manager
 * and then refresh the content view. Opening an item starts CollectionMovieActivity for a
 * collection, starts AuthorizeXunleiActivity behind a waiting dialog for .xvx files, or opens the
 * file directly. handleResult completes the first two flows by request codes 200 and 1005.
 * Download splits the selected positions into movie ids and paths for MediaSystemDownloadExecutor.
 */
package com.xiaomi.router.file.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersGridView;
import com.xiaomi.router.R;
import com.xiaomi.router.RouterError;
import com.xiaomi.router.api.AsyncResponseHandler;
import com.xiaomi.router.api.RouterApi;
import com.xiaomi.router.application.GlobalData;
import com.xiaomi.router.application.XMRouterApplication;
import com.xiaomi.router.common.widget.dialog.progress.XQProgressDialog;
import com.xiaomi.router.file.adapter.MediaGridAdapter;
import com.xiaomi.router.file.adapter.VideoGridAdapter;
import com.xiaomi.router.file.helper.FileOpenHelper;
import com.xiaomi.router.file.helper.FileUtil;
import com.xiaomi.router.file.helper.MediaSystemDownloadExecutor;
import com.xiaomi.router.file.helper.RouterMediaManager;
import com.xiaomi.router.statistics.RouterStatistics;
import com.xiaomi.router.common.application.AuthorizeXunleiActivity;

import java.util.ArrayList;
import java.util.List;

public class VideoCategoryView extends MediaCategoryView {

    private XQProgressDialog progressDialog;

    public VideoCategoryView(Context context) {
        this(context,null);
    }

    public VideoCategoryView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void init(RouterExplorerActivity routerExplorerActivity, RouterExplorerView routerExplorerView, boolean forDownload) {
        super.init(routerExplorerActivity, routerExplorerView, forDownload);
        // The grid is looked up in routerExplorerView, while the loading, empty-text and need-wifi
        // views are looked up in this view.
        pullToRefreshView = (PullToRefreshGridView) routerExplorerView.findViewById(R.id.pull_refresh_grid_view);
        gridView = pullToRefreshView.getRefreshableView();
        gridView.setOnItemLongClickListener(this);
        gridView.setOnItemClickListener(this);
        loadingView = findViewById(R.id.loading_view);
        emptyView = LayoutInflater.from(getContext()).inflate(R.layout.file_empty_view, null, false);
        emptyView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;  // Disable touches in emptyView
            }
        });
        // Placed inside the refreshable wrapper, so the empty view sits over the grid area while
        // it is shown.
        pullToRefreshView.getRefreshableViewWrapper().addView(emptyView);

        ((TextView) findViewById(R.id.empty_text)).setText(R.string.file_not_found_in_video);

        needWifiView = findViewById(R.id.need_wifi_view);
        pullToRefreshView.setOnRefreshListener(this);
        // The same list object is later passed to VideoGridAdapter in createAdapter, so the
        // manager's loads and the adapter see one list.
        mediaItems = RouterMediaManager.getInstance().getVideoItems();
        footerView = LayoutInflater.from(getContext()).inflate(R.layout.media_list_footer, null, false);
        addView(footerView);
        // The footer is added to this view, not to the grid, and starts hidden.
        footerView.setVisibility(GONE);
        setNeedWifiView((TextView) needWifiView.findViewById(R.id.need_wifi_text_view));
    }

    @Override
    public void onLoadVolume(RouterApi.RouterVolumeInfo rootVolume, final AsyncResponseHandler<Void> handler) {
        // The returned request id replaces currentRequestId. On success the caller's handler is
        // told first, then the content view and path name are updated.
        currentRequestId = RouterMediaManager.getInstance().loadVideos(rootVolume.path, null,
                new AsyncResponseHandler<Void>() {
                    @Override
                    public void onSuccess(Void result) {
                        if (handler != null) {
                            handler.onSuccess(result);
                        }
                        updateContentView();
                        activity.setPathName(getCurrentVolumeName());
                    }

                    @Override
                    public void onFailure(RouterError error) {
                        if (handler != null) {
                            handler.onFailure(error);
                        }
                        // The empty view is shown only when nothing was loaded before, so items
                        // already on screen stay visible after a failed refresh.
                        if (mediaItems == null || mediaItems.isEmpty()) {
                            showStateView(emptyView);
                        }
                        Toast.makeText(activity, R.string.load_file_error, Toast.LENGTH_LONG).show();
                    }
                });
    }

    @Override
    public boolean hasMore() {
        return RouterMediaManager.getInstance().isVideoHasMore();
    }

    @Override
    public void loadMore(final RouterApi.RouterVolumeInfo rootVolume, final AsyncResponseHandler<Void> handler) {
        currentRequestId = RouterMediaManager.getInstance().loadMoreVideos(rootVolume.path, null,
                new AsyncResponseHandler<Void>() {
                    @Override
                    public void onSuccess(Void result) {
                        if (handler != null) {
                            handler.onSuccess(null);
                        }
                        updateContentView();
                        activity.setPathName(getCurrentVolumeName());
                    }

                    @Override
                    public void onFailure(RouterError error) {
                        if (handler != null) {
                            handler.onFailure(error);
                        }
                        // Unlike a failed first load, a failed load-more never switches to the
                        // empty view; it only shows the toast.
                        Toast.makeText(activity, R.string.load_file_error, Toast.LENGTH_LONG).show();
                    }
                });
    }

    @Override
    protected RouterApi.MediaCategory getMediaCategory() {
        return RouterApi.MediaCategory.MEDIA_CATEGORY_VIDEO;
    }

    @Override
    protected MediaGridAdapter createAdapter() {
        return new VideoGridAdapter(activity, mediaItems);
    }

    @Override
    protected void openMediaItem(RouterApi.MediaFileItem item) {
        // Items that are not VideoFileItem are ignored without feedback.
        if (item instanceof RouterApi.VideoFileItem) {
            RouterApi.VideoFileItem videoFileItem = (RouterApi.VideoFileItem) item;
            if (videoFileItem.isCollection) {
                Intent intent = new Intent(activity, CollectionMovieActivity.class);
                intent.putExtra("bundle_root_path", getCurrentVolume().path);
                intent.putExtra("bundle_movie_id", videoFileItem.movieId);
                intent.putExtra("bundle_movie_name", videoFileItem.movieName);
                // Request code 200 is matched again in handleBackPressed and handleResult.
                activity.startActivityForResult(intent, 200);
                RouterStatistics.logEvent(GlobalData.getApp(), true, "file_videoView_collectionclick");
            } else {
                // Single videos open only with local access; over remote access a toast is shown
                // and nothing opens. Collections open either way.
                if (!XMRouterApplication.routerManager.isLocalAccess()) {
                    Toast.makeText(activity, R.string.sybedor_upload_not_support,
                            Toast.LENGTH_SHORT).show();
                } else {
                    RouterStatistics.logEvent(GlobalData.getApp(), true, "file_videoView_vidclick");

                    String fileName = FileUtil.getFileName(videoFileItem.path);
                    // The suffix check is case-sensitive, so a name ending in .XVX is opened
                    // directly.
                    if (fileName.endsWith(".xvx")) {
                        // Created once and reused. It is shown non-cancelable until handleResult
                        // for request 1005 dismisses it.
                        if (progressDialog == null) {
                            progressDialog = new XQProgressDialog(activity);
                        }
                        progressDialog.setIndeterminate(true);
                        progressDialog.setCancelable(false);
                        progressDialog.setMessageText(getResources().getString(R.string.wait_for_decripting));
                        progressDialog.show();
                        Intent intent = new Intent(activity, AuthorizeXunleiActivity.class);
                        intent.putExtra("file_path", videoFileItem.path);
                        activity.startActivityForResult(intent, 1005);
                    } else {
                        FileOpenHelper.openFile(activity, null, videoFileItem.path);
                    }
                }
            }
        }

    }

    private SelectedBatchFiles getSelectedItemsForDownload() {
        SelectedBatchFiles selectedBatchFiles = new SelectedBatchFiles();
        // Each selected position must index mediaItems and hold a VideoFileItem, or the cast
        // throws. For example, position 0 (collection m1) and position 3 (file /a.mp4) give
        // movieIds [m1] and paths [/a.mp4].
        for (int i : selectedPositions) {
            RouterApi.VideoFileItem item = (RouterApi.VideoFileItem) mediaItems.get(i);
            if (item.isCollection) {
                if (selectedBatchFiles.movieIds == null) {
                    selectedBatchFiles.movieIds = new ArrayList<String>();
                }
                selectedBatchFiles.movieIds.add(item.movieId);
            } else {
                if (selectedBatchFiles.paths == null) {
                    selectedBatchFiles.paths = new ArrayList<String>();
                }
                selectedBatchFiles.paths.add(item.path);
            }
        }
        return selectedBatchFiles;
    }

    /**
     * Either list stays null when no selected item of that kind exists, so readers must allow
     * null.
     */
    class SelectedBatchFiles {
        public List<String> paths;
        public List<String> movieIds;
    }

    @Override
    protected void startDownload() {
        final SelectedBatchFiles selectedBatchFiles = getSelectedItemsForDownload();
        // The same folder string is passed to the executor and inserted into the success toast.
        new MediaSystemDownloadExecutor(activity,
                "MIWiFi/download",
                selectedBatchFiles.paths, selectedBatchFiles.movieIds, getCurrentVolume().path,
                new AsyncResponseHandler<Boolean>() {
                    @Override
                    public void onSuccess(Boolean downloadManagerAvailable) {
                        // The Boolean only chooses the toast: true names the MIWiFi/download
                        // folder, false reports the download manager as unavailable.
                        if (downloadManagerAvailable) {
                            Toast.makeText(activity, String.format(
                                    activity.getString(R.string.backup_downloads_toast),
                                    "MIWiFi/download"), Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(activity, R.string.download_manager_not_available, Toast.LENGTH_SHORT)
                                    .show();
                        }
                    }

                    @Override
                    public void onFailure(RouterError error) {
                        Toast.makeText(activity, RouterError.getMessage(error), Toast.LENGTH_SHORT).show();
                    }
                }).execute();
    }

    @Override
    public boolean handleBackPressed(int requestCode) {
        // Returns true for the two request codes this view launches, 200 and 1005, and false for
        // any other.
        return requestCode == 200 || requestCode == 1005;
    }

    @Override
    public void handleResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 200) {
            if (resultCode == Activity.RESULT_OK) {
                updateContentView();
            }
        } else if (requestCode == 1005) {
            // progressDialog is created when request 1005 is launched, but may be null if the
            // host was recreated. A showing dialog is dismissed here whatever the result.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            if (resultCode == Activity.RESULT_OK) {
                // The path to open comes from the returned intent rather than from the clicked
                // item, and the intent's extras are passed along to openFile.
                String fileName = data.getStringExtra("file_path");
                FileOpenHelper.openFile(activity, data.getExtras(), fileName);
            }
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<StickyGridHeadersGridView> refreshView) {
        // The base refresh runs before the statistics event is logged.
        super.onPullDownToRefresh(refreshView);
        RouterStatistics.logEvent(GlobalData.getApp(), true, "file_videoView_refresh");
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<StickyGridHeadersGridView> refreshView) {
        super.onPullUpToRefresh(refreshView);
        RouterStatistics.logEvent(GlobalData.getApp(), true, "file_videoView_load");
    }
}
