/*
 * Drives a browser over one router volume for an IFileView. Listings come from FileApi;
 * prepareFileList sets each entry's full path, drops hidden entries, sorts them and puts a
 * parent-directory row on top; showFileList then hands the list to the view. volumeInfo, rootPath,
 * currentPath and files are the shared browsing state that navigation, rename, share, delete,
 * copy, move and download all read. Only one listing, create, rename or share call is held in
 * request, and it is cancelled before another starts. The root listing is cached per router and
 * root so it can show at once while a fresh request runs. selectMode together with pendingMode
 * decides how clicks behave; copy and move first record the source directory, then let the user
 * browse to a target.
 */
package com.xiaomi.router.file;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.xiaomi.router.R;
import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.BaseResponse;
import com.xiaomi.router.common.api.model.CoreResponseData;
import com.xiaomi.router.common.api.model.FileResponseData;
import com.xiaomi.router.common.api.request.ApiRequest;
import com.xiaomi.router.common.api.request.BaseRequestListener;
import com.xiaomi.router.common.api.util.api.FileApi;
import com.xiaomi.router.common.application.AuthorizeXunleiActivity;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.application.UsbEvent;
import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.common.log.MyLog;
import com.xiaomi.router.common.statistics.RouterStatistics;
import com.xiaomi.router.common.util.StringFormatUtils;
import com.xiaomi.router.common.util.UMengUtils;
import com.xiaomi.router.common.util.cache.Cache;
import com.xiaomi.router.file.helper.FileOpenHelper;
import com.xiaomi.router.file.helper.FileSortHelper;
import com.xiaomi.router.file.helper.FileUtil;
import com.xiaomi.router.file.helper.FolderSizeCounter;
import com.xiaomi.router.file.transfer.CopyRequest;
import com.xiaomi.router.file.transfer.DownloadRequest;
import com.xiaomi.router.file.transfer.FolderDownloadRequest;
import com.xiaomi.router.file.transfer.Status;
import com.xiaomi.router.file.transfer.Transfer;
import com.xiaomi.router.file.transfer.TransferListener;
import com.xiaomi.router.file.transfer.TransferManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import de.greenrobot.event.EventBus;

import org.apache.commons.io.FilenameUtils;

public class FilePresenter implements FolderSizeCounter.CountListener {

    /**
     * Receives every list, progress, dialog and mode update. The presenter itself only shows
     * Toasts.
     */
    IFileView view;
    Activity activity;

    /**
     * Volume whose listing is shown. reload compares it by equals with the view's selection and
     * clears it on a switch.
     */
    FileResponseData.RouterVolumeInfo volumeInfo;
    /**
     * Directory now listed. It is "" after a volume switch until showFileList sets a path.
     */
    String currentPath;
    /**
     * Top directory of the volume. isRootPath treats null as root, so navigateUp stops here.
     */
    String rootPath;
    /**
     * Listing as shown, with the parent row at index 0 when not at root. It is null after a volume
     * switch until a listing arrives.
     */
    List<FileResponseData.FileInfo> files;

    /**
     * Created on first use in showFileInfo. It reports back through onSizeCounted and
     * onCountFailed.
     */
    FolderSizeCounter folderSizeCounter;

    /**
     * Values set here: 1 by startSelection, 4 by startBatchMode, 2 by startCopy, 3 by startMove,
     * and -1 by exitSelectionMode.
     */
    private int pendingMode;
    /**
     * Directory the copy or move sources came from. showFileList compares it with currentPath.
     */
    private String pendingPath;
    private boolean selectMode;

    /**
     * Row marked as opening while its listing loads, and its list position for view.refreshItem.
     * At most one row is marked at a time.
     */
    private FileResponseData.FileInfo openingItem;
    private int openingPosition;

    private FileSortHelper sortHelper;

    /**
     * Final, so the delete and download callbacks read the same instance that updateSelection
     * refills.
     */
    final List<FileResponseData.FileInfo> selectedFiles = new ArrayList<FileResponseData.FileInfo>();

    /**
     * Holds only the listing, create-folder, rename and share calls. Delete, copy, move and
     * download work is not kept here, so cancelRequest cannot stop it.
     */
    private ApiRequest request;
    /**
     * Used by loadPath to show at most one error toast per 5000 ms.
     */
    long lastToastTime;

    public FilePresenter(Activity activity, IFileView view) {
        this.activity = activity;
        this.view = view;
    }


    public FileResponseData.RouterVolumeInfo getVolumeInfo() {
        return volumeInfo;
    }

    public String getCurrentPath() {
        return currentPath;
    }

