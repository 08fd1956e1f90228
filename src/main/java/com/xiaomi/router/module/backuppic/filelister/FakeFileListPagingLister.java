/*
 * Returns the wrapped adapter's whole list in a single call, with no page splitting. On each call
 * the list is sorted by modification time, newest first, using a freshly prepared time comparator.
 * The started and emptySource flags are checked and set under the object lock before the source is
 * read.
 */
package com.xiaomi.router.module.backuppic.filelister;

import com.xiaomi.router.common.util.ContainerUtil;

import java.util.Collections;
import java.util.List;

public class FakeFileListPagingLister extends FileListPagingLister {
    private boolean emptySource;
    private boolean started = false;

    private final FileListAdapter source;

    public FakeFileListPagingLister(FileListAdapter source) {
        this.source = source;
    }

    @Override
    public List<String> listFiles() {
        synchronized (this) {
            if (this.started && this.emptySource) {
                return ContainerUtil.emptyList();
            }
            this.started = true;
        }
        List<String> files = source.listFiles();
        FileTimeComparator fileTimeComparator = new FileTimeComparator();
        fileTimeComparator.prepare(files);
        // The sort works in place on the list the source returned, so the adapter's stored list is
        // reordered as well.
        Collections.sort(files, fileTimeComparator);
        return files;
    }
}
