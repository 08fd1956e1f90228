/*
 * Runs a router file browser screen. It loads directory listings for the current volume from the
 * router API and shows them through a FileBrowserView, and it runs selection, delete, rename,
 * share, copy, move, download and upload on chosen entries. Navigation (refresh, onItemClick,
 * onItemOpen, goBack) sets currentPath and calls loadVolumePath, which cancels the previous
 * request, starts a new one and may race it against a cached listing; a cached result is dropped
 * once the request has answered. Each listing shown goes through prepareFileList, which fixes
 * paths, drops hidden entries, sorts, and adds a synthetic back entry of type 99. Selection state
 * (selectionMode, mode, selectedFiles, targetPath) is shared between the item handlers and the
 * batch operations, and selectedFiles is filled by selectChecked.
 */
package com.xiaomi.router.file.directory;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import androidx.annotation.NonNull;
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
import com.xiaomi.router.common.api.request.TypedCallback;
import com.xiaomi.router.common.api.util.api.FileApi;
import com.xiaomi.router.common.application.AuthorizeXunleiActivity;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.application.VolumeEvent;
import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.common.log.RouterLog;
import com.xiaomi.router.common.stat.StatLogUploader;
import com.xiaomi.router.common.util.AnalyticsUtils;
import com.xiaomi.router.common.util.AsyncTaskExecutor;
import com.xiaomi.router.common.util.StringFormatUtils;
import com.xiaomi.router.common.util.HandlerManager;
import com.xiaomi.router.common.util.cache.Cache;
import com.xiaomi.router.file.FileBrowserView;
import com.xiaomi.router.file.FileVolumeHelper;
import com.xiaomi.router.file.MediaInfoSource;
import com.xiaomi.router.file.explorer.ImageExplorerActivity;
import com.xiaomi.router.file.explorer.ImageExplorerHost;
import com.xiaomi.router.file.helper.FileInfoParser;
import com.xiaomi.router.file.helper.FileOpenHelper;
import com.xiaomi.router.file.helper.FileSortHelper;
import com.xiaomi.router.file.helper.FolderSizeCounter;
import com.xiaomi.router.file.transfer.CopyTask;
import com.xiaomi.router.file.transfer.FileTask;
import com.xiaomi.router.file.transfer.FolderDownloadInfo;
import com.xiaomi.router.file.transfer.FolderUploadInfo;
import com.xiaomi.router.file.transfer.TransferListener;
import com.xiaomi.router.file.transfer.TransferManager;
import com.xiaomi.router.file.transfer.TransferStarter;
import com.xiaomi.router.file.transfer.TransferStatus;
import com.xiaomi.router.file.transfer.UploadItem;
import com.xiaomi.router.file.transfer.core.TransferTask2;
import com.xiaomi.router.file.transfer.core.TransferTask;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.io.filefilter.FileFileFilter;
import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.functions.Func1;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Implements FolderSizeListener so that the folder size count started by showDetails reports back
 * through onSizeReady and onError.
 */
public class DirectoryPresenter implements FolderSizeCounter.FolderSizeListener {
   /**
    * Puts the router id before the path, so listings of the same path on different routers get
    * different keys; for example, router id "r1" and path "/mnt/a" give
    * "root_file_list_r1_/mnt/a".
    */
   private static final String ROOT_CACHE_KEY_FORMAT = "root_file_list_%s_%s";
   /**
    * Request code for the authorize activity started from openFile; handleActivityResult matches
    * on it to reopen the file.
    */
   private static final int REQUEST_OPEN_FILE = 101;
   private Activity activity;
   private FileBrowserView fileView;
   /**
    * Path whose listing request is in flight, or null when none is pending; refresh compares
    * against it so it does not start the same load twice.
    */
   private String pendingPath;
   private FileResponseData.RouterVolumeInfo volumeInfo;
   private FileSortHelper sortHelper;
   /**
    * Set on each successful HTTP listing; refresh(false) skips reloading the same path within 5000
    * ms of this time.
    */
   protected long lastLoadTime;
   private List<FileResponseData.FileInfo> fileList;
   /**
    * Directory that was current when copy or move mode began; isMovingInCurrentDir compares
    * currentPath against it.
    */
   private String targetPath;
   protected final List<FileResponseData.FileInfo> selectedFiles = new ArrayList<>();
   private boolean selectionMode;
   private String rootPath;
   private String currentPath;
   private String previousPath;
   /**
    * Set to 1 by enterSelectionMode, 4 by enterBatchMode, 3 by enterCopyMode, 2 by enterMoveMode
    * and -1 by exitSelectionMode; starts at 0.
    */
   private int mode;
   private FolderSizeCounter folderSizeCounter;
   private ApiRequest request;
   /**
    * Bound to the main looper; uploadFiles uses it to post a delayed refresh after an upload to
    * the visible directory succeeds.
    */
   private Handler handler;
   /**
    * Created once and reused, so removeCallbacks in scheduleReload and cancelScheduledReload
    * always targets the same pending instance.
    */
   private Runnable reloadRunnable;
   /**
    * Time of the last load-error toast, used to allow at most one such toast every 5000 ms.
    */
   private long lastToastTime;

   public DirectoryPresenter(Activity activity, FileBrowserView fileView) {
      this.activity = activity;
      this.fileView = fileView;
      this.handler = new Handler(Looper.getMainLooper());
   }

   public Activity getActivity() {
      return activity;
   }

   public void setFileView(FileBrowserView fileView) {
      this.fileView = fileView;
   }

   public FileBrowserView getFileView() {
      return fileView;
   }

   @NonNull
   public List<FileResponseData.FileInfo> getFileList() {
      return fileList;
   }

   /**
    * Makes the given path both the root and the current directory; nothing is loaded until refresh
    * or a load call.
    */
   public void setPath(String path) {
      this.rootPath = path;
      this.rootPath = path;
      this.currentPath = rootPath;
   }

   public FileResponseData.RouterVolumeInfo getVolumeInfo() {
      return volumeInfo;
   }

   public String getCurrentPath() {
      return currentPath;
   }

   public String getCacheKey() {
      return buildCacheKey(rootPath);
   }

   /**
    * Returns null when no router info is available or the path is empty, so callers must expect a
    * null key.
    */
   public String buildCacheKey(String path) {
      CoreResponseData.RouterInfo routerInfo = RouterBridge.getInstance().getRouterInfo();
      if (routerInfo != null && !TextUtils.isEmpty(path))
         return String.format(ROOT_CACHE_KEY_FORMAT, routerInfo.routerId, path);

      return null;
   }

   /**
    * Wraps the list in a listing response object and writes it to the cache on a background task,
    * in the same shape that loadVolumePath reads back.
    */
   public void cacheFileList(final String cacheKey, final List<FileResponseData.FileInfo> fileList) {
      AsyncTaskExecutor.execute(new AsyncTask<Void, Void, Void>() {
         @Override
         protected Void doInBackground(Void... voids) {
            FileResponseData.GetFileListRepsponse rsp = new FileResponseData.GetFileListRepsponse();
            rsp.fileList = fileList;
            Cache.put(cacheKey, rsp);
            return null;
         }
      }, new Void[0]);
   }

   /**
    * Rebuilds selectedFiles from the list view's checked positions. It clears first, so null input
    * leaves an empty selection. Keys count header views, so the header count is subtracted; with 1
    * header, checked key 3 maps to fileList index 2. A negative result is clamped to 0, unchecked
    * keys are skipped, and positions past the end of fileList are ignored.
    */
   public void selectChecked(ListView listView, SparseBooleanArray checkedItems) {
      selectedFiles.clear();

      if (checkedItems == null || fileList == null) {
         return;
      }
      int headerPositionCount = listView.getHeaderViewsCount();
      List<FileResponseData.FileInfo> selected = new ArrayList<FileResponseData.FileInfo>(10);
      for (int i = 0, len = checkedItems.size(); i < len; i++) {
         int key = checkedItems.keyAt(i);
         int position = key - headerPositionCount;
         position = Math.max(0, position);
         if (checkedItems.get(key) && position < fileList.size()) {
            FileResponseData.FileInfo fileInfo = fileList.get(position);
            selected.add(fileInfo);
         }
      }
      selectedFiles.addAll(selected);
   }

