/*
 * Shows the phone's own storage in the shared directory browser. A local presenter lists folders
 * with java.io.File on an IO thread and hands the result back on the main thread in the same
 * response type the router listing uses; delete, move and copy also act on local files. In
 * selection mode the bottom menu offers upload and delete. Upload opens a dialog whose holder
 * launches a router path picker and later collects transfer tasks for the checked paths.
 * selectedUploadPath and pickExtras are shared by the dialog, the picker result and the upload
 * button, and the result handler writes into uploadPathVH, so uploadToRouter must have built the
 * dialog first.
 */
package com.xiaomi.router.file.mediafilepicker;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.xiaomi.router.R;
import com.xiaomi.router.common.api.model.FileResponseData;
import com.xiaomi.router.common.api.request.ApiRequest;
import com.xiaomi.router.common.api.request.TypedCallback;
import com.xiaomi.router.common.application.FileDragState;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.log.RouterLog;
import com.xiaomi.router.common.util.AnalyticsUtils;
import com.xiaomi.router.common.util.ListUtils;
import com.xiaomi.router.common.widget.CheckStateHelper;
import com.xiaomi.router.common.widget.actionbaredit.ActionBarEditBottomMenu;
import com.xiaomi.router.common.widget.actionbaredit.ActionBarEditBottomMenuItem;
import com.xiaomi.router.common.widget.actionbaredit.ActionBarEditController;
import com.xiaomi.router.common.widget.actionbaredit.ActionBarEditMenuBase;
import com.xiaomi.router.common.widget.actionbaredit.ActionBarEditTop;
import com.xiaomi.router.common.widget.dialog.MLAlertDialog;
import com.xiaomi.router.file.FileBrowserView;
import com.xiaomi.router.file.FileVolumeHelper;
import com.xiaomi.router.file.VolumePresenter;
import com.xiaomi.router.file.directory.DirectoryPresenter;
import com.xiaomi.router.file.directory.UsbDirectoryFragment;
import com.xiaomi.router.file.helper.LocalStorageHelper;
import com.xiaomi.router.file.transfer.TransferStarter;

import org.apache.commons.io.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func0;
import rx.schedulers.Schedulers;
import rx.util.async.Async;

/**
 * 本地文件浏览器
 */
public class LocalExplorerFragmentV3 extends UsbDirectoryFragment {

    /**
     * Request code that onActivityResult matches to recognise the router path picker's reply.
     */
    private static final int REQUEST_SELECT_PATH = 1041;

    /**
     * Filled once on the first getVolumeList call and never reset here, so volumes mounted later
     * are not picked up.
     */
    private List<FileResponseData.RouterVolumeInfo> localVolumes;

    /**
     * Rebuilt on every uploadToRouter call, so it always refers to the views of the most recent
     * dialog.
     */
    private UploadPathSelectVH uploadPathVH;
    private MLAlertDialog uploadDialog;
    /**
     * Router path that uploads go to: seeded from the current volume, replaced by the picker
     * result, and reset to the first router disk when it lies under none of them.
     */
    private String selectedUploadPath;

    /**
     * Set from the picker's result intent; when still null at upload time it is built from an
     * empty list and selectedUploadPath.
     */
    private FilePickExtras pickExtras;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Installs a presenter that reads the phone's file system instead of the router API,
        // before the base class builds its views.
        loadMore(new LocalDirectoryPresenter(getActivity(), this));
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected List<FileResponseData.RouterVolumeInfo> getVolumeList() {
        if (localVolumes == null) {
            List<LocalStorageHelper.LocalVolumeInfo> volumeInfoList = LocalStorageHelper.getInstance().getVolumeList(false);
            for (LocalStorageHelper.LocalVolumeInfo info : volumeInfoList) {
                // Labels are chosen only by the isInternal flag, so each internal volume gets the
                // same internal label and each other volume the external one.
                if (info.isInternal) {
                    info.label = getString(R.string.file_volume_local_internal);
                } else {
                    info.label = getString(R.string.file_volume_local_external);
                }
            }
            // Copied into a list of the base volume type to match the inherited signature;
            // findLocalVolume later casts entries back to LocalVolumeInfo.
            localVolumes = ListUtils.copyList(volumeInfoList, new ArrayList<FileResponseData.RouterVolumeInfo>());
        }
        return localVolumes;
    }

