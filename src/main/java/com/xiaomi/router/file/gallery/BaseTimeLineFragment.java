/*
 * Abstract fragment that shows a data source's media in a four-column sticky-header grid. It adds
 * paging, multi-selection, and delete and download actions for the selected images. onCreateView
 * binds the views and adds a load-more footer, onActivityCreated creates the adapter and asks the
 * subclass for the data source, and onActivate starts loading with loadCallback. Each load result
 * goes through refreshList, which updates the adapter and footer and may request the next page at
 * once when the grid is near its end. The selected positions live in one set that is shared with
 * the adapter and cleared when edit mode ends.
 */
package com.xiaomi.router.file.gallery;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Environment;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AbsListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.xiaomi.router.R;
import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.RouterListener;
import com.xiaomi.router.common.api.model.BaseResponse;
import com.xiaomi.router.common.api.model.FileResponseData;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.common.log.RouterLog;
import com.xiaomi.router.common.stat.StatLogUploader;
import com.xiaomi.router.common.util.dialog.PermissionCallback;
import com.xiaomi.router.common.widget.actionbaredit.ActionBarEditBottomMenu;
import com.xiaomi.router.common.widget.actionbaredit.ActionBarEditBottomMenuItem;
import com.xiaomi.router.common.widget.actionbaredit.ActionBarEditController;
import com.xiaomi.router.common.widget.actionbaredit.ActionBarEditMenuBase;
import com.xiaomi.router.common.widget.actionbaredit.ActionBarEditTop;
import com.xiaomi.router.common.widget.dialog.MLAlertDialog;
import com.xiaomi.router.common.widget.dialog.progress.CombinedProgressDialog;
import com.xiaomi.router.common.widget.stickygridheaders.StickyHeaderGridView;
import com.xiaomi.router.file.FileVolumeHelper;
import com.xiaomi.router.file.MediaInfoProvider;
import com.xiaomi.router.file.MediaInfoSource;
import com.xiaomi.router.file.helper.FileInfoParser;
import com.xiaomi.router.file.mediafilepicker.FilePickExtras;
import com.xiaomi.router.file.mediafilepicker.FilePickParams;
import com.xiaomi.router.file.mediafilepicker.FilePickerLauncher;
import com.xiaomi.router.file.mediafilepicker.UiHelper;
import com.xiaomi.router.file.transfer.FileTask;
import com.xiaomi.router.file.transfer.TransferManager;
import com.xiaomi.router.file.transfer.core.TransferTask2;
import com.xiaomi.router.file.view.ItemClickSupport;
import com.xiaomi.router.file.view.ViewSwitcher;
import com.yanzhenjie.permission.Permission;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public abstract class BaseTimeLineFragment extends GalleryChildFragment implements GalleryActions, ItemClickSupport.OnItemLongClickListener, ItemClickSupport.OnItemClickListener {
    public static final int REQUEST_CODE_REFRESH = 12313;
    protected static final int REQUEST_CODE_PICK_DIR = 4001;
    public static final int MENU_ID_DELETE = R.id.remote_complete_download_item_menu_delete;
    public static final int MENU_ID_DOWNLOAD = R.id.remote_complete_download_item_menu_download;
    private static final String BACKUP_GUIDE_KEY_FORMAT = "has_backup_guide_clicked_%s";
    private static final int LOAD_MORE_COUNT = 60;


    @BindView(R.id.file_media_grid)
    protected StickyHeaderGridView mMediaGrid;
    @BindView(R.id.common_white_loading_view)
    protected View mLoadingView;
    @BindView(R.id.file_image_empty_stub)
    protected ViewStub mImageEmptyStub;

    /**
     * Created once and kept across view recreation, since onActivityCreated only builds it when
     * null.
     */
    private StickyGalleryAdapter adapter;
    /**
     * Supplied by the subclass through onDialogCancel(); every load, paging and delete call goes
     * through it.
     */
    private MediaInfoProvider dataSource;
    protected ViewSwitcher loadingHelper;

    protected View emptyView;
    protected View loadMoreContainer;
    protected View loadMoreProgressContainer;
    protected View loadMoreFailedView;
    private boolean selectionMode;
    /**
     * The same set instance is handed to the adapter, so clearing or filling it here changes what
     * the adapter shows as selected.
     */
    private HashSet<Integer> selectedPositions;
    /**
     * Snapshot of the selected images taken before edit mode is left, because leaving it clears
     * selectedPositions; delete and download both read this list later.
     */
    private List<FileResponseData.ImageInfo> selectedImages;
    private CombinedProgressDialog progressDialog;
    private MLAlertDialog saveDirDialog;
    /**
     * Download target directory, defaulting to DCIM/Camera and replaced by the directory picker's
     * result.
     */
    private String savePath;
    SelectionListener selectionListener;

    @Override
    public Object getItemAt(int position) {
        return getImageInfo(position);
    }

    public MediaInfoProvider getDataSource() {
        return dataSource;
    }

    /* 创建相册页面的视图 */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.file_media_fragment, container, false);
        // Fills mMediaGrid, mLoadingView and mImageEmptyStub; every later use of those fields
        // depends on this binding.
        ButterKnife.bind(this, view);

        // Load more
        View moreView = LayoutInflater.from(getAppContext()).inflate(R.layout.loading_more_view, null, false);
        // The footer is added as a non-selectable view, so it never counts as a grid item for
        // selection.
        moreView.setEnabled(false);
        loadMoreContainer = moreView.findViewById(R.id.load_more_container);
        loadMoreProgressContainer = loadMoreContainer.findViewById(R.id.load_more_progress_container);
        loadMoreFailedView = loadMoreContainer.findViewById(R.id.load_more_failed_view);
        mMediaGrid.addFooterView(moreView, null, false);
        loadMoreContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switching to the progress state first hides the failure view, which
                // loadMoreIfNeeded() requires before it will retry; a tap is therefore the only
                // way to retry after a failed page.
                showLoadMore(true);
                if (loadMoreIfNeeded()) {
                    showLoadMore(true);
                }
            }
        });

        // loadingHelper switches between the grid and the loading view, showing one at a time.
        loadingHelper = new ViewSwitcher(getActivity()).addViews(mMediaGrid).addViews(mLoadingView);
        //设置长按和单击事件listener
        ItemClickSupport.attachTo(mMediaGrid).setOnItemLongClickListener((ItemClickSupport.OnItemLongClickListener) this);
        ItemClickSupport.attachTo(mMediaGrid).setOnItemClickListener((ItemClickSupport.OnItemClickListener) this);

        //设置Grid样式
        mMediaGrid.setColumns(4);
        mMediaGrid.applyLayout();
        mMediaGrid.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // The divider dimension is applied on all four sides of every item, so two
                // neighbouring items are separated by twice its value, e.g. 4px for a 2px
                // dimension.
                int space = getResources().getDimensionPixelSize(R.dimen.file_gallery_grid_divider);
                outRect.set(space, space, space, space);
            }
        });
        // Scrolling near the end of the grid is what starts loading later pages.
        mMediaGrid.addOnScrollListener(new ScrollListener());
        return view;
    }

    /* 创建相册Adapter和数据源 */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (adapter == null) {
            adapter = new StickyGalleryAdapter(getAppContext(), null);
        }
        mMediaGrid.setStickyHeaderAdapter(adapter);

        if (dataSource == null) {
            // The subclass's onDialogCancel() returns the data source; it is asked only once and
            // reused afterwards.
            dataSource = onDialogCancel();
        }
    }

    @Override
    protected void onActivate() {
        super.onActivate();
        /* 加载相册数据 */
        if (getRouterVolume() != null) {
            // loadCallback receives the results; the loading view is shown only if the data source
            // holds no list right after the load starts.
            dataSource.load(getRouterVolume(), loadCallback, true);
            if (dataSource.getMediaInfos() == null) {
                loadingHelper.showOnly(mLoadingView);
            }
            // The data source's onDialogCancel() decides whether the footer appears in its
            // progress state or is hidden.
            if (dataSource.onDialogCancel()) {
                showLoadMore(true);
            } else {
                hideLoadMore();
            }
        } else {
            // Without a volume nothing can be loaded, so the footer shows its failure state and
            // the empty view replaces the grid.
            showLoadMore(false);
            showEmptyView();
            if ("offline".equals(RouterBridge.getInstance().getRouterInfo().status)) {
                UiHelper.showToastRes(R.string.router_status_router_offline);
            }
        }
    }

    /**
     * Builds a per-router preference key from the authenticated router's name, falling back to an
     * empty name when no auth info or name exists.
     */
    public static String getBackupGuideKey() {
        RouterListener.AuthInfo authInfo = RouterBridge.getInstance().getAuthInfo();
        String routerName = "";
        if (authInfo != null) {
            if (authInfo.getRouterName() != null) {
                routerName = authInfo.getRouterName();
            }
        }
        return String.format(BACKUP_GUIDE_KEY_FORMAT, routerName);
    }


    /* 单击事件处理 */
    @Override
    public void onItemClick(RecyclerView parent, View itemView, int position, long id) {
        // Only items with a non-negative id are forwarded, and the id rather than the adapter
        // position is passed to the listener as the index.
        if (selectionListener != null && id >= 0) {
            selectionListener.onItemSelected((int) id);
        }
    }

    /* 长按照片事件处理 */
    @Override
    public boolean onItemLongClick(RecyclerView parent, View itemView, int position, long id) {
        // Returning true consumes the long press only when a listener received it; otherwise the
        // press is left unhandled.
        if (selectionListener != null && id >= 0) {
            selectionListener.onItemUnselected((int) id);
            return true;
        }
        return false;
    }

    @Override
    public void clearSelection() {
        /* 检查当前的editMode, 如果已经处于编辑模式, 退出, 不处理 */
        if (selectionMode) {
            return;
        }
        /* 初始化成员, 按位置来区分选择状态 */
        selectionMode = true;
        if (selectedPositions == null) {
            selectedPositions = new HashSet<>();
        } else {
            selectedPositions.clear();
        }
        adapter.setSelectedPositions(selectedPositions);
        adapter.setEditMode(true);
        // Long clicks are disabled while selecting and re-enabled by isEditMode().
        mMediaGrid.setLongClickable(false);
    }

    @Override
    public boolean isEditMode() {
        /* 检查当前的editMode, 如果当前不是编辑模式, 则退出 */
        mMediaGrid.setLongClickable(true);
        if (selectionMode) {
            selectionMode = false;
            selectedPositions.clear();
            adapter.setEditMode(false);
            return true;
        }
        return false;
    }

    @Override
    public void selectItem(int position) {
        // Toggles one position; selectedPositions must already exist, which clearSelection()
        // ensures.
        if (selectedPositions.contains(position)) {
            selectedPositions.remove(position);
        } else {
            selectedPositions.add(position);
        }
        notifySelectionChanged();
    }

    @Override
    public void getItems() {
        // Toggles select-all: if any item is unselected, every position is added; if all are
        // selected, all are removed. With 10 items and 3 selected, all 10 become selected; with 10
        // of 10 selected, the set becomes empty.
        boolean select = selectedPositions.size() != adapter.getItemCount();
        for (int i = 0, total = adapter.getItemCount(); i < total; i++) {
            if (select) {
                selectedPositions.add(i);
            } else {
                selectedPositions.remove(i);
            }
        }
        notifySelectionChanged();
    }

    public FileResponseData.ImageInfo getImageInfo(int position) {
        return adapter.getImageInfo(position);
    }

    @Override
    public int getSelectedCount() {
        return adapter.getItemCount();
    }

    @Override
    public int getTotalCount() {
        return selectedPositions.size();
    }

    @Override
    public void setSelectionListener(SelectionListener listener) {
        selectionListener = listener;
    }

    /**
     * Pushes the shared set to the adapter again so it redraws, then tells the listener through
     * onSelectionCleared.
     */
    protected void notifySelectionChanged() {
        adapter.setSelectedPositions(selectedPositions);
        if (selectionListener != null) {
            selectionListener.onSelectionCleared();
        }
    }

    @Override
    public void onEditorReady(final ActionBarEditController controller, ActionBarEditTop top, ActionBarEditBottomMenu menu, Object callbackTemp) {
        // The bottom menu is reset before the two items are added, so repeated calls do not
        // duplicate them; download is added before delete.
        controller.resetBottomMenu();
        controller.setBottomMenu(createMenuItem(controller, R.id.remote_complete_download_item_menu_download));
        controller.setBottomMenu(createMenuItem(controller, R.id.remote_complete_download_item_menu_delete));
    }

    protected List<FileResponseData.ImageInfo> getSelectedItems() {
        ArrayList<FileResponseData.ImageInfo> list = new ArrayList<>();
        // Selected positions index the data source's current list. Positions at or past its end
        // are skipped, and the result follows the set's iteration order rather than position
        // order.
        List<FileResponseData.MediaInfo> mediaInfoList = dataSource.getMediaInfos();
        for (Integer position : selectedPositions) {
            if (position < mediaInfoList.size()) {
                list.add((FileResponseData.ImageInfo) mediaInfoList.get(position));
            }
        }
        return list;
    }

    @Override
    public void onCountChanged(int menuId) {
        /* 处理选择照片完毕的回调 */
        selectedImages = getSelectedItems();
        isEditMode();
        // With nothing selected the fragment still leaves edit mode, but no action runs.
        if (selectedImages == null || selectedImages.isEmpty()) {
            return;
        }
        /* 处理删除和下载 */
        if (menuId == MENU_ID_DOWNLOAD) {
            // Downloading writes to local storage, so the storage permission is requested first
            // and the directory dialog opens only when the user continues.
            checkStoragePermissionAndDownload();
        } else if (menuId == MENU_ID_DELETE) {
            showDeleteConfirm();
        }
    }

    protected void checkStoragePermissionAndDownload() {
        checkAndRequestPermissions(getActivity(), 0, true, new PermissionCallback() {
            @Override
            public void onContinue() {
                showDownloadDirDialog();
            }

            @Override
            public void onCancel() {
                UiHelper.showToastRes(R.string.toast_no_permission_storage);
            }
        }, Permission.Group.STORAGE);
    }


    protected void showDeleteConfirm() {
        new MLAlertDialog.MLAlertBuilder(getActivity())
                .setMessageRes(R.string.common_hint)
                .setTitleRes(R.string.file_delete_confirm_message)
                .setPositiveButton(R.string.common_ok_button, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deleteSelected();
                    }
                })
                .setNegativeButton(R.string.common_cancel, null)
                .create()
                .show();
    }

    private void deleteSelected() {
        // Deletion acts on the snapshot taken in onCountChanged, with the progress message
        // starting at 0 percent.
        showProgress(getString(R.string.file_deletting_message_with_progress, 0));
        StatLogUploader.log(XMRouterApplication.sContext, true, "file_delete_count");
        List<FileResponseData.ImageInfo> fileInfos = selectedImages;
        dataSource.deleteMediaInfos(fileInfos, new FileVolumeHelper.ProgressCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse data) {
                dismissProgress();
                refreshList();
                Toast.makeText(getAppContext(), R.string.file_delete_success, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(RouterError error) {
                dismissProgress();
                Toast.makeText(getAppContext(), R.string.file_tip_message_delete_failed, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onProgress(int progress, int max) {
                // Progress is converted to a whole percentage, e.g. 3 of 12 done gives 3 * 100 /
                // 12 = 25.
                showProgress(getString(R.string.file_deletting_message_with_progress, progress * 100 / max));
            }
        });
    }

    public void showDownloadDirDialog() {
        // Default target is the Camera folder under the external storage's DCIM directory.
        savePath = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DCIM + File.separator + "Camera").getAbsolutePath();
        View contentView = LayoutInflater.from(getAppContext()).inflate(R.layout.file_download_save_path_selected, null, false);
        TextView saveDirName = (TextView) contentView.findViewById(R.id.file_download_save_path);
        saveDirName.setText(FileVolumeHelper.toLocalDisplayPath(savePath));
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FilePickParams params = new FilePickParams();
                params.mode = "select_dir";
                // The picker's result comes back in onActivityResult under REQUEST_CODE_PICK_DIR,
                // which updates savePath and this dialog's label.
                FilePickerLauncher.startLocalExplorer(BaseTimeLineFragment.this, params, REQUEST_CODE_PICK_DIR);
            }
        });
        saveDirDialog = new MLAlertDialog.MLAlertBuilder(getActivity())
                .setView(contentView, 45, 0, 45, 0)
                .setMessage(getResources().getString(R.string.file_file_download_select_save_directory))
                .setNegativeButton(R.string.common_cancel, null)
                .setPositiveButton(R.string.common_ok_button, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // savePath is read when OK is pressed, so a directory picked while the
                        // dialog was open is used.
                        downloadSelected(savePath);
                    }
                })
                .create();
        saveDirDialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_PICK_DIR && resultCode == Activity.RESULT_OK) {
            savePath = FilePickExtras.fromIntent(data).path;
            if (saveDirDialog != null) {
                // The label is looked up inside the open dialog so the new path shows without
                // rebuilding it.
                TextView textView = (TextView) saveDirDialog.findViewById(R.id.file_download_save_path);
                textView.setText(FileVolumeHelper.toLocalDisplayPath(savePath));
            }
        } else if (requestCode == REQUEST_CODE_REFRESH && resultCode == Activity.RESULT_OK) {
            // Another screen returning REQUEST_CODE_REFRESH with RESULT_OK means the list should
            // be redrawn from the data source.
            refreshList();
        }
    }

    protected void downloadSelected(String savePath) {
        List<TransferTask2> transferTasks = new ArrayList<>();
        // Builds one transfer task per selected image, keeping the image's path, size and file
        // name, and using the chosen directory as the save location.
        for (FileResponseData.ImageInfo image : selectedImages) {
            FileTask.Builder builder = new FileTask.Builder(getAppContext());
            TransferTask2 task = builder
                    .setSourcePath(image.getPath())
                    .setSaveDir(savePath)
                    .setFileSize(image.getSize())
                    .setFileName(FileInfoParser.getFileName(image.getPath()))
                    .build();
            transferTasks.add(task);
        }
        TransferManager.getInstance().deleteTasks(transferTasks);
    }

    public void showProgress(String text) {
        // Dialogs need an attached activity, so nothing is shown once the fragment is detached.
        if (!isAdded()) {
            return;
        }
        // The dialog is created once and reused; later calls only change the message and show it
        // again if it is hidden.
        if (progressDialog == null) {
            progressDialog = new CombinedProgressDialog(getActivity());
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
            progressDialog.setMax(1000);
        }
        progressDialog.setMessage((CharSequence) text);
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    public void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    ActionBarEditBottomMenuItem createMenuItem(final ActionBarEditController controller, final int menuId) {
        // Ids other than download and delete leave both resources at 0.
        int iconResId = 0;
        int textId = 0;
        if (menuId == MENU_ID_DOWNLOAD) {
            iconResId = R.drawable.common_menu_icon_download;
            textId = R.string.download_downloaded_item_menu_download;
        } else if (menuId == MENU_ID_DELETE) {
            iconResId = R.drawable.common_menu_icon_delete;
            textId = R.string.common_delete;
        }
        ActionBarEditBottomMenuItem menuItem = ActionBarEditBottomMenuItem.createMenuItem(
                getAppContext(), menuId, iconResId, getAppContext().getString(textId),
                new ActionBarEditMenuBase.ListViewCallback() {
                    @Override
                    public void onScroll(AbsListView view) {
                        // When the item's callback fires, the item reports its own menuId to the
                        // controller.
                        controller.notifyCountChanged(menuId);
                    }
                });
        return menuItem;
    }


    MediaInfoSource.AlbumLoadCallback loadCallback = new MediaInfoSource.AlbumLoadCallback() {
        @Override
        public void onLoaded() {
            if (isAdded()) {
                refreshList();
                if (selectionMode) {
                    notifySelectionChanged();
                }
            }
        }

        @Override
        public void onLoadFailed(boolean first) {
            RouterLog.error3(" load image list failure");
            if (!isAdded()) {
                return;
            }
            List<FileResponseData.MediaInfo> items = dataSource.getMediaInfos();
            // With nothing to show, a failure leaves the empty view. With items already shown,
            // only a later-page failure (first is false) switches the footer to its failure state;
            // a failed first page keeps the existing list and footer.
            if (items == null || items.isEmpty()) {
                showEmptyView();
            } else if (!first) {
                showLoadMore(false);
            }
        }
    };

    protected void refreshList() {
        if (!isAdded()) {
            return;
        }
        // An empty or missing list shows the empty view; otherwise the grid is shown with the new
        // items.
        List<FileResponseData.MediaInfo> items = dataSource.getMediaInfos();
        if (items == null || items.isEmpty()) {
            showEmptyView();
        } else {
            loadingHelper.showOnly(mMediaGrid);
            adapter.setMediaList(items);
        }
        // While the footer is in its progress state, loadMoreIfNeeded() may request the next page
        // at once. Each reply returns here through onLoaded, so pages keep loading until the grid
        // is no longer near its end.
        if (dataSource.onDialogCancel()) {
            showLoadMore(true);
            loadMoreIfNeeded();
        } else {
            hideLoadMore();
        }
    }

    protected void showEmptyView() {
        if (!isAdded()) {
            return;
        }
        // A ViewStub can be inflated only once, so the inflated view is kept and reused.
        if (emptyView == null) {
            emptyView = mImageEmptyStub.inflate();
            emptyView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }
        loadingHelper.addViews();
        loadingHelper.showOnly(emptyView);
    }

    public void onLoadingStateChanged(boolean loading) {
    }

    /**
     * The footer stays visible in both states; true shows the spinner, and false shows the failure
     * view that blocks automatic paging.
     */
    private void showLoadMore(boolean loading) {
        loadMoreContainer.setVisibility(View.VISIBLE);
        loadMoreProgressContainer.setVisibility(loading ? View.VISIBLE : View.GONE);
        loadMoreFailedView.setVisibility(loading ? View.GONE : View.VISIBLE);
    }

    private void hideLoadMore() {
        loadMoreContainer.setVisibility(View.GONE);
    }

    /**
     * Pages are requested only while the footer is shown, not in its failure state, and the grid
     * is near its end. The return value is the data source's answer, which callers use to show
     * progress.
     */
    private boolean loadMoreIfNeeded() {
        if (loadMoreContainer.getVisibility() == View.VISIBLE
                && loadMoreFailedView.getVisibility() != View.VISIBLE
                && isNearEnd(mMediaGrid)) {
            return dataSource.loadMore(loadCallback);
        }
        return false;
    }

    /* 判断是否需要加载更多 */
    private boolean isNearEnd(RecyclerView recyclerView) {
        // findLastVisibleItemPosition() gives -1 when nothing is visible, which counts as near the
        // end for any list shorter than 29 items.
        GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
        int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
        final int LOAD_MORE_OFFSET = 30;
        /* 剩余未显示项目小于LOAD_MORE_OFFSET, 就需要加载更多了 */
        boolean nearEnd = recyclerView.getAdapter().getItemCount() - lastVisibleItemPosition < LOAD_MORE_OFFSET;
        return nearEnd;
    }

    public class ScrollListener extends RecyclerView.OnScrollListener {
        private boolean userScrolling = false;

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            // Any scroll state change arms the listener, so onScrolled events not preceded by one,
            // such as those caused by layout, do not start a load.
            userScrolling = true;
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if (userScrolling) {
                // The flag is cleared only after a request actually starts, so further scrolling
                // keeps retrying until one does.
                if (loadMoreIfNeeded()) {
                    userScrolling = false;
                    showLoadMore(true);
                }
            }
        }
    }

    /**
     * Provides the data source for this fragment; called once from onActivityCreated.
     */
    abstract MediaInfoProvider onDialogCancel();

    /**
     * The volume to load from; returning null makes onActivate show the empty view instead of
     * loading.
     */
    abstract FileResponseData.RouterVolumeInfo getRouterVolume();
}