   public List<FileResponseData.FileInfo> getSelectedFiles() {
      return selectedFiles;
   }

   public List<String> getSelectedPaths() {
      List<String> paths = new ArrayList<String>();
      if (getSelectedFiles() != null) {
         for (FileResponseData.FileInfo fileInfo : getSelectedFiles()) {
            paths.add(fileInfo.getPath());
         }
      }
      return paths;
   }

   /**
    * Cancels the last request started by any operation, and drops the pending path and the view's
    * selection with it. Each operation calls this before storing its own request.
    */
   private void cancelRequest() {
      if (request != null) {
         request.cancel();
         this.pendingPath = null;
         fileView.clearSelection();
      }
   }

   /**
    * Returns the selected entries that are folders; onItemClick uses them to stop the user from
    * entering a folder that is being moved or copied.
    */
   public List<FileResponseData.FileInfo> getDirectories() {
      List<FileResponseData.FileInfo> directories = new ArrayList<FileResponseData.FileInfo>();
      if (selectedFiles != null && !selectedFiles.isEmpty()) {
         for (FileResponseData.FileInfo selectedFile : selectedFiles) {
            if (selectedFile.isDirectory()) {
               directories.add(selectedFile);
            }
         }
      }
      return directories;
   }

   /**
    * Reports root when the current path equals the root path, lies outside it, or when either path
    * is empty. With root "/a": current "/a" gives true, "/a/b" gives false, and "/b" gives true.
    */
   public boolean isRootPath() {
      return isOutsideRoot(currentPath);
   }

   public boolean isOutsideRoot(String currentPath) {
      return TextUtils.isEmpty(rootPath)
            || TextUtils.isEmpty(currentPath)
            || !currentPath.startsWith(rootPath)
            || rootPath.equals(currentPath);
   }

   /**
    * The back entry counts toward the list size. Below the root the list always holds one, so 1
    * item means empty. At the root it exists only when the view has a back item; for example, at
    * the root with no back item, a size of 0 is empty but 1 is a real entry.
    */
   public boolean shouldShowEmptyView() {
      int listSize = fileList == null ? 0 : fileList.size();
      return isRootPath() ? (fileView.hasBackItem() ? listSize <= 1 : listSize == 0) : listSize <= 1;
   }

   /**
    * Chooses which path to load for the view's current volume and whether a load is needed at all.
    * The volume field is only set by a successful showFileList, so until then every call resets
    * the state and shows load state 1.
    */
   public void refresh(boolean forceRefresh) {
      FileResponseData.RouterVolumeInfo volumeInfo = fileView.getCurrentVolume();
      if (this.volumeInfo == null || !this.volumeInfo.equals(volumeInfo)) {
         this.volumeInfo = null;
         currentPath = "";
         fileList = null;
         fileView.showLoadState(1);
      }
      // Without a volume nothing can be loaded; any reset above has already cleared the list.
      if (volumeInfo == null) {
         return;
      }
      String targetPath = currentPath;
      boolean isPreferSelect = false;

      // A prefer path is used once: it is moved into comsumedPreferPath and cleared, so later
      // refreshes go back to the normal path. The root is also taken from the volume so isRootPath
      // works inside it.
      if (!TextUtils.isEmpty(volumeInfo.preferPath)) {
         targetPath = volumeInfo.preferPath;
         isPreferSelect = true;

         rootPath = volumeInfo.path;
         volumeInfo.comsumedPreferPath = volumeInfo.preferPath;
         volumeInfo.preferPath = null;
      } else if (TextUtils.isEmpty(targetPath)) {
         targetPath = volumeInfo.path;
         rootPath = volumeInfo.path;
         if (pendingPath != null && pendingPath.startsWith(rootPath)) {
            targetPath = pendingPath;
         }
      }

      // A forced refresh always reloads, and any error switches the view to load state 4.
      if (forceRefresh) {
         fileView.showLoadState(1);
         loadVolumePath(volumeInfo, targetPath, isPreferSelect, false, new OnLoadErrorListener() {
            @Override
            public void onLoadError(RouterError error) {
               fileView.showLoadState(4);
            }
         });
      } else {
         // Avoids duplicate work: if the target is already in flight, or was loaded under 5000 ms
         // ago, the existing list is redrawn. For example, a load finished at t and a refresh at
         // t+3000 redraws, while one at t+6000 reloads.
         if ((pendingPath != null && targetPath.equals(pendingPath))
               || (targetPath.equals(currentPath) && (System.currentTimeMillis() - lastLoadTime <= 5000))) {
            // still loading or loaded just now, show the current list
            fileView.showFiles(currentPath, (fileList != null ? fileList : new ArrayList<FileResponseData.FileInfo>()), false, false);
         } else {
            // A listener is set only when nothing has been shown yet, so a first failure shows
            // load state 4. Later failures go to the toast branch in loadVolumePath.
            OnLoadErrorListener errorListener = null;
            if (TextUtils.isEmpty(currentPath)) {
               errorListener = new OnLoadErrorListener() {
                  @Override
                  public void onLoadError(RouterError error) {
                     fileView.showLoadState(4);
                  }
               };
            }
            loadVolumePath(volumeInfo, targetPath, isPreferSelect, false, errorListener);
         }
      }
   }

   public void loadPath(String path) {
      loadVolumePath(volumeInfo, path, false, false, null);
   }

   public interface OnLoadErrorListener {
      void onLoadError(RouterError error);
   }

