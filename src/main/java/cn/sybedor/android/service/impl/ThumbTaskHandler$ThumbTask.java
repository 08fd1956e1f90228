/*
 * Handles one thumbnail request for an account's remote file and runs on ThumbTaskHandler's
 * executor. run first asks the thumb service for an existing thumb. It then needs an unexpired API
 * for the current account and looks up the file's size and sha1. Finally it either fetches a
 * server-side thumbnail or downloads the whole file, reusing a local copy whose sha1 matches. Each
 * branch removes the task from the handler, reports through notifyDone and calls onTaskFinished,
 * so the handler can start another task. Requests merged into this task receive the same result.
 */
package cn.sybedor.android.service.impl;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;

import cn.sybedor.android.http.NetCacheManager;
import cn.sybedor.android.log.Log;
import cn.sybedor.android.provider.FileReq;
import cn.sybedor.android.provider.FileReq.ActionRule;
import cn.sybedor.android.provider.FileReq.FileType;
import cn.sybedor.android.provider.KssFile;
import cn.sybedor.android.sdk.internal.OAuthApi;
import cn.sybedor.android.service.KscService;
import cn.sybedor.android.service.aidl.FileStoreInfo;
import cn.sybedor.android.service.aidl.ICallback;
import cn.sybedor.android.service.aidl.Result;
import cn.sybedor.android.utils.Encode;
import cn.sybedor.android.utils.FileUtils;
import cn.sybedor.android.utils.MoreCloseables;

import java.io.File;
import java.util.Iterator;
import java.util.LinkedList;

final class ThumbTaskHandler$ThumbTask implements Runnable {
  final ThumbTaskHandler handler;
  final String account;
  final String remotePath;
  private final KscService service;
  private final String sha1;
  private final int width;
  private final int height;
  private final ICallback callback;
  private final Bundle extras;
  /**
   * getLimit combines this value as a minimum across merged tasks, and download compares it
   * against 2 when checking the network.
   */
  private final int limit;
  /**
   * This list is created on the first merge and stays null for a task with no merged requests.
   */
  private LinkedList<ThumbTaskHandler$ThumbTask> mergedTasks;

  public ThumbTaskHandler$ThumbTask(ThumbTaskHandler handler, KscService service, String account, String remotePath, String sha1, int width, int height, Bundle extras, ICallback callback, int limit) {
      this.handler = handler;
      this.service = service;
      this.account = account;
      this.remotePath = remotePath;
      this.sha1 = sha1;
      this.width = width;
      this.height = height;
      this.callback = callback;
      this.extras = extras;
      this.limit = limit;
  }

  /**
   * Refuses a request when one of this task's sides is positive and smaller than the request's
   * side. For example, 100x100 accepts 80x80 but rejects 200x80. A side of 0 here accepts any
   * size.
   */
  final boolean merge(ThumbTaskHandler$ThumbTask task) {
      if (this.width > 0 && task.width > this.width || this.height > 0 && task.height > this.height) return false;
      if (this.mergedTasks == null) {
          this.mergedTasks = new LinkedList<ThumbTaskHandler$ThumbTask>();
      }
      return this.mergedTasks.add(task);
  }

  /**
   * The bundle reports the combined width and height from getWidth and getHeight. A failing
   * callback is only logged, so merged tasks are still notified, recursively down through their
   * own merges.
   */
  void notifyDone(String path, Throwable e) {
      Result ret = new Result(this.account);
      ret.setError(e);
      Bundle bundle = ret.getBundle();
      bundle.putString("IKscService.ACCOUNT", this.account);
      bundle.putString("IFileInfoService.PATH", path);
      bundle.putString("IThumbService.REMOTE", this.remotePath);
      bundle.putString("IThumbService.SHA1", this.sha1);
      bundle.putBundle("IThumbService.BUNDLE", this.extras);
      bundle.putInt("IThumbService.WIDTH", this.getWidth());
      bundle.putInt("IThumbService.HEIGHT", this.getHeight());
      try {
          if (this.callback != null) this.callback.done(ret);
      }
      catch (Exception ex) {
          Log.w("ThumbTaskHandler", "Exception on ThumbTask#callback(String)", ex);
      }
      if (this.mergedTasks == null) return;
      Iterator<ThumbTaskHandler$ThumbTask> it = this.mergedTasks.iterator();
      while (it.hasNext()) {
          ThumbTaskHandler$ThumbTask task = it.next();
          task.notifyDone(path, e);
      }
  }

