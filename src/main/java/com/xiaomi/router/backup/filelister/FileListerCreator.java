/*
 * Builds a paging lister over media files limited to the given directories, using the default page
 * size of 403.
 */
package com.xiaomi.router.backup.filelister;

import android.content.Context;

import java.util.Collection;

public class FileListerCreator {
    public static FileListPagingLister create(Context context, Collection<String> directories) {
        WhiteDirectoriesListFileFilter filter = new WhiteDirectoriesListFileFilter(directories);
        return new FileListPagingLister(context, filter);
    }
}