   /**
    * Starts an HTTP listing for the path and, in some cases, also shows the cached listing while
    * waiting. It first turns off view items 6 and 8, which showFileList turns back on in move and
    * copy mode. Errors are passed to errorListener when given; otherwise they produce a throttled
    * toast.
    */
   public void loadVolumePath(final FileResponseData.RouterVolumeInfo volume, final String path, final boolean selectPath, final boolean backOperation, final OnLoadErrorListener errorListener) {
      RouterLog.debug("Loading path: " + path);
      fileView.setItemSelected(6, false);
      fileView.setItemSelected(8, false);

      // The cache is read only when no list is shown yet, when loading the root, or when going
      // back; plain forward navigation waits for the network.
      boolean isRootPath = !TextUtils.isEmpty(path) && path.equals(rootPath);
      final String cacheKey = buildCacheKey(path);
      // Shared between the HTTP callback and the cache task, so a slow cache read cannot overwrite
      // a listing that already came from the network.
      final AtomicBoolean httpResponded = new AtomicBoolean(false);

      // The cancel must come before pendingPath is set, because cancelRequest resets pendingPath
      // to null.
      cancelRequest();
      this.pendingPath = path;
      this.request = requestFileList(path, new TypedCallback<FileResponseData.GetFileListRepsponse>() {
         @Override
         public void onSuccess(FileResponseData.GetFileListRepsponse response) {
            pendingPath = null;
            lastLoadTime = System.currentTimeMillis();
            httpResponded.set(true);
            cancelScheduledReload();
            // A null list from the server is shown as an empty directory. Only a non-null answer
            // is cached, and what gets cached is the prepared this.fileList, with its back entry
            // and rebuilt paths.
            showFileList(volume, path, response.fileList != null ? response.fileList
                  : new ArrayList<FileResponseData.FileInfo>(), backOperation);
            if (response.fileList != null) {
               cacheFileList(cacheKey, fileList);
            }
         }

         @Override
         public void onError(RouterError error) {
            pendingPath = null;
            httpResponded.set(true);
            cancelScheduledReload();
            int tipResId = -1;
            // A missing external device posts a volume-missing event for the root and does not
            // retry. Other errors retry through refresh(false) when the load came from a prefer
            // path; because that prefer path was cleared, the retry uses the current path or the
            // volume root.
            if(error == RouterError.ERROR_DATACENTER_NOT_EXIST_EXT_DEVICE) {
               EventBus.getDefault().post(VolumeEvent.createVolumeMissing(rootPath));
               tipResId = R.string.file_tip_storge_not_exist;
            } else {
               if (error == RouterError.ERROR_DATACENTER_DIRECTORY_NOT_EXIST) {
                  tipResId = R.string.file_load_fail_directory_not_exist;
               } else {
                  tipResId = R.string.file_load_fail;
               }
               if (selectPath) {
                  refresh(false);
               }
            }

            if (errorListener != null) {
               errorListener.onLoadError(error);
            } else {
               // The toast is shown only when the tab is visible, an error message was chosen, and
               // more than 5000 ms have passed since the last one.
               if (fileView.isTabVisible() && tipResId != -1 && System.currentTimeMillis() - lastToastTime > 5000) {
                  Toast.makeText(activity.getApplicationContext(), tipResId, Toast.LENGTH_SHORT).show();
                  lastToastTime = System.currentTimeMillis();
               }
            }
         }
      });

      // try to load from cache
      if (fileList == null || isRootPath || backOperation) {
         // The request may already have answered by this point, in which case the cache read is
         // skipped.
         if (!httpResponded.get()) {
            AsyncTaskExecutor.execute(new AsyncTask<Void, Void, FileResponseData.GetFileListRepsponse>() {

               @Override
               protected FileResponseData.GetFileListRepsponse doInBackground(Void... unused) {
                  FileResponseData.GetFileListRepsponse c = null;
                  c = Cache.get(cacheKey, FileResponseData.GetFileListRepsponse.class);
                  return c;
               }

               @Override
               protected void onPostExecute(FileResponseData.GetFileListRepsponse result) {
                  // onPostExecute runs on the main thread after the HTTP callback may have fired,
                  // so the flag is checked again before showing stale data.
                  if (httpResponded.get() || result == null) {
                     // already load from http
                     return;
                  }
                  cancelScheduledReload();
                  showFileList(volume, path, result.fileList, backOperation);
               }
            }, new Void[0]);
         }
      }
   }

   /**
    * Separate protected hook, so a subclass can load listings from another source while reusing
    * all of loadVolumePath.
    */
   protected ApiRequest requestFileList(String path, TypedCallback<FileResponseData.GetFileListRepsponse> callback) {
      return FileApi.getFileList(path, callback);
   }

   public int getCurrentMode() {
      return mode;
   }

   /**
    * Makes the given listing current. It stores volume and path first, because prepareFileList
    * decides on the back entry through isRootPath, which reads currentPath. The fourth argument
    * reaches showFiles inverted; loadVolumePath passes its backOperation flag here.
    */
   public void showFileList(FileResponseData.RouterVolumeInfo volume, String path, List<FileResponseData.FileInfo> fileList, boolean selectPath) {
      volumeInfo = volume;
      currentPath = path;
      this.fileList = new ArrayList<FileResponseData.FileInfo>();
      this.fileList.addAll(prepareFileList(currentPath, fileList));
      fileView.showFiles(currentPath, this.fileList, !selectPath, false);
      // In move (mode 2) or copy (mode 3) selection, the matching view item is on only when the
      // shown directory differs from the one where the mode began.
      if (selectionMode) {
         if (mode == 2) {
            fileView.setItemSelected(6, !isMovingInCurrentDir());
         } else if (mode == 3) {
            fileView.setItemSelected(8, !isMovingInCurrentDir());
         }
      }
   }

   /**
    * The image host is built from the current list, so the viewer can page through the sibling
    * images. onFileReady sends the file to the authorize activity for a result, which
    * handleActivityResult handles.
    */
   public void openFile(final FileResponseData.FileInfo file) {
      FileOpenHelper.openFileInfo(activity, file, new FileOpenHelper.NoOpOpenCallback() {
         @Override
         public ImageExplorerHost getExplorerHost() {
            return new ImagePagerSource(fileList, file);
         }

         @Override
         public void onFileReady(FileResponseData.FileInfo file) {
            Intent intent = new Intent(activity, AuthorizeXunleiActivity.class);
            intent.putExtra("file_info", file);
            fileView.startActivityForResult(intent, REQUEST_OPEN_FILE);
         }
      });
      AnalyticsUtils.trackSimpleEvent(activity.getApplicationContext(), "file_open_dir");
   }

   public FileSortHelper getSortHelper() {
      if (sortHelper == null) {
         sortHelper = new FileSortHelper(activity);
      }
      return sortHelper;
   }

   /**
    * Changes the given list in place and returns it. Each entry's path is rebuilt from the
    * directory and its name, adding a separator only when needed: "/a" and "x" give "/a/x", and so
    * do "/a/" and "x". Hidden entries are removed. An existing type 99 entry keeps its path and
    * stops a second back entry from being added, which matters when setShared runs this again on
    * the shown list.
    */
   private List<FileResponseData.FileInfo> prepareFileList(String path, List<FileResponseData.FileInfo> fileList) {
      boolean isFindReturn = false;
      for (Iterator<FileResponseData.FileInfo> it = fileList.iterator(); it.hasNext(); ) {
         FileResponseData.FileInfo f = it.next();
         if (path == null) {
            path = "";
         }
         if (f.getType() == 99) {
            isFindReturn = true;
         } else if (path.endsWith(File.separator)) {
            f.setPath(path + f.getName());
         } else {
            f.setPath(path + File.separator + f.getName());
         }

         if (f.isHide()) {
            it.remove();
         }
      }

      // Directories whose path contains the gallery, backup or photo keyword are sorted by date
      // for this listing only; other directories clear that override and use the user's sort
      // method.
      if (path.contains(activity.getString(R.string.file_backup_dir_keyword_gallery)) ||
            path.contains(activity.getString(R.string.file_backup_dir_keyword_backup)) ||
            path.contains(activity.getString(R.string.file_backup_dir_keyword_photo))) {
         getSortHelper().setTempSortMethod(FileSortHelper.SortMethod.Date);
      } else {
         getSortHelper().setTempSortMethod(null);
      }
      Collections.sort(fileList, getSortHelper().getComparator());
      // The back entry goes first whenever one is missing and the directory is below the root, or
      // at the root when the view has its own back item.
      if (!isFindReturn && (!isRootPath() || (isRootPath() && fileView.hasBackItem()))) {
         FileResponseData.FileInfo parent = new FileResponseData.FileInfo();
         parent.setName(activity.getString(R.string.file_list_header_return));
         parent.setPath(currentPath);
         parent.setType(99);
         fileList.add(0, parent);
      }
      return fileList;
   }

