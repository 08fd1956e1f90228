/*
 * Shows the router's files for the current volume as a list and turns list, path-bar and menu
 * events into calls on a FileListInteractor, refilling the shown list from each result. Loads go
 * through loadRoot, loadFileList, loadParent or openDirectory and end in displayFiles, which
 * filters, sorts and shows the entries and updates both the path name in the activity and the path
 * bar. Edit-mode actions work on the checked rows: download, delete in batches of 100, rename,
 * properties, share, and clipboard copy or cut. Paste, upload and folder creation act on the
 * interactor's current path. One progress dialog is shared by the long actions, and after a paste
 * starts, a Handler polls its progress until it finishes, fails or is cancelled.
 */
package com.xiaomi.router.file.ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.xiaomi.router.R;
import com.xiaomi.router.RouterError;
import com.xiaomi.router.api.AsyncResponseHandler;
import com.xiaomi.router.api.RouterApi;
import com.xiaomi.router.application.GlobalData;
import com.xiaomi.router.application.XMRouterApplication;
import com.xiaomi.router.common.PreferenceUtils;
import com.xiaomi.router.file.ImageViewAndDownloadActivity;
import com.xiaomi.router.common.widget.dialog.MLAlertDialog;
import com.xiaomi.router.common.widget.dialog.progress.XQProgressDialog;
import com.xiaomi.router.common.log.MyLog;
import com.xiaomi.router.file.adapter.FileListAdapter;
import com.xiaomi.router.common.api.model.FileResponseData.FileInfo;
import com.xiaomi.router.file.helper.FileListInteractor;
import com.xiaomi.router.file.helper.FileOpenHelper;
import com.xiaomi.router.file.helper.FilePasteHelper;
import com.xiaomi.router.file.helper.FileUtil;
import com.xiaomi.router.file.helper.RouterFileListInteractor;
import com.xiaomi.router.file.mediafilepicker.LocalExplorerActivity;
import com.xiaomi.router.file.view.CreateFolderInputView;
import com.xiaomi.router.sybedor.SybedorConstants;
import com.xiaomi.router.mediafilepicker.GroupDetailActivity;
import com.xiaomi.router.mediafilepicker.MediaGroupsActivity;
import com.xiaomi.router.common.stat.StatReporter;
import com.xiaomi.router.ui.UploadTypeChooserMenu;
import com.xiaomi.router.ui.UploadTypeChooserMenu$OnUploadTypeChosenListener;
import com.xiaomi.router.common.util.ContainerUtil;
import com.xiaomi.router.common.application.AuthorizeXunleiActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

/**
 * Acts as the listener for its own list, path bar and router menu, so all three are wired to this
 * instance in init. init must run before any other method, since the views, adapter, progress
 * dialog and interactor are all assigned there.
 */
