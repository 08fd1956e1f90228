/*
 * Paging lister that hands out a fixed adapter list as one single page. The first listFiles call
 * returns the whole list and marks the lister finished. After invalidate, later calls return an
 * empty list until reset clears the dirty flag.
 */
package com.xiaomi.router.backup.filelister;

import com.xiaomi.router.common.util.ContainerUtil;

import java.util.List;

public class FakeFileListPagingLister extends FileListPagingLister {
    private final FileListAdapter adapter;
    private boolean started = false;
    private boolean dirty;

    public FakeFileListPagingLister(FileListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void invalidate() {
        synchronized (this) {
            // Invalidation before the first listing is ignored, so the first call returns the
            // adapter list.
            if (this.started) {
                this.dirty = true;
            }
        }

    }

    @Override
    public void reset() {
        synchronized (this) {
            // started stays set, so after reset each call returns the whole list again and
            // isFinished stays true.
            this.dirty = false;
        }
    }

    @Override
    public boolean isFinished() {
        synchronized (this) {
            return this.started;
        }
    }

    @Override
    public List<String> listFiles() {
        synchronized (this) {
            if (this.started && this.dirty) {
                return ContainerUtil.emptyList();
            }

            this.started = true;
        }

        return this.adapter.listFiles();
    }
}