   /**
    * Handles a tap in a fixed order of checks. The back entry goes up except in mode 1. In
    * multi-choice selection a tap toggles the item through setViewMode. A folder is entered when
    * not in multi-choice. A file is opened only outside selection mode.
    */
   public void onItemClick(ListView l, View v, int position, FileResponseData.FileInfo fileInfo) {
      if (fileInfo.getType() == 99) {
         if (mode != 1) {
            fileView.setRefreshing(selectionMode && fileView.isMultiChoice());
            goBack();
         }
      } else if (selectionMode && fileView.isMultiChoice()) {
         fileView.setViewMode(position);
      } else if (fileInfo.isDirectory() && !fileView.isMultiChoice()) {
         // While moving or copying, entering one of the selected folders is refused, which also
         // keeps its children out of reach as destinations.
         if (this.selectionMode && (this.mode == 3 || this.mode == 2)) {
            for (FileResponseData.FileInfo file : getDirectories()) {
               if (file.getPath().equals(fileInfo.getPath())) {
                  Toast.makeText(activity, R.string.file_tip_message_cannot_move_file_to_children, Toast.LENGTH_SHORT).show();
                  return;
               }
            }
         }

         // Forward navigation clears previousPath, which only goBack sets.
         previousPath = null;
         currentPath = fileInfo.getPath();
         // If no listing arrives within 350 ms, the placeholder shows an empty folder; a network
         // or cache result cancels it.
         scheduleReload();
         loadVolumePath(volumeInfo, currentPath, false, false, new OnLoadErrorListener() {
            @Override
            public void onLoadError(RouterError error) {
               // On failure the empty folder is shown with only its back entry, so the user can
               // still go up, along with load state 4.
               fileList = new ArrayList<FileResponseData.FileInfo>();
               fileList.addAll(prepareFileList(currentPath, new ArrayList<FileResponseData.FileInfo>()));
               fileView.showFiles(currentPath, fileList, true, true);
               fileView.showLoadState(4);
            }
         });
      } else if (!selectionMode) {
         openFile(fileInfo);
      }
   }

   /**
    * Same navigation as onItemClick without any selection-mode or mode checks: the back entry goes
    * up and folders are entered. Files are ignored.
    */
   public void onItemOpen(ListView l, View v, int position, FileResponseData.FileInfo fileInfo) {
      if (fileInfo.getType() == 99) {
         goBack();
      } else if (fileInfo.isDirectory()) {
         currentPath = fileInfo.getPath();
         scheduleReload();
         loadVolumePath(volumeInfo, currentPath, false, false, new OnLoadErrorListener() {
            @Override
            public void onLoadError(RouterError error) {
               fileList = new ArrayList<FileResponseData.FileInfo>();
               fileList.addAll(prepareFileList(currentPath, new ArrayList<FileResponseData.FileInfo>()));
               fileView.showFiles(currentPath, fileList, true, true);
               fileView.showLoadState(4);
            }
         });
      }
   }

   public boolean onItemLongPress(ListView l, View v, int position, FileResponseData.FileInfo fileInfo) {
      // The back entry never starts selection; a true result tells the caller the long press was
      // used.
      if (!selectionMode && fileInfo.getType() != 99) {
         enterSelectionMode(position);
         return true;
      }
      return false;
   }

   public boolean isSelectionMode() {
      return selectionMode;
   }

   public void enterSelectionMode(int position) {
      startSelection(position, 1);
   }

   public void enterBatchMode() {
      startSelection(-1, 4);
   }

   /**
    * Cancels any listing in flight first, so a late response cannot replace the list while items
    * are being selected. The view is updated before the mode field is set.
    */
   private void startSelection(int position, int mode) {
      cancelRequest();
      selectionMode = true;
      fileView.setRefreshing(true);
      fileView.updateStatus(mode, position);
      this.mode = mode;
   }

   /**
    * Returns true only when selection mode was active and has now been left; targetPath and mode
    * are reset too.
    */
   public boolean exitSelectionMode() {
      if (selectionMode) {
         selectionMode = false;
         fileView.setRefreshing(false);
         fileView.refresh();
         targetPath = null;
         mode = -1;
         return true;
      }
      return false;
   }

   public String getPreviousPath() {
      return previousPath;
   }

   /**
    * Moves to the parent of the current path, such as "/a/b" to "/a". At the root it hands the
    * back action to the view when it has a back item. It returns false when there is no parent, or
    * at the root without a back item.
    */
   public boolean goBack() {
      if (!isRootPath()) {
         File file = new File(currentPath);
         String parent = file.getParent();
         if (!TextUtils.isEmpty(parent)) {
            RouterLog.warn("go back from {} to {} : ", currentPath, parent);
            // previousPath keeps the folder being left, so callers can find it (for example to
            // reselect it) after the parent list loads.
            previousPath = currentPath;
            currentPath = parent;
            // On a virtual volume, going above the root shows load state 5 instead of requesting a
            // listing.
            if (fileView.getCurrentVolume() != null && fileView.getCurrentVolume().isVirtual && isOutsideRoot(currentPath)) {
               fileView.showLoadState(5);
            } else {
               scheduleReload();
               // backOperation is true here so the cached parent listing can be shown at once.
               loadVolumePath(volumeInfo, parent, false, true, new OnLoadErrorListener() {
                  @Override
                  public void onLoadError(RouterError error) {
                     fileList = new ArrayList<FileResponseData.FileInfo>();
                     fileList.addAll(prepareFileList(currentPath, new ArrayList<FileResponseData.FileInfo>()));
                     fileView.showFiles(currentPath, fileList, true, true);
                     fileView.showLoadState(4);
                  }
               });
               // The cache of the folder being left is removed, so entering it again shows a fresh
               // listing rather than old cached data.
               String cacheKey = buildCacheKey(previousPath);
               if (cacheKey != null) {
                  // Remove stale cache on exit this folder.
                  Cache.remove(cacheKey);
               }
            }
            return true;
         }
      } else if (fileView.hasBackItem()) {
         cancelRequest();
         fileView.goBack();
         return true;
      }
      RouterLog.warn("unable return to parent on current path : " + currentPath);
      return false;
   }

   public void onDestroy() {
   }

   /**
    * Each call restarts the 350 ms timer; when it fires, an empty listing with only the back entry
    * is drawn for whatever currentPath is then.
    */
   private void scheduleReload() {
      if (reloadRunnable == null) {
         reloadRunnable = new Runnable() {
            @Override
            public void run() {
               fileList = new ArrayList<FileResponseData.FileInfo>();
               fileList.addAll(prepareFileList(currentPath, new ArrayList<FileResponseData.FileInfo>()));
               fileView.showFiles(currentPath, fileList, true, true);
            }
         };
      }

      HandlerManager.getMainHandler().removeCallbacks(reloadRunnable);
      HandlerManager.getMainHandler().postDelayed(reloadRunnable, 350);
   }

   private void cancelScheduledReload() {
      if (reloadRunnable != null) {
         HandlerManager.getMainHandler().removeCallbacks(reloadRunnable);
      }
   }

   public void sortBy(FileSortHelper.SortMethod sortMethod) {
      applySort(sortMethod);
   }

   /**
    * Stores the new method in the sort helper and re-sorts the shown list in place; fileList must
    * already be loaded.
    */
   public void applySort(FileSortHelper.SortMethod sortMethod) {
      getSortHelper().setSortMethod(sortMethod);
      Collections.sort(fileList, getSortHelper().getComparator());
      fileView.showFiles(currentPath, fileList, false, false);
   }

