/*
 * Builds file sources limited by a DirectoryFilter. createPagingLister returns a PagingFileLister
 * that fetches the file list on its first list() call. createFileSource runs a MediaFileLister
 * immediately and wraps the result in a ListSource.
 */
package com.xiaomi.router.module.backuppic.filelister;

import android.content.Context;

import java.util.Collection;

public class FileListerFactory {
    public static PagingFileLister createPagingLister(Context context, Collection<String> directories) {
        DirectoryFilter filter = new DirectoryFilter(directories);
        return new PagingFileLister(context, filter);
    }

    public static FileSource createFileSource(Context context, Collection<String> directories) {
        DirectoryFilter filter = new DirectoryFilter(directories);
        MediaFileLister lister = new MediaFileLister(context);
        lister.setFileFilter(filter);
        ListSource source2 = new ListSource(lister.list());
        return source2;
    }
}
