/*
 * Lists the files a picker shows for one category and creates folders in the browsed directory.
 * When the helper's category is All, the listing holds the direct children of the given directory
 * and is built on a background task. Any other category is answered at once from the helper,
 * sorted with the inherited sortHelper. Only one directory listing is live at a time: starting a
 * new one cancels the previous task, so its callback is not delivered.
 */
package com.xiaomi.router.file.mediafilepicker;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Toast;

import com.xiaomi.router.R;
import com.xiaomi.router.common.api.model.FileResponseData;
import com.xiaomi.router.common.util.AsyncTaskUtils;
import com.xiaomi.router.file.helper.FileCategoryHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * @see com.xiaomi.router.file.helper.FileCategoryHelper
 */

public class CategoryFileBrowser extends BaseFileBrowser {

    /**
     * Supplies the current category and, for categories other than All, the file list itself.
     */
    FileCategoryHelper categoryHelper;
    /**
     * Latest directory-listing task; it is kept so the next query can cancel it.
     */
    AsyncTask loadTask = null;

    public CategoryFileBrowser(Context context, FileCategoryHelper category) {
        super(context);
        categoryHelper = category;
    }

    @Override
    protected void queryFiles(final String dir, final RequestCallback<List<FileResponseData.FileInfo>> callback) {
        if (categoryHelper.getCategory() == FileCategoryHelper.FileCategory.All) {
            final File root = new File(dir);
            if (!root.exists() || !root.isDirectory()) {
                // A missing path or a plain file reports an empty list synchronously, and no task
                // is started.
                callback.onSuccess(new ArrayList<FileResponseData.FileInfo>());
                return;
            }

            if (loadTask != null) {
                // A cancelled AsyncTask skips onPostExecute, so a slower earlier listing cannot
                // overwrite a newer one.
                loadTask.cancel(true);
            }
            loadTask = new AsyncTask<Object, Void, ArrayList<FileResponseData.FileInfo>>() {
                @Override
                protected ArrayList<FileResponseData.FileInfo> doInBackground(Object... params) {
                    ArrayList<FileResponseData.FileInfo> files = new ArrayList<FileResponseData.FileInfo>();
                    // listFiles gives null on an I/O error, which yields an empty list; entries
                    // for which localFile returns null are dropped.
                    File[] list = root.listFiles();
                    if (list != null) {
                        for (File f : list) {
                            FileResponseData.FileInfo info = FileResponseData.FileInfo.localFile(f.getAbsolutePath());
                            if (info != null) {
                                files.add(info);
                            }
                        }
                    }
                    return files;
                }

                @Override
                protected void onPostExecute(ArrayList<FileResponseData.FileInfo> infos) {
                    // Runs on the main thread, so the callback may touch views.
                    callback.onSuccess(infos);
                }
            };
            AsyncTaskUtils.executeParallel(loadTask);
        } else {
            // The result is delivered before queryFiles returns.
            callback.onSuccess(categoryHelper.getFiles(sortHelper));
        }
    }

    @Override
    public void collectPaths(List<FileResponseData.FileInfo> files, String hintFolderName, String token, final RequestCallback<List<String>> handler) {

    }

    @Override
    public boolean createFolder(String name) {
        if (TextUtils.isEmpty(name)
                || TextUtils.isEmpty(name.trim())) {
            Toast.makeText(context, R.string.file_empty_name_not_allowed,
                    Toast.LENGTH_SHORT).show();
            return false;
        }

        // The name is resolved against the browser's current path, not the path passed to
        // queryFiles.
        File file = new File(this.currentPath, name);

        // mkdirs returns false for a folder that already exists, so an existing name also shows
        // the failure toast and returns false.
        final boolean res = file.mkdirs();
        if (res && file.isDirectory()) {
            return true;
        } else {
            Toast.makeText(context, R.string.file_directory_create_failed,
                    Toast.LENGTH_SHORT).show();
            return false;
        }
    }
}