   /**
    * Deletes the selected entries on the router in batches. paths and isDirs are parallel lists,
    * with 1 for a folder and 0 for a file. An empty selection returns before any toast.
    */
   public void deleteSelected() {
      List<String> paths = new ArrayList<String>(selectedFiles.size());
      List<Integer> isDirs = new ArrayList<Integer>(selectedFiles.size());
      for (int i = 0, len = selectedFiles.size(); i < len; i++) {
         FileResponseData.FileInfo fileInfo = selectedFiles.get(i);
         paths.add(selectedFiles.get(i).getPath());
         isDirs.add(fileInfo.isDirectory() ? 1 : 0);
      }

      if (paths.isEmpty()) {
         return;
      }

      fileView.showToast(activity.getString(R.string.file_deletting_message_no_progress));

      // The key, list and deleted entries are captured now, because the user may change directory
      // before the callbacks run.
      final String cacheKey = buildCacheKey(currentPath);
      final List<FileResponseData.FileInfo> deleteFromList = fileList;
      final List<FileResponseData.FileInfo> deletedFiles = new ArrayList<FileResponseData.FileInfo>(selectedFiles);
      cancelRequest();
      FileVolumeHelper.sendInBatches(paths, isDirs, null, null, new FileVolumeHelper.ProgressCallback<BaseResponse>() {
         @Override
         public void onProgress(int current, int total) {
            // Shows the progress as a percentage; for example, batch 3 of 4 shows 75.
            fileView.showToast(activity.getString(R.string.file_deletting_message_with_progress, current * 100 / total));
         }

         @Override
         public void onSuccess(BaseResponse response) {
            finishDelete();
         }

         @Override
         public void onError(RouterError error) {
            // A no-such-file error means the entries are already gone, so it is handled the same
            // as success.
            if (error == RouterError.ERROR_DATACENTER_NO_SUCH_FILE_OR_DIRECTORY) {
               // already deleted, remote error, just finish it.
               finishDelete();
            } else {
               fileView.clearSelection();
               Toast.makeText(activity, R.string.file_tip_message_delete_failed, Toast.LENGTH_SHORT).show();
            }
         }

         private void finishDelete() {
            fileView.clearSelection();
            // Removes the entries from the list captured at the start. That list is redrawn only
            // if it is still the shown one, but the cache under the original directory's key is
            // updated either way.
            deleteFromList.removeAll(deletedFiles);
            if (deleteFromList == fileList) {
               fileView.showFiles(currentPath, fileList, false, false);
            }
            Toast.makeText(activity, R.string.file_delete_success, Toast.LENGTH_SHORT).show();
            cacheFileList(cacheKey, deleteFromList);
         }
      });
   }

   /**
    * Shows a details dialog for the first selected entry. For a folder on a router with an inner
    * disk, its size is counted in the background; a stored size of 0 reads as unknown until
    * onSizeReady or onError redraws the dialog. Cancelling the dialog stops the count for that
    * path.
    */
   public void showDetails() {
      if (selectedFiles == null || selectedFiles.isEmpty()) {
         return;
      }
      final FileResponseData.FileInfo file = selectedFiles.get(0);
      if (folderSizeCounter == null) {
         folderSizeCounter = new FolderSizeCounter(this);
      }

      String sizeStr = String.valueOf(StringFormatUtils.formatBytes(file.getSize()));
      if (file.isDirectory()) {
         if (RouterBridge.getInstance().getRouterInfo().isHasInnerDisk()) {
            if (file.getSize() == 0) {
               sizeStr = activity.getString(R.string.file_size_unkown);
            }
            folderSizeCounter.startCount(file);
         }
      }

      String info = activity.getString(R.string.file_menu_detail_msg,
            file.getName(),
            FileVolumeHelper.toVolumeDisplayPath(file.getPath()),
            file.getFormatedTime(), sizeStr);

      fileView.showProgressDialog(info, false, new DialogInterface.OnCancelListener() {
         public void onCancel(DialogInterface dialog) {
            folderSizeCounter.cancel(file.getPath());
         }
      });
   }

   /**
    * Stores the counted size on the entry itself, so later details dialogs and transfers see it,
    * then redraws the dialog with the result.
    */
   @Override
   public void onSizeReady(FileResponseData.FileInfo dir, long size) {
      dir.setSize(size);
      String sizeStr = StringFormatUtils.formatBytes(size);
      String info = activity.getString(R.string.file_menu_detail_msg,
            dir.getName(),
            FileVolumeHelper.toVolumeDisplayPath(dir.getPath()),
            dir.getFormatedTime(), sizeStr);

      fileView.showProgressDialog(info, true, null);
   }

   /**
    * Redraws the details dialog with the size-count-failed text in place of a size.
    */
   @Override
   public void onError(FileResponseData.FileInfo dir, RouterError error) {
      RouterLog.error("count folder size failed : {}", error);
      String info = activity.getString(R.string.file_menu_detail_msg,
            dir.getName(),
            FileVolumeHelper.toVolumeDisplayPath(dir.getPath()),
            dir.getFormatedTime(), activity.getString(R.string.file_size_count_fail));

      fileView.showProgressDialog(info, true, null);
   }

   /**
    * Creates a folder under currentPath and, on success, shows it as the current directory with an
    * empty list, using the server's returned path when there is one. It does nothing when no
    * directory is current.
    */
   public void createFolder(final String name) {
      if (TextUtils.isEmpty(currentPath)) {
         return;
      }

      fileView.showToast(activity.getString(R.string.common_waiting));
      final String path = currentPath.endsWith(File.separator) ? currentPath + name
            : currentPath + File.separator + name;

      cancelRequest();
      request = FileApi.createFolder(path, new TypedCallback<FileResponseData.CreateFolderResponse>() {
         @Override
         public void onSuccess(FileResponseData.CreateFolderResponse response) {
            fileView.clearSelection();
            String newPath = TextUtils.isEmpty(response.path) ? path
                  : response.path;
            showFileList(volumeInfo, newPath, new ArrayList<FileResponseData.FileInfo>(), false);
            Toast.makeText(activity, R.string.file_tip_create_folder_success, Toast.LENGTH_SHORT).show();
         }

         @Override
         public void onError(RouterError error) {
            fileView.clearSelection();
            if (error == RouterError.ERROR_DATACENTER_INVALID_FILE_NAME) {
               Toast.makeText(activity, R.string.file_tip_create_folder_failed_invalid_name, Toast.LENGTH_SHORT).show();
            } else {
               Toast.makeText(activity, R.string.file_tip_create_folder_failed, Toast.LENGTH_SHORT).show();
            }
         }
      });
   }

   /**
    * Remembers the current directory as targetPath and keeps view item 8 off; showFileList turns
    * it on once the user goes to another directory.
    */
   public void enterCopyMode() {
      fileView.setRefreshing(false);
      fileView.updateStatus(3, -1);
      fileView.setItemSelected(8, false);
      targetPath = currentPath;
      mode = 3;
   }

   public void copySelected() {
      copyFiles(getSelectedFiles(), currentPath);
   }

   public void copyFiles(List<FileResponseData.FileInfo> files, String copyDestAbsolutePath) {
      transferFiles(files, copyDestAbsolutePath, 1);
   }

