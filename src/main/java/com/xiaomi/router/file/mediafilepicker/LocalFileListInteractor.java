/*
 * Supplies local file listings to the FileListInteractor base. In the All category it lists one
 * directory on a background AsyncTask and hands the FileInfo entries to the handler when the task
 * finishes. Any other category asks the category helper for a list synchronously, using the
 * inherited sortHelper. canEnterPath creates a named folder under the inherited currentPath and
 * reports a blank name or a failed creation by toast.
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

public class LocalFileListInteractor extends FileListInteractor {

    FileCategoryHelper categoryHelper;
    /**
     * Latest directory-listing task, kept so the next request can cancel it.
     */
    AsyncTask loadTask = null;

    public LocalFileListInteractor(Context context,
                                   FileCategoryHelper categoryHelper) {
        super(context);
        this.categoryHelper = categoryHelper;
    }

    @Override
    protected void requestFileList(String path,
                                   final AsyncResponseHandler<List<FileResponseData.FileInfo>> handler) {

        if (categoryHelper.getCategory() == FileCategoryHelper.FileCategory.All) {
            final File directory = new File(path);
            // A missing path or a plain file gives an empty list at once, on the caller's thread,
            // without starting a task.
            if (!directory.exists() || !directory.isDirectory()) {
                handler.onSuccess(new ArrayList<FileResponseData.FileInfo>());
                return;
            }
            // AsyncTask runs onCancelled instead of onPostExecute for a cancelled task, so an
            // older listing cannot reach the handler after a newer request has started.
            if (loadTask != null) {
                loadTask.cancel(true);
            }

            loadTask = new AsyncTask<Object, Void, ArrayList<FileResponseData.FileInfo>>() {

                @Override
                protected ArrayList<FileResponseData.FileInfo> doInBackground(Object... params) {
                    ArrayList<FileResponseData.FileInfo> localfiles = new ArrayList<FileResponseData.FileInfo>();
                    // listFiles returns null when the directory cannot be read, which gives an
                    // empty list. Entries follow listFiles order, which is not sorted.
                    File[] files = directory.listFiles();
                    if (files != null) {
                        for (File child : files) {
                            FileResponseData.FileInfo info = FileResponseData.FileInfo
                                    .localFile(child.getAbsolutePath());
                            // Children for which localFile returns null are left out.
                            if (info != null) {
                                localfiles.add(info);
                            }
                        }
                    }
                    return localfiles;
                }

                @Override
                protected void onPostExecute(ArrayList<FileResponseData.FileInfo> result) {
                    // onPostExecute runs on the main thread, so the handler is called there.
                    deliverResult(result);
                }

                protected void deliverResult(ArrayList<FileResponseData.FileInfo> result) {
                    handler.onSuccess(result);
                }
            };

            AsyncTaskUtils.executeTask(loadTask);

        } else {
            // Category lists are built and delivered on the calling thread before this method
            // returns.
            handler.onSuccess(categoryHelper.loadFileList(sortHelper));
        }
    }

    @Override
    public boolean canEnterPath(String path) {
        boolean ret = false;
        // A null, empty or whitespace-only name shows a hint toast and returns false.
        if (TextUtils.isEmpty(path) || TextUtils.isEmpty(path.trim())) {
            Toast.makeText(context, R.string.media_picker_create_folder_hint,
                    Toast.LENGTH_SHORT).show();
        } else {
            File dir = new File(currentPath, path);
            // File.mkdirs returns false when the directory already exists, so an existing name
            // also takes the failure toast. For example, "photos" under currentPath "/sdcard"
            // creates /sdcard/photos and returns true.
            if (dir.mkdirs() && dir.isDirectory()) {
                ret = true;
            } else {
                Toast.makeText(context, R.string.media_picker_create_folder_failed,
                        Toast.LENGTH_SHORT).show();
            }
        }
        return ret;
    }
}