    /**
     * Returns null when no router info is available. Example: routerId "r1" with rootPath "/v"
     * gives "root_file_list_r1_/v".
     */
    public String getCacheKey() {
        CoreResponseData.RouterInfo router = RouterBridge.getInstance().getRouterInfo();
        if (router != null) {
            return String.format("root_file_list_%s_%s", router.routerId, rootPath);
        }
        return null;
    }

    /**
     * Rebuilds selectedFiles from the list view's checked positions. A null array leaves the
     * selection empty.
     */
    public void updateSelection(ListView listView, SparseBooleanArray selections) {
        selectedFiles.clear();
        if (selections != null) {
            List<FileResponseData.FileInfo> positions = new ArrayList<FileResponseData.FileInfo>(10);
            int count = selections.size();
            for (int i = 0; i < count; i++) {
                int key = selections.keyAt(i);
                // List positions include header rows, so those are subtracted. The result is
                // clamped at 0, so with one header, key 3 maps to files index 2.
                int index = Math.max(0, key - listView.getHeaderViewsCount());
                // Only keys still checked, and indexes inside the current listing, are kept.
                if (selections.get(key, false) && index < files.size()) {
                    positions.add(files.get(index));
                }
            }
            selectedFiles.addAll(positions);
        }

    }

    public List<FileResponseData.FileInfo> getSelectedFiles() {
        return selectedFiles;
    }

    private void cancelRequest() {
        if (request != null) {
            request.cancel();
        }
    }

    public List<FileResponseData.FileInfo> getSelectedDirectories() {
        List<FileResponseData.FileInfo> folders = new ArrayList<FileResponseData.FileInfo>();
        if (selectedFiles != null && !selectedFiles.isEmpty()) {
            for (FileResponseData.FileInfo fileInfo : selectedFiles) {
                if (fileInfo.isDirectory()) {
                    folders.add(fileInfo);
                }
            }
        }
        return folders;
    }

    public boolean isRootPath() {
        // A null rootPath counts as being at root.
        return rootPath == null || rootPath.equals(currentPath);
    }

    public boolean isListEmpty() {
        // Away from root the listing carries the parent row, so a size of 1 or less means there
        // are no real entries.
        return (isRootPath() && files.isEmpty()) || (!isRootPath() && files.size() <= 1);
    }

    /**
     * Redisplays the stored listing without a request, and only when the view still shows the same
     * volume.
     */
    public void refreshIfSameVolume() {
        FileResponseData.RouterVolumeInfo volumeInfo = view.getSelectedVolume();
        if (this.volumeInfo != null && this.volumeInfo.equals(volumeInfo)) {
            view.showFileList(currentPath, files, true);
        }
    }

    /**
     * Loads the directory for the view's selected volume. A different volume first resets the
     * state and sets view status 1. A preferPath wins once; otherwise an empty currentPath falls
     * back to the volume root.
     */
    public void reload() {
        FileResponseData.RouterVolumeInfo volumeInfo = view.getSelectedVolume();
        // reset the state when another volume is selected
        if (this.volumeInfo == null || !this.volumeInfo.equals(volumeInfo)) {
            this.volumeInfo = null;
            this.currentPath = "";
            this.files = null;
            this.view.showStatus(1);
        }

        if (volumeInfo != null) {
            boolean reloadOnError = false;
            String path = currentPath;
            // preferPath is used once and then nulled. If that load fails, reloadOnError calls
            // reload again. Because showFileList never ran, this.volumeInfo is still null, so the
            // state is reset and the retry loads volumeInfo.path.
            if (!TextUtils.isEmpty(volumeInfo.preferPath)) {
                path = volumeInfo.preferPath;
                rootPath = volumeInfo.path;
                reloadOnError = true;
                volumeInfo.preferPath = null;
            } else if (TextUtils.isEmpty(path)) {
                path = volumeInfo.path;
                rootPath = volumeInfo.path;
            }

            loadPath(volumeInfo, path, reloadOnError, false);
        }
    }

