/*
 * Drives a file browser screen for router volumes: it loads directory listings through the file
 * API, shows a cached copy first where one exists, and hands the prepared list to the view.
 * Navigation through item clicks, goToParent and loadDirectory sets currentPath and fileList,
 * which the edit operations then read; selectionMode and operationType decide what a click does.
 * Delete, rename, share, copy, move and download act on selectedFiles, which updateSelection
 * refills from the list view. A delayed runnable shows an empty placeholder when a load is slow.
 */
package com.xiaomi.router.file.directory;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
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
import com.xiaomi.router.common.util.AsyncTaskUtils;
import com.xiaomi.router.common.util.HandlerManager;
import com.xiaomi.router.common.util.StringFormatUtils;
import com.xiaomi.router.common.util.UMengUtils;
import com.xiaomi.router.common.util.cache.Cache;
import com.xiaomi.router.file.IFileView;
import com.xiaomi.router.file.RouterFileHelper;
import com.xiaomi.router.file.explorer.ImageExplorerProvider;
import com.xiaomi.router.file.helper.FileOpenHelper;
import com.xiaomi.router.file.helper.FileSortHelper;
import com.xiaomi.router.file.helper.FolderSizeCounter;
import com.xiaomi.router.file.transfer.CopyRequest;
import com.xiaomi.router.file.transfer.DownloadRequest;
import com.xiaomi.router.file.transfer.FolderDownloadRequest;
import com.xiaomi.router.file.transfer.Status;
import com.xiaomi.router.file.transfer.TransferListener;
import com.xiaomi.router.file.transfer.TransferManager;
import com.xiaomi.router.file.transfer.TransferManagerNetworkProxy;
import com.xiaomi.router.file.transfer.core.TransferController;
import com.xiaomi.router.file.transfer.core.TransferRequest;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.commons.io.FilenameUtils;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class FilePresenter implements FolderSizeCounter.CountListener {
    /**
     * The same list instance is read later by async callbacks, so it is cleared and refilled
     * rather than replaced.
     */
    final List<FileResponseData.FileInfo> selectedFiles = new ArrayList<FileResponseData.FileInfo>();
    IFileView view;
    Activity activity;
    /**
     * Volume whose listing is shown; reset in loadDirectory when the view reports a different
     * volume.
     */
    FileResponseData.RouterVolumeInfo volumeInfo;
    /**
     * Folder shown or being opened; onItemClick and goToParent set it before their load starts,
     * and onFileListLoaded sets it when a result arrives.
     */
    String currentPath;
    /**
     * Root path of the current volume; isRoot compares currentPath with it to decide whether a
     * parent entry is added.
     */
    String volumePath;
    private boolean selectionMode;
    /**
     * Set to the type passed to startSelection, to 2 by startCopyMode, to 3 by startMoveMode and
     * to -1 on exit; 2 and 3 drive the checked items after a load and block choosing a selected
     * folder as the destination.
     */
    private int operationType;
    /**
     * Folder where copy or move mode began, compared with currentPath by isOperationPathCurrent.
     */
    private String operationPath;
    /**
     * Prepared listing for currentPath, led by the parent entry when below the volume root; null
     * until the first load.
     */
    List<FileResponseData.FileInfo> fileList;
    /**
     * Path of the load in flight, or null; loadDirectory uses it to avoid requesting the same path
     * twice.
     */
    String loadingPath;
    /**
     * Only the latest request is tracked, so cancelRequest can cancel just that one.
     */
    private ApiRequest request;
    FolderSizeCounter folderSizeCounter;
    private FileSortHelper sortHelper;
    /**
     * Time of the last error toast, used to allow at most one every 5 seconds.
     */
    long lastToastTime;
    /**
     * Time of the last successful load; loadDirectory reloads the path already shown only after 5
     * seconds have passed.
     */
    long lastLoadTime;
    /**
     * Created once and reused, so removeCallbacks can find the pending instance.
     */
    private Runnable refreshRunnable;

    public FilePresenter(Activity activity, IFileView fileView) {
        this.activity = activity;
        this.view = fileView;
    }

    public FileResponseData.RouterVolumeInfo getVolumeInfo() {
        return volumeInfo;
    }

    public String getCurrentPath() {
        return currentPath;
    }

    /**
     * Combines router id and path, e.g. router id "abc" and path "/data" give
     * "root_file_list_abc_/data"; returns null without router info or without a path.
     */
    public String buildCacheKey(String path) {
        CoreResponseData.RouterInfo info = RouterBridge.getInstance().getRouterInfo();
        if (info == null || TextUtils.isEmpty(path)) return null;
        return String.format("root_file_list_%s_%s", info.routerId, path);
    }

    /**
     * Runs on a background task. The path argument is already a cache key, and the list is wrapped
     * in a response object so Cache.get in loadFileList can read it back as that type.
     */
    public void cacheFileList(final String path, final List<FileResponseData.FileInfo> list) {
        AsyncTaskUtils.executeTask(new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                FileResponseData.GetFileListRepsponse data = new FileResponseData.GetFileListRepsponse();
                data.fileList = list;
                Cache.put(path, data);
                return null;
            }
        }, new Void[0]);

    }

    /**
     * Rebuilds selectedFiles from the checked positions of the list view; a null array leaves the
     * selection empty.
     */
    public void updateSelection(ListView listView, SparseBooleanArray checked) {
        selectedFiles.clear();
        if (checked != null) {
            int flen = checked.size();
            int headerCount = listView.getHeaderViewsCount();
            List<FileResponseData.FileInfo> newSelected = new ArrayList<FileResponseData.FileInfo>(10);
            for (int i = 0; i < flen; i++) {
                int key = checked.keyAt(i);

                // Checked keys count header views, so subtracting headerCount maps them to
                // fileList indexes, clamped at 0. Example: one header and key 3 give index 2.
                int polarity = Math.max(0, key - headerCount);
                // The array can also hold unchecked keys, so only keys still true and inside the
                // list are kept.
                if (checked.get(key, false) && (polarity < fileList.size())) {
                    newSelected.add(fileList.get(polarity));
                }
            }
            selectedFiles.addAll(newSelected);
        }
    }

    public List<FileResponseData.FileInfo> getSelectedFiles() {
        return selectedFiles;
    }

    /**
     * Also clears loadingPath, so loadDirectory no longer treats the cancelled path as in
     * progress.
     */
    private void cancelRequest() {
        if (request != null) {
            request.cancel();
            loadingPath = null;
        }
    }

    /**
     * Returns a new list, empty when nothing is selected.
     */
    public List<FileResponseData.FileInfo> getSelectedDirectories() {
        List<FileResponseData.FileInfo> selectedDirectories = new ArrayList<FileResponseData.FileInfo>();
        if (selectedFiles == null || selectedFiles.isEmpty()) {
            return selectedDirectories;

        } else {
            for (FileResponseData.FileInfo selectedFile : selectedFiles) {
                if (selectedFile.isDirectory()) {
                    selectedDirectories.add(selectedFile);
                }
            }
            return selectedDirectories;
        }
    }

    /**
     * True when either path is unknown, when currentPath lies outside the volume, or when it is
     * the volume root itself. Example: with volume "/data", "/data" and "/other" count as root,
     * "/data/a" does not.
     */
    public boolean isRoot() {
        return (TextUtils.isEmpty(volumePath) ||
                TextUtils.isEmpty(currentPath)) ||
                (!currentPath.startsWith(volumePath)) ||
                volumePath.equals(currentPath);
    }

    /**
     * Below the root the list is led by the parent entry, so a size of 1 means no real entries.
     */
    public boolean isEmptyView() {
        return (isRoot() && fileList.isEmpty())
                || (!isRoot() && (fileList.size() <= 1));
    }

    /**
     * Redisplays the held list without reloading, and only when the view still shows the same
     * volume.
     */
    public void refreshFileList() {
        FileResponseData.RouterVolumeInfo data = view.getCurrentVolume();
        if (volumeInfo != null && volumeInfo.equals(data)) {
            view.showFileList(currentPath, fileList, true, false);
        }
    }

    /**
     * Chooses which path to load for the view's current volume. With force it always loads;
     * otherwise it skips a path that is already loading, and skips the path already shown when it
     * was loaded less than 5 seconds ago.
     */
    public void loadDirectory(boolean force) {
        FileResponseData.RouterVolumeInfo data = view.getCurrentVolume();
        // A different volume drops all previous state, so the path is worked out again from the
        // new volume.
        if (volumeInfo == null || !volumeInfo.equals(data)) {
            volumeInfo = null;
            currentPath = "";
            fileList = null;
            view.setSelectedCount(1);
        }

        if (data != null) {
            String path = currentPath;
            boolean fromPrefer = false;
            // A preferred path is used once: it is moved to comsumedPreferPath and cleared, so
            // later calls fall back to currentPath.
            if (!TextUtils.isEmpty(data.preferPath)) {
                path = data.preferPath;
                fromPrefer = true;
                volumePath = data.path;
                data.comsumedPreferPath = data.preferPath;
                data.preferPath = null;
            } else if (TextUtils.isEmpty(path)) {
                volumePath = data.path;
                path = data.path;

                if (loadingPath != null && loadingPath.startsWith(volumePath)) {
                    path = loadingPath;
                }
            }
            if (force) {
                view.setSelectedCount(1);
                loadFileList(data, path, fromPrefer, false, new OnLoadFaiureListener() {
                    @Override
                    public void onLoadFailed(RouterError error) {
                        view.setSelectedCount(4);
                    }
                });
            } else if ((loadingPath == null || !path.equals(loadingPath))
                    && (!path.equals(currentPath) || System.currentTimeMillis() - lastLoadTime > 5000)) {
                loadFileList(data, path, fromPrefer, false,
                        (TextUtils.isEmpty(currentPath)) ? new OnLoadFaiureListener() {
                            @Override
                            public void onLoadFailed(RouterError error) {
                                view.setSelectedCount(4);
                            }
                        } : null);
            }
        }
    }

    /**
     * Starts a network load of path. When no list is held yet, when path is the volume root, or
     * when top is set, it also reads the cached listing in the background. doneLoaded decides
     * between them: the cached result is shown only while the network has not answered, so it can
     * never overwrite a network result.
     */
    public void loadFileList(final FileResponseData.RouterVolumeInfo info, final String path, final boolean fromPrefer, final boolean top, final OnLoadFaiureListener failureListener) {
        view.setItemChecked(6, false);
        view.setItemChecked(8, false);

        // True only when path is the volume root itself.
        final boolean isVolumeRoot = (!TextUtils.isEmpty(path) && path.equals(volumePath));
        final String cacheKey = buildCacheKey(path);
        // Shared by the network and cache callbacks; set by either network outcome.
        final AtomicBoolean doneLoaded = new AtomicBoolean(false);
        // Cancel before storing the new path, because cancelRequest clears loadingPath.
        cancelRequest();
        loadingPath = path;
        request = fetchFileList(path, new BaseRequestListener<FileResponseData.GetFileListRepsponse>() {
            @Override
            public void onSuccess(final FileResponseData.GetFileListRepsponse result) {
                loadingPath = null;
                lastLoadTime = System.currentTimeMillis();
                doneLoaded.set(true);
                // Stops the pending empty placeholder from replacing the real listing.
                cancelScheduledRefresh();
                // A null list from the server is shown as empty but not written to the cache.
                onFileListLoaded(info, path, result.fileList != null ? result.fileList : new ArrayList<FileResponseData.FileInfo>(), top);
                if (result.fileList != null) {
                    // Caches fileList, not the raw result, so the cached copy already has full
                    // paths, sorting and the parent entry.
                    cacheFileList(cacheKey, fileList);
                }
            }

            @Override
            public void onFailure(final RouterError error) {
                int errorId = -1;
                loadingPath = null;
                doneLoaded.set(true);
                cancelScheduledRefresh();
                // A removed device is broadcast as a USB event for the volume path. For other
                // errors a load that came from the preferred path is retried through
                // loadDirectory; the preferred path was cleared when it was used, so the retry
                // takes currentPath or the volume root.
                if (error == RouterError.ERROR_DATACENTER_NOT_EXIST_EXT_DEVICE) {
                    EventBus.getDefault().post(UsbEvent.createType3(volumePath));
                    errorId = R.string.file_dialog_message_ext_device_removed;
                } else {
                    if (error == RouterError.ERROR_DATACENTER_DIRECTORY_NOT_EXIST) {
                        errorId = R.string.file_toast_dir_not_exist;
                    } else {
                        errorId = R.string.file_toast_load_file_failed;
                    }

                    if (fromPrefer) {
                        loadDirectory(false);
                    }
                }

                // A caller-supplied listener takes over error reporting entirely; otherwise a
                // toast shows only when the view's isAllSelected returns true, and at most once
                // every 5 seconds.
                if (failureListener != null) {
                    failureListener.onLoadFailed(error);
                } else if (view.isAllSelected() && errorId != -1) {
                    // show at most one error toast every 5 seconds
                    if (System.currentTimeMillis() - lastToastTime > 5000) {
                        Toast.makeText(activity.getApplicationContext(), errorId, Toast.LENGTH_SHORT).show();
                        lastToastTime = System.currentTimeMillis();
                    }
                }
            }
        });
        // doneLoaded is checked first, since the network callback can already have run during
        // fetchFileList.
        if ((fileList == null || isVolumeRoot || top) && !doneLoaded.get()) {
            AsyncTaskUtils.executeTask(new AsyncTask<Void, Void, FileResponseData.GetFileListRepsponse>() {

                @Override
                protected FileResponseData.GetFileListRepsponse doInBackground(Void... params) {

                    return Cache.get(cacheKey, FileResponseData.GetFileListRepsponse.class);
                }

                @Override
                protected void onPostExecute(FileResponseData.GetFileListRepsponse result) {
                    // Ignored once either network callback has run, or when nothing is cached for
                    // the key.
                    if (!doneLoaded.get() && result != null) {
                        cancelScheduledRefresh();
                        onFileListLoaded(info, path, result.fileList, top);
                    }
                }
            }, new Void[0]);
        }
    }

    private ApiRequest fetchFileList(String path, BaseRequestListener<FileResponseData.GetFileListRepsponse> apiRequestListener) {
        return FileApi.getFileList(path, apiRequestListener);
    }

    /**
     * Replaces fileList with a fresh prepared copy of result; keepScroll is inverted into the
     * view's third argument.
     */
    public void onFileListLoaded(FileResponseData.RouterVolumeInfo info, String path, List<FileResponseData.FileInfo> result, boolean keepScroll) {
        volumeInfo = info;
        currentPath = path;
        fileList = new ArrayList<FileResponseData.FileInfo>();
        fileList.addAll(prepareFileList(currentPath, result));
        view.showFileList(currentPath, fileList, !keepScroll, false);

        if (selectionMode) {
            // In copy mode (2) or move mode (3) the item is checked only when the shown folder
            // differs from the folder where the operation began.
            if (operationType == 2) {
                view.setItemChecked(6, !isOperationPathCurrent());
            } else if (operationType == 3) {
                view.setItemChecked(8, !isOperationPathCurrent());
            }
        }
    }

    /**
     * For images the explorer gets the whole current listing, so it can page through the images
     * around this one. An authorization request starts an activity for result code 101, which
     * onActivityResult handles.
     */
    public void openFile(final FileResponseData.FileInfo info) {
        FileOpenHelper.open(activity, info, new FileOpenHelper.NoOpOpenCallback() {
            @Override
            public ImageExplorerProvider getImageProvider() {
                return new FileInfoImageStream(fileList, info);
            }

            @Override
            public void requestAuthorize(FileResponseData.FileInfo info) {
                Intent intent = new Intent(activity, AuthorizeXunleiActivity.class);
                intent.putExtra("file_info", info);
                view.startActivityForResult(intent, 101);
            }
        });
        UMengUtils.logEvent(activity.getApplicationContext(), "file_open_dir");
    }

    /**
     * Created lazily, then the same helper keeps the sort settings across loads.
     */
    public FileSortHelper getSortHelper() {
        if (sortHelper == null) {
            sortHelper = new FileSortHelper(activity);
        }
        return sortHelper;
    }

    /**
     * Changes the given list in place and returns it: each entry's path becomes path plus its
     * name, hidden entries are removed, the list is sorted, and a parent entry is put first when
     * below the volume root.
     */
    final List<FileResponseData.FileInfo> prepareFileList(String path, List<FileResponseData.FileInfo> fileList) {
        boolean hasUpItem = false;
        for (Iterator<FileResponseData.FileInfo> iterator = fileList.iterator(); iterator.hasNext(); ) {
            FileResponseData.FileInfo info = iterator.next();
            // A null path is treated as empty, so entries then get paths such as "/a".
            if (path == null) path = "";
            // type 99 marks the synthetic parent-directory entry
            if (info.getType() == 99) {
                hasUpItem = true;
            } else {
                // Avoids a double separator: "/data/" and "a" give "/data/a", and so do "/data"
                // and "a".
                if (path.endsWith(File.separator)) {
                    info.setPath(path + info.getName());
                } else {
                    info.setPath(path + File.separator + info.getName());
                }
            }
            // The hidden check also applies to a parent entry that came in the list.
            if (info.isHide()) {
                iterator.remove();
            }
        }
        // Folders whose path contains any of three resource strings are forced to sort by date;
        // any other folder uses the chosen sort method.
        if (path.contains(activity.getString(R.string.file_xunlei_magnet_download)) ||
                path.contains(activity.getString(R.string.file_xunlei_torrent)) ||
                path.contains(activity.getString(R.string.file_xunlei_service))) {
            getSortHelper().setForcedSortMethod(FileSortHelper.SortMethod.Date);
        } else
            getSortHelper().setForcedSortMethod(null);
        Collections.sort(fileList, getSortHelper().getComparator());
        // isRoot reads currentPath rather than the path argument, so callers set currentPath
        // before calling this.
        if (!isRoot() && !hasUpItem) {
            FileResponseData.FileInfo upInfo = new FileResponseData.FileInfo();
            upInfo.setName(activity.getString(R.string.file_paraent_dir));
            // The parent entry carries currentPath; goToParent works out the real parent when it
            // is tapped.
            upInfo.setPath(currentPath);
            upInfo.setType(99);
            fileList.add(0, upInfo);
        }
        return fileList;
    }

    /**
     * Checked in order: parent entry, tap during an active selection, opening a folder, opening a
     * file. A file tap during selection mode does nothing.
     */
    public void onItemClick(ListView listView, View view, int position, FileResponseData.FileInfo info) {
        if (info.getType() == 99) {
            // The parent entry is ignored while operationType is 1.
            if (operationType != 1) {
                this.view.setRefreshing((selectionMode && this.view.isInSelectionMode()) ? true : false);
                goToParent();
            }
        } else if (selectionMode && this.view.isInSelectionMode()) {
            // During an active selection the tap position is passed to the view's setSortMode.
            this.view.setSortMode(position);

        } else if (info.isDirectory() && !this.view.isInSelectionMode()) {
            // In copy or move mode a folder that is itself selected cannot be the destination;
            // folders are compared by path.
            if (selectionMode && (operationType == 3 || operationType == 2)) {
                List<FileResponseData.FileInfo> selectedDirectories = getSelectedDirectories();
                for (FileResponseData.FileInfo selectedDirectory : selectedDirectories) {
                    if (selectedDirectory.getPath().equals(info.getPath())) {
                        Toast.makeText(activity, R.string.file_dialog_message_cannot_move_copy_to_selected_folder, Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
            }
            // currentPath changes before the load so that the placeholder and the failure handler
            // build the empty listing for the new folder.
            currentPath = info.getPath();
            scheduleRefresh();
            loadFileList(volumeInfo, currentPath, false, false, new OnLoadFaiureListener() {
                @Override
                public void onLoadFailed(RouterError error) {
                    fileList = new ArrayList<FileResponseData.FileInfo>();
                    fileList.addAll(prepareFileList(currentPath, new ArrayList<FileResponseData.FileInfo>()));
                    view.showFileList(currentPath, fileList, true, true);
                    view.setSelectedCount(4);
                }
            });

        } else if (!selectionMode) {
            openFile(info);

        }
    }

    /**
     * A long press on a real entry outside selection starts selection with type 1; returns true
     * only then, so the press is marked as handled.
     */
    public boolean onItemLongClick(ListView listView, View view, int position, FileResponseData.FileInfo info) {
        boolean changeMode = false;
        if (!selectionMode && info.getType() != 99) {
            startSelection(position);
            changeMode = true;
        }
        return changeMode;
    }

    public boolean isSelectionMode() {
        return selectionMode;
    }

    public void startSelection(int position) {
        startSelection(position, 1);
    }

    /**
     * Starts selection with no item: type 4 and position -1.
     */
    public void startSelectionNoItem() {
        startSelection(-1, 4);
    }

    /**
     * Cancels any request in flight before entering selection.
     */
    private void startSelection(int position, int type) {
        cancelRequest();
        selectionMode = true;
        view.setRefreshing(true);
        view.showProgress(type, position);
        operationType = type;
    }

    /**
     * Returns whether selection mode was on, and clears the operation state when it was.
     */
    public boolean exitSelectionMode() {
        if (selectionMode) {
            selectionMode = false;
            view.setRefreshing(false);
            view.dismissLoading();
            operationPath = null;
            operationType = -1;
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns false at the root, or when File finds no parent, as for "/". Otherwise it loads the
     * parent with top set, which also lets the cached listing show first and keeps the scroll
     * position.
     */
    public boolean goToParent() {
        if (!isRoot()) {
            String parent = new File(currentPath).getParent();
            if (!TextUtils.isEmpty(parent)) {
                MyLog.info("go back from {} to {} : ", currentPath, parent);
                String pathFrom = currentPath;
                currentPath = parent;
                scheduleRefresh();
                loadFileList(volumeInfo, parent, false, true, new OnLoadFaiureListener() {

                    @Override
                    public void onLoadFailed(RouterError error) {
                        fileList = new ArrayList<FileResponseData.FileInfo>();
                        fileList.addAll(prepareFileList(currentPath, new ArrayList<FileResponseData.FileInfo>()));
                        view.showFileList(currentPath, fileList, true, true);
                        view.setSelectedCount(4);
                    }
                });

                // Uses the path captured before currentPath changed, so the folder just left will
                // be fetched fresh next time rather than shown from cache.
                String cacheFrom = buildCacheKey(pathFrom);
                if (cacheFrom != null) {
                    Cache.remove(cacheFrom);
                }

                return true;
            }
        }
        MyLog.info("unable return to parent on current path : " + currentPath);
        return false;
    }

    /**
     * If no load result arrives within 350 ms, the list is replaced by an empty placeholder for
     * currentPath; posting again restarts the delay.
     */
    private void scheduleRefresh() {
        if (refreshRunnable == null) {
            refreshRunnable = new Runnable() {
                @Override
                public void run() {
                    fileList = new ArrayList<FileResponseData.FileInfo>();
                    fileList.addAll(prepareFileList(currentPath, new ArrayList<FileResponseData.FileInfo>()));
                    view.showFileList(currentPath, fileList, true, true);
                }
            };
        }
        HandlerManager.getMainHandler().removeCallbacks(refreshRunnable);
        HandlerManager.getMainHandler().postDelayed(refreshRunnable, 350);
    }

    /**
     * Called by both load callbacks and by the cache path, so whichever result arrives first
     * removes the placeholder.
     */
    final void cancelScheduledRefresh() {
        if (refreshRunnable != null) {
            HandlerManager.getMainHandler().removeCallbacks(refreshRunnable);
        }
    }

    public void setSortMethod(FileSortHelper.SortMethod sortMethod) {
        applySortMethod(sortMethod);
    }

    /**
     * Sorts the held list in place and redisplays it without reloading; fileList must not be null.
     */
    public void applySortMethod(FileSortHelper.SortMethod sortMethod) {
        getSortHelper().setSortMethod(sortMethod);
        Collections.sort(fileList, getSortHelper().getComparator());
        view.showFileList(currentPath, fileList, false, false);
    }


    /**
     * Deletes all selected entries in one batch call, with a parallel list of folder flags (1 for
     * a directory, 0 otherwise). Does nothing when nothing is selected.
     */
    public void batchDelete() {
        final List<String> pathList = new ArrayList<String>(selectedFiles.size());
        final List<Integer> isFolder = new ArrayList<Integer>(selectedFiles.size());
        for (int i = 0, size = selectedFiles.size(); i < size; i++) {
            FileResponseData.FileInfo fileinfo = selectedFiles.get(i);
            pathList.add(selectedFiles.get(i).getPath());
            isFolder.add(fileinfo.isDirectory()?1:0);
        }

        if (!pathList.isEmpty()) {
            view.showMessage(activity.getString(R.string.file_toast_operating));
            final String cacheKey = buildCacheKey(currentPath);
            cancelRequest();
            RouterFileHelper.batchDelete(pathList, isFolder, null, null, new RouterFileHelper.FileBatchDeleteRequestListener<BaseResponse>() {

                @Override
                public void onProgress(int done, int total) {
                    // Percent done by integer division: 3 of 4 gives 75.
                    view.showMessage(activity.getString(R.string.file_toast_operating_ext, done * 100 / total));
                }

                @Override
                public void onSuccess(BaseResponse result) {
                    onDeleteDone();
                }

                @Override
                public void onFailure(RouterError routerError) {
                    // A missing file is treated as already deleted.
                    if (routerError == RouterError.ERROR_DATACENTER_NO_SUCH_FILE_OR_DIRECTORY) {
                        onDeleteDone();
                    } else {
                        view.clearSelection();
                        Toast.makeText(activity, R.string.file_toast_operation_failed, Toast.LENGTH_SHORT).show();
                    }
                }

                private void onDeleteDone() {
                    view.clearSelection();
                    // Removes the entries still in selectedFiles when the callback runs, then
                    // caches the shortened list under the key taken at the start.
                    fileList.removeAll(selectedFiles);
                    view.showFileList(currentPath, fileList, false, false);
                    Toast.makeText(activity, R.string.file_toast_delete_done, Toast.LENGTH_SHORT).show();
                    cacheFileList(cacheKey, fileList);
                }
            });
        }
    }


    /**
     * Shows details of the first selected entry. For a directory on a router with an inner disk it
     * also starts a size count; a size of 0 is shown as a loading text until onFolderSize or
     * onCountError replaces the dialog.
     */
    public void showFileDetail() {
        if (selectedFiles != null && !selectedFiles.isEmpty()) {
            final FileResponseData.FileInfo info = selectedFiles.get(0);
            if (folderSizeCounter == null) {
                folderSizeCounter = new FolderSizeCounter(this);
            }
            String appendTitle = String.valueOf(StringFormatUtils.formatFileSize(info.getSize()));
            if (info.isDirectory() && RouterBridge.getInstance().getRouterInfo().isHasInnerDisk()) {
                if (info.getSize() == 0) {
                    appendTitle = activity.getString(R.string.file_detail_browser_size_loading);
                }
                folderSizeCounter.startCount(info);
            }
            String infoTitle = activity.getString(R.string.file_dialog_message_file_info, info.getName(),
                    RouterFileHelper.toDisplayPath(info.getPath()),
                    info.getFormatedTime(), appendTitle
            );

            view.showLoadingDialog(infoTitle, false, new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    // Cancelling the dialog stops the count for that path.
                    folderSizeCounter.cancelCount(info.getPath());
                }
            });

        }
    }

    /**
     * Stores the counted size on the entry, so the list also shows it afterwards.
     */
    @Override
    public void onFolderSize(FileResponseData.FileInfo info, long size) {
        info.setSize(size);
        String formatSize = StringFormatUtils.formatFileSize(size);
        String infoTitle = activity.getString(R.string.file_dialog_message_file_info, info.getName(),
                RouterFileHelper.toDisplayPath(info.getPath()),
                info.getFormatedTime(), formatSize
        );
        view.showLoadingDialog(infoTitle, true, null);
    }

    @Override
    public void onCountError(FileResponseData.FileInfo info, RouterError error) {
        // The dialog is shown again with an error text in place of the size.
        MyLog.error("count folder size failed : {}", error);
        String infoTitle = activity.getString(R.string.file_dialog_message_file_info, info.getName(),
                RouterFileHelper.toDisplayPath(info.getPath()),
                info.getFormatedTime(), activity.getString(R.string.file_detail_browser_size_error)
        );
        view.showLoadingDialog(infoTitle, true, null);

    }


    /**
     * Does nothing when no folder is shown. On success it opens the new folder with an empty
     * listing instead of reloading.
     */
    public void createFolder(final String name) {
        if (!TextUtils.isEmpty(currentPath)) {
            view.showMessage(activity.getString(R.string.file_toast_create_folder));
            String targetPath = null;
            if (currentPath.endsWith(File.separator)) {
                targetPath = currentPath + name;
            } else {
                targetPath = currentPath + File.separator + name;
            }
            cancelRequest();
            request = FileApi.createFolder(targetPath, new BaseRequestListener<FileResponseData.CreateFolderResponse>() {

                @Override
                public void onSuccess(FileResponseData.CreateFolderResponse result) {
                    view.clearSelection();
                    // Prefers the path the router returns; otherwise joins currentPath and name
                    // with a separator.
                    String targetPath = (!TextUtils.isEmpty(result.path)) ? result.path : (currentPath + File.separator + name);
                    onFileListLoaded(volumeInfo, targetPath, new ArrayList<FileResponseData.FileInfo>(), false);
                    Toast.makeText(activity, R.string.file_toast_create_folder_done, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onFailure(RouterError routerError) {
                    view.clearSelection();
                    if (routerError == RouterError.ERROR_DATACENTER_INVALID_FILE_NAME) {
                        Toast.makeText(activity, R.string.file_dialog_message_create_folder_name_invalid, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(activity, R.string.file_toast_create_folder_failed, Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }


    /**
     * Remembers the folder where the move began; the confirm item stays unchecked until a
     * different folder is shown.
     */
    public void startMoveMode() {
        view.setRefreshing(false);
        view.showProgress(3, -1);
        view.setItemChecked(8, false);
        operationPath = currentPath;
        operationType = 3;
    }


    /**
     * Same as move mode, with type 2 and the copy confirm item.
     */
    public void startCopyMode() {
        view.setRefreshing(false);
        view.showProgress(2, -1);
        operationPath = currentPath;
        operationType = 2;
        view.setItemChecked(6, false);
    }

    /**
     * Counts each selected folder's size on the router, each with its own FolderSizeCounter, then
     * in onCompleted submits one copy request of type 1 for all selected paths into currentPath,
     * with the summed sizes. A counting error aborts with a toast, except a missing counting API,
     * which stores a size of -1 and goes on.
     */
    public void moveSelectedFiles() {
        if (selectedFiles != null && !selectedFiles.isEmpty()) {
            view.showMessage(activity.getString(R.string.file_toast_operation_ing));
            // Works on a copy, so later changes to the selection do not change which folders are
            // counted.
            Observable.from(new ArrayList<FileResponseData.FileInfo>(selectedFiles))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .filter(new Func1<FileResponseData.FileInfo, Boolean>() {
                        @Override
                        public Boolean call(FileResponseData.FileInfo info) {
                            return info.isDirectory();
                        }
                    })
                    .flatMap(new Func1<FileResponseData.FileInfo, Observable<FileResponseData.FileInfo>>() {
                        @Override
                        public Observable<FileResponseData.FileInfo> call(final FileResponseData.FileInfo info) {
                            return Observable.create(new Observable.OnSubscribe<FileResponseData.FileInfo>() {
                                @Override
                                public void call(final Subscriber<? super FileResponseData.FileInfo> subscriber) {
                                    new FolderSizeCounter(new FolderSizeCounter.CountListener() {
                                        @Override
                                        public void onFolderSize(FileResponseData.FileInfo countedInfo, long size) {
                                            info.setSize(size);
                                            subscriber.onNext(info);
                                            subscriber.onCompleted();
                                            MyLog.debug("{onFolderSizeCountSuccess}");
                                        }

                                        @Override
                                        public void onCountError(FileResponseData.FileInfo countedInfo, RouterError error) {
                                            if (error == RouterError.ERROR_DATACENTER_API_NOT_EXIST) {
                                                info.setSize(-1);
                                                subscriber.onNext(info);
                                                subscriber.onCompleted();
                                            } else {
                                                subscriber.onError(new Throwable("count folder size failed : " + error));
                                            }
                                        }
                                    }).startCount(info);
                                }
                            });
                        }
                    }).subscribe(new Subscriber<FileResponseData.FileInfo>() {
                @Override
                public void onCompleted() {
                    view.clearSelection();
                    long totalSize = 0;
                    final List<String> pathList = new ArrayList<String>(selectedFiles.size());
                    for (int i = 0, size = selectedFiles.size(); i < size; i++) {
                        FileResponseData.FileInfo fileInfo = selectedFiles.get(i);
                        pathList.add(fileInfo.getPath());
                        totalSize += fileInfo.getSize();
                    }
                    // The target folder is captured so the listing reloads on queueing only if the
                    // user is still in that folder.
                    final String path = currentPath;
                    CopyRequest copyRequest = new CopyRequest.Builder(activity.getApplicationContext())
                            .setFilePaths(pathList)
                            .setTargetPath(currentPath)
                            .setCopyType(1)
                            .setSize(totalSize)
                            .setListener2(new TransferListener() {
                                @Override
                                public void onStatusChanged(TransferController controller, int status) {
                                    if (Status.isQueued(status) && path.equals(currentPath)) {
                                        loadFileList(volumeInfo, currentPath, false, false, null);
                                    }
                                }

                                @Override
                                public void onProgress(TransferController controller, long finishedSize, long totalSize) {
                                }
                            }).build();
                    TransferManager.getInstance().submitCopy(copyRequest);
                }

                @Override
                public void onError(Throwable e) {
                    MyLog.info(e.getMessage());
                    view.clearSelection();
                    Toast.makeText(activity, R.string.file_toast_transfer_failed, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onNext(FileResponseData.FileInfo info) {

                }
            });
        }
    }


    /**
     * Same flow as moveSelectedFiles, but submits a copy request of type 0.
     */
    public void copySelectedFiles() {
        if (selectedFiles != null && !selectedFiles.isEmpty()) {
            view.showMessage(activity.getString(R.string.file_toast_operation_ing));
            Observable.from(new ArrayList<FileResponseData.FileInfo>(selectedFiles))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .filter(new Func1<FileResponseData.FileInfo, Boolean>() {
                        @Override
                        public Boolean call(FileResponseData.FileInfo info) {
                            return info.isDirectory();
                        }
                    })
                    .flatMap(new Func1<FileResponseData.FileInfo, Observable<FileResponseData.FileInfo>>() {
                        @Override
                        public Observable<FileResponseData.FileInfo> call(final FileResponseData.FileInfo info) {
                            return Observable.create(new Observable.OnSubscribe<FileResponseData.FileInfo>() {
                                @Override
                                public void call(final Subscriber<? super FileResponseData.FileInfo> subscriber) {
                                    new FolderSizeCounter(new FolderSizeCounter.CountListener() {
                                        @Override
                                        public void onFolderSize(FileResponseData.FileInfo countedInfo, long size) {
                                            info.setSize(size);
                                            subscriber.onNext(info);
                                            subscriber.onCompleted();
                                            MyLog.debug("{onFolderSizeCountSuccess}");
                                        }

                                        @Override
                                        public void onCountError(FileResponseData.FileInfo countedInfo, RouterError error) {
                                            if (error == RouterError.ERROR_DATACENTER_API_NOT_EXIST) {
                                                countedInfo.setSize(-1);
                                                subscriber.onNext(countedInfo);
                                                subscriber.onCompleted();
                                            } else {
                                                subscriber.onError(new Throwable("count folder size failed : " + error));
                                            }
                                        }
                                    }).startCount(info);
                                }
                            });
                        }
                    }).subscribe(new Subscriber<FileResponseData.FileInfo>() {
                @Override
                public void onCompleted() {
                    view.clearSelection();
                    final List<String> pathList = new ArrayList<String>(selectedFiles.size());
                    long totalSize = 0;
                    for (int i = 0, size = selectedFiles.size(); i < size; i++) {
                        FileResponseData.FileInfo fileInfo = selectedFiles.get(i);
                        pathList.add(fileInfo.getPath());
                        totalSize += fileInfo.getSize();
                    }
                    final String path = currentPath;
                     CopyRequest copyRequest = new CopyRequest.Builder(activity)
                            .setFilePaths(pathList)
                            .setTargetPath(currentPath)
                            .setCopyType(0)
                            .setSize(totalSize)
                            .setListener2(new TransferListener() {
                                @Override
                                public void onStatusChanged(TransferController controller, int status) {
                                    if (Status.isQueued(status) && path.equals(currentPath)) {
                                        loadFileList(volumeInfo, currentPath, false, false, null);
                                    }
                                }

                                @Override
                                public void onProgress(TransferController controller, long finishedSize, long totalSize) {
                                }
                            }).build();
                    TransferManager.getInstance().submitCopy(copyRequest);
                }

                @Override
                public void onError(Throwable e) {
                    MyLog.info(e.getMessage());
                    view.clearSelection();
                    Toast.makeText(activity, R.string.file_toast_transfer_failed, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onNext(FileResponseData.FileInfo info) {

                }
            });
        }
    }

    /**
     * True when the shown folder is the one where copy or move began; currentPath must not be
     * null.
     */
    public boolean isOperationPathCurrent() {
        return currentPath.equals(operationPath);
    }


    /**
     * For each selected folder, lists up to 2000 entries of its first level and gathers the
     * visible files into the folder's items, adding their sizes to the folder's size. onCompleted
     * then builds one folder download per folder and one file download per file, and starts them
     * all together.
     */
    public void downloadSelectedFiles(final String saveDir) {
        RouterStatistics.trackEvent(XMRouterApplication.appContext, true, "file_download_count");
        if (selectedFiles != null && !selectedFiles.isEmpty()) {
            view.showMessage(activity.getString(2131231803));
            Observable.from(selectedFiles)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .filter(new Func1<FileResponseData.FileInfo, Boolean>() {
                        @Override
                        public Boolean call(FileResponseData.FileInfo info) {
                            return info.isDirectory();
                        }
                    })
                    .flatMap(new Func1<FileResponseData.FileInfo, Observable<FileResponseData.FileInfo>>() {
                        @Override
                        public Observable<FileResponseData.FileInfo> call(final FileResponseData.FileInfo info) {
                            return Observable.create(new Observable.OnSubscribe<FileResponseData.FileInfo>() {
                                @Override
                                public void call(final Subscriber<? super FileResponseData.FileInfo> subscriber) {
                                    final List<FileResponseData.FileInfo> items = info.getItems();
                                    FileApi.getFileListByPage(info.getPath(), 0, 2000, new BaseRequestListener<FileResponseData.GetFileListRepsponse>() {
                                        @Override
                                        public void onSuccess(FileResponseData.GetFileListRepsponse result) {
                                            if (result.fileList != null && !result.fileList.isEmpty()) {
                                                collectFiles(items, result.fileList);
                                            }
                                            // A folder with no visible files gets itself as its
                                            // only item, so its request still names a path.
                                            if (items.isEmpty()) {
                                                items.add(info);
                                            }
                                            subscriber.onNext(info);
                                            subscriber.onCompleted();
                                        }

                                        @Override
                                        public void onFailure(RouterError error) {
                                            subscriber.onError(new Throwable(error.toString()));
                                        }

                                        private void collectFiles(List<FileResponseData.FileInfo> accumulator, List<FileResponseData.FileInfo> candidate) {
                                            if (accumulator == null || candidate == null || candidate.isEmpty())
                                                return;

                                            // skip sub-directories and hidden entries
                                            for (FileResponseData.FileInfo sub : candidate) {
                                                // Skips directories and any name or path with a
                                                // dot-prefixed part, e.g. ".hidden" or
                                                // "/a/.cache/x".
                                                if (!sub.isDirectory() && !FilenameUtils.getName(sub.getPath()).startsWith(".") && !sub.getPath().contains("/.")) {
                                                    accumulator.add(sub);
                                                    info.setSize(info.getSize() + sub.getSize());
                                                }
                                            }
                                        }
                                    });
                                }
                            });
                        }
                    })
                    .subscribe(new Subscriber<FileResponseData.FileInfo>() {
                        @Override
                        public void onCompleted() {
                            MyLog.debug("{onCompleted}");
                            view.clearSelection();
                            List<TransferRequest> downloadRequests = new ArrayList<TransferRequest>();
                            for (int i = 0, size = selectedFiles.size(); i < size; i++) {
                                FileResponseData.FileInfo info = selectedFiles.get(i);
                                if (info.isDirectory()) {
                                    String[] files = new String[info.getItems().size()];
                                    for (int j = 0, jlen = files.length; j < jlen; j++) {
                                        FileResponseData.FileInfo fi = info.getItems().get(j);
                                        String path = fi.getPath();
                                        // A directory entry, such as the folder added as its own
                                        // item, gets a trailing slash.
                                        if (fi.isDirectory() && !path.endsWith("/")) {
                                            path += "/";
                                        }
                                        files[j] = path;
                                    }
                                    TransferRequest fdr = new FolderDownloadRequest.Builder(activity)
                                            .setFiles(files)
                                            .setLocalPath(info.getPath())
                                            .setDisplayName(new File(saveDir, FilenameUtils.getName(info.getPath())).getAbsolutePath())
                                            .setTotalSize(info.getSize())
                                            .build();
                                    downloadRequests.add(fdr);
                                    // Items are cleared once used, so the next download of the
                                    // same folder gathers them again.
                                    info.getItems().clear();
                                } else {
                                    String path = info.getPath();
                                    TransferRequest dr = new DownloadRequest.Builder(activity)
                                            .setTitle(path)
                                            .setSaveDir(FilenameUtils.getFullPath(path).replace(currentPath, saveDir))
                                            .setFileName(info.getName())
                                            .setSize(info.getSize())
                                            .build();
                                    downloadRequests.add(dr);
                                }
                            }
                            TransferManagerNetworkProxy.startTransfers(activity, downloadRequests);
                        }

                        @Override
                        public void onError(Throwable e) {
                            MyLog.info(e.getMessage());
                            view.clearSelection();
                            Toast.makeText(activity, R.string.file_toast_transfer_failed, Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onNext(FileResponseData.FileInfo info) {
                            MyLog.debug("{onNext}");
                        }
                    });
        }
    }

    /**
     * Code 101 is the authorization started by openFile: on success the returned file is opened
     * again with the result extras. Any other request code only redisplays the list.
     */
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        if (requestCode == 101) {
            view.clearSelection();
            if (resultCode == Activity.RESULT_OK) {
                FileResponseData.FileInfo info = (FileResponseData.FileInfo) data.getSerializableExtra("file_info");
                FileOpenHelper.open(activity, info, new FileOpenHelper.NoOpOpenCallback() {
                    @Override
                    public Bundle getExtras() {
                        return data.getExtras();
                    }
                });
                UMengUtils.logEvent(activity, "file_open_dir");
            }
        } else {
            view.showFileList(currentPath, fileList, false, false);
        }
    }

    /**
     * Keeps the parent folder: "/data/a.txt" renamed to "b.txt" becomes "/data/b.txt". On success
     * the entry is updated in place and the list is cached again.
     */
    public void renameFile(final FileResponseData.FileInfo info, final String newName) {
        view.showMessage(activity.getString(R.string.file_toast_rename));
        final String newPath = FilenameUtils.getFullPath(info.getPath()) + newName;
        final String cacheKey = buildCacheKey(currentPath);
        cancelRequest();
        request = FileApi.renameFile(info.getPath(), newPath, new BaseRequestListener<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse result) {
                view.clearSelection();
                info.setPath(newPath);
                info.setName(newName);
                view.showFileList(currentPath, fileList, false, false);
                Toast.makeText(activity, R.string.file_toast_rename_done, Toast.LENGTH_SHORT).show();
                cacheFileList(cacheKey, fileList);
            }

            @Override
            public void onFailure(RouterError routerError) {
                view.clearSelection();
                if (routerError == RouterError.ERROR_DATACENTER_TARGET_FILE_EXIST) {
                    Toast.makeText(activity, R.string.file_dialog_message_dir_name_exist, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(activity, R.string.file_dialog_message_rename_failed, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    /**
     * Sends only the entries whose share state would change: the share list when sharing and the
     * unshare list when unsharing, with the other list null. On success the flags are flipped
     * locally and the list is redisplayed and cached.
     */
    public void changeShare(final List<FileResponseData.FileInfo> selectedList, final boolean unshare) {
        List<String> pathsInvolved = new ArrayList<String>();
        final List<FileResponseData.FileInfo> shareList = new ArrayList<FileResponseData.FileInfo>();
        for (FileResponseData.FileInfo info : selectedList) {
            if (unshare) {
                if (info.isShared()) {
                    pathsInvolved.add(info.getPath());
                    shareList.add(info);
                }
            } else {
                if (!info.isShared()) {
                    pathsInvolved.add(info.getPath());
                    shareList.add(info);
                }
            }
        }

        final String cacheKey = buildCacheKey(currentPath);
        view.showMessage(activity.getString(unshare ? R.string.file_toast_unshare : R.string.file_toast_share));
        cancelRequest();
        request = FileApi.updateSharePaths(unshare ? null : pathsInvolved, unshare ? pathsInvolved : null, new BaseRequestListener<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse result) {
                view.clearSelection();
                for (FileResponseData.FileInfo info : shareList) {
                    info.setShared(!unshare);
                }
                Toast.makeText(activity, unshare ? R.string.file_toast_unshare_done : R.string.file_toast_share_done, Toast.LENGTH_SHORT).show();
                // Re-prepares the list in place; its parent entry is detected, so no second one is
                // added.
                prepareFileList(currentPath, fileList);
                view.showFileList(currentPath, fileList, false, false);
                cacheFileList(cacheKey, fileList);
            }

            @Override
            public void onFailure(RouterError routerError) {
                view.clearSelection();
                Toast.makeText(activity, unshare ? R.string.file_toast_unshare_failed : 2131231815, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