   /**
    * Shared by copy (copyType 1) and move (copyType 0). It first counts the size of each selected
    * folder one at a time (concatMap), storing each size on its entry, and then queues one
    * CopyTask with all paths and the summed size. Any count error other than API-not-exist stops
    * the whole transfer with a toast.
    */
   private void transferFiles(final List<FileResponseData.FileInfo> files, final String destDir, final int copyType) {
      if (files == null || files.isEmpty()) {
         return;
      }

      fileView.showToast(activity.getString(R.string.file_tip_fetching_files_info));

      // A snapshot of the list is iterated, so a change to the selection during counting does not
      // disturb the stream.
      Observable.from(new ArrayList<>(files)).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).filter(new Func1() {
         @Override
         public Object call(Object o) {
            return isDirectory((FileResponseData.FileInfo) o);
         }

         public Boolean isDirectory(FileResponseData.FileInfo fileInfo) {
            return fileInfo.isDirectory();
         }
      }).concatMap(new Func1() {
         @Override
         public Object call(Object o) {
            return collectChildren((FileResponseData.FileInfo) o);
         }

         public Observable<FileResponseData.FileInfo> collectChildren(final FileResponseData.FileInfo info) {
            return Observable.create(new Observable.OnSubscribe() {
               @Override
               public void call(Object o1) {
                  subscribeTo((Subscriber) o1);
               }

               public void subscribeTo(final Subscriber<? super FileResponseData.FileInfo> sub) {
                  new FolderSizeCounter(new FolderSizeCounter.FolderSizeListener() {
                     @Override
                     public void onSizeReady(FileResponseData.FileInfo fileInfo, long size) {
                        info.setSize(size);
                        sub.onNext(info);
                        sub.onCompleted();

                        RouterLog.debug("{onFolderSizeCountSuccess}");
                     }

                     @Override
                     public void onError(FileResponseData.FileInfo dir, RouterError error) {
                        // A router without the size API still allows the transfer: the size is set
                        // to -1 and counting moves on.
                        if (error == RouterError.ERROR_DATACENTER_API_NOT_EXIST) {
                           info.setSize(-1L);
                           sub.onNext(info);
                           sub.onCompleted();
                        } else {
                           sub.onError(new Throwable("count folder size failed : " + error));
                        }
                     }
                  }).startCount(info);
               }
            });
         }
      }).subscribe(new Subscriber<FileResponseData.FileInfo>() {
         @Override
         public void onNext(FileResponseData.FileInfo fileInfo) {
         }

         @Override
         public void onError(Throwable t) {
            RouterLog.warn(t.getMessage());
            fileView.clearSelection();
            Toast.makeText(activity, R.string.file_tip_fetching_files_info_failed, Toast.LENGTH_SHORT).show();
         }

         @Override
         public void onCompleted() {
            fileView.clearSelection();

            final List<String> paths = new ArrayList<String>(files.size());
            long totalSize = 0;
            for (int i = 0, len = files.size(); i < len; i++) {
               FileResponseData.FileInfo fileInfo = files.get(i);
               paths.add(fileInfo.getPath());
               totalSize += fileInfo.getSize();
            }

            final String destination = destDir;
            CopyTask mCopyTask = new CopyTask.Builder(activity.getApplicationContext())
                  .setPaths(paths)
                  .setTargetPath(destDir)
                  .setCopyType(copyType)
                  .setTotalSize(totalSize)
                  .setListener(new TransferListener() {
                     @Override
                     public void onTaskStatusChanged(TransferTask task, int status) {
                        // The listing is reloaded only when the task succeeds while the user is
                        // still looking at the destination folder.
                        if (TransferStatus.isSuccess(status) && destination.equals(currentPath)) {
                           loadVolumePath(volumeInfo, currentPath, false, false, null);
                        }
                     }

                     @Override
                     public void onTaskProgress(TransferTask task, long downloadSize, long fileSize) {
                        // ignore
                     }
                  }).build();
            TransferManager.getInstance().addDownloadTask(mCopyTask);

         }
      });

   }

   /**
    * Same as enterCopyMode, but for move mode (mode 2) and view item 6.
    */
   public void enterMoveMode() {
      fileView.setRefreshing(false);
      fileView.updateStatus(2, -1);
      targetPath = currentPath;
      mode = 2;
      fileView.setItemSelected(6, false);
   }

   /**
    * Requires a non-null currentPath; it is true while the user is still in the folder where move
    * or copy began.
    */
   public boolean isMovingInCurrentDir() {
      return currentPath.equals(targetPath);
   }

   public void moveSelected() {
      moveFiles(selectedFiles, currentPath);
   }

   public void moveFiles(List<FileResponseData.FileInfo> files, String destination) {
      transferFiles(files, destination, 0);
   }

   public void downloadSelected(String downloadDestDir) {
      downloadFiles(selectedFiles, currentPath, downloadDestDir);
   }

   /**
    * Downloads the given entries to a local folder. Each folder's listing is first fetched so it
    * can become one folder task, and each file becomes a single file task. The download counter is
    * logged even when the list turns out to be empty.
    */
   public void downloadFiles(final List<FileResponseData.FileInfo> files, final String srcDir, final String downloadDestDir) {
      StatLogUploader.log(XMRouterApplication.appContext, true, "file_download_count");
      if (files == null || files.isEmpty()) {
         return;
      }
      // Step 1: Get detail data of all the files in case one of them is a folder
      fileView.showToast(activity.getString(R.string.file_tip_fetching_download_files));
      Observable.from(files).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).filter(new Func1() {
         @Override
         public Object call(Object o) {
            return isDirectory((FileResponseData.FileInfo) o);
         }

         public Boolean isDirectory(FileResponseData.FileInfo fileInfo) {
            return fileInfo.isDirectory();
         }
      }).concatMap(new Func1() {
         @Override
         public Object call(Object o) {
            return collectChildren((FileResponseData.FileInfo) o);
         }

         public Observable<FileResponseData.FileInfo> collectChildren(final FileResponseData.FileInfo info) {
            return Observable.create(new Observable.OnSubscribe() {
               @Override
               public void call(Object o1) {
                  subscribeTo((Subscriber) o1);
               }

               public void subscribeTo(final Subscriber<? super FileResponseData.FileInfo> sub) {
                  // Collects into the folder entry's own item list; Step 2 reads it from there and
                  // clears it.
                  final List<FileResponseData.FileInfo> fileList = info.getItems();
                  // Fetches only the first 2000 entries of each folder, and only one level deep,
                  // because subfolders are skipped in collectFiles.
                  FileApi.getFileListRange(info.getPath(), 0, 2000, new TypedCallback<FileResponseData.GetFileListRepsponse>() {
                     @Override
                     public void onSuccess(FileResponseData.GetFileListRepsponse result) {
                        info.setSize(0);
                        if (result.fileList != null && !result.fileList.isEmpty()) {
                           collectFiles(fileList, result.fileList);
                        }
                        // 没有文件
                        if (fileList.isEmpty()) {
                           fileList.add(info);
                        }
                        sub.onNext(info);
                        sub.onCompleted();
                     }

                     @Override
                     public void onError(RouterError error) {
                        sub.onError(new Throwable(error.toString()));
                     }

                     private void collectFiles(List<FileResponseData.FileInfo> collect, List<FileResponseData.FileInfo> files) {
                        if (collect == null || files == null || files.isEmpty()) {
                           return;
                        }
                        for (FileResponseData.FileInfo file : files) {
                           // ignore directories
                           String name = file.getPath();
                           String shortName = FilenameUtils.getName(name);
                           // Skips subfolders, names starting with a dot, and anything under a dot
                           // folder; each file that is kept adds its size to the folder's total.
                           if (file.isDirectory()
                                 // hidden files
                                 || shortName.startsWith(".")
                                 // hidden folders
                                 || file.getPath().contains("/.")) {
                              continue;
                           }
                           collect.add(file);
                           info.setSize(info.getSize() + file.getSize());
                        }
                     }
                  });
               }
            });
         }
      }).subscribe(new Subscriber<FileResponseData.FileInfo>() {
         @Override
         public void onNext(FileResponseData.FileInfo ignored) {
            RouterLog.debug("{onNext}");
         }

         @Override
         public void onError(Throwable t) {
            RouterLog.warn(t.getMessage());
            fileView.clearSelection();
            Toast.makeText(activity, R.string.file_tip_fetching_files_info_failed, Toast.LENGTH_SHORT).show();
         }

         @Override
         public void onCompleted() {
            RouterLog.debug("{onCompleted}");
            fileView.clearSelection();

            // Step 2: Scan subfolders and init the download info
            final List<TransferTask2> tasks = new ArrayList<TransferTask2>();
            for (int i = 0, len = files.size(); i < len; i++) {
               final FileResponseData.FileInfo fileInfo = files.get(i);
               String srcPath = null;
               if (fileInfo.isDirectory()) {
                  String subFiles[] = new String[fileInfo.getItems().size()];
                  for (int j = 0, subLen = subFiles.length; j < subLen; j++) {
                     FileResponseData.FileInfo subFile = fileInfo.getItems().get(j);
                     srcPath = subFile.getPath();
                     // Folder items get a trailing slash; for example, an empty folder
                     // "/mnt/a/pics" added as its own item becomes "/mnt/a/pics/".
                     if (subFile.isDirectory() && !srcPath.endsWith("/")) {
                        srcPath += "/";
                     }
                     subFiles[j] = srcPath;
                  }

                  FolderDownloadInfo task = new FolderDownloadInfo.Builder(activity)
                        .setFileList(subFiles)
                        // 文件夹名字 用来保存文件和文件夹的相对位置
                        .setFolderPath(fileInfo.getPath())
                        // 要下载到的目标的绝对路径和名字 一个文件夹的绝对路径即可
                        .setTitle(new File(downloadDestDir, FilenameUtils.getName(fileInfo.getPath())).getAbsolutePath())
                        .setTotalSize(fileInfo.getSize())
                        .build();

                  tasks.add(task);
                  // The collected items are cleared once the task is built, so downloading the
                  // same entry again fetches its listing afresh instead of adding duplicates.
                  fileInfo.getItems().clear();
               } else {
                  srcPath = fileInfo.getPath();
                  final FileTask task = new FileTask.Builder(activity)
                        .setSourcePath(srcPath)
                        .setSaveDir(FilenameUtils.getFullPath(srcPath).replace(srcDir, downloadDestDir))
                        .setFileName(fileInfo.getName())
                        .setFileSize(fileInfo.getSize())
                        .build();
                  tasks.add(task);
               }
            }
            // Step 3: Start downloading all tasks
            TransferStarter.startTransfer(activity, tasks);
         }
      });
   }

   /**
    * After the authorize activity returns OK, the file it sends back is opened with that result's
    * extras. Any other request code just redraws the current list.
    */
   public void handleActivityResult(int requestCode, int resultCode, final Intent data) {
      if (requestCode == REQUEST_OPEN_FILE) {
         fileView.clearSelection();
         if (resultCode == Activity.RESULT_OK) {
            final FileResponseData.FileInfo fileInfo = (FileResponseData.FileInfo) data.getSerializableExtra("file_info");
            FileOpenHelper.openFileInfo(activity, fileInfo, new FileOpenHelper.NoOpOpenCallback() {
               @Override
               public Bundle getExtras() {
                  return data.getExtras();
               }
            });
            AnalyticsUtils.trackSimpleEvent(activity, "file_open_dir");
         }
      } else {
         fileView.showFiles(currentPath, fileList, false, false);
      }
   }

   /**
    * Renames within the same folder; for example, "/mnt/a/old.txt" renamed to "new.txt" targets
    * "/mnt/a/new.txt". On success the entry object is updated in place, so the shown list changes
    * without a reload and without re-sorting, and the cache for the starting folder is rewritten.
    */
   public void rename(final FileResponseData.FileInfo info, final String name) {
      fileView.showToast(activity.getString(R.string.file_tip_message_rename));
      final String newPath = FilenameUtils.getFullPath(info.getPath()) + name;
      final String cacheKey = buildCacheKey(currentPath);
      cancelRequest();
      request = FileApi.transferFile(info.getPath(), newPath, new TypedCallback<BaseResponse>() {
         @Override
         public void onSuccess(BaseResponse baseResponse) {
            fileView.clearSelection();
            info.setPath(newPath);
            info.setName(name);
            fileView.showFiles(currentPath, fileList, false, false);
            Toast.makeText(activity, R.string.file_tip_rename_success, Toast.LENGTH_SHORT).show();
            cacheFileList(cacheKey, fileList);
         }

         @Override
         public void onError(RouterError error) {
            fileView.clearSelection();
            if (error == RouterError.ERROR_DATACENTER_TARGET_FILE_EXIST) {
               Toast.makeText(activity, R.string.file_tip_rename_existed, Toast.LENGTH_SHORT).show();
            } else {
               Toast.makeText(activity, R.string.file_tip_rename_failed, Toast.LENGTH_SHORT).show();
            }
         }
      });
   }

   /**
    * Sends only the entries whose shared state would actually change. When cancel is true their
    * paths go in the second list, otherwise in the first.
    */
   public void setShared(final List<FileResponseData.FileInfo> files, final boolean cancel) {
      final List<String> sharePaths = new ArrayList<String>();
      final List<FileResponseData.FileInfo> changed = new ArrayList<FileResponseData.FileInfo>();
      for (FileResponseData.FileInfo file : files) {
         if (cancel) {
            if (file.isShared()) {
               sharePaths.add(file.getPath());
               changed.add(file);
            }
         } else {
            if (!file.isShared()) {
               sharePaths.add(file.getPath());
               changed.add(file);
            }
         }
      }
      final String cacheKey = buildCacheKey(currentPath);
      fileView.showToast(activity.getString(cancel ? R.string.file_share_cancel_share_folder_loading
            : R.string.file_share_set_share_folder_loading));
      cancelRequest();
      request = FileApi.updateSharePaths(
            cancel ? null : sharePaths,
            cancel ? sharePaths : null,
            new TypedCallback<BaseResponse>() {
               @Override
               public void onSuccess(BaseResponse baseResponse) {
                  fileView.clearSelection();
                  for (FileResponseData.FileInfo file : changed) {
                     // Flips the flag on the changed entries, then re-runs prepareFileList on the
                     // shown list to re-sort it; its existing back entry is recognized and not
                     // added again.
                     file.setShared(!cancel);
                  }
                  Toast.makeText(activity, cancel ? R.string.file_tip_cancel_share_success
                        : R.string.file_tip_set_share_folders_success, Toast.LENGTH_SHORT).show();
                  prepareFileList(currentPath, fileList);
                  fileView.showFiles(currentPath, fileList, false, false);
                  cacheFileList(cacheKey, fileList);
               }

               @Override
               public void onError(RouterError error) {
                  fileView.clearSelection();
                  Toast.makeText(activity, cancel ? R.string.file_tip_cancel_share_folders_failed
                        : R.string.file_tip_set_share_folders_failed, Toast.LENGTH_SHORT).show();
               }
            });
   }

   /**
    * Uploads local files and folders to remoteDest on the router. The volume root of remoteDest is
    * passed to the tasks as their name, and remoteDest is their target folder. Task building runs
    * in the background through collectUploadTasks; the tasks start on the main thread once all are
    * collected.
    */
   public void uploadFiles(final List<FileResponseData.FileInfo> files, final String sd, final String remoteDest) {
      final List<String> paths = new ArrayList<String>();
      for (FileResponseData.FileInfo file : files) {
         paths.add(file.getPath());
      }
      final String name = FileVolumeHelper.getVolumeRoot(remoteDest);
      final String title = remoteDest;
      RouterLog.debug(String.format("selected %d files to upload -> %s", paths.size(), title));
      if (paths.isEmpty()) {
         return;
      }

      final TransferListener listener = new TransferListener() {
         @Override
         public void onTaskStatusChanged(TransferTask task, int status) {
            // Each success for the visible destination clears pending posts and waits 2500 ms
            // again, so several uploads that finish close together cause one refresh.
            if (TransferStatus.isSuccess(status) && title.equals(getCurrentPath())) {
               handler.removeCallbacksAndMessages(null);
               handler.postDelayed(new Runnable() {
                  @Override
                  public void run() {
                     DirectoryPresenter.this.refresh(false);
                  }
               }, 2500);
            }
         }

         @Override
         public void onTaskProgress(TransferTask task, long downloadSize, long fileSize) {
            // ignore
         }
      };

      fileView.showToast(activity.getString(R.string.file_tip_fetching_upload_files));

      final List<TransferTask2> uploadTasks = new ArrayList<TransferTask2>();
      // Handle sub files and folders in an async way
      collectUploadTasks(paths, uploadTasks, new Runnable() {
         @Override
         public void run() {
            fileView.clearSelection();

            // upload files to destination folder
            if (uploadTasks.isEmpty()) {
               return;
            }

            TransferStarter.startTransfer(activity, uploadTasks);
            AnalyticsUtils.trackSimpleEvent(activity, "file_upload");
         }
      }, title, sd, name, listener);
   }

   /**
    * Builds upload tasks off the main thread and runs onDone on the main thread when finished.
    * Missing or hidden paths and ".rtdownload" files are skipped. A file becomes one upload item,
    * and a non-empty folder becomes one folder task holding all its non-hidden files, found
    * recursively.
    */
   protected void collectUploadTasks(final List<String> paths,
                                     final List<TransferTask2> uploadTasks, final Runnable onDone,
                                     final String title, final String sd,
                                     final String name, final TransferListener listener) {
      AsyncTaskExecutor.execute(new AsyncTask<Void, Void, Void>() {
         @Override
         protected Void doInBackground(Void... voids) {
            activity.getString(R.string.file_mobile_sdcard_root_path_name);
            Environment.getExternalStorageDirectory().getAbsolutePath();

            for (int i = 0, len = paths.size(); i < len; i++) {
               final String path = paths.get(i);
               final File file = new File(path);
               if (!file.exists() || file.isHidden()) {
                  continue;
               }
               if (!file.isDirectory()) {
                  if (path.endsWith(".rtdownload")) {
                     // skip downloading file
                     continue;
                  }
                  String targetPath = title;
                  // With a local base folder sd, the file keeps its place under the destination;
                  // for example, sd "/sdcard", destination "/mnt/usb" and file
                  // "/sdcard/DCIM/a.jpg" give target folder "/mnt/usb/DCIM/". Without sd, the file
                  // goes straight into the destination.
                  if (!TextUtils.isEmpty(sd)) {
                     targetPath = path.replace(sd, title);
                     targetPath = FilenameUtils.getFullPath(targetPath);
                  }
                  UploadItem item = new UploadItem.UploadItemBuilder(activity)
                        .withNumber(file.length())
                        .withLocalPath(path)
                        .withSourceUrl(targetPath)
                        .withFileName(name)
                        .withOptions(listener)
                        .build();
                  uploadTasks.add(item);
               } else {
                  // The first filter picks which files to include, and the second decides which
                  // subfolders are searched, so hidden folders are never entered.
                  final List<File> subFiles = new ArrayList<File>(FileUtils.listFiles(file, new FileFileFilter() {
                     @Override
                     public boolean accept(File file) {
                        return !file.isHidden() && !file.getPath().endsWith(".rtdownload");
                     }
                  }, new FileFileFilter() {
                     @Override
                     public boolean accept(File file) {
                        return !file.isHidden();
                     }
                  }));
                  if (subFiles.isEmpty()) {
                     continue;
                  }

                  // The folder is recreated under the destination by its own name; for example,
                  // "/sdcard/DCIM" goes to "/mnt/usb/DCIM".
                  File upload = new File(title, file.getName());
                  String targetPath = upload.getAbsolutePath();

                  String[] subPaths = new String[subFiles.size()];
                  long totalSize = 0;
                  for (int j = 0, subLen = subPaths.length; j < subLen; j++) {
                     File subFile = subFiles.get(j);
                     subPaths[j] = subFile.getAbsolutePath();
                     totalSize += subFile.length();
                  }

                  FolderUploadInfo task = new FolderUploadInfo.Builder(activity)
                        .setMaxSize(totalSize)
                        .setName(name)
                        .setFolderName(path)
                        .setFiles(subPaths)
                        .setMaxSize(totalSize)
                        .setTitle(targetPath)
                        .setMode(listener)
                        .build();

                  uploadTasks.add(task);
               }
            }

            return null;
         }

         @Override
         protected void onPostExecute(Void aVoid) {
            onDone.run();
         }
      }, new Void[0]);
   }

   /**
    * Gives the image viewer the image entries of a listing. The start index is found by object
    * identity with the tapped entry, and stays 0 if that entry is not an image.
    */
   public static class ImagePagerSource implements ImageExplorerHost {
      final List<FileResponseData.FileInfo> allFiles;
      final List<FileResponseData.FileInfo> imageFiles;
      final int currentIndex;

      public ImagePagerSource(List<FileResponseData.FileInfo> allFiles, FileResponseData.FileInfo current) {
         this.allFiles = allFiles;
         this.imageFiles = new ArrayList<FileResponseData.FileInfo>();
         int ci = 0;
         for (FileResponseData.FileInfo file : allFiles) {
            String extension = FileInfoParser.getFileExtension(file.getName());
            if (ImageExplorerActivity.isImageFile(extension)) {
               imageFiles.add(file);
               if (file == current) {
                  ci = imageFiles.size() - 1;
               }
            }
         }
         currentIndex = ci;
      }

      @Override
      public int getCount() {
         return imageFiles == null ? 0 : imageFiles.size();
      }

      @Override
      public ImageExplorerActivity.ImageData getImageDataAt(int position) {
         FileResponseData.FileInfo fileInfo = imageFiles.get(position);
         // The full image is loaded from the router's download URL for the path, with the entry's
         // thumbnail, when it has one, used as the preview.
         String previewUrl = FileApi.buildDownloadUrl(RouterBridge.getInstance(), fileInfo.getPath());
         return new ImageExplorerActivity.ImageData(previewUrl, fileInfo.hasThumb() ? fileInfo.getThumbnail() : null, null, -1, fileInfo.getPath(), fileInfo.getModifyTime(), fileInfo.getSize());
      }

      @Override
      public int getCurrentIndex() {
         return currentIndex;
      }

      @Override
      public boolean isRemoteSource() {
         // Reports a remote source only when there are no images.
         return getCount() == 0;
      }

      @Override
      public void refresh() {
         // no-op
      }

      @Override
      public boolean isLoading() {
         return true;
      }

      /**
       * With onlyRemove, the entry is dropped from both lists right away. Otherwise it is deleted
       * on the router as a single file (isDir 0) and removed locally only after success. allFiles
       * is the list passed in when the viewer was opened, so removals also change it.
       */
      @Override
      public void loadImageInfo(final int position, boolean onlyRemove, final TypedCallback<BaseResponse> callback) {
         final FileResponseData.FileInfo fileInfo = imageFiles.get(position);
         if (onlyRemove) {
            imageFiles.remove(position);
            allFiles.remove(fileInfo);
            if (callback != null) {
               callback.onSuccess(new BaseResponse());
            }
         } else {
            List<String> paths = new ArrayList<String>();
            List<Integer> isDirs = new ArrayList<Integer>();
            isDirs.add(0);
            paths.add(fileInfo.getPath());
            FileVolumeHelper.sendInBatches(paths, isDirs, null, null, new FileVolumeHelper.ProgressCallback<BaseResponse>() {
               @Override
               public void onProgress(int current, int total) {
               }

               @Override
               public void onSuccess(BaseResponse response) {
                  imageFiles.remove(position);
                  allFiles.remove(fileInfo);
                  if (callback != null) {
                     callback.onSuccess(response);
                  }
               }

               @Override
               public void onError(RouterError error) {
                  if (callback != null) {
                     callback.onError(error);
                  }
               }
            });
         }
      }

      @Override
      public void setSortOrder(MediaInfoSource.AlbumLoadCallback callback) {
         // no-op
      }

      @Override
      public boolean toggleBars() {
         return false;
      }
   }
}