  /**
   * With no merged tasks, this returns the raw width, which may be 0. Otherwise it takes the
   * maximum across all tasks and falls back to the service default only when every width is 0. For
   * example, widths 0, 120 and 80 give 120.
   */
  public int getWidth() {
      if (this.mergedTasks == null) {
          return this.width;
      }
      int nw = this.width;
      Iterator<ThumbTaskHandler$ThumbTask> it = this.mergedTasks.iterator();
      while (it.hasNext()) {
          ThumbTaskHandler$ThumbTask task = it.next();
          nw = Math.max(task.width, nw);
      }
      if (nw > 0) return nw;
      return this.handler.thumbService.getDefThumbWidth();
  }

  public int getHeight() {
      if (this.mergedTasks == null) {
          return this.height;
      }
      int nh = this.height;
      Iterator<ThumbTaskHandler$ThumbTask> it = this.mergedTasks.iterator();
      while (it.hasNext()) {
          ThumbTaskHandler$ThumbTask task = it.next();
          nh = Math.max(task.height, nh);
      }
      if (nh > 0) return nh;
      return this.handler.thumbService.getDefThumbHeight();
  }

  /**
   * Takes the smallest limit across all tasks, never below 0. An own limit of 0 or below returns 0
   * without reading merged tasks. For example, 3 with merged 2 and 5 gives 2.
   */
  public int getLimit() {
      if (this.mergedTasks == null || this.limit <= 0) {
          return Math.max(0, this.limit);
      }
      int ret = this.limit;
      Iterator<ThumbTaskHandler$ThumbTask> iterator = this.mergedTasks.iterator();
      while (iterator.hasNext()) {
          ThumbTaskHandler$ThumbTask task = iterator.next();
          ret = Math.min(ret, task.limit);
          if (ret <= 0) break;
      }
      return Math.max(0, ret);
  }

  @Override
  public void run() {
      // The cache lookup uses this task's own size, not the merged size.
      String path = this.handler.thumbService.findThumbPath(this.account, this.remotePath, this.sha1, this.width, this.height, false);
      if (!TextUtils.isEmpty(path)) {
          this.handler.removeTask(this);
          this.notifyDone(path, null);
          this.handler.onTaskFinished();
          return;
      }
      KscAccountService accSrv = (KscAccountService)this.service.getSubService("account");
      OAuthApi api = accSrv.getUnexpiredApi(this.account);
      // Only the account that is currently signed in is served.
      if (api == null || !TextUtils.equals(this.account, accSrv.getCurrentAccount())) {
          this.handler.removeTask(this);
          this.notifyDone(null, new KscService.OnlySupportCurrentAccountException());
          this.handler.onTaskFinished();
          return;
      }
      String fileSha1 = this.sha1;
      // fsize stays -1 when the query fails or finds no row, and that leads to the no-result
      // branch below.
      long fsize = -1;
      Uri uri = FileReq.buildFileListUri(this.remotePath, 0, 0, FileReq.FileType.FILE, -1, null, FileReq.ActionRule.NOT_DO, false);
      Cursor cursor = null;
      try {
          cursor = this.service.getContentResolver().query(uri, null, null, null, null);
          if (cursor != null && cursor.moveToFirst()) {
              KssFile info = new KssFile(cursor);
              fsize = info.getLong("size");
              fileSha1 = info.getString("sha1");
          }
      }
      catch (Exception ex) {
          Log.w("ThumbTaskHandler", "Exception in ThumbTask#run()", ex);
      }
      finally {
          MoreCloseables.closeQuietly("ThumbTaskHandler", cursor);
      }
      boolean canCaches = TextUtils.equals(Environment.getExternalStorageState(), "mounted");
      final int nw = this.getWidth();
      final int nh = this.getHeight();
      // Without external storage, or for a large file with a requested size, only the thumbnail is fetched.
      boolean largeLimit = !canCaches || (fsize >= 131072 && (nw > 0 || nh > 0));
      if (largeLimit) {
          this.fetchThumb(api, canCaches, fileSha1, nw, nh);
          return;
      }
      // When the size is unknown, no network request is made, and callers get a null path with no
      // error.
      if (fsize >= 0) {
          this.download(api, fileSha1);
          return;
      }
      this.handler.removeTask(this);
      this.notifyDone(null, null);
      this.handler.onTaskFinished();
  }