    /**
     * Shows the cached root listing first when allowed, then requests the directory. Success
     * caches root results and shows the list; failure clears the opening mark and maps the error
     * to a throttled toast. returnToParent only changes the flag passed to the view.
     */
    public void loadPath(final FileResponseData.RouterVolumeInfo volumeInfo, final String path, final boolean reloadOnError, final boolean returnToParent) {
        // This compares the requested path with rootPath, unlike isRootPath(), which checks
        // currentPath.
        final boolean isRootPath = !TextUtils.isEmpty(path) && path.equals(rootPath);
        final String cacheKey = getCacheKey();
        // The cache is shown only for a root target when no listing exists yet or the current
        // listing is not the root. A root listing already on screen stays until the response
        // arrives.
        if ((files == null || !rootPath.equals(this.currentPath)) && isRootPath && Cache.contains(cacheKey)) {
            FileResponseData.GetFileListRepsponse cached = Cache.get(cacheKey, FileResponseData.GetFileListRepsponse.class);
            if (cached != null) {
                showFileList(volumeInfo, path, cached.fileList, returnToParent);
            }
        }

        // Cancels the previous call so an older response for another path cannot replace this
        // listing.
        cancelRequest();
        request = requestFileList(path, new BaseRequestListener<FileResponseData.GetFileListRepsponse>() {
            @Override
            public void onSuccess(FileResponseData.GetFileListRepsponse response) {
                // Only root listings with a non-null list are cached.
                if (isRootPath && response.fileList != null) {
                    Cache.put(cacheKey, response);
                }

                // The opening mark is cleared on success and on failure alike.
                clearOpeningItem();
                showFileList(volumeInfo, path, response.fileList, returnToParent);
            }

            @Override
            public void onFailure(RouterError error) {
                clearOpeningItem();
                int promptText = -1;
                // A missing external device posts a removal event for rootPath and skips the
                // reloadOnError retry.
                if (error == RouterError.ERROR_DATACENTER_NOT_EXIST_EXT_DEVICE) {
                    EventBus.getDefault().d(UsbEvent.createRemovedEvent(rootPath));
                    promptText = R.string.file_list_error_file_not_exist;

                } else {
                    if (error == RouterError.ERROR_DATACENTER_DIRECTORY_NOT_EXIST) {
                        promptText = R.string.file_list_error_directory_not_exist;
                    } else {
                        promptText = R.string.file_list_error_unknown;
                    }

                    // reloadOnError is true only when reload started from a preferPath.
                    if (reloadOnError) {
                        reload();
                    }
                }

                // A toast appears only while the view is active and more than 5000 ms after the
                // previous one.
                if (view.isActive() && (promptText != -1) && (System.currentTimeMillis() - lastToastTime > 5000)) {
                    Toast.makeText(activity, promptText, Toast.LENGTH_SHORT).show();
                    lastToastTime = System.currentTimeMillis();
                }
            }
        });
    }

    private ApiRequest requestFileList(final String path, final BaseRequestListener<FileResponseData.GetFileListRepsponse> listener) {
        return FileApi.getFileList(path, listener);
    }


    /**
     * Replaces the shown listing. The view flag is true only when the path changed and the load is
     * not a return to the parent.
     */
    public void showFileList(FileResponseData.RouterVolumeInfo volumeInfo, String path, List<FileResponseData.FileInfo> files, boolean returnToParent) {
        // Computed before currentPath is overwritten.
        boolean pathChanged = !path.equals(this.currentPath);
        this.volumeInfo = volumeInfo;
        this.currentPath = path;
        this.files = new ArrayList<FileResponseData.FileInfo>();
        // currentPath is set first because prepareFileList calls isRootPath() to decide on the
        // parent row. The prepared list is copied into a new ArrayList held as this.files.
        this.files.addAll(prepareFileList(currentPath, files));
        view.showFileList(currentPath, this.files, pathChanged && !returnToParent);

        // In copy mode (2) or move mode (3), batch flag 6 or 8 is true only while the user is
        // outside the source directory.
        if (selectMode) {
            if (pendingMode == 2) {
                view.setBatchFlag(6, !currentPath.equals(pendingPath));

            } else if (pendingMode == 3) {
                view.setBatchFlag(8,
                    !currentPath.equals(pendingPath));

            }
        }
    }

    /**
     * Opens a file through FileOpenHelper. The image stream is built from the current listing only
     * when the helper asks for it.
     */
    public void openFile(final FileResponseData.FileInfo file) {
        FileOpenHelper.open(activity, file, new FileOpenHelper.NoOpOpenCallback() {
            @Override
            public ImageExplorerProvider getImageExplorerProvider() {
                List<FileResponseData.FileInfo> imageList = new ArrayList<FileResponseData.FileInfo>();
                int startIndex = 0;
                // Collects the image entries of the listing. startIndex comes from an identity
                // match with the tapped file, and stays 0 if the tapped file is not among them.
                for (FileResponseData.FileInfo fileInfo : files) {
                    String ext = FileUtil.getExtension(fileInfo.getName());
                    if (ImageViewAndDownloadActivity.isImageExtension(ext)) {
                        imageList.add(fileInfo);
                        if (fileInfo == file) {
                            startIndex = imageList.size() - 1;
                        }
                    }
                }
                return new FileInfoImageStream(imageList, startIndex);
            }

            @Override
            public void startAuthorize(FileResponseData.FileInfo file) {
                // Request code 101 is the one onActivityResult handles.
                Intent intent = new Intent(activity, AuthorizeXunleiActivity.class);
                intent.putExtra("file_info", file);
                view.startActivityForResult(intent, 101);
            }
        });
        UMengUtils.trackEvent(activity, "file_open_dir");
    }


