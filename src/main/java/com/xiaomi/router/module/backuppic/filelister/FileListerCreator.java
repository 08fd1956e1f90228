/*
 * Builds a file list snapshot limited to media files directly inside the given directories. A
 * MediaFileLister with a white-directory filter is listed immediately, blocking until retrieval
 * finishes. The result is wrapped in a FileListAdapter, so its listFiles returns that snapshot
 * without scanning again.
 */
package com.xiaomi.router.module.backuppic.filelister;

import android.content.Context;

import java.util.Collection;

public class FileListerCreator {
    public static FilesLister createFileLister(Context context, Collection<String> directoriesPath) {
        // 设置白名单文件夹过滤器
        WhiteDirectoriesListFileFilter whiteDirectoriesFilter = new WhiteDirectoriesListFileFilter(directoriesPath);
        MediaFileLister directoriesFileLister = new MediaFileLister(context);
        directoriesFileLister.setFileFilter(whiteDirectoriesFilter);

        FileListAdapter fileListAdapter = new FileListAdapter(
                directoriesFileLister.listFiles()
        );
        return fileListAdapter;
    }
}