  private void fetchThumb(OAuthApi api, boolean external, String nsha1, int nw, int nh) {
      Exception error = null;
      NetCacheManager netCache = NetCacheManager.getInstance(this.service, external, "thumb_temp");
      File temp = netCache.newTempFile();
      String path = null;
      try {
          String requestPath = KssFile.makeRequestPath(this.service.getContentResolver(), this.remotePath);
          // The server scales the thumbnail to nw by nh and writes it into the temporary file.
          api.getThumbnail(requestPath, temp.getAbsolutePath(), nw, nh, null);
          File file = this.handler.thumbService.getStoreFile(nsha1, nw, nh, temp, external);
          path = file == null ? null : file.getAbsolutePath();
      }
      catch (Exception ex) {
          Log.d("ThumbTaskHandler", "Exception on getThumb()", ex);
          error = ex;
      }
      finally {
          netCache.releaseFile(temp);
      }
      this.handler.removeTask(this);
      this.notifyDone(path, error);
      this.handler.onTaskFinished();
  }

  private void download(OAuthApi api, String nsha1) {
      Exception error = null;
      NetCacheManager netCache = NetCacheManager.getInstance(this.service, true, "thumb_temp");
      File temp = netCache.newTempFile();
      String path = null;
      try {
          KscLocalFileService localFileSrv = (KscLocalFileService)this.service.getSubService("local_file");
          FileStoreInfo fi = new FileStoreInfo();
          fi.setSha1(nsha1);
          fi.setRemote(this.remotePath);
          // updateInfoBySha1 fills fi with a local path when the account has a stored copy.
          localFileSrv.updateInfoBySha1(this.account, fi);
          String localPath = fi.getPath();
          // Reuse a matching local copy before going to the network.
          if (!TextUtils.isEmpty(localPath) && this.checkSha1(localPath, nsha1)) {
              FileUtils.copyFile(new File(localPath), temp);
          } else {
              // Whether the limit is 2 or more is passed to checkNetwork. If the check fails, the
              // task ends with UnavailableNetworkException before anything is downloaded.
              int neece = this.getLimit();
              if (!this.handler.thumbService.checkNetwork(neece >= 2)) {
                  throw new KscService.UnavailableNetworkException();
              }
              String requestPath = KssFile.makeRequestPath(this.service.getContentResolver(), this.remotePath);
              api.download(requestPath, -1, temp, false, null);
          }
          File file = this.handler.thumbService.getOriginalFile(nsha1, temp);
          path = file == null ? null : file.getAbsolutePath();
      }
      catch (Exception ex) {
          Log.d("ThumbTaskHandler", "Exception on download()", ex);
          error = ex;
      }
      finally {
          netCache.releaseFile(temp);
      }
      this.handler.removeTask(this);
      this.notifyDone(path, error);
      this.handler.onTaskFinished();
  }

  /**
   * The comparison ignores case, and an empty hash never matches.
   */
  private boolean checkSha1(String path, String nsha1) {
      String osha1 = Encode.sha1(new File(path));
      return !TextUtils.isEmpty(osha1) && osha1.equalsIgnoreCase(nsha1);
  }
}
