/*
 * Lists local files for the file browser. In the All category it reads the current directory
 * asynchronously; in any other category it asks the category helper for that category's files
 * synchronously. At most one directory-listing task is tracked: starting a new one cancels the
 * previous one, so a listing still running does not deliver after a newer request.
 */
package com.xiaomi.router.file.helper;

import com.xiaomi.router.common.api.model.FileResponseData.FileInfo;
import android.content.Context;
import android.os.AsyncTask;

import com.xiaomi.router.api.AsyncResponseHandler;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class LocalFileListInteractor extends FileListInteractor {

    AsyncTask listTask = null;
    FileCategoryHelper categoryHelper;

    public LocalFileListInteractor(Context context, FileCategoryHelper categoryHelper) {
        super(context);
        this.categoryHelper = categoryHelper;
    }

    @Override
    public void loadFileList(final String currentPath, final AsyncResponseHandler<List<FileInfo>> handler) {
        if (categoryHelper.getCategory() == FileCategoryHelper.FileCategory.All) {
            File file = new File(currentPath);
            if (file.exists() && file.isDirectory()) {
                if (listTask != null) {
                    listTask.cancel(true);
                }
                listTask = new LocalFileListInteractor$1(this, file, handler);
                listTask.execute(new Void[0]);
            } else {
                // A missing path or a plain file yields an empty list, not a failure.
                handler.onSuccess(new ArrayList<FileInfo>());
            }

        } else {
            // The category's files come back already in the order set by the sortHelper inherited
            // from the base class.
            handler.onSuccess(categoryHelper.loadFileList(sortHelper));
        }
    }
}
