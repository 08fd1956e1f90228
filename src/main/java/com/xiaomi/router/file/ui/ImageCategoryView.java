/*
 * Image tab of the router file browser, built on MediaCategoryView. init wires the pull-to-refresh
 * grid and the loading, empty and wifi-needed views, and points mediaItems at the image list held
 * by RouterMediaManager. Loading a volume or a further page goes through that manager; on success
 * the view refreshes its content and the activity's path name, and on failure it calls the
 * caller's handler and shows a toast. Opening an image builds the list the image viewer pages
 * through, and downloading hands the selected paths to a system download executor.
 */
package com.xiaomi.router.file.ui;

import android.content.Context;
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
import com.xiaomi.router.file.ImageViewAndDownloadActivity;
import com.xiaomi.router.constants.RouterModule;
import com.xiaomi.router.file.adapter.MediaGridAdapter;
import com.xiaomi.router.file.adapter.StickyGalleryGridAdapter;
import com.xiaomi.router.file.helper.FileOpenHelper;
import com.xiaomi.router.file.helper.FileUtil;
import com.xiaomi.router.file.helper.MediaSystemDownloadExecutor;
import com.xiaomi.router.file.helper.RouterMediaManager;
import com.xiaomi.router.common.stat.StatReporter;

import java.util.ArrayList;
import java.util.List;

public class ImageCategoryView extends MediaCategoryView {

    public ImageCategoryView(Context context) {
        this(context, null);
    }