    @Override
    public void setVolumeInfoProvider(VolumePresenter volumeInfoProvider) {
        super.setVolumeInfoProvider(volumeInfoProvider);

        // With no current volume the previous selectedUploadPath is kept (null at first), and
        // uploadToRouter then falls back to the first router disk.
        if (volumeInfoProvider.getCurrentVolume() != null) {
            selectedUploadPath = volumeInfoProvider.getCurrentVolume().path;
        }
    }

    @Override
    protected FileDragState createDragState() {
        // Describes a drag that starts on the phone: current volume, current directory and the
        // controller's selected files.
        FileDragState dragState = new FileDragState.Builder()
                .setSourcePath(getCurrentVolume().path)
                .setDirectory(controller)
                .setSource(FileDragState.DragSource.LOCAL_PHONE)
                .setTargetDir(controller.getCurrentPath())
                .setFiles(controller.getSelectedFiles())
                .build();
        return dragState;
    }

    @Override
    public void onEditorReady(ActionBarEditController controller, final ActionBarEditTop top, final ActionBarEditBottomMenu bottomMenu, Object o) {
        // The extra argument carries the selection mode; anything that is not an Integer becomes
        // -1, so only mode 1 builds the upload/delete menu, while the count update below runs for
        // every mode.
        int selectMode = o instanceof Integer ? (Integer) o : -1;
        ActionBarEditController actionBarEditor = getActionBarEditor();
        if (actionBarEditor == null) {
            return;
        }
        actionBarEditor.resetBottomMenu();
        // Mode 1 adds upload (id 14) and then delete (id 4) to an emptied bottom menu; the menu is
        // shown only while at least one row is checked.
        if (selectMode == 1) {
            actionBarEditor.setBottomMenu(createBottomMenuItem(14));
            actionBarEditor.setBottomMenu(createBottomMenuItem(4));
            top.setDefaultTitle(getString(R.string.common_select_0));
            top.configureCancelButton(R.id.remote_download_action_bar_select_cancel, R.drawable.title_bar_return, true);
            top.configureSelectAllButton(R.id.remote_download_action_bar_select_all, R.drawable.title_bar_button, R.string.common_select_all, true);
            getActionBarEditor().setBottomMenuVisible(CheckStateHelper.getCheckedItemCount(mFileListView) > 0);
        }

        actionBarEditor.updateCount(CheckStateHelper.getCheckedItemCount(mFileListView), getSelectableCount());
    }

    @Override
    protected ActionBarEditMenuBase createBottomMenuItem(final int menuId) {
        int iconRes = 0;
        int titleRes = 0;
        // Only ids 14 and 4 are given an icon and title here.
        if (menuId == 14) {
            iconRes = R.drawable.common_menu_icon_upload;
            titleRes = R.string.common_upload;
        } else if (menuId == 4) {
            iconRes = R.drawable.common_menu_icon_delete;
            titleRes = R.string.common_delete;
        }
        return ActionBarEditBottomMenuItem.createMenuItem(
                getAppContext(),
                menuId, iconRes, getAppContext().getString(titleRes),
                new ActionBarEditMenuBase.ListViewCallback() {
                    @Override
                    public void onScroll(AbsListView absListView) {
                        // Tapping the item routes back into onItemSelected with the same id.
                        onItemSelected(menuId);
                    }
                });
    }