    public FileSortHelper getSortHelper() {
        if (null == sortHelper) {
            sortHelper = new FileSortHelper(activity);
        }
        return sortHelper;
    }

    /**
     * Callers pass currentPath as rootPath, so each entry's path becomes the listed directory plus
     * its name: "/a" or "/a/" with "x" both give "/a/x". The list passed in is changed in place
     * and returned.
     */
    private List<FileResponseData.FileInfo> prepareFileList(String rootPath, List<FileResponseData.FileInfo> files) {
        boolean up = false;
        Iterator<FileResponseData.FileInfo> it = files.iterator();
        while (it.hasNext()) {
            FileResponseData.FileInfo file = it.next();
            // A null directory is treated as "" for the path joins and the tab check.
            if (rootPath == null) {
                rootPath = "";
            }
            // A parent row sent by the server keeps its path and sets up, which stops a second
            // parent row from being added.
            if (file.getType() == 99) {
                up = true;
            } else if (rootPath.endsWith(File.separator)) {
                file.setPath(rootPath + file.getName());
            } else {
                file.setPath(rootPath + File.separator + file.getName());
            }
            // Hidden entries are removed through the iterator, after their path is set.
            if (file.isHide()) {
                it.remove();
            }
        }

        // the video, photo and music folders are sorted by date
        if (rootPath.contains(activity.getString(R.string.file_select_videos_tab)) ||
                rootPath.contains(activity.getString(R.string.file_select_photos_tab)) ||
                rootPath.contains(activity.getString(R.string.file_select_musics_tab))) {
            // Date order is forced when the path contains any of the three localized tab labels;
            // otherwise the forced method is cleared so the user's sort method applies.
            getSortHelper().setForcedSortMethod(FileSortHelper.SortMethod.Date);
        } else {
            getSortHelper().setForcedSortMethod(null);
        }
        Collections.sort(files, getSortHelper().getComparator());
        // Relies on currentPath already holding the listed directory.
        if (!isRootPath() && !up) {
            // type 99 marks the entry leading to the parent directory
            FileResponseData.FileInfo item = new FileResponseData.FileInfo();
            item.setName(activity.getString(R.string.file_list_item_parent_directory));
            // The row holds the current directory. navigateUp works out the parent from
            // currentPath, not from this path.
            item.setPath(currentPath);
            item.setType(99);
            files.add(0, item);
        }
        return files;
    }

    /**
     * Branches in order: the parent row goes up; select mode with checkable rows opens folders or
     * toggles files; a folder in non-checkable mode opens unless it is itself selected for copy or
     * move; otherwise a file opens only outside select mode.
     */
    public void onItemClick(ListView listView, View view, int position, FileResponseData.FileInfo fileInfo) {
        if (fileInfo.getType() == 99) {
            setOpeningItem(fileInfo, position);
            // Rows stay checkable only if they already were in select mode.
            this.view.setItemCheckable(this.selectMode && this.view.isItemCheckable());
            navigateUp();
        } else if (selectMode && this.view.isItemCheckable()) {
            if (fileInfo.isDirectory()) {
                this.view.setItemCheckable(true);
                setOpeningItem(fileInfo, position);
                // Folders still open in checkable select mode, and rows stay checkable there.
                loadPath(volumeInfo, fileInfo.getPath(), false, false);

            } else {
                this.view.toggleItem(position);
            }

        } else if (fileInfo.isDirectory() && !this.view.isItemCheckable()) {
            boolean conflict = false;
            // Example: when moving "/a/b", tapping "/a/b" shows a toast instead of opening it as
            // the target.
            if (selectMode && (pendingMode == 3
                || pendingMode == 2)) {
                List<FileResponseData.FileInfo> folders = getSelectedDirectories();
                for (FileResponseData.FileInfo folder : folders) {
                    if (folder.getPath().equals(fileInfo.getPath())) {
                        conflict = true;
                        break;
                    }
                }
            }
            if (conflict) {
                Toast.makeText(activity, R.string.operation_not_support_target_folder, Toast.LENGTH_SHORT).show();

            } else {
                setOpeningItem(fileInfo, position);
                loadPath(volumeInfo, fileInfo.getPath(), false, false);
            }
        } else if (!selectMode) {
            openFile(fileInfo);
        }
    }

    public void onItemSelected(ListView listView, int position) {
        view.toggleItem(position);
    }