    public ImageCategoryView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The grid is looked up in the list view passed in, while the loading, error and wifi-needed
     * views are looked up in this view.
     */
    @Override
    public void init(RouterExplorerActivity activity, RouterExplorerView list, boolean isRooted) {
        super.init(activity, list, isRooted);

        pullToRefreshView = (PullToRefreshGridView) list.findViewById(R.id.image_grid);
        gridView = pullToRefreshView.getRefreshableView();
        gridView.setOnItemLongClickListener(this);
        gridView.setOnItemClickListener(this);

        loadingView = findViewById(R.id.common_url_loading_content);

        // Inflated without a parent and then added to the refreshable view's wrapper, so it covers
        // the grid area when it is shown.
        emptyView = LayoutInflater.from(getContext())
                .inflate(R.layout.routerfile_empty_layout, null, false);

        emptyView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 消耗掉touch event，防止下面没遮挡住区域就可以响应动作
                return true;
            }
        });

        pullToRefreshView.getRefreshableViewWrapper().addView(emptyView);
        TextView textView = (TextView) findViewById(R.id.common_url_error_message);
        textView.setText(R.string.file_loading_failed);

        needWifiView = findViewById(R.id.fail_need_wifi_to_view);

        pullToRefreshView.setOnRefreshListener(this);

        // The manager's image list; onFailure checks it for emptiness to decide whether to show
        // the empty view.
        mediaItems = RouterMediaManager.getInstance().getImageItems();

        // The load-more footer is added to this view and starts hidden.
        footerView = LayoutInflater.from(getContext()).inflate(R.layout.load_more_list_view_footer, null, false);
        addView(footerView);
        footerView.setVisibility(View.GONE);

        setNeedWifiView((TextView) needWifiView.findViewById(R.id.content_text));
    }

    @Override
    public void onLoadVolume(RouterApi.RouterVolumeInfo volume, final AsyncResponseHandler<Void> handler) {
        currentRequestId = RouterMediaManager.getInstance().loadImages(volume.path, null,
                new AsyncResponseHandler<Void>() {
                    @Override
                    public void onSuccess(Void obj) {
                        if (handler != null) {
                            handler.onSuccess(obj);
                        }
                        updateContentView();
                        activity.setPathName(getCurrentVolumeName());
                    }

                    @Override
                    public void onFailure(RouterError error) {
                        if (handler != null) {
                            handler.onFailure(error);
                        }
                        // The empty view appears on failure only when no images are held, so a
                        // failed reload leaves earlier results on screen.
                        if (mediaItems == null || mediaItems.isEmpty()) {
                            showStateView(emptyView);
                        }
                        Toast.makeText(activity, R.string.remote_common_network_unknown_error, Toast.LENGTH_LONG).show();
                    }
                });
    }

    @Override
    public boolean hasMore() {
        return RouterMediaManager.getInstance().isImageHasMore();
    }

    /**
     * Same flow as onLoadVolume, but it fetches the next page. On success the caller's handler
     * always receives null, and on failure the empty view is never shown.
     */
    @Override
    public void loadMore(RouterApi.RouterVolumeInfo volume, final AsyncResponseHandler<Void> handler) {
        currentRequestId = RouterMediaManager.getInstance().loadMoreImages(volume.path, null,
                new AsyncResponseHandler<Void>() {
                    @Override
                    public void onSuccess(Void obj) {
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
                        Toast.makeText(activity, R.string.remote_common_network_unknown_error, Toast.LENGTH_LONG).show();
                    }
                });
    }

    @Override
    protected RouterApi.MediaCategory getMediaCategory() {
        return RouterApi.MediaCategory.MEDIA_CATEGORY_IMAGE;
    }

    @Override
    protected MediaGridAdapter createAdapter() {
        // Adapter for the sticky-header gallery grid, built over mediaItems.
        return new StickyGalleryGridAdapter(activity, mediaItems);
    }

    /**
     * Only ImageFileItem instances are handled; any other item type does nothing. Opening is
     * blocked with a toast unless the router allows file access or the module always allows it.
     */
    @Override
    protected void openMediaItem(final RouterApi.MediaFileItem item) {
        if (item instanceof RouterApi.ImageFileItem) {
            if(!XMRouterApplication.routerManager.isFileAccessAllowed() && !RouterModule.isFileAccessAlwaysAllowed()) {
                Toast.makeText(activity, R.string.file_no_space_for_download, Toast.LENGTH_SHORT).show();
                return;
            }
            // Logs a video or a picture click statistic, chosen from the item's path.
            if (FileOpenHelper.isVideoFile(item.path)) {
                StatReporter.log(GlobalData.getApp(), true, "file_albumView_vidclick");
            }else{
                StatReporter.log(GlobalData.getApp(), true, "file_albumView_picclick");
            }
            // For an image extension, the shared viewer list is rebuilt from every image-extension
            // item in mediaItems, with other items skipped. If mediaItems holds image, video,
            // image and the third one is tapped, the list has two entries and imageIndex is 1.
            // Items without an image extension go to openFile instead.
            if (ImageViewAndDownloadActivity.isImageExtension(FileUtil.getExtension(item.path))) {
                FileOpenHelper.imageList.clear();
                FileOpenHelper.imageIndex = 0;
                for (RouterApi.MediaFileItem image : mediaItems) {
                    if (ImageViewAndDownloadActivity.isImageExtension(FileUtil.getExtension(image.path))) {
                        String remoteUrl = XMRouterApplication.routerManager.getFileUrl(image.path);
                        FileOpenHelper.imageList.add(new ImageViewAndDownloadActivity.ImageViewData(remoteUrl,
                                ((RouterApi.ImageFileItem) image).thumbPath, image.path, image.size));
                        // Compares by identity, so only the tapped object itself sets the start
                        // index.
                        if (image == item) {
                            FileOpenHelper.imageIndex = FileOpenHelper.imageList.size() - 1;
                        }
                    }
                }

                // View Images
                FileOpenHelper.viewImages(activity);

            } else {
                FileOpenHelper.openFile(activity, null, item.path);
            }
        }
    }

    /**
     * Maps each selected position to its item's path in the set's iteration order; every position
     * must be a valid index into mediaItems.
     */
    private List<String> getSelectedItemsForDownload() {
        List<String> urls = new ArrayList<String>();
        for (Integer i : selectedPositions) {
            RouterApi.MediaFileItem item = mediaItems.get(i);
            urls.add(item.path);
        }
        return urls;
    }

    /**
     * Downloads the selected paths to a fixed folder. A true result shows a tip naming that
     * folder, false shows the no-writable-storage message, and an error shows its own message.
     */
    @Override
    protected void startDownload() {

        MediaSystemDownloadExecutor executor = new MediaSystemDownloadExecutor(activity,
                "MIWiFi/download",
                getSelectedItemsForDownload(),
                null,
                null,
                new AsyncResponseHandler<Boolean>() {
                    @Override
                    public void onSuccess(Boolean result) {
                        if (result) {
                            Toast.makeText(activity,
                                    String.format(activity.getString(R.string.download_tips_2), "MIWiFi/download"),
                                    Toast.LENGTH_LONG)
                                    .show();
                        } else {
                            Toast.makeText(activity,
                                    R.string.init_common_no_sdcard_card_write,
                                    Toast.LENGTH_SHORT)
                                    .show();
                        }
                    }

                    @Override
                    public void onFailure(RouterError error) {
                        Toast.makeText(activity, RouterError.getMessage(error), Toast.LENGTH_SHORT).show();
                    }
                });
        executor.start();
    }

    /**
     * Adds a statistics event after the parent's pull-down refresh handling.
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<StickyGridHeadersGridView> refreshView) {
        super.onPullDownToRefresh(refreshView);
        StatReporter.log(GlobalData.getApp(), true, "file_albumView_refresh");
    }

    /**
     * Adds a statistics event after the parent's pull-up load handling.
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<StickyGridHeadersGridView> refreshView) {
        super.onPullUpToRefresh(refreshView);
        StatReporter.log(GlobalData.getApp(), true, "file_albumView_load");
    }
}
