/*
 * Keeps a root path and a current path for walking a directory tree, and leaves the actual listing
 * to a subclass's loadFiles. setRootPath and browseTo normalize the target path and ask loadFiles
 * for its entries. The stored paths change only inside the success callback, so a failed or
 * still-running load leaves them as they were. browseChild and browseParent build a path from
 * mCurrentPath and go through browseTo, whose check against mRootPath means setRootPath has to run
 * first. The file-operation methods do nothing or return false here unless a subclass overrides
 * them.
 */
package com.xiaomi.router.file.mediafilepicker;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.FileResponseData.FileInfo;
import com.xiaomi.router.file.helper.FileSortHelper;

import java.io.File;
import java.util.List;

public abstract class BaseFileBrowser {

    protected Context mContext;
    // 根目录 (已加载)
    protected String mRootPath = null;
    // 当前文件列表的目录 (正在加载的不生效)
    protected String mCurrentPath = null;
    // 排序
    protected FileSortHelper mSortHelper;

    public BaseFileBrowser(Context context) {
        mContext = context;
        // One sort helper per browser; getSortHelper exposes it, and subclasses can hand it to
        // their loaders.
        mSortHelper = new FileSortHelper(context);
    }

    // 当前文件列表的目录
    public String getCurrentPath() {
        return mCurrentPath;
    }

    // 根目录
    public String getRootPath() {
        return mRootPath;
    }

    public FileSortHelper getSortHelper() {
        return mSortHelper;
    }

    // 设置传入参数根目录，加载该目录下文件列表
    // 执行后，当前目录 == 根目录
    public void setRootPath(final String path, final ResultCallback<List<FileInfo>> callback) {
        // An empty or null path clears both paths and returns without calling the callback, after
        // which isAtRoot reports true.
        if (TextUtils.isEmpty(path)) {
            mRootPath = null;
            mCurrentPath = null;
            return;
        }

        final String rootPath;
        // Strips one trailing separator, so "/sdcard/" becomes "/sdcard"; the length check keeps a
        // bare "/" from turning into "".
        if (path.length() > File.separator.length() && path.endsWith(File.separator)) {
            rootPath = path.substring(0, path.length() - File.separator.length());
        } else {
            rootPath = path;
        }
        // With no callback the paths are set at once and nothing is loaded; with one, they change
        // only after loadFiles succeeds.
        if (callback == null) {
            mRootPath = rootPath;
            mCurrentPath = rootPath;
        } else {
            loadFiles(rootPath, new ResultCallback<List<FileInfo>>() {
                @Override
                public void onSuccess(List<FileInfo> data) {
                    mRootPath = rootPath;
                    mCurrentPath = rootPath;
                    callback.onSuccess(data);
                }

                @Override
                public void onError(RouterError error) {
                    callback.onError(error);
                }
            });
        }
    }

    // 进入某个目录，加载该目录下文件列表
    // 执行后，当前目录 == 目标目录
    public void browseTo(final String path, final ResultCallback<List<FileInfo>> callback) {
        // A path outside the root is ignored without calling the callback; the check is a plain
        // string prefix test.
        if (TextUtils.isEmpty(path) || !path.startsWith(mRootPath)) {
            return;
        }
        final String targetPath;
        if (path.length() > File.separator.length() && path.endsWith(File.separator)) {
            targetPath = path.substring(0, path.length() - File.separator.length());
        } else {
            targetPath = path;
        }
        // A null callback means nothing is loaded and mCurrentPath stays unchanged.
        if (callback != null) {
            loadFiles(targetPath, new ResultCallback<List<FileInfo>>() {
                @Override
                public void onSuccess(List<FileInfo> data) {
                    mCurrentPath = targetPath;
                    callback.onSuccess(data);
                }

                @Override
                public void onError(RouterError error) {
                    callback.onError(error);
                }
            });
        }
    }

    // 进入下层目录
    public void browseChild(String filename, final ResultCallback<List<FileInfo>> callback) {
        // Avoids a doubled separator: current "/" with "a" gives "/a", and "/x" with "a" gives
        // "/x/a".
        if (mCurrentPath.endsWith(File.separator)) {
            browseTo(mCurrentPath + filename, callback);
        } else {
            browseTo(mCurrentPath + File.separator + filename, callback);
        }
    }

    // 进入父目录
    public void browseParent(final ResultCallback<List<FileInfo>> callback) {
        // At the root the callback receives null instead of a list, meaning there is no parent to
        // load.
        if (isAtRoot()) {
            callback.onSuccess(null);
        } else {
            // Drops the last segment, so "/sdcard/DCIM" becomes "/sdcard", and "/sdcard" becomes
            // "", which the next check turns into "/".
            String newPath = mCurrentPath.substring(0, mCurrentPath.lastIndexOf(File.separator));
            if (newPath.isEmpty()) {
                newPath = File.separator;
            }
            browseTo(newPath, callback);
        }
    }

    // 判断当前目录是否为根目录
    public boolean isAtRoot() {
        // Also true while either path is unset; the comparison ignores case.
        return mRootPath == null || mCurrentPath == null || mRootPath.equalsIgnoreCase(mCurrentPath);
    }

    public boolean matchesRoot(String rootPath) {
        // A null on either side counts as a match; otherwise paths are compared ignoring case.
        return mRootPath == null || rootPath == null || mRootPath.equalsIgnoreCase(rootPath);
    }

    // 重新加载当前目录
    public void refresh(final ResultCallback<Void> callback) {

    }

    // 新建文件夹
    public boolean createDirectory(String name) {
        return false;
    }

    // 新建文件
    public void createFile(String name, final ResultCallback<Void> callback) {

    }

    // 复制文件
    public void copyFiles(List<FileInfo> selectedFiles, String targetPath,
                          String name, final ResultCallback<List<String>> callback) {

    }

    // 粘贴(复制)文件
    public void pasteFiles(List<FileInfo> selectedFiles, String srcPath,
                           final ResultCallback<Void> callback) {

    }

    public void openFile(FileInfo fileInfo, Bundle opts, final ResultCallback<Void> callback) {

    }

    // 删除文件
    public void deleteFiles(List<FileInfo> selectedFiles, final ResultCallback<Void> callback) {

    }

    // 重命名
    public void renameFile(FileInfo file, String targetName, final ResultCallback<Void> callback) {

    }

    public void moveFiles(List<FileInfo> selectedFiles, String targetPath,
                          final ResultCallback<Void> callback) {

    }

    public void checkFilesExist(List<FileInfo> files, String targetPath,
                                final ResultCallback<Boolean> callback) {

    }

    // 加载path路径的文件列表，结果通过回调返回
    protected abstract void loadFiles(String path, ResultCallback<List<FileInfo>> callback);
}
