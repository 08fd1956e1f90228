/*
 * Lists local files. For category All it scans a directory on a background AsyncTask; for any
 * other category it takes a list synchronously from the category helper, sorted with the base
 * class's sort helper. Starting a new scan cancels the previous task, and a cancelled AsyncTask
 * does not run onPostExecute. createDirectory makes a folder under the current path and reports
 * failures with a toast.
 */
package com.xiaomi.router.file.mediafilepicker;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Toast;

import com.xiaomi.router.R;
import com.xiaomi.router.common.api.model.FileResponseData.FileInfo;
import com.xiaomi.router.common.util.AsyncTaskExecutor;
import com.xiaomi.router.file.helper.FileCategoryHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * extends {@link BaseFileBrowser}
 * 本地文件浏览
 */
public class LocalFileBrowser extends BaseFileBrowser {
    /**
     * Read on every loadFiles call, so a change of category switches between scanning and category
     * lookup on the next load.
     */
    FileCategoryHelper categoryHelper;

    public LocalFileBrowser(Context context, FileCategoryHelper categoryHelper) {
        super(context);
        this.categoryHelper = categoryHelper;
    }

    /**
     * Holds the most recent scan so the next load can cancel it.
     */
    AsyncTask listTask = null;

    /**
     * All类型异步扫描目录，其他类型按分类获取相应的本地文件列表
     */
    @Override
    protected void loadFiles(String path, ResultCallback<List<FileInfo>> callback) {
        if (categoryHelper.getCategory() == FileCategoryHelper.FileCategory.All) {
            final File dir = new File(path);
            // A missing path or non-directory yields an empty list through onSuccess, not an
            // error; no task is started and any running scan is not cancelled.
            if (!dir.exists() || !dir.isDirectory()) {
                callback.onSuccess(new ArrayList<FileInfo>());
                return;
            }
            //之前开启的任务终止
            if (listTask != null) {
                // cancel(true) may interrupt the worker, and the cancelled task skips
                // onPostExecute, so its stale list never reaches its callback.
                listTask.cancel(true);
            }
            //通过回调函数返回
            listTask = new AsyncTask() {
                @Override
                protected Object doInBackground(Object[] params) {
                    return scanDirectory(params);
                }

                @Override
                protected void onPostExecute(Object result) {
                    // onPostExecute runs on the main thread, so the callback is called on the UI
                    // thread.
                    deliverResult((ArrayList<FileInfo>) result);
                }

                protected ArrayList<FileInfo> scanDirectory(Object... params) {
                    ArrayList<FileInfo> list = new ArrayList<FileInfo>();
                    // Runs on the worker thread. Entries come in listFiles order without the sort
                    // helper, a null array gives an empty list, and entries for which localFile
                    // returns null are skipped.
                    File[] files = dir.listFiles();
                    if (files != null) {
                        for (final File file : files) {
                            final FileInfo cached = FileInfo.localFile(file.getAbsolutePath());
                            if (cached != null) {
                                list.add(cached);
                            }
                        }
                    }
                    return list;
                }

                protected void deliverResult(ArrayList<FileInfo> list) {
                    callback.onSuccess(list);
                }
            };
            AsyncTaskExecutor.execute(listTask);
            //否则通过loadFileList
        } else {
            //获取相应列表，并通过回调函数赋值
            List<FileInfo> fileInfos = categoryHelper.loadFileList(mSortHelper);
            callback.onSuccess(fileInfos);
        }
    }

    /**
     * 新建文件夹
     */
    @Override
    public boolean createDirectory(String folder) {
        // Rejects null, empty and whitespace-only names.
        if (TextUtils.isEmpty(folder) || TextUtils.isEmpty(folder.trim())) {
            Toast.makeText(mContext, R.string.file_empty_name_not_allowed, Toast.LENGTH_SHORT).show();
            return false;
        }
        String newPath = mCurrentPath;
        File dir = new File(newPath, folder);
        // mkdirs also creates missing parents, but returns false for a folder that already exists,
        // so an existing name shows the failure toast.
        boolean ret = dir.mkdirs();
        if (ret && dir.isDirectory()) {
            return true;
        }
        Toast.makeText(mContext, R.string.file_directory_create_failed, Toast.LENGTH_SHORT).show();
        return false;
    }

    @Override
    public void copyFiles(List<FileInfo> multiFileInfos, String targetPath, String targetName, ResultCallback<List<String>> callback) {
    }
}