    public boolean onItemLongClick(ListView listView, View view, int position, FileResponseData.FileInfo file) {
        // The parent row never starts selection. Returning true consumes the long click.
        if (!selectMode && file.getType() != 99) {
            startSelection(position);
            return true;
        }
        return false;
    }

    /**
     * Unmarks and refreshes the previous row before marking the new one.
     */
    private void setOpeningItem(FileResponseData.FileInfo fileInfo, int position) {
        if (openingItem != null) {
            openingItem.setOpening(false);
            view.refreshItem(openingPosition);
        }
        fileInfo.setOpening(true);
        openingItem = fileInfo;
        openingPosition = position;
        view.refreshItem(position);
    }

    final void clearOpeningItem() {
        if (openingItem != null) {
            openingItem.setOpening(false);
            view.refreshItem(openingPosition);
            openingItem = null;
        }
    }

    public void startSelection(int position) {
        enterMode(position, 1);
    }

    public void startBatchMode() {
        enterMode(-1, 4);
    }

    /**
     * Clears the opening mark and cancels any listing before entering the mode. pendingMode is
     * recorded last.
     */
    private void enterMode(int position, int mode) {
        clearOpeningItem();
        cancelRequest();
        selectMode = true;
        view.setItemCheckable(true);
        view.enterMode(mode, position);
        pendingMode = mode;
    }

    /**
     * Returns true only if select mode was active. It also clears the pending copy or move state.
     */
    public boolean exitSelectionMode() {
        if (selectMode) {
            selectMode = false;
            view.setItemCheckable(false);
            view.exitSelectionMode();
            pendingPath = null;
            pendingMode = -1;
            return true;
        }
        return false;
    }

    /**
     * The parent comes from java.io.File.getParent on currentPath. It is loaded with
     * returnToParent set, and returns false at root.
     */
    public boolean navigateUp() {
        if (!isRootPath()) {
            String path = new File(currentPath).getParent();
            loadPath(volumeInfo, path, false, true);
            return true;
        } else {
            MyLog.debug("unable return to parent on current path : " + currentPath);
        }
        return false;
    }


    public void setSortMethod(FileSortHelper.SortMethod sort) {
        applySortMethod(sort);
    }

    /**
     * Sorts the shared files list in place and redisplays it without the path-changed flag.
     */
    public void applySortMethod(FileSortHelper.SortMethod sort) {
        getSortHelper().setSortMethod(sort);
        Collections.sort(files, getSortHelper().getComparator());
        view.showFileList(currentPath, files, false);
    }

    /**
     * Deletes every selected entry in one batch, sending type 1 for directories and 0 for files.
     * It does nothing when the selection is empty.
     */
    public void deleteSelected() {
        final List<String> paths = new ArrayList<String>(selectedFiles.size());
        final List<Integer> types = new ArrayList<Integer>(selectedFiles.size());

        for (int i = 0, size = selectedFiles.size(); i < size; i++) {
            FileResponseData.FileInfo fileInfo = selectedFiles.get(i);
            paths.add(selectedFiles.get(i).getPath());
            int type = fileInfo.isDirectory() ? 1 : 0;
            types.add(type);
        }

        if (!paths.isEmpty()) {
            view.showProgress(activity.getString(R.string.file_transfer_removing_pattern, 0));
            cancelRequest();
            RouterFileHelper.deleteFiles(paths, types, null, null, new RouterFileHelper.FileBatchDeleteRequestListener<BaseResponse>() {
                @Override
                public void onSuccess(BaseResponse response) {
                    onDeleteSuccess();

                }

                @Override
                public void onFailure(RouterError error) {
                    // A no-such-file error is handled like success, so the selected entries are
                    // still removed from the list.
                    if (error == RouterError.ERROR_DATACENTER_NO_SUCH_FILE_OR_DIRECTORY) {
                        onDeleteSuccess();

                    } else {
                        view.dismissProgress();
                        Toast.makeText(activity, R.string.file_removing_failed, Toast.LENGTH_SHORT).show();
                    }
                }

                private void onDeleteSuccess() {
                    view.dismissProgress();
                    // Removes entries by equals against selectedFiles.
                    files.removeAll(selectedFiles);
                    view.showFileList(currentPath, files, false);
                    Toast.makeText(activity, R.string.file_removing_success, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onProgress(int current, int total) {
                    // Percent done is current*100/total, with integer division; 3 of 12 gives 25.
                    view.showProgress(activity.getString(R.string.file_transfer_removing_pattern, (current * 100 / total)));
                }
            });
        }

    }

    /**
     * Shows details for the first selected entry only. For a directory on a router with an inner
     * disk, a size of 0 first shows the not-supported text while FolderSizeCounter counts;
     * onSizeCounted then reshows the dialog with the result.
     */
    public void showFileInfo() {
        if (selectedFiles != null && !selectedFiles.isEmpty()) {
            final FileResponseData.FileInfo fileInfo = selectedFiles.get(0);
            if (folderSizeCounter == null) {
                folderSizeCounter = new FolderSizeCounter(this);
            }

            String size = String.valueOf(StringFormatUtils.formatFileSize(fileInfo.getSize()));
            if (fileInfo.isDirectory() && RouterBridge.getInstance().getRouterInfo() != null
                    && RouterBridge.getInstance().getRouterInfo().isHasInnerDisk()) {
                if (fileInfo.getSize() == 0L) {
                    size = activity.getString(R.string.operation_not_support);
                }
                folderSizeCounter.count(fileInfo);
            }
            String description = activity.getString(R.string.file_info_pattern, fileInfo.getName(),
                    RouterFileHelper.toDisplayPath(fileInfo.getPath()), fileInfo.getFormatedTime(), size);
            view.showInfoDialog(description, false, new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    // Cancelling the dialog cancels the count for this path.
                    folderSizeCounter.cancel(fileInfo.getPath());
                }
            });
        }

    }