    @Override
    public void onItemSelected(int menuId) {
        // Both branches first copy the checked list positions into the controller's selection and
        // leave selection mode, so getSelectedFiles and uploadToRouter see the user's choice.
        // Delete asks for confirmation only when that selection is non-empty, and deletes only on
        // OK.
        if (menuId == 4) {
            controller.selectChecked(mFileListView, CheckStateHelper.getCheckedItemPositions(mFileListView));
            controller.exitSelectionMode();
            List<FileResponseData.FileInfo> toDeleteFile = controller.getSelectedFiles();
            if (toDeleteFile != null && !toDeleteFile.isEmpty()) {
                final MLAlertDialog dialog = new MLAlertDialog.MLAlertBuilder(getActivity()).setMessageRes(R.string.common_hint)
                        .setTitleRes(R.string.file_delete_confirm_message)
                        .setPositiveButton(R.string.common_ok_button, new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                controller.deleteSelected();
                            }
                        })
                        .setNegativeButton(R.string.common_cancel, null)
                        .create();
                dialog.show();
            }
        } else if (menuId == 14) {
            controller.selectChecked(mFileListView, CheckStateHelper.getCheckedItemPositions(mFileListView));
            controller.exitSelectionMode();
            uploadToRouter();
        } else {
            // Ids other than delete and upload are handled by the base fragment.
            super.onItemSelected(menuId);
        }
    }

    @Override
    public String getTitle() {
        return getString(R.string.file_tab_title_phone);
    }

    @Override
    protected boolean canAddFile() {
        return false;
    }

    @Override
    public List<View> createViews(Context context) {
        return null;
    }

    @Override
    protected String getVolumeListTitle() {
        return getString(R.string.file_directory_local_volume_list);
    }

    @Override
    protected boolean uploadToRouter() {
        // The offline check shows its own toast, so returning false here needs no further message.
        if (isRouterOffline()) {
            return false;
        }
        if (FileVolumeHelper.hasRemoteUploadCapability()) {
            List<FileResponseData.RouterVolumeInfo> routerDisk = volumeInfoProvider.getAllVolumes();
            if (routerDisk == null || routerDisk.size() == 0) {
                return false;
            }
            // A path counts as found when it starts with any disk path. Example: "/a/b" with disks
            // "/x" and "/a" is kept; "/c" is replaced by "/x", the first disk.
            boolean found = false;
            for (FileResponseData.RouterVolumeInfo disk : routerDisk) {
                if (selectedUploadPath != null && selectedUploadPath.startsWith(disk.path)) {
                    found = true;
                }
            }
            if (!found) {
                selectedUploadPath = routerDisk.get(0).path;
            }
            // Inflated without a parent and given a new holder, whose binding attaches the path
            // picker and upload button handlers to this dialog.
            View uploadView = LayoutInflater.from(getContext()).inflate(R.layout.file_upload_layout, null);
            uploadView.setVisibility(View.VISIBLE);
            uploadPathVH = new UploadPathSelectVH(uploadView);

            uploadDialog = new MLAlertDialog.MLAlertBuilder(getContext())
                    .setView(uploadView)
                    .create();
            uploadDialog.show();

            uploadPathVH.fileUpdateToPath.setText(FileVolumeHelper.toVolumeDisplayPath(selectedUploadPath));
            return true;
        } else {
            Toast.makeText(getAppContext(), R.string.file_error_unsupported_operation_in_remote, Toast.LENGTH_SHORT).show();
            return false;
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results and other request codes are ignored. The picker returns the path under
        // "selected_path", the same key onSelectPathClicked sends, and the rest of the intent is
        // read into pickExtras.
        if (requestCode == REQUEST_SELECT_PATH && resultCode == Activity.RESULT_OK) {
            selectedUploadPath = data.getStringExtra("selected_path");
            uploadPathVH.fileUpdateToPath.setText(FileVolumeHelper.toVolumeDisplayPath(selectedUploadPath));
            pickExtras = FilePickExtras.fromIntent(data);
        }
    }

    public void clearHighlight(boolean needAnim, int position) {
        // The pair holds the highlighted view and its original background, which is restored
        // before the reference is dropped.
        if (highlightedPair != null) {
            highlightedPair.first.setBackgroundDrawable(highlightedPair.second);
        }

        highlightedPair = null;
        // Edit mode is left 200 ms later, posted to the calling thread's looper.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                exitEditMode();
            }
        }, 200);
    }

    /**
     * Directory presenter backed by the phone's file system; the base class drives it with paths
     * and a selection of its own.
     */
    class LocalDirectoryPresenter extends DirectoryPresenter {

        public LocalDirectoryPresenter(Activity activity, FileBrowserView view) {
            super(activity, view);
        }

        @Override
        protected ApiRequest requestFileList(final String path, final TypedCallback<FileResponseData.GetFileListRepsponse> callback) {
            // Listing runs on the IO scheduler and the result is delivered on the main thread. The
            // method returns null because no ApiRequest is involved.
            Async.toAsync(new Func0<List<FileResponseData.FileInfo>>() {
                @Override
                public List<FileResponseData.FileInfo> call() {
                    return listLocalFiles();
                }

                public List<FileResponseData.FileInfo> listLocalFiles() {
                    File localFolder = new File(path);
                    List<FileResponseData.FileInfo> list = new ArrayList<>();
                    // A missing folder, or a listFiles result of null, gives an empty list;
                    // children for which localFile returns null are skipped.
                    if (localFolder.exists()) {
                        File[] childArray = localFolder.listFiles();
                        if (childArray != null) {
                            for (File child : childArray) {
                                FileResponseData.FileInfo info = FileResponseData.FileInfo.localFile(child.getAbsolutePath());
                                if (info != null) {
                                    list.add(info);
                                }
                            }
                        }
                    }
                    return list;
                }
            }, Schedulers.io()).call().observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<List<FileResponseData.FileInfo>>() {
                @Override
                public void call(List<FileResponseData.FileInfo> fileList) {
                    deliverFileList(fileList);
                }

                public void deliverFileList(final List<FileResponseData.FileInfo> fileInfoList) {
                    // Wrapped in the router's response type so the shared callback handles local
                    // and remote listings alike; only onSuccess is ever called.
                    FileResponseData.GetFileListRepsponse response = new FileResponseData.GetFileListRepsponse();
                    response.fileList = fileInfoList;
                    callback.onSuccess(response);
                }
            });
            return null;
        }

        @Override
        public void deleteSelected() {
            final List<String> paths = getSelectedPaths();
            // An empty selection does nothing. From KitKat on, deletion is refused with a toast
            // when the first path's volume is not internal.
            if (paths.isEmpty()) {
                return;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT &&
                    !findLocalVolume(paths.get(0)).isInternal) {
                //对于无权限的SDCard
                Toast.makeText(LocalExplorerFragmentV3.this.getActivity(), R.string.file_file_delete_external_sdcard_no_permission, Toast.LENGTH_SHORT).show();
                return;
            }
            getFileView().showToast(LocalExplorerFragmentV3.this.getContext().getString(R.string.file_deletting_message_no_progress));
            // The cache key is taken now, so the result is cached under the folder where the
            // delete started even if the user navigates away meanwhile.
            final String cacheKey = buildCacheKey(getCurrentPath());
            Async.toAsync(new Func0<Integer>() {
                @Override
                public Integer call() {
                    return countFailures();
                }

                public Integer countFailures() {
                    // Every path is attempted; a failure only adds to the count and does not stop
                    // the loop.
                    int failedCount = 0;
                    for (String path : paths) {
                        boolean success = com.xiaomi.router.common.util.FileUtils.deleteFile(path);
                        if (!success) {
                            failedCount++;
                        }
                    }
                    return failedCount;
                }
            }, Schedulers.io()).call().observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Integer>() {
                @Override
                public void call(Integer failedCount) {
                    onDeleteResult(failedCount);
                }

                public void onDeleteResult(Integer failedCount) {
                    getFileView().clearSelection();

                    getFileList().removeAll(selectedFiles);
                    getFileView().showFiles(getCurrentPath(), getFileList(), false, false);
                    // Toast choice: 0 failures gives success; some deleted (for example 5 paths, 2
                    // failed) gives the partial message; all failed (3 of 3) gives the failure
                    // message.
                    if (failedCount == 0) {
                        // 全部删除成功
                        Toast.makeText(LocalExplorerFragmentV3.this.getContext(), R.string.file_delete_success, Toast.LENGTH_SHORT).show();
                    } else {
                        if (paths.size() > failedCount) {
                            Toast.makeText(LocalExplorerFragmentV3.this.getContext(), R.string.file_delete_multi_failed, Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(LocalExplorerFragmentV3.this.getContext(), R.string.file_delete_failed, Toast.LENGTH_SHORT).show();
                        }
                    }
                    // The refreshed list is stored under the key captured before the delete
                    // started.
                    cacheFileList(cacheKey, getFileList());
                }
            });
        }

        @Override
        public void moveFiles(List<FileResponseData.FileInfo> selectedFiles, String path) {
            File destFolder = new File(path);
            // Works on the presenter's own selectedFiles field; an empty or null selection does
            // nothing, and a destination on a non-internal volume is refused from KitKat on.
            if (this.selectedFiles == null || this.selectedFiles.isEmpty()) {
                return;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && !findLocalVolume(path).isInternal) {
                //对于无权限的SDCard,屏蔽移动功能
                Toast.makeText(LocalExplorerFragmentV3.this.getActivity(), R.string.file_file_delete_external_sdcard_no_permission, Toast.LENGTH_SHORT).show();
                return;
            }
            try {
                for (FileResponseData.FileInfo fileInfo : this.selectedFiles) {
                    File sourceFile = new File(fileInfo.getPath());
                    // Directories are moved whole; the true flag creates the destination folder if
                    // needed. The first exception ends the loop and is logged, leaving entries
                    // already moved in place.
                    if (sourceFile.isDirectory()) {
                        FileUtils.moveDirectoryToDirectory(sourceFile, destFolder, true);
                    } else {
                        FileUtils.moveFileToDirectory(sourceFile, destFolder, true);
                    }
                }
            } catch (Exception e) {
                RouterLog.error4("handleMoveConfirmAction", e);
            } finally {
                // Whether or not the move succeeded, the current folder is reloaded 100 ms later.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadVolumePath(LocalExplorerFragmentV3.this.getCurrentVolume(), getCurrentPath(), false, false, null);
                    }
                }, 100);
            }
        }

        @Override
        public void copyFiles(List<FileResponseData.FileInfo> selectedFiles, String path) {
            File destFolder = new File(path);
            // Same guards as moveFiles: empty selection or a non-internal destination on KitKat
            // and later ends the call.
            if (this.selectedFiles == null || this.selectedFiles.isEmpty()) {
                return;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && !findLocalVolume(path).isInternal) {
                //对于无权限的SDCard,屏蔽复制功能
                Toast.makeText(LocalExplorerFragmentV3.this.getActivity(), R.string.file_file_delete_external_sdcard_no_permission, Toast.LENGTH_SHORT).show();
                return;
            }
            try {
                for (FileResponseData.FileInfo fileInfo : this.selectedFiles) {
                    File sourceFile = new File(fileInfo.getPath());
                    if (sourceFile.isDirectory()) {
                        FileUtils.copyDirectoryToDirectory(sourceFile, destFolder);
                    } else {
                        // The true flag keeps the source file's modification date; a failure
                        // part-way is logged and stops the remaining copies.
                        FileUtils.copyFileToDirectory(sourceFile, destFolder, true);
                    }
                }
            } catch (Exception e) {
                RouterLog.error4("handleMoveConfirmAction", e);
            } finally {
                // The listing is reloaded 100 ms later on every path out of the try block.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadVolumePath(LocalExplorerFragmentV3.this.getCurrentVolume(), getCurrentPath(), false, false, null);
                    }
                }, 100);
            }
        }

        private LocalStorageHelper.LocalVolumeInfo findLocalVolume(String path) {
            // Returns the first volume whose path is a string prefix of the given path, or null if
            // none is. The cast holds because getVolumeList builds its list from LocalVolumeInfo
            // entries.
            for (FileResponseData.RouterVolumeInfo volume : LocalExplorerFragmentV3.this.getVolumeList()) {
                if (path.startsWith(volume.path)) {
                    return (LocalStorageHelper.LocalVolumeInfo) volume;
                }
            }
            return null;
        }
    }

    private boolean isRouterOffline() {
        // Only the exact status "offline" counts; in that case a toast is shown as a side effect
        // before returning true.
        String status = RouterBridge.getInstance().getRouterInfo().status;
        if ("offline".equals(status)) {
            ToastUtil.showToast(R.string.router_status_router_offline);
            return true;
        }
        return false;
    }

    /**
     * Inner (non-static) class so its click handlers can read and write the fragment's upload
     * fields; ButterKnife fills its fields in the constructor.
     */
    class UploadPathSelectVH {
        @BindView(R.id.file_update_to_path)
        TextView fileUpdateToPath;
        @BindView(R.id.file_upload_to_path_selector)
        LinearLayout fileUploadToPathSelector;
        @BindView(R.id.btn_action)
        TextView btnAction;
        @BindView(R.id.file_upload_path_selector_container)
        LinearLayout fileUploadPathSelectorContainer;

        UploadPathSelectVH(View view) {
            ButterKnife.bind(this, view);
        }

        @OnClick(R.id.file_upload_to_path_selector)
        public void onSelectPathClicked(View v) {
            // The current target is passed under "selected_path" only when non-empty; the picker's
            // answer arrives in the fragment's onActivityResult under REQUEST_SELECT_PATH.
            Intent intent = new Intent(getContext(), RouterPathSelectorActivity.class);
            if (!TextUtils.isEmpty(selectedUploadPath)) {
                intent.putExtra("selected_path", selectedUploadPath);
            }
            startActivityForResult(intent, REQUEST_SELECT_PATH);
        }

        @OnClick(R.id.btn_action)
        public void onUploadBtnClick() {
            if (isRouterOffline()) {
                return;
            }

            // Without a picker result, pickExtras is built from an empty list and the current
            // target path, so the base directory and volume root come from that path.
            if (pickExtras == null) {
                pickExtras = new FilePickExtras(new ArrayList<>(), selectedUploadPath);
            }

            final String baseDirectory = pickExtras.directory;
            String pathPrefix = FileVolumeHelper.getVolumeRoot(pickExtras.path);
            showToast(getString(R.string.file_tip_fetching_upload_files));
            final List<com.xiaomi.router.file.transfer.core.TransferTask2> files = new ArrayList<>();

            // collectUploadTasks fills the list for the controller's selected paths and then runs
            // this callback, which clears the selection, dismisses the dialog and starts the
            // transfer, or shows the empty-selection toast if nothing was collected and the
            // fragment is still attached.
            collectUploadTasks(controller.getSelectedPaths(), files, new Runnable() {
                @Override
                public void run() {
                    clearSelection();
                    if (uploadDialog != null) {
                        uploadDialog.dismiss();
                        uploadDialog = null;
                    }
                    if (!files.isEmpty()) {
                        TransferStarter.startTransfer(getActivity(), files);
                        AnalyticsUtils.trackEvent(getAppContext(), "file_upload");
                    } else {
                        if (isAdded()) {
                            Toast.makeText(getAppContext(), R.string.file_transfer_selected_file_folder_empty, Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }, selectedUploadPath, baseDirectory, pathPrefix, false, null);
        }
    }
}