public class ListCategoryView extends CategoryView
        implements EditableListView.IEditableListViewOperationListener,
        FilePathGallery.IPathItemClickListener, RouterExplorerMenu.IRouterExplorerMenuListener {

    private ProgressBar progressBar;
    private FilePathGallery pathGallery;

    private EditableListView listView;
    private View loadingView;
    private View emptyView;

    private FileListAdapter fileAdapter;
    /**
     * Performs every router-side file operation and tracks the current and root paths; init
     * creates it as a RouterFileListInteractor.
     */
    FileListInteractor fileInteractor;

    private RouterExplorerMenu routerMenu;
    /**
     * Top-level folder paths that are not synced. They are checked only when the router is not
     * connected and the view is checkable, to refuse opening or downloading inside them; while
     * null, every path passes.
     */
    private HashSet<String> unsyncFolderPaths;
    /**
     * Rows shown by the adapter. displayFiles clears and refills this same list instead of
     * replacing it, and onItemOpen and the load failure paths read it.
     */
    List<FileInfo> fileList = new ArrayList<FileInfo>();
    /**
     * When non-empty, it replaces the volume name as the first segment of display paths. It also
     * makes clearSelection at the root hand back to the superclass even when a paste is pending.
     */
    public String rootPathName = null;

    /**
     * Decides whether the user can cancel the paste progress dialog; when it can, cancelling also
     * stops the paste on the router.
     */
    private boolean cancelable = true;

    public ListCategoryView(Context context) {
        this(context, null);
    }

    public ListCategoryView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Binds the child views, wires the listeners and the activity's edit-mode callback, and
     * creates the adapter over fileList. The path bar is hidden when the explorer view can show
     * categories and shown otherwise. rootPathName is reset to null, so display paths start with
     * the volume name until setRootPathName is called.
     */
    @Override
    public void init(RouterExplorerActivity activity, RouterExplorerView explorerView, boolean checkable) {
        super.init(activity, explorerView, checkable);
        pathGallery = (FilePathGallery) findViewById(R.id.path);
        pathGallery.setPathItemClickListener(this);
        progressBar = (ProgressBar) findViewById(R.id.progressbar);
        listView = (EditableListView) findViewById(R.id.list);
        listView.setOperationListener(this);
        listView.setEditModeCallback(activity.getEditModeCallback());
        fileAdapter = new FileListAdapter(activity, fileList);
        listView.setAdapter(fileAdapter);
        loadingView = findViewById(R.id.category_list_loading);
        emptyView = findViewById(R.id.list_empty);
        ((TextView) emptyView.findViewById(R.id.list_empty_text)).setText(R.string.common_empty_list);
        routerMenu = (RouterExplorerMenu) findViewById(R.id.router_menu);
        routerMenu.bindViews();
        routerMenu.setMenuListener(this);

        if (explorerView.canShowCategories()) {
            findViewById(R.id.path_layout).setVisibility(View.GONE);
        } else {
            findViewById(R.id.path_layout).setVisibility(View.VISIBLE);
        }
        progressDialog = new XQProgressDialog(activity);
        fileInteractor = new RouterFileListInteractor(activity);
        rootPathName = null;
    }

    public void setSybedorRootPath(String path) {
        fileAdapter.setRootPath(path);
    }

    public void setUnsyncFolderPath(HashSet<String> paths) {
        this.unsyncFolderPaths = paths;
    }

    public void setRootPathName(String rootPathName) {
        this.rootPathName = rootPathName;
    }

    /**
     * Asks the interactor to load its root with no volume path and no callback, so nothing here
     * reacts to the result.
     */
    public void loadRootDirectory() {
        fileInteractor.loadRoot((String) null, (AsyncResponseHandler) null);
    }

    /**
     * Points the interactor at the volume's path and then lists rootPath. The first call passes no
     * callback, and loadPath is called right after it without waiting for any result.
     */
    public void switchVolume(RouterApi.RouterVolumeInfo volume, String rootPath) {
        fileInteractor.loadRoot(volume.path, null);
        loadPath(rootPath, true);
    }

    /**
     * Loads the volume's root listing. When categories can be shown, the list is swapped for the
     * loading view and the menu is hidden until the load ends; otherwise only the top progress bar
     * marks the load.
     */
    @Override
    public void onLoadVolume(RouterApi.RouterVolumeInfo volume, final AsyncResponseHandler<Void> handler) {
        final boolean refreshOnError = explorerView.canShowCategories();
        if (refreshOnError) {
            setLoadingVisible(true);
            updateMenuState(false, false);
        }
        setProgressVisible(true);
        fileInteractor.loadRoot(volume.path, new AsyncResponseHandler<List<FileInfo>>() {
            @Override
            public void onSuccess(List<FileInfo> data) {
                // The caller's handler hears of success before the rows are drawn; it gets null
                // because its type is Void.
                if (handler != null) {
                    handler.onSuccess(null);
                }
                displayFiles(data);
                // The menu returns on success even when refreshOnError is false, since
                // updateMenuState checks only the enabled flag and the current volume.
                updateMenuState(true, true);
            }

            @Override
            public void onFailure(RouterError error) {
                setProgressVisible(false);
                if (refreshOnError) {
                    setLoadingVisible(false);
                    // After a failed load, the menu returns only if rows from an earlier load are
                    // still in the list, so an empty view is left without actions.
                    if (!fileList.isEmpty()) {
                        updateMenuState(true, true);
                    }
                }
                if (handler != null) {
                    handler.onFailure(error);
                }
            }
        });
    }

    /**
     * Lists path. autoDetermine allows the full loading view and the menu hiding, but only when
     * categories can be shown. Path-bar clicks pass false, so the old rows stay visible behind the
     * progress bar.
     */
    private void loadPath(String path, boolean autoDetermine) {
        final boolean showLoading = autoDetermine && explorerView.canShowCategories();
        if (showLoading) {
            setLoadingVisible(true);
            updateMenuState(false, false);
        }
        setProgressVisible(true);
        fileInteractor.loadFileList(path, new AsyncResponseHandler<List<FileInfo>>() {
            @Override
            public void onSuccess(List<FileInfo> data) {
                displayFiles(data);
                if (showLoading) {
                    updateMenuState(true, true);
                }
            }

            @Override
            public void onFailure(RouterError error) {
                setProgressVisible(false);
                if (showLoading) {
                    setLoadingVisible(false);
                    if (!fileList.isEmpty()) {
                        updateMenuState(true, true);
                    }
                }
                Toast.makeText(activity, RouterError.getMessage(error), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Lists the interactor's current path again without changing it. It runs after deletes,
     * renames, share changes, pastes, uploads and folder creation. Only the progress bar marks the
     * load, so the current rows stay on screen.
     */
    final void reloadFileList() {
        setProgressVisible(true);
        fileInteractor.loadFileList(fileInteractor.getPath(), new AsyncResponseHandler<List<FileInfo>>() {
            @Override
            public void onSuccess(List<FileInfo> data) {
                displayFiles(data);
            }

            @Override
            public void onFailure(RouterError error) {
                setProgressVisible(false);
                Toast.makeText(activity, RouterError.getMessage(error), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Reloads the root of the current volume and reports failures as a toast; does nothing when
     * there is no current volume.
     */
    private void loadCurrentVolume() {
        RouterApi.RouterVolumeInfo volume = getCurrentVolume();
        if (volume != null) {
            onLoadVolume(volume, new AsyncResponseHandler<Void>() {
                @Override
                public void onSuccess(Void data) {
                }

                @Override
                public void onFailure(RouterError error) {
                    Toast.makeText(activity, RouterError.getMessage(error), Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Removes hidden entries from the given list itself, so the caller's list shrinks too, then
     * sorts it with the interactor's current sorter before copying it into fileList. The path name
     * and path bar are set from the interactor's path after the load, so they follow the folder
     * just listed, in the display form from toDisplayPath.
     */
    private void displayFiles(List<FileInfo> files) {
        Iterator<FileInfo> fileInfoIter = files.iterator();
        while (fileInfoIter.hasNext()) {
            FileInfo info = fileInfoIter.next();
            if (info.isHidden()) {
                fileInfoIter.remove();
            }
        }
        Collections.sort(files, fileInteractor.getSorter().getComparator());

        fileList.clear();
        fileList.addAll(files);
        fileAdapter.notifyDataSetChanged();

        activity.setPathName(FileUtil.getDisplayName(toDisplayPath(fileInteractor.getPath())));
        pathGallery.setPath(toDisplayPath(fileInteractor.getPath()));
        // The empty view replaces the list when no visible entry is left, for example when every
        // entry was hidden.
        setEmptyVisible(fileList.isEmpty());
        setProgressVisible(false);
    }

    /**
     * Also hides the loading view, so the list or the empty view ends up as the only one shown.
     */
    private void setEmptyVisible(boolean visible) {
        loadingView.setVisibility(View.GONE);
        if (visible) {
            listView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            listView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the empty view either way; turning loading off shows the list view whatever its row
     * count.
     */
    private void setLoadingVisible(boolean visible) {
        emptyView.setVisibility(View.GONE);
        if (visible) {
            loadingView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        } else {
            loadingView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }
    }

    private void setProgressVisible(boolean visible) {
        if (visible) {
            progressBar.setVisibility(View.VISIBLE);
        } else {
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Replaces the current volume's path prefix with rootPathName, or with the volume name when
     * rootPathName is null or empty. Example: with volume path /mnt/disk1 and rootPathName Music,
     * /mnt/disk1/a/b becomes Music/a/b. Paths outside the volume come back unchanged.
     */
    private String toDisplayPath(String originPath) {
        String path = originPath;
        if (path.startsWith(getCurrentVolume().path)) {
            if (rootPathName != null && rootPathName.length() > 0) {
                path = rootPathName + path.substring(getCurrentVolume().path.length());
            } else {
                path = getCurrentVolumeName() + path.substring(getCurrentVolume().path.length());
            }
        }
        return path;
    }

    /**
     * Inverse of toDisplayPath: a leading rootPathName, or the volume name when that is unset, is
     * replaced by the volume path, so Music/a/b becomes /mnt/disk1/a/b again. Any other path is
     * returned as given.
     */
    private String toInternalPath(String displayPath) {
        String path = displayPath;
        if (rootPathName != null && rootPathName.length() > 0) {
            if (path.startsWith(rootPathName)) {
                path = getCurrentVolume().path + path.substring(rootPathName.length());
            }
        } else {
            if (path.startsWith(getCurrentVolumeName())) {
                path = getCurrentVolume().path + path.substring(getCurrentVolumeName().length());
            }
        }
        return path;
    }

    /**
     * On hiding, keeps the interactor on the current volume. If it has no root yet, or its root
     * lies outside the current volume's path, the volume root is reloaded; otherwise only the
     * activity's path name is refreshed.
     */
    @Override
    public void setVisibleState(boolean visible) {
        super.setVisibleState(visible);
        if (!visible) {
            String rootPath = fileInteractor.getRootPath();
            if (rootPath != null) {
                if (!rootPath.startsWith(getCurrentVolume().path)) {
                    loadCurrentVolume();
                } else {
                    activity.setPathName(FileUtil.getDisplayName(toDisplayPath(fileInteractor.getPath())));
                }
            } else {
                loadCurrentVolume();
            }
        }
    }

    /**
     * Handles one step back, checked in this order: leave edit mode; at the root with rootPathName
     * set, defer to the superclass; at the root with a clipboard pending, drop the clipboard; at
     * the root otherwise, defer to the superclass; below the root, load the parent folder.
     */
    @Override
    public void clearSelection() {
        if (isListInEditMode()) {
            exitEditMode();
        } else {
            if (rootPathName != null && rootPathName.length() > 0 && fileInteractor.isAtRoot()) {
                super.clearSelection();
            } else if (fileInteractor.isAtRoot()) {
                if (FilePasteHelper.getInstance().hasPaste()) {
                    cancelPaste();
                } else {
                    super.clearSelection();
                }
            } else {
                setProgressVisible(true);
                fileInteractor.loadParent(
                        new AsyncResponseHandler<List<FileInfo>>() {
                            @Override
                            public void onSuccess(List<FileInfo> data) {
                                // A null or empty parent listing finishes the activity instead of
                                // showing an empty folder.
                                if (data != null && data.size() > 0) {
                                    displayFiles(data);
                                } else {
                                    explorerView.finishActivity();
                                }
                            }

                            @Override
                            public void onFailure(RouterError error) {
                                setProgressVisible(false);
                                Toast.makeText(activity, RouterError.getMessage(error), Toast.LENGTH_SHORT).show();
                            }
                        });
            }
        }
    }

    private boolean isListInEditMode() {
        return listView.isEditMode();
    }

    /**
     * Leaves edit mode through the activity rather than the list, and only when the list is in
     * edit mode.
     */
    private void exitEditMode() {
        if (listView.isEditMode()) {
            activity.exitEditMode();
        }
    }

    /**
     * The menu is shown only when enabled is true and a current volume exists; animation is passed
     * on to show or hide.
     */
    private void updateMenuState(boolean enabled, boolean animation) {
        if (enabled && getCurrentVolume() != null) {
            routerMenu.show(animation);
        } else {
            routerMenu.hide(animation);
        }
    }

    /**
     * Creates a folder at path on the router and relists the current folder on success; it does
     * not move into the new folder.
     */
    public void openPath(String path) {
        fileInteractor.createFolder(path, new AsyncResponseHandler<Void>() {
            @Override
            public void onSuccess(Void data) {
                reloadFileList();
            }

            @Override
            public void onFailure(RouterError error) {
                Toast.makeText(activity, RouterError.getMessage(error), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Returns true for the two request codes that handleResult acts on: 100 from the local
     * explorer upload and 1005 from the authorization activity.
     */
    @Override
    public boolean handleBackPressed(int requestCode) {
        return requestCode == 100 || requestCode == 1005;
    }

    @Override
    public void handleResult(int requestCode, int resultCode, Intent data) {
        // Request 100 comes back from the local explorer started by openLocalExplorer, and the
        // list is reloaded whatever the result code is.
        if (requestCode == 100) {
            reloadFileList();
        } else if (requestCode == 1005) {
            // Dismisses the dialog that onItemOpen showed before starting the authorization
            // activity, then opens the file with the returned extras only on RESULT_OK.
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            if (resultCode == Activity.RESULT_OK) {
                FileInfo info = data.getParcelableExtra("file_info");
                fileInteractor.openFile(info, data.getExtras(), null);
            }
        }

    }

    /**
     * Uploads files chosen on another screen. When the isInFile extra is true, the list is read by
     * GroupDetailActivity.readUploadFile on a background thread; otherwise it comes from the
     * toUploadFiles extra. A null intent or an empty extra list is only logged.
     */
    public void loadIntentFiles(final Intent intent) {
        if (intent == null) {
            MyLog.e("Inconsistent data, Intent data should not be null!");
        } else {
            boolean isBigSize = intent.getBooleanExtra("isInFile", false);
            if (!isBigSize) {
                MyLog.debug("to read files from bundle");
                ArrayList<String> files = intent.getStringArrayListExtra("toUploadFiles");
                if (ContainerUtil.isEmpty(files)) {
                    MyLog.e("Inconsistent data, list in intent data should not be empty!");
                } else {
                    uploadLocalFiles(files);
                }
            } else {
                MyLog.debug("begin async task to load files");
                new AsyncTask<Void, Integer, ArrayList<String>>() {
                    private int logTimer;

                    @Override
                    protected ArrayList<String> doInBackground(Void... params) {
                        logTimer = MyLog.startTimer("loadFile");
                        return GroupDetailActivity.readUploadFile();
                    }

                    @Override
                    protected void onPostExecute(ArrayList<String> stringArrayListExtra) {
                        MyLog.stopTimer(logTimer);
                        // When the list read from the file is empty, nothing is uploaded and
                        // nothing is logged.
                        if (ContainerUtil.isNotEmpty(stringArrayListExtra)) {
                            MyLog.debug("files loaded from file , num %d", ContainerUtil.size(stringArrayListExtra));
                            uploadLocalFiles(stringArrayListExtra);
                        }
                    }
                }.execute();
            }
        }
    }

    /**
     * Wraps each local path in a FileInfo marked as a file, not a folder, and hands them to
     * UploadDisplayer with the interactor's current path as the target and its root path. Every
     * outcome, whether full, partial, cancelled or failed, ends in a list reload.
     */
    private void uploadLocalFiles(ArrayList<String> files) {
        UploadDisplayer displayer = new UploadDisplayer(activity);
        displayer.setOnUploadResult(new UploadDisplayer.OnUploadResult() {
            @Override
            public void onUploadResult(boolean partial, boolean toInbox, List<String> selectedPaths) {
                reloadFileList();
            }

            @Override
            public void onCancelled() {
                reloadFileList();
            }

            @Override
            public void onUploadFailed() {
                reloadFileList();
            }

        });
        String dstPath = fileInteractor.getPath();
        List<FileInfo> uploadFiles = new ArrayList<FileInfo>(files.size());
        for (String file : files) {
            FileInfo uploadFile = new FileInfo();
            uploadFile.setFolder(false);
            uploadFile.setPath(file);
            uploadFiles.add(uploadFile);
        }
        String rootPath = fileInteractor.getRootPath();
        displayer.startUpload(uploadFiles, false, dstPath, rootPath);
    }

    /**
     * Path-bar items carry display paths, so the click is mapped back with toInternalPath.
     * Clicking the folder already shown, compared without case, does nothing; otherwise edit mode
     * is left and the folder is listed without the loading view.
     */
    @Override
    public void onPathItemClick(String path) {
        String internalPath = toInternalPath(path);
        if (!internalPath.equalsIgnoreCase(fileInteractor.getPath())) {
            exitEditMode();
            loadPath(internalPath, false);
        }
    }

    /**
     * Stops the explorer's pager from swiping while rows are being checked, and hides the router
     * menu.
     */
    @Override
    public void onEditModeEnter() {
        explorerView.setPagerEnabled(false);
        updateMenuState(false, false);
    }

    /**
     * Turns paging back on and shows the menu without animation.
     */
    @Override
    public void onEditModeExit() {
        explorerView.setPagerEnabled(true);
        updateMenuState(true, false);
    }

    /**
     * SybedorConstants.refreshPath receives the previous path, because getCurrentPath() still
     * returns it until openDirectory completes.
     */
    @Override
    public void onDirectoryOpen(String fullPath) {
        setProgressVisible(true);
        SybedorConstants.refreshPath(activity, getCurrentPath(), fullPath, 0, 1);
        // Opening a folder goes through openDirectory rather than loadFileList; on failure the
        // current rows stay and a toast reports the error.
        fileInteractor.openDirectory(fullPath, new AsyncResponseHandler<List<FileInfo>>() {
            @Override
            public void onSuccess(List<FileInfo> data) {
                displayFiles(data);
            }

            @Override
            public void onFailure(RouterError error) {
                setProgressVisible(false);
                Toast.makeText(activity, RouterError.getMessage(error), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Opens a tapped file. When the router is not connected, a non-checkable view refuses with a
     * toast, while a checkable view refuses only files under a folder listed in unsyncFolderPaths.
     */
    @Override
    public void onItemOpen(Object item) {
        FileInfo selectedFile = (FileInfo) item;

        if (!XMRouterApplication.routerManager.isConnected()) {
            if (!checkable) {
                Toast.makeText(activity, R.string.router_wifi_settings_wifi_is_connecting, Toast.LENGTH_SHORT).show();
                return;
            } else {
                // Builds the top getPathDepth() segments of the current path. Example: /a/b/c/d
                // splits into an empty string, a, b, c and d; with depth 2 the loop takes indexes
                // 1 and 2, giving /a/b, which is then looked up in unsyncFolderPaths.
                String folder[] = fileInteractor.getPath().split("/");
                StringBuilder sb = new StringBuilder();
                int level = fileAdapter.getPathDepth();
                for (int i = 1; i < folder.length && i < level + 1; ++i) {
                    sb.append("/").append(folder[i]);
                }
                if (unsyncFolderPaths != null && unsyncFolderPaths.contains(sb.toString())) {
                    Toast.makeText(activity, R.string.kp_unsync, Toast.LENGTH_SHORT).show();
                    return;
                }
            }
        }

        // For an image, FileOpenHelper's shared imageList is rebuilt from every image in the
        // current rows, in displayed order, each with a download URL. imageIndex is set to the
        // tapped file's place in that list. The match is by identity, so the index stays 0 unless
        // the tapped object is one of fileList's entries.
        if (ImageViewAndDownloadActivity.isImageExtension(FileUtil.getFileType(selectedFile.getName()))) {
            FileOpenHelper.imageList.clear();
            FileOpenHelper.imageIndex = 0;
            for (FileInfo fileInfo : fileList) {
                if (ImageViewAndDownloadActivity.isImageExtension(FileUtil.getFileType(fileInfo.getName()))) {
                    String url = XMRouterApplication.routerManager.getDownloadUrl(fileInfo.getPath());

                    FileOpenHelper.imageList.add(new ImageViewAndDownloadActivity.ImageViewData(url, null, fileInfo.getPath(), fileInfo.getSize()));
                    if (fileInfo == selectedFile) {
                        FileOpenHelper.imageIndex = FileOpenHelper.imageList.size() - 1;
                    }
                }
            }
        }
        // Files ending in .xvx are not opened directly. A non-cancellable progress dialog is shown
        // and the authorization activity is started with request code 1005; handleResult turns its
        // result into openFile.
        String fileName = FileUtil.getDisplayName(selectedFile.getPath());
        if (fileName.endsWith(".xvx")) {
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
            progressDialog.setMessage(getResources().getString(R.string.authorize_in_progress));
            progressDialog.show();
            Intent intent = new Intent(activity, AuthorizeXunleiActivity.class);
            intent.putExtra("file_info", selectedFile);
            activity.startActivityForResult(intent, 1005);
        } else {
            fileInteractor.openFile(selectedFile, (Bundle) null, (AsyncResponseHandler) null);
        }
    }

    /**
     * Maps the list's checked positions to adapter rows, in the order getCheckedPositions returns
     * them.
     */
    private List<FileInfo> getSelectedFiles() {
        List<FileInfo> selectedFiles = new ArrayList<FileInfo>();
        for (Integer integer : listView.getEditableListViewCheckable().getCheckedPositions()) {
            FileInfo selectedFile = (FileInfo) fileAdapter.getItem(integer);
            selectedFiles.add(selectedFile);
        }
        return selectedFiles;
    }

    /**
     * Same as getSelectedFiles but keeps only directories; share and unshare act on these.
     */
    private List<FileInfo> getSelectedFolders() {
        List<FileInfo> result = new ArrayList<FileInfo>();
        for (Integer integer : listView.getEditableListViewCheckable().getCheckedPositions()) {
            FileInfo selectedFile = (FileInfo) fileAdapter.getItem(integer);
            if (selectedFile.isDirectory()) {
                result.add(selectedFile);
            }
        }
        return result;
    }

    /**
     * One dialog is shared by authorization, delete, rename, share and paste, and each use resets
     * its indeterminate, cancelable and message settings before showing it.
     */
    XQProgressDialog progressDialog;

    /**
     * Downloads the checked rows to the MIWiFi/download folder. It runs the same offline
     * unsynced-folder check as onItemOpen, but with a message about downloading.
     */
    @Override
    public void onDownload() {
        StatReporter.log(GlobalData.getApp(), true, "file_download_count");
        if (!XMRouterApplication.routerManager.isConnected()) {
            if (!checkable) {
                Toast.makeText(activity, R.string.router_wifi_settings_wifi_is_connecting, Toast.LENGTH_SHORT).show();
                return;
            } else {
                String folder[] = fileInteractor.getPath().split("/");
                StringBuilder sb = new StringBuilder();
                int level = fileAdapter.getPathDepth();
                for (int i = 1; i < folder.length && i < level + 1; ++i) {
                    sb.append("/").append(folder[i]);
                }
                if (unsyncFolderPaths != null && unsyncFolderPaths.contains(sb.toString())) {
                    Toast.makeText(activity, R.string.kp_unsync_cannot_dowload, Toast.LENGTH_SHORT).show();
                    return;
                }
            }
        }

        fileInteractor.downloadFiles(getSelectedFiles(), "MIWiFi/download", new AsyncResponseHandler<Boolean>() {
            @Override
            public void onSuccess(Boolean data) {
                // The Boolean result picks between a success toast naming the target folder and a
                // failure toast; a RouterError goes to onFailure instead.
                if (data) {
                    Toast.makeText(activity, String.format(activity.getString(R.string.download_success), "MIWiFi/download"), Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(activity, R.string.download_failure, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(RouterError error) {
                Toast.makeText(activity, RouterError.getMessage(error), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Asks for confirmation and then deletes the checked rows in batches; nothing happens when no
     * rows are checked.
     */
    @Override
    public void onDelete() {
        final List<FileInfo> selectedFiles = getSelectedFiles();
        if (selectedFiles == null || selectedFiles.size() == 0) {
            return;
        }

        new MLAlertDialog.Builder(activity)
                .setTitle(R.string.common_dialog_message)
                .setMessage(R.string.router_explorer_delete_confirm)
                .setPositiveButton(R.string.common_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        progressDialog.setIndeterminate(true);
                        progressDialog.setCancelable(false);
                        progressDialog.setMessage(getResources().getString(R.string.router_explorer_delete_in_progress));
                        progressDialog.show();

                        StatReporter.log(GlobalData.getApp(), true, "file_delete_count");
                        // files are deleted in batches of 100
                        deleteBatchCount = selectedFiles.size() / 100;
                        // Ceiling division: 250 files give 250 / 100 = 2, plus 1 for the remaining
                        // 50, so 3 batches; exactly 200 files give 2.
                        if (selectedFiles.size() % 100 > 0) {
                            ++deleteBatchCount;
                        }
                        // The batch index and count are fields, so they carry over across the
                        // asynchronous callbacks of deleteBatch.
                        deleteBatchIndex = 0;
                        deleteBatch(selectedFiles);
                    }
                })
                .setNegativeButton(R.string.common_cancel, null)
                .create()
                .show();
    }

    /**
     * Deletes one batch and starts the next from its success callback, so batches run one at a
     * time. Every batch but the last has exactly 100 rows, and the last runs from (count - 1) *
     * 100 to the end. With 250 files the batches are 0-99, 100-199, then 200-249.
     */
    private void deleteBatch(final List<FileInfo> selectedFiles) {
        int fromIndex = deleteBatchIndex * 100;
        int toIndex = (deleteBatchIndex + 1) * 100;
        List<FileInfo> currentSelectedFiles = deleteBatchIndex < deleteBatchCount - 1
                ? selectedFiles.subList(fromIndex, toIndex)
                : selectedFiles.subList((deleteBatchCount - 1) * 100, selectedFiles.size());
        fileInteractor.deleteFiles(currentSelectedFiles, new AsyncResponseHandler<Void>() {
            @Override
            public void onSuccess(Void data) {
                ++deleteBatchIndex;
                if (deleteBatchIndex < deleteBatchCount) {
                    deleteBatch(selectedFiles);
                } else {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    // After the last batch the counters are reset, the folder is relisted and
                    // success is shown. A failure in any batch stops the chain with the same reset
                    // and relist, and batches already done stay deleted.
                    deleteBatchCount = 0;
                    deleteBatchIndex = 0;
                    reloadFileList();
                    Toast.makeText(activity, R.string.router_explorer_delete_success, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(RouterError error) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                deleteBatchCount = 0;
                deleteBatchIndex = 0;
                reloadFileList();
                Toast.makeText(activity, RouterError.getMessage(error), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Number of delete batches and the index of the one in flight; both are zero when no delete is
     * running.
     */
    int deleteBatchCount = 0;
    int deleteBatchIndex = 0;

    /**
     * Puts the checked rows on the shared clipboard as a copy, with the cut flag false, and shows
     * the router menu.
     */
    @Override
    public void onSelectAll() {
        StatReporter.log(GlobalData.getApp(), true, "file_copy_count");
        FilePasteHelper.getInstance().setClipboard(getSelectedFiles(), false);
        updateMenuState(true, false);
    }

    /**
     * Same as onSelectAll but marks the clipboard as a cut, so a later paste moves the files
     * instead of copying them.
     */
    @Override
    public void onDeselectAll() {
        StatReporter.log(GlobalData.getApp(), true, "file_cut_count");
        FilePasteHelper.getInstance().setClipboard(getSelectedFiles(), true);
        updateMenuState(true, false);
    }

    /**
     * Builds the more-menu, where rename and properties are enabled only with exactly one row
     * checked. With volume support, share and unshare items are added, enabled when at least one
     * checked folder is shared or unshared respectively. Both get firstClickMark, which is true
     * while the share_folder_operate_mark preference is unset. The items are then sorted by order.
     */
    @Override
    public List<FileActionMenu.MoreItemData> getMoreMenuItems() {
        List<FileInfo> selectedFiles = getSelectedFiles();
        List<FileActionMenu.MoreItemData> itemDataList
                = new ArrayList<FileActionMenu.MoreItemData>();
        itemDataList.add(new FileActionMenu.MoreItemData(0,
                getResources().getString(R.string.router_explorer_rename),
                false, selectedFiles.size() == 1));
        itemDataList.add(new FileActionMenu.MoreItemData(1,
                getResources().getString(R.string.router_explorer_file_property),
                false, selectedFiles.size() == 1));

        if (explorerView.hasVolumeSupport()) {
            boolean firstClickMark = !PreferenceUtils.getAppBoolean("share_folder_operate_mark", false);
            int sharedCount = 0;
            int unsharedCount = 0;
            // Only directories are counted, so checked files do not affect the share items.
            for (FileInfo selectedFile : selectedFiles) {
                if (selectedFile.isDirectory()) {
                    if (selectedFile.isShared()) {
                        ++sharedCount;
                    } else {
                        ++unsharedCount;
                    }
                }
            }
            itemDataList.add(new FileActionMenu.MoreItemData(2,
                    getResources().getString(R.string.router_explorer_share_to_other_disk), firstClickMark, sharedCount > 0));
            itemDataList.add(new FileActionMenu.MoreItemData(3,
                    getResources().getString(R.string.router_explorer_unshare_to_other_disk), firstClickMark, unsharedCount > 0));
        }
        // Subtracting lhs from rhs sorts by the order field from highest to lowest.
        Collections.sort(itemDataList, new Comparator<FileActionMenu.MoreItemData>() {
            @Override
            public int compare(FileActionMenu.MoreItemData lhs, FileActionMenu.MoreItemData rhs) {
                return rhs.order - lhs.order;
            }
        });
        return itemDataList;
    }

    /**
     * Dispatches a more-menu choice: 0 renames, 1 shows properties, 2 shares, 3 unshares; other
     * values are ignored.
     */
    @Override
    public void onPositionChanged(int position) {
        switch (position) {
            case 0:
                renameSelected();
                break;
            case 1:
                showProperties();
                break;
            case 2:
                confirmTransferFolders(true);
                break;
            case 3:
                confirmTransferFolders(false);
                break;
        }
    }

    /**
     * Shows the name, parent path and modified date, as yyyy-MM-dd, for a single checked row. The
     * parent path is the full path with the name cut off the end, so /a/b/song.mp3 gives /a/b/.
     */
    private void showProperties() {
        List<FileInfo> selectedFiles = getSelectedFiles();
        if (selectedFiles == null || selectedFiles.size() != 1) {
            return;
        }

        FileInfo file = selectedFiles.get(0);
        String path = file.getPath().substring(0, file.getPath().length() - file.getName().length());
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String attrs = getResources().getString(R.string.router_explorer_file_property_attributes,
                file.getName(), path, dateFormat.format(file.getModifiedTime()));

        new MLAlertDialog.Builder(activity)
                .setTitle(R.string.router_explorer_file_property)
                .setMessage(attrs)
                .setPositiveButton(R.string.common_ok, null)
                .create()
                .show();
    }

    /**
     * Prompts for a new name for the single checked row, prefilled with its current name.
     */
    private void renameSelected() {
        final List<FileInfo> selectedFiles = getSelectedFiles();
        if (selectedFiles == null || selectedFiles.size() != 1) {
            return;
        }

        new MLAlertDialog.Builder(activity)
                .setInputText(selectedFiles.get(0).getName(), true)
                .setTitle(getResources().getString(R.string.router_explorer_rename))
                .setNegativeButton(R.string.common_cancel, null)
                .setPositiveButton(R.string.common_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String newName = ((MLAlertDialog) dialog).getInputView().getText().toString();
                        FileInfo file = selectedFiles.get(0);
                        // An empty name or the unchanged name closes the dialog without sending a
                        // request.
                        if (newName.length() == 0 || newName.equals(file.getName())) {
                            return;
                        }

                        // The new path keeps the parent folder and swaps only the last segment, so
                        // /a/b/old.txt renamed to new.txt becomes /a/b/new.txt.
                        String parentFolder = file.getPath().substring(0, file.getPath().length() - file.getName().length());
                        renameFile(selectedFiles.get(0), parentFolder + newName);
                    }
                })
                .create()
                .show();
    }

    /**
     * Shows a non-cancellable dialog during the rename; success relists the folder, while failure
     * only dismisses the dialog and shows the error.
     */
    private void renameFile(FileInfo file, String newPath) {
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getResources().getString(R.string.file_browser_renaming_file));
        progressDialog.show();

        fileInteractor.renameFile(file, newPath, new AsyncResponseHandler<Void>() {
            @Override
            public void onSuccess(Void data) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                reloadFileList();
            }

            @Override
            public void onFailure(RouterError error) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                Toast.makeText(activity, RouterError.getMessage(error), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Confirms sharing (true) or unsharing (false) the checked folders. The message quotes the
     * first folder's name and adds a count suffix when more than one folder is checked.
     */
    private void confirmTransferFolders(final boolean shareToOther) {
        final List<FileInfo> selectedFolders = getSelectedFolders();
        if (selectedFolders == null || selectedFolders.size() == 0) {
            return;
        }

        String fileString = "\"" + selectedFolders.get(0).getName() + "\"";
        if (selectedFolders.size() > 1) {
            fileString += getResources().getString(R.string.router_explorer_selected_etc,
                    selectedFolders.size());
        } else {
            fileString += getResources().getString(R.string.router_explorer_selected_single_dir);
        }

        String confirmMsg;
        if (shareToOther) {
            confirmMsg = getResources().getString(R.string.router_explorer_share_confirm, fileString);
        } else {
            confirmMsg = getResources().getString(R.string.router_explorer_unshare_confirm, fileString);
        }

        new MLAlertDialog.Builder(activity)
                .setMessage(confirmMsg)
                .setNegativeButton(R.string.common_cancel, null)
                .setPositiveButton(R.string.common_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Sharing sends only folders already marked shared, and unsharing only
                        // those not marked shared. Other checked folders are dropped, so the list
                        // can end up empty.
                        List<String> localPaths = new ArrayList<String>();
                        for (FileInfo selectedFolder : selectedFolders) {
                            if (shareToOther) {
                                if (selectedFolder.isShared()) {
                                    localPaths.add(selectedFolder.getPath());
                                }
                            } else {
                                if (!selectedFolder.isShared()) {
                                    localPaths.add(selectedFolder.getPath());
                                }
                            }
                        }
                        transferFiles(localPaths, shareToOther);
                    }
                })
                .create()
                .show();
    }

    /**
     * Passes the paths to the router manager in one of two argument slots. Sharing puts them in
     * the second slot with the first null; unsharing moves them to the first slot and nulls the
     * second.
     */
    private void transferFiles(List<String> localPaths, boolean shareToOther) {
        List<String> sybedorPaths = null;
        String progressMsg;
        if (shareToOther) {
            progressMsg = getResources().getString(R.string.router_explorer_sharing_file);
        } else {
            progressMsg = getResources().getString(R.string.router_explorer_unsharing_file);
            sybedorPaths = localPaths;
            localPaths = null;
        }
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(progressMsg);
        progressDialog.show();

        XMRouterApplication.routerManager.transferFiles(sybedorPaths, localPaths, new AsyncResponseHandler<Void>()
                {
                    @Override
                    public void onSuccess(Void data) {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        reloadFileList();
                    }

                    @Override
                    public void onFailure(RouterError error) {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        Toast.makeText(activity, RouterError.getMessage(error), Toast.LENGTH_SHORT).show();
                    }
                }

        );
    }

    @Override
    public void onMoreMenuClick() {
        // do nothing
    }

    @Override
    public void onEditStateChanged(boolean numberDidChange) {
    }

    /**
     * Opens a create-folder dialog around an inflated CreateFolderInputView; it cannot be
     * dismissed with back, and OK is handled by the view's confirm. The view's init is called
     * last, once the dialog it is handed exists.
     */
    @Override
    public void onCopyClick() {
        StatReporter.log(GlobalData.getApp(), false, "ui_file_newfolder");
        final CreateFolderInputView createFolderInputView = (CreateFolderInputView) activity.getLayoutInflater().inflate(R.layout.create_folder_input_view, null);
        MLAlertDialog dialog = new MLAlertDialog.Builder(activity)
                .setTitle(R.string.router_explorer_create_folder)
                .setView(createFolderInputView)
                .setCancelable(false)
                .setPositiveButton(R.string.common_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        createFolderInputView.confirm(dialog);
                    }
                })
                .setNegativeButton(R.string.common_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ((MLAlertDialog) dialog).dismiss();
                    }
                })
                .create();
        createFolderInputView.init(this, dialog);
    }

    /**
     * When false, onMoveClick skips the upload-type chooser and opens the local explorer directly.
     */
    private boolean chooserEnabled = true;

    /**
     * Starts an upload into the current folder. The chooser's first option picks images, the
     * second videos, and the third any local file through the local explorer. Each choice logs a
     * stat keyed by the current volume's index: 0 and 2 have their own keys, and any other index
     * shares one.
     */
    @Override
    public void onMoveClick() {
        if (!chooserEnabled) {
            openLocalExplorer();
        } else {
            UploadTypeChooserMenu.show(activity, new UploadTypeChooserMenu$OnUploadTypeChosenListener() {
                @Override
                public void onFirstTypeChosen() {
                    openMediaPicker("media_type_images");
                }

                @Override
                public void onSecondTypeChosen() {
                    openMediaPicker("media_type_video");
                }

                @Override
                public void onThirdTypeChosen() {
                    if (getCurrentVolume().index == 0) {
                        StatReporter.log(GlobalData.getApp(), true, "file_upload_others_shared");
                    } else if (getCurrentVolume().index == 2) {
                        StatReporter.log(GlobalData.getApp(), true, "file_upload_others_privacy");
                    } else {
                        StatReporter.log(GlobalData.getApp(), true, "file_upload_others_u");
                    }
                    openLocalExplorer();
                }
            });
        }
    }

    /**
     * Logs the same per-volume stat split for images or videos, then opens the media group picker
     * for that type with request code 9999, but only when connected. Other media types log nothing
     * but still open the picker.
     */
    final void openMediaPicker(String mediaType) {
        if(mediaType.equals("media_type_images")){
            if (getCurrentVolume().index == 0) {
                StatReporter.log(GlobalData.getApp(), true, "file_upload_album_shared");
            } else if (getCurrentVolume().index == 2) {
                StatReporter.log(GlobalData.getApp(), true, "file_upload_album_privacy");
            } else {
                StatReporter.log(GlobalData.getApp(), true, "file_upload_album_u");
            }
        } else if (mediaType.equals("media_type_video")) {
            if (getCurrentVolume().index == 0) {
                StatReporter.log(GlobalData.getApp(), true, "file_upload_video_shared");
            } else if (getCurrentVolume().index == 2) {
                StatReporter.log(GlobalData.getApp(), true, "file_upload_video_privacy");
            } else {
                StatReporter.log(GlobalData.getApp(), true, "file_upload_video_u");
            }
        }
        if (ensureConnected()) {
            Intent intent = new Intent(activity, MediaGroupsActivity.class);
            intent.putExtra("media_type", mediaType);
            activity.startActivityForResult(intent, 9999);
        }
    }

    /**
     * Opens the local file picker with the current folder as the target and the interactor's root.
     * Its result comes back as request 100, which reloads the list.
     */
    final void openLocalExplorer() {
        if (ensureConnected())
        {
            Intent intent = new Intent(activity, LocalExplorerActivity.class);
            intent.putExtra("target", fileInteractor.getPath());
            intent.putExtra("root", fileInteractor.getRootPath());
            activity.startActivityForResult(intent, 100);
        }
    }

    /**
     * Shared by onPasteClick, its cancel listener and pasteProgressTask. pasteCancelled stops
     * polling and makes late replies be ignored; pasteFinished keeps a cancel after completion
     * from undoing anything.
     */
    boolean pasteCancelled = false;
    boolean pasteFinished = false;

    /**
     * Shows the connecting toast and returns false when the router is not connected.
     */
    private boolean ensureConnected() {
        if (!XMRouterApplication.routerManager.isConnected()) {
            Toast.makeText(activity, R.string.router_wifi_settings_wifi_is_connecting, Toast.LENGTH_SHORT).show();
            return false;
        } else {
            return true;
        }
    }

    /**
     * Pastes the clipboard into the current folder, using moveFiles for a cut and copyFiles for a
     * copy. Success of that request only means the paste began; pasteProgressTask then tracks it.
     */
    @Override
    public void onPasteClick() {
        StatReporter.log(GlobalData.getApp(), true, "file_paste_count");
        AsyncResponseHandler<Void> pasteHandler = new AsyncResponseHandler<Void>() {
            @Override
            public void onSuccess(Void data) {
                // Starts the first poll through the shared Handler; later polls are rescheduled by
                // the task itself.
                handler.post(pasteProgressTask);
            }

            @Override
            public void onFailure(RouterError error) {
                // If the paste cannot start, the dialog closes and the clipboard is cleared.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                cancelPaste();
                StatReporter.log(GlobalData.getApp(), true, "file_paste_error_count");
                Toast.makeText(activity, RouterError.getMessage(error), Toast.LENGTH_SHORT).show();
            }
        };
        progressDialog.setIndeterminate(true);
        if (cancelable) {
            progressDialog.setCancelable(true);
            // Cancelling the dialog marks the paste cancelled first, so any poll reply still in
            // flight is ignored. If the paste had not finished, the queued poll is removed, the
            // router is told to stop, the list is reloaded and the clipboard is cleared. The
            // listener then removes itself, so later uses of the shared dialog do not trigger it.
            progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    pasteCancelled = true;
                    if (!pasteFinished) {
                        handler.removeCallbacks(pasteProgressTask);
                        fileInteractor.cancelPaste(new AsyncResponseHandler<Void>() {
                            @Override
                            public void onSuccess(Void data) {
                                // do nothing
                            }

                            @Override
                            public void onFailure(RouterError error) {
                            }
                        });
                        reloadFileList();
                        cancelPaste();
                    }
                    progressDialog.setOnCancelListener(null);
                }
            });
        } else {
            progressDialog.setCancelable(false);
        }
        progressDialog.setMessage(getResources().getString(R.string.router_explorer_pasting_files));
        progressDialog.show();

        // The flags are reset just before the request, so a previous paste's cancel or finish
        // cannot stop the new paste's polling.
        if (FilePasteHelper.getInstance().hasPaste()) {
            pasteCancelled = false;
            pasteFinished = false;
            if (FilePasteHelper.getInstance().isCut()) {
                fileInteractor.moveFiles(FilePasteHelper.getInstance().getFiles(), fileInteractor.getPath(), pasteHandler);
            } else {
                fileInteractor.copyFiles(FilePasteHelper.getInstance().getFiles(), fileInteractor.getPath(), pasteHandler);
            }
        }
    }

    // when the paste started, this handler will check progress every 2 seconds
    Handler handler = new Handler();
    /**
     * Each run makes one progress request. While the paste is unfinished, it updates the
     * percentage and schedules itself again. Finishing or failing closes the dialog, marks the
     * paste finished, relists the folder and clears the clipboard.
     */
    Runnable pasteProgressTask = new Runnable() {
        @Override
        public void run() {
            if (pasteCancelled) {
                // remove the task if cancelled
                return;
            }

            fileInteractor.getPasteProgress(new AsyncResponseHandler<RouterApi.PasteProgressInfo>() {
                @Override
                public void onSuccess(RouterApi.PasteProgressInfo data) {
                    if (pasteCancelled) {
                        // means the paste operation has been cancelled
                        return;
                    }

                    if (!data.finished) {
                        progressDialog.setIndeterminate(false);
                        // Percentage is uploaded over total, so 250 of 1000 gives 25; dividing as
                        // double keeps the fraction until the cast truncates it to int.
                        double copyPercent = 100 * ((double) data.uploaded / data.total);
                        progressDialog.setProgress((int) copyPercent);
                        handler.postDelayed(pasteProgressTask, 2000);
                    } else {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        pasteFinished = true;
                        reloadFileList();
                        cancelPaste();
                        StatReporter.log(GlobalData.getApp(), true, "file_paste_success_count");
                        Toast.makeText(activity, R.string.router_explorer_paste_success, Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(RouterError error) {
                    if (pasteCancelled) {
                        // means the paste operation has been cancelled
                        return;
                    }
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    pasteFinished = true;
                    reloadFileList();
                    cancelPaste();
                    StatReporter.log(GlobalData.getApp(), true, "file_paste_error_count");
                    Toast.makeText(activity, RouterError.getMessage(error), Toast.LENGTH_SHORT).show();
                }
            });
        }
    };

    /**
     * Drops the pending clipboard and refreshes the menu; no files are deleted.
     */
    @Override
    public void onDeleteClick() {
        cancelPaste();
    }

    /**
     * Clears the clipboard held by FilePasteHelper and calls updateMenuState to show the menu
     * again.
     */
    final void cancelPaste() {
        FilePasteHelper.getInstance().clear();
        updateMenuState(true, false);
    }

    /**
     * Returns the current folder as the interactor tracks it, in internal form rather than the
     * display form from toDisplayPath.
     */
    public String getCurrentPath() {
        return fileInteractor.getPath();
    }

}