    @Override
    public void onSizeCounted(FileResponseData.FileInfo file, int size) {
        file.setSize(size);
        String formattedSize = StringFormatUtils.formatFileSize(size);
        String description = activity.getString(R.string.file_info_pattern, file.getName(),
                RouterFileHelper.toDisplayPath(file.getPath()), file.getFormatedTime(), formattedSize);
        view.showInfoDialog(description, true, null);
    }

    @Override
    public void onCountFailed(FileResponseData.FileInfo file) {
        String description = activity.getString(R.string.file_info_pattern, file.getName(),
                RouterFileHelper.toDisplayPath(file.getPath()),
                file.getFormatedTime(), activity.getString(R.string.file_list_item_unknown_size));
        view.showInfoDialog(description, true, null);
    }

    /**
     * Does nothing when no directory is shown. Example: "/a" with "new" gives "/a/new".
     */
    public void createFolder(final String name) {
        if (!TextUtils.isEmpty(currentPath)) {
            view.showProgress(activity.getString(R.string.file_transfer_creating_folder));
            String folderPath = currentPath.endsWith(File.separator) ? currentPath + name
                    : currentPath + File.separator + name;
            cancelRequest();
            request = FileApi.createFolder(folderPath, new BaseRequestListener<FileResponseData.CreateFolderResponse>() {
                @Override
                public void onSuccess(FileResponseData.CreateFolderResponse response) {
                    view.dismissProgress();
                    String newPath;
                    // Prefers the path the router returns. The new folder is then shown as the
                    // current directory with an empty list and no listing request.
                    if (!TextUtils.isEmpty(response.path)) {
                        newPath = response.path;
                    } else {
                        newPath = currentPath.endsWith(File.separator) ? currentPath + name
                                : currentPath + File.separator + name;
                    }
                    showFileList(volumeInfo, newPath, new ArrayList<FileResponseData.FileInfo>(), false);
                    Toast.makeText(activity, R.string.file_new_folder_success, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onFailure(RouterError error) {
                    view.dismissProgress();
                    Toast.makeText(activity, R.string.file_new_folder_failed, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Rows stop being checkable so the user can browse to a target. Flag 8 starts false because
     * the user is still in the source directory.
     */
    public void startMove() {
        view.setItemCheckable(false);
        view.enterMode(3, -1);
        view.setBatchFlag(8, false);
        pendingPath = currentPath;
        pendingMode = 3;
    }

    /**
     * Enqueues one transfer of all selected paths into currentPath with mode 1. When it finishes,
     * the listing reloads only if the user is still in that target directory.
     */
    public void copySelectedFiles() {
        if (selectedFiles != null && !selectedFiles.isEmpty()) {
            List<String> selections = new ArrayList<String>(selectedFiles.size());
            for (int i = 0, size = selectedFiles.size(); i < size; i++) {
                selections.add(selectedFiles.get(i).getPath());
            }
            final String targetPath = currentPath;
            final CopyRequest copyRequest = new CopyRequest.Builder(activity)
                    .setSources(selections).setTarget(currentPath).setMode(1).setListener(new TransferListener() {
                @Override
                public void onStart(Transfer transfer) {

                }

                @Override
                public void onProgress(Transfer transfer, long position, long downloaded) {

                }

                @Override
                public void onStatusChanged(Transfer transfer, int status) {
                    if (Status.isFinished(status)) {
                        if (targetPath.equals(currentPath)) {
                            loadPath(volumeInfo, currentPath, false, false);
                        }
                    }
                }
            }).build();
            TransferManager.getInstance().enqueue(copyRequest);
        }
    }

    /**
     * Same as startMove, but with mode and pendingMode 2 and batch flag 6.
     */
    public void startCopy() {
        view.setItemCheckable(false);
        view.enterMode(2, -1);
        view.setBatchFlag(6, false);
        pendingPath = currentPath;
        pendingMode = 2;
    }

    /**
     * Same as copySelectedFiles, but with mode 0.
     */
    public void moveSelectedFiles() {
        if (selectedFiles != null && !selectedFiles.isEmpty()) {
            List<String> selections = new ArrayList<String>(selectedFiles.size());
            for (int i = 0, size = selectedFiles.size(); i<size; i++) {
                selections.add(selectedFiles.get(i).getPath());
            }
            final String targetPath = currentPath;
            final CopyRequest copyRequest = new CopyRequest.Builder(activity)
                    .setSources(selections).setTarget(currentPath).setMode(0).setListener(new TransferListener() {
                @Override
                public void onStart(Transfer transfer) {

                }

                @Override
                public void onProgress(Transfer transfer, long position, long downloaded) {

                }

                @Override
                public void onStatusChanged(Transfer transfer, int status) {
                    if (Status.isFinished(status)) {
                        if (targetPath.equals(currentPath)) {
                            loadPath(volumeInfo, currentPath, false, false);
                        }
                    }
                }
            }).build();
            TransferManager.getInstance().enqueue(copyRequest);
        }
    }

    /**
     * The statistics event is recorded even when nothing is selected. fetchFolderContents first
     * fills each selected folder's items; then one FolderDownloadRequest per folder and one
     * DownloadRequest per file are enqueued together.
     */
    public void downloadSelected(final String localFolder) {
        RouterStatistics.recordEvent(XMRouterApplication.instance, true, "file_download_count");
        if (selectedFiles != null && !selectedFiles.isEmpty()) {
            view.showProgress(activity.getString(R.string.file_list_preparing_to_download));
            fetchFolderContents(selectedFiles, 0, new Runnable() {
                @Override
                public void run() {
                    view.dismissProgress();
                    List fileRequests = new ArrayList();
                    for (int i = 0, size = selectedFiles.size(); i<size; i++) {
                        FileResponseData.FileInfo fileInfo = selectedFiles.get(i);
                        if (fileInfo.isDirectory()) {
                            //folders
                            int count = fileInfo.getItems().size();
                            String[] sources = new String[count];
                            for (int j=0, length = sources.length; j<length; j++) {
                                FileResponseData.FileInfo source = fileInfo.getItems().get(j);
                                String path = source.getPath();
                                // Directory sources get a trailing "/" unless they already end
                                // with one.
                                sources[j] = (source.isDirectory() && !path.endsWith("/")) ? path + "/" : path;
                            }
                            fileRequests.add(new FolderDownloadRequest.Builder(activity)
                                    .setSources(sources).setSourceFolder(fileInfo.getPath())
                                    .setTargetFolder(new File(localFolder, FilenameUtils.f(fileInfo.getPath())).getAbsolutePath())
                                    .build());

                            // Cleared after use so a later download fetches the tree again rather
                            // than adding to old entries.
                            fileInfo.getItems().clear();
                        } else {
                            //files
                            String source = fileInfo.getPath();
                            String path = FilenameUtils.e(source);
                            // String.replace swaps every literal occurrence of currentPath in the
                            // value from FilenameUtils.e with localFolder.
                            path = path.replace(currentPath, localFolder);
                            fileRequests.add(new DownloadRequest.Builder(activity).
                                    setSource(source).setTargetDir(path).setFileName(fileInfo.getName()).setSize(fileInfo.getSize()).build());
                        }
                    }
                    TransferManager.getInstance().enqueueAll(fileRequests);
                }
            });
        }
    }

    /**
     * Walks the list one directory at a time through chained callbacks, so only one tree request
     * runs at a time. A failed folder is skipped, and runnable runs once position passes the end.
     */
    private void fetchFolderContents(final List<FileResponseData.FileInfo> list, final int position, final Runnable runnable) {
        if (position >= list.size()) {
            runnable.run();
        } else {
            final FileResponseData.FileInfo folder = list.get(position);
            if (folder.isDirectory()) {
                final List<FileResponseData.FileInfo> items = folder.getItems();
                // The folder is added first so items is non-empty, which addNestedItems requires
                // before it adds anything.
                items.add(folder);
                FileApi.getFileTree(folder.getPath(), new BaseRequestListener<FileResponseData.GetFileListRepsponse>() {
                    @Override
                    public void onSuccess(FileResponseData.GetFileListRepsponse response) {
                        addNestedItems(items, response.fileList);
                        fetchFolderContents(list, position + 1, runnable);
                    }

                    @Override
                    public void onFailure(RouterError error) {
                        fetchFolderContents(list, position + 1, runnable);
                    }

                    private void addNestedItems(List<FileResponseData.FileInfo> parent, List<FileResponseData.FileInfo> series) {
                        if (parent != null && !parent.isEmpty() && series != null && !series.isEmpty()) {
                            for (FileResponseData.FileInfo item : series) {
                                parent.add(item);
                                // Recursion flattens nested directories depth-first into the same
                                // list.
                                if (item.isDirectory() && !item.getItems().isEmpty()) {
                                    addNestedItems(parent, item.getItems());
                                }
                            }
                        }
                    }
                });

            } else {
                // skip ahead to the next directory, or past the end
                int nextPos = position + 1;
                int size = list.size();
                while (nextPos < size && !list.get(nextPos).isDirectory()) {
                    nextPos++;
                }
                fetchFolderContents(list, nextPos, runnable);
            }
        }
    }

    public void onActivityResult(int requestCode, int resultCode, final Intent intent) {
        // 101 is the request code from startAuthorize. On RESULT_OK the returned file is opened
        // with the result's extras.
        if (requestCode == 101) {
            view.dismissProgress();
            if (resultCode == Activity.RESULT_OK) {
                FileResponseData.FileInfo file = (FileResponseData.FileInfo) intent.getSerializableExtra("file_info");
                FileOpenHelper.open(activity, file, new FileOpenHelper.NoOpOpenCallback() {
                    @Override
                    public Bundle getExtras() {
                        return intent.getExtras();
                    }
                });
                UMengUtils.trackEvent(activity, "file_open_dir");
            }
        }
    }

    /**
     * newPath is the value from FilenameUtils.e on the old path with name appended. On success the
     * entry is updated in place and redisplayed without re-sorting.
     */
    public void renameFile(FileResponseData.FileInfo fileInfo, String name) {
        view.showProgress(activity.getString(R.string.file_list_file_renaming));
        final FileResponseData.FileInfo info = fileInfo;
        final String oldPath = fileInfo.getPath();
        final String newPath = FilenameUtils.e(oldPath) + name;
        final String newName = name;
        cancelRequest();
        request = FileApi.rename(info.getPath(), newPath, new BaseRequestListener<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                view.dismissProgress();
                info.setPath(newPath);
                info.setName(newName);
                view.showFileList(currentPath, files, false);
                Toast.makeText(activity, R.string.file_list_rename_sucess, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(RouterError error) {
                view.dismissProgress();
                if (error == RouterError.ERROR_DATACENTER_TARGET_FILE_EXIST) {
                    Toast.makeText(activity, R.string.file_list_target_exist_error, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(activity, R.string.file_list_rename_failed, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * With shared true, only entries whose isShared() is true are sent, as the second updateShare
     * argument; on success their flag becomes false. With false, only unshared entries are sent,
     * as the first argument, and become shared.
     */
    public void setShared(List<FileResponseData.FileInfo> selections, final boolean shared) {
        final List<String> paths = new ArrayList<String>();
        final List<FileResponseData.FileInfo> shares = new ArrayList<FileResponseData.FileInfo>();

        for (final FileResponseData.FileInfo fileInfo : selections) {
            if (shared) {
                if (fileInfo.isShared()) {
                    paths.add(fileInfo.getPath());
                    shares.add(fileInfo);
                }
            } else {
                if (!fileInfo.isShared()) {
                    paths.add(fileInfo.getPath());
                    shares.add(fileInfo);
                }
            }
        }
        view.showProgress(activity.getString(shared ? R.string.file_list_share_token
                : R.string.file_list_cancel_share_token));
        cancelRequest();
        request = FileApi.updateShare(shared ? null : paths, shared ? paths : null, new BaseRequestListener<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                view.dismissProgress();
                for (FileResponseData.FileInfo fileInfo : shares) {
                    fileInfo.setShared(!shared);
                }
                Toast.makeText(activity, shared ? R.string.file_list_share_success
                        : R.string.file_list_cancel_share_success, Toast.LENGTH_SHORT).show();
                // Re-sorts the list in place. The existing type-99 row sets up, so no second
                // parent row is added, and paths are rebuilt unchanged.
                prepareFileList(currentPath, files);
                view.showFileList(currentPath, files, false);
            }

            @Override
            public void onFailure(RouterError error) {
                view.dismissProgress();
                Toast.makeText(activity, shared ? R.string.file_list_share_failed
                        : R.string.file_list_cancel_share_failed, Toast.LENGTH_SHORT).show();
            }
        });
    }

}
