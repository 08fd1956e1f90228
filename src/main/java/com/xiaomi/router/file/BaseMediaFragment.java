/*
 * Shows a volume's media in a sticky-header grid with paging, multi-select, delete and download.
 * Data comes from dataManager, which must be set before onCreateView. Each load reports back
 * through loadCallback, and updateContentState() then picks the empty view or the grid and decides
 * how the load-more footer looks. A long press enters selection mode, which is kept in
 * selectedPositions and shared with the adapter and edit action bar. A bottom-menu action
 * snapshots the selection into mediaList, leaves selection mode, and then either deletes after
 * confirmation or expands collections before queuing transfers.
 */
package com.xiaomi.router.file;

import android.content.DialogInterface;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.xiaomi.router.R;
import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.BaseResponse;
import com.xiaomi.router.common.api.model.FileResponseData;
import com.xiaomi.router.common.api.request.TypedCallback;
import com.xiaomi.router.common.api.util.api.FileApi;
import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.common.stat.StatLogUploader;
import com.xiaomi.router.common.util.ViewUtils;
import com.xiaomi.router.common.widget.actionbaredit.ActionBarEditBottomMenuItem;
import com.xiaomi.router.common.widget.actionbaredit.ActionBarEditController;
import com.xiaomi.router.common.widget.actionbaredit.ActionBarEditMenuBase;
import com.xiaomi.router.common.widget.dialog.MLAlertDialog;
import com.xiaomi.router.common.widget.stickygridheaders.StickyGridHeadersGridView;
import com.xiaomi.router.file.helper.FileInfoParser;
import com.xiaomi.router.file.transfer.FileTask;
import com.xiaomi.router.file.transfer.TransferStarter;
import com.xiaomi.router.file.transfer.core.TransferTask2;
import com.xiaomi.router.file.view.FileMenuItem;
import com.xiaomi.router.file.view.ViewSwitcher;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public abstract class BaseMediaFragment extends BaseFileFragment implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
    @BindView(R.id.common_white_loading_view)
    protected View mLoadingView;
    @BindView(R.id.file_media_grid)
    protected StickyGridHeadersGridView mMediaGrid;
    /**
     * isNearBottom() uses this: loading more starts once fewer than 30 items (half a page) remain
     * after the last visible one.
     */
    public static final int DEFAULT_PAGE_SIZE = 60;
    protected static final int DEFAULT_REQUEST_CODE = 4001;
    private static final int MENU_DOWNLOAD_ID = R.id.remote_complete_download_item_menu_download;
    private static final int MENU_DELETE_ID = R.id.remote_complete_download_item_menu_delete;
    private static final String TAG = "BaseMediaFragment";
    protected MediaInfoProvider dataManager;
    protected ViewSwitcher viewStateManager;
    /**
     * onActivate() compares this with the current time and reloads only when more than 3000 ms
     * have passed.
     */
    protected long lastLoadTime = 0;

    protected MediaInfoAdapter mediaAdapter;
    /**
     * Holds the adapter positions currently checked. The same set instance is handed to the
     * adapter, so its check marks follow every change made here.
     */
    protected HashSet<Integer> selectedPositions;
    protected View loadMoreView;
    protected View loadMoreProgressContainer;
    protected View loadMoreFailedView;
    /**
     * onMenuAction() takes this snapshot of the selection, and delete and download read it after
     * selectedPositions has already been cleared.
     */
    protected List<FileResponseData.MediaInfo> mediaList;

    /**
     * Receives the result of every dataManager load, refresh and loadMore.
     */
    MediaInfoSource.AlbumLoadCallback loadCallback = new MediaInfoSource.AlbumLoadCallback() {
        @Override
        public void onLoaded() {
            // The loaded volume is remembered so onActivityCreated() can tell whether cached data
            // belongs to the current volume.
            volumeInfo = dataManager.getVolume();
            updateContentState();
            // The item count may have changed, so the selection counter and check marks are
            // refreshed.
            if (inSelectionMode) {
                updateSelectionUi();
            }
        }

        @Override
        public void onLoadFailed(boolean switchToShow) {
            List<FileResponseData.MediaInfo> infos = dataManager.getMediaInfos();
            // Items already on screen stay after a failed load. Only a fragment with nothing to
            // show switches to the empty state.
            if (infos == null || infos.isEmpty()) {
                showEmpty();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View inflatedView = LayoutInflater.from(getActivity()).inflate(R.layout.file_media_fragment_old, container, false);
        ButterKnife.bind(this, inflatedView);

        // The footer is inflated without a parent and attached to the grid below. Its two children
        // switch between a progress spinner and a failed message.
        loadMoreView = LayoutInflater.from(getAppContext()).inflate(R.layout.loading_more_view, null, false);
        loadMoreProgressContainer = loadMoreView.findViewById(R.id.load_more_progress_container);
        loadMoreFailedView = loadMoreView.findViewById(R.id.load_more_failed_view);

        mMediaGrid.addFooterView(loadMoreView);
        // dataManager must be non-null here. Its onDialogCancel() result picks the footer's
        // spinner (true) or failed view (false).
        setLoadMoreVisible(dataManager.onDialogCancel());

        // The switcher knows only the grid and the loading view, and showOnly() on one hides the
        // other.
        viewStateManager = new ViewSwitcher(getActivity())
                .addViews(mMediaGrid)
                .addViews(mLoadingView);

        mMediaGrid.setOnItemClickListener(this);
        mMediaGrid.setOnItemLongClickListener(this);
        mMediaGrid.setOnScrollListener(new ScrollListener());
        return inflatedView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The adapter exists only from here on, and updateContentState() depends on it through
        // setItems().
        mediaAdapter = createAdapter();
        mMediaGrid.setAdapter(mediaAdapter);
        FileResponseData.RouterVolumeInfo currentVolume = getCurrentVolume();
        // Cached items are shown at once only if they were loaded for the volume selected now.
        // Otherwise the grid waits for loadMedia().
        if (volumeInfo != null && volumeInfo.equals(currentVolume)) {
            updateContentState();
        }
    }

    @Override
    protected void onActivate() {
        super.onActivate();
        updateContentState();
        // With lastLoadTime still 0, for example, the difference is far above 3000 and a load
        // starts.
        if (System.currentTimeMillis() - lastLoadTime > 3000) { // 3s interval to refresh
            loadMedia();
        }
    }

    @Override
    protected void onDeactivate() {
        super.onDeactivate();
        // Cached bitmaps are dropped from memory when the page is hidden, and any selection is
        // abandoned.
        ImageLoader.getInstance().clearMemoryCache();
        exitSelectionMode();
    }

    protected abstract MediaInfoAdapter createAdapter();

    protected void loadMedia() {
        if (getCurrentVolume() == null) {
            return;
        }
        dataManager.load(getCurrentVolume(), loadCallback, true);
        // The spinner replaces the grid only when no data is cached, so a reload over existing
        // items leaves them visible while it runs.
        if (dataManager.getMediaInfos() == null) {
            viewStateManager.showOnly(mLoadingView);
        }
    }

    @Override
    public void addUploadMenuItem(List<FileMenuItem> menuItems) {
        super.addUploadMenuItem(menuItems);
        final FileMenuItem menuItem = new FileMenuItem();
        menuItem.id = R.id.menu_transfer_manager;
        menuItem.title = getString(R.string.file_menu_transfer_manger);
        menuItem.selected = false;
        menuItems.add(menuItem);
    }

    protected void refreshMedia() {
        // Unlike loadMedia(), this always shows the spinner and passes false as load()'s third
        // argument.
        viewStateManager.showOnly(mLoadingView);
        dataManager.load(getCurrentVolume(), loadCallback, false);
    }

    protected void updateContentState() {
        // Load callbacks can arrive after the fragment is detached, and touching views is skipped
        // then.
        if (!isAdded()) {
            return;
        }

        List<FileResponseData.MediaInfo> mediaInfos = dataManager.getMediaInfos();
        if (mediaInfos == null || mediaInfos.isEmpty()) {
            showEmpty();
        } else {
            viewStateManager.showOnly(mMediaGrid);
            mediaAdapter.setItems(dataManager);
        }

        // When dataManager.onDialogCancel() is true, the footer shows its spinner. A page is also
        // requested at once if the grid already ends near the bottom, such as a first page too
        // short to scroll.
        if (dataManager.onDialogCancel()) {
            setLoadMoreVisible(true);
            tryLoadMore();
        } else {
            hideLoadMoreView();
        }
    }

    protected abstract void showEmpty();

    private void setLoadMoreVisible(boolean loading) {
        // The footer itself is always made visible here, and the argument only picks which child
        // shows.
        loadMoreView.setVisibility(View.VISIBLE);
        loadMoreProgressContainer.setVisibility(loading ? View.VISIBLE : View.GONE);
        loadMoreFailedView.setVisibility(loading ? View.GONE : View.VISIBLE);
    }

    private void hideLoadMoreView() {
        loadMoreView.setVisibility(View.GONE);
    }

    @Override
    public void onVolumeInfoChanged(FileResponseData.RouterVolumeInfo oldVolume, boolean fromFileAPi) {
        // A volume change that arrives while the fragment is not added triggers no load.
        if (isAdded()) {
            loadMedia();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // In selection mode a tap toggles the item instead of opening it.
        if (inSelectionMode) {
            toggleSelection(view, position);
        } else {
            onMediaItemClick(mediaAdapter.getItemAt(position), position);
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // A long press starts selection only when editing is allowed and no selection is active,
        // and the pressed item becomes the first selected. Returning true consumes the long press,
        // so onItemClick does not also fire.
        if (editEnabled && !inSelectionMode) {
            enterSelectionMode(position);
            toggleSelection(view, position);
            return true;
        }
        return false;
    }

    protected abstract void onMediaItemClick(FileResponseData.MediaInfo data, int position);

    public void setupActionBarMenu(int position) {
        ActionBarEditController controller = getActionBarEditor();
        controller.setBottomMenu(createMenuItem(MENU_DOWNLOAD_ID));
        controller.setBottomMenu(createMenuItem(MENU_DELETE_ID));
        controller.startEditingWithData(mMediaGrid, null);
        controller.setSelectionCallback(new ActionBarEditController.SelectionCallback() {
            // The edit bar's select control toggles between all and none, and cancelling leaves
            // selection mode.
            @Override
            public void onItemSelected(int selectMode) {
                toggleSelectAll();
            }

            @Override
            public void onItemCancelled(int selectMode) {
                exitSelectionMode();
            }
        });
    }

    @Override
    public boolean shouldRefreshOnResume() {
        // Returns true only when a selection mode was actually left. FileActivity uses this so
        // back closes the selection first.
        return exitSelectionMode();
    }

    public void onMenuAction(int actionId) {
        // The snapshot must come before exitSelectionMode(), which clears selectedPositions. In
        // the reverse order the list would be empty.
        mediaList = getSelectedMedia();
        exitSelectionMode();
        if (mediaList == null || mediaList.isEmpty()) {
            return;
        }

        if (actionId == MENU_DOWNLOAD_ID) {
            onDownloadClick();
        } else if (actionId == MENU_DELETE_ID) {
            showDeleteDialog();
        }
    }

    protected abstract void onDownloadClick();

    /**
     * Relies on mediaList set by onMenuAction(). Tasks are built only after every collection has
     * been expanded, and one task is created per resulting item, all with the same save folder.
     */
    protected void uploadMedia(final String downloadDestination) {
        // Collecting can need one network call per collection, so the user is told before the
        // asynchronous walk starts.
        showToast(getString(R.string.file_tip_fetching_download_files));

        final List<FileResponseData.MediaInfo> list = new ArrayList<FileResponseData.MediaInfo>();
        collectItemsRecursive(mediaList, 0, list, new Runnable() {
            @Override
            public void run() {
                // Runs once every item, including each collection's movies, has been gathered into
                // list.
                clearSelection();
                List<TransferTask2> transferTasks = new ArrayList<TransferTask2>();
                for (FileResponseData.MediaInfo item : list) {
                    // Each task fetches one item's path into the same chosen folder, named by
                    // FileInfoParser.getFileName of that path.
                    TransferTask2 task = new FileTask.Builder(getAppContext())
                            .setSourcePath(item.getPath())
                            .setSaveDir(downloadDestination)
                            .setFileSize(item.getSize())
                            .setFileName(FileInfoParser.getFileName(item.getPath()))
                            .build();
                    transferTasks.add(task);
                }
                TransferStarter.startTransfer(getActivity(), transferTasks);
            }
        });
    }

    @Override
    public void onUploadFinished() {
        if (isAdded()) {
            // After an upload, data is reloaded with no 3-second throttle.
            dataManager.load(getCurrentVolume(), loadCallback, false);
        }
    }

    /**
     * Expands items into result in their original order. Plain items are copied in runs, and each
     * collection video calls FileApi.getMovieInfo, whose movies are added before the walk
     * continues from the callback. Example: [A, C1, B, D, C2] adds A, then C1's movies plus B and
     * D, then C2's movies, then runs onComplete. onComplete runs once, after the last index.
     */
    private void collectItemsRecursive(final List<FileResponseData.MediaInfo> items,
                                       final int startIndex,
                                       final List<FileResponseData.MediaInfo> result,
                                       final Runnable onComplete) {
        if (startIndex < items.size()) {
            FileResponseData.MediaInfo info = items.get(startIndex);
            if (info instanceof FileResponseData.VideoInfo
                    && ((FileResponseData.VideoInfo) info).isCollection()) {
                // Is collection.
                FileApi.getMovieInfo((String) null,
                        ((FileResponseData.VideoInfo) info).getMovieId(),
                        new TypedCallback<FileResponseData.GetMovieInfoResponse>() {
                            @Override
                            public void onSuccess(FileResponseData.GetMovieInfoResponse movieInfo) {
                                // The movies come first, then the plain items that follow up to
                                // the next collection, so the recursive call starts at a
                                // collection or at the end.
                                for (FileResponseData.MovieInfo movie : movieInfo.movies) {
                                    result.add(movie);
                                }
                                // Check the following item.
                                int nextIndex = startIndex + 1;
                                while (nextIndex < items.size()) {
                                    FileResponseData.MediaInfo nextItem = items.get(nextIndex);
                                    if (!(nextItem instanceof FileResponseData.VideoInfo
                                            && ((FileResponseData.VideoInfo) nextItem).isCollection())) {
                                        result.add(nextItem);
                                        nextIndex++;
                                    } else {
                                        break;
                                    }
                                }
                                collectItemsRecursive(items, nextIndex, result, onComplete);
                            }

                            @Override
                            public void onError(RouterError error) {
                                // A collection whose lookup fails adds nothing, and the walk
                                // resumes at the next item.
                                collectItemsRecursive(items, startIndex + 1, result, onComplete);
                            }
                        });
            } else {
                // Not collection.
                int nextIndex = startIndex;
                // The item at startIndex is not a collection, so this loop adds at least one item
                // and the next call always advances.
                while (nextIndex < items.size()) {
                    FileResponseData.MediaInfo nextItem = items.get(nextIndex);
                    if (!(nextItem instanceof FileResponseData.VideoInfo
                            && ((FileResponseData.VideoInfo) nextItem).isCollection())) {
                        result.add(nextItem);
                        nextIndex++;
                    } else {
                        break;
                    }
                }
                collectItemsRecursive(items, nextIndex, result, onComplete);
            }
        } else {
            // Reached once the index passes the end. An empty list completes at once.
            onComplete.run();
        }
    }

    protected void showDeleteDialog() {
        // Uses the snapshot from onMenuAction(), and shows no dialog when nothing was selected.
        if (mediaList == null || mediaList.isEmpty()) {
            return;
        }

        new MLAlertDialog.MLAlertBuilder(getActivity()).setTitleRes(R.string.common_hint).
                setMessageRes(R.string.file_delete_confirm_message).
                setPositiveButton(R.string.common_ok_button, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deleteSelected();
                    }
                }).setNegativeButton(R.string.common_cancel, null).setOnCancelListener(new DialogInterface.OnCancelListener() {
            // The cancel listener calls the onDeleteCancelled() hook, which does nothing in this
            // class.
            @Override
            public void onCancel(DialogInterface dialog) {
                onDeleteCancelled();
            }
        }).create().show();
    }

    public void onDeleteCancelled() {
    }

    // -----------------------------------------------------------------------------------------------
    // Action bar edit
    ActionBarEditBottomMenuItem createMenuItem(final int actionId) {
        int icon = 0;
        int textId = 0;

        // Each of the two menu ids maps to its own icon and label.
        if (actionId == MENU_DOWNLOAD_ID) {
            icon = R.drawable.common_menu_icon_download;
            textId = R.string.download_downloaded_item_menu_download;
        } else if (actionId == MENU_DELETE_ID) {
            icon = R.drawable.common_menu_icon_delete;
            textId = R.string.common_delete;
        }

        return ActionBarEditBottomMenuItem.createMenuItemWithDefaultId(getAppContext(), icon,
                getAppContext().getString(textId), new ActionBarEditMenuBase.ListViewCallback() {
                    @Override
                    public void onScroll(AbsListView absListView) {
                        onMenuAction(actionId);
                    }
                });
    }

    // Selection mode
    boolean inSelectionMode = false;

    /**
     * Returns false and changes nothing if a selection is already active.
     */
    private boolean enterSelectionMode(int position) {
        if (!inSelectionMode) {
            updateActivation(true);

            inSelectionMode = true;
            // The set is reused across sessions, so the instance handed to the adapter stays the
            // same one.
            if (selectedPositions == null) {
                selectedPositions = new HashSet<>();
            } else {
                selectedPositions.clear();
            }

            setupActionBarMenu(position);
            mediaAdapter.setCheckedPositions(selectedPositions);
            mediaAdapter.setSelectionMode(true);
            // Long press is disabled while selecting so it cannot start a second session.
            mMediaGrid.setLongClickable(false);
            return true;
        }
        return false;
    }

    private boolean exitSelectionMode() {
        // Activation and long-click are restored on every call, even with no active selection. The
        // rest runs only when leaving an active selection.
        updateActivation(false);

        mMediaGrid.setLongClickable(true);
        if (inSelectionMode) {
            inSelectionMode = false;
            selectedPositions.clear();
            getActionBarEditor().stopEditing();
            getActionBarEditor().setSelectionCallback(null);
            mediaAdapter.setSelectionMode(false);
            return true;
        }
        return false;
    }

    private void toggleSelection(View view, int position) {
        // position autoboxes to Integer, so remove() drops that element rather than an index.
        if (selectedPositions.contains(position)) {
            selectedPositions.remove(position);
        } else {
            selectedPositions.add(position);
        }

        boolean checked = selectedPositions.contains(position);
        // The tapped cell's checkbox is set directly, and updateSelectionUi() then passes the set
        // to the adapter and edit bar.
        CheckBox checkbox = (CheckBox) ViewUtils.findChildView(view, R.id.file_list_item_selector);
        if (checkbox != null) {
            checkbox.setChecked(checked);
        }
        updateSelectionUi();
    }

    private void toggleSelectAll() {
        // Selects all unless everything is already selected. For example, 4 of 10 selected adds
        // positions 0 to 9, while 10 of 10 removes them all.
        boolean selectAll = selectedPositions.size() != mediaAdapter.getCount();
        for (int i = 0, count = mediaAdapter.getCount(); i < count; i++) {
            if (selectAll) {
                selectedPositions.add(i);
            } else {
                selectedPositions.remove(i);
            }
        }
        updateSelectionUi();
    }

    protected void updateSelectionUi() {
        mediaAdapter.setCheckedPositions(selectedPositions);
        // Without an edit bar only the adapter is updated. With one, the bottom menu shows only
        // while at least one item is selected.
        if (getActionBarEditor() != null) {
            getActionBarEditor().updateCount(selectedPositions.size(), mediaAdapter.getCount());
            getActionBarEditor().setBottomMenuVisible(selectedPositions.size() > 0);
        }
    }

    protected List<FileResponseData.MediaInfo> getSelectedMedia() {
        List<FileResponseData.MediaInfo> result = new ArrayList<>();
        // HashSet iteration order is unspecified, so the result need not follow grid order.
        // Positions at or past the current count, left over from a larger list, are skipped.
        for (Integer position : selectedPositions) {
            if (position < mediaAdapter.getCount()) {
                result.add(mediaAdapter.getItemAt(position));
            }
        }
        return result;
    }

    protected void deleteSelected() {
        // Progress is shown as 0 percent before any callback arrives.
        showToast(getString(R.string.file_deletting_message_with_progress, 0));

        StatLogUploader.log(XMRouterApplication.sContext, true, "file_delete_count");

        // Deletes the snapshot from onMenuAction(), not the live selection.
        List<FileResponseData.MediaInfo> items = mediaList;
        dataManager.deleteMediaInfos(items, new FileVolumeHelper.ProgressCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse result) {
                clearSelection();
                updateContentState();
                Toast.makeText(getAppContext(), R.string.file_delete_success, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(RouterError error) {
                clearSelection();
                Toast.makeText(getAppContext(), R.string.file_tip_message_delete_failed, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onProgress(int finishedCount, int sumCount) {
                // Integer percentage: 3 of 8 finished gives 300 / 8 = 37.
                showToast(getString(R.string.file_deletting_message_with_progress, 100 * finishedCount / sumCount));
            }
        });
    }

    //----------------------------------------------------------------------------------------------------------------
    // Loading more
    private boolean tryLoadMore() {
        // Only fires while the footer is shown and the grid is near its end. Returns whether a
        // page was requested.
        if (loadMoreView.getVisibility() == View.VISIBLE && isNearBottom(mMediaGrid)) {
            dataManager.loadMore(loadCallback);
            return true;
        }
        return false;
    }

    private boolean isNearBottom(AbsListView listView) {
        // return true when scrolled to the bottom and fewer than half a page of items remain below
        if (listView.getChildCount() > 0) {
            View lastVisibleChild = listView.getChildAt(listView.getChildCount() - 1);
            // The last visible child must reach within 5 pixels of the grid's bottom edge, and
            // then fewer than 30 items may remain. For example, 100 items with last visible
            // position 75 leaves 25, so this returns true.
            if (listView.getBottom() <= lastVisibleChild.getBottom() + 5) {
                int lastItemPos = listView.getLastVisiblePosition();
                if (listView.getAdapter().getCount() - lastItemPos < DEFAULT_PAGE_SIZE / 2) {
                    return true;
                }
            }
        }
        return false;
    }

    public class ScrollListener implements AbsListView.OnScrollListener {
        /**
         * Set by any scroll state change and cleared once a page is requested, so each state
         * change leads to at most one loadMore() from onScroll.
         */
        private boolean scrolling = false;

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            scrolling = true;
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            if (scrolling && tryLoadMore()) {
                scrolling = false;
            }
        }
    }
}
