/*
 * Builds two kinds of sources. The paging lister runs its media query on its first listFiles call,
 * while the fixed list runs the query at once and blocks the caller until the query finishes.
 */
package com.xiaomi.router.module.backuppic.listing;

import android.content.Context;

import java.util.Collection;
import java.util.List;

public class ListerFactory {
    public static PagingFileLister createPagingLister(Context context, Collection<String> excludedFolders) {
        // MediaPathFilter treats these folders as the roots whose direct children it accepts.
        MediaPathFilter filter = new MediaPathFilter(excludedFolders);
        return new PagingFileLister(context, filter);
    }

    public static FileSource createFullList(Context context, Collection<String> excludedFolders) {
        MediaPathFilter filter = new MediaPathFilter(excludedFolders);

        MediaFileLister fileLister = new MediaFileLister(context);
        fileLister.setFilter(filter);

        List<String> list = fileLister.listFiles();

        FixedListSource listSource = new FixedListSource(list);

        return listSource;
    }
}
