/*
 * Single-shot lister over a FixedListSource. Any listFiles call sets started, and isExhausted
 * reports started alone. markDirty after that first call makes later calls return an empty list
 * until reset clears the flag, and calls made before markDirty return the full sorted list again.
 */
package com.xiaomi.router.module.backuppic.listing;

import com.xiaomi.router.common.util.CollectionUtils;

import java.util.Collections;
import java.util.List;

/**
 * Lists all files of the source in a single page, sorted by modification time, newest first.
 */
public class SortedFileLister extends PagingFileLister {

    private final FixedListSource source;
    private boolean started = false;
    private boolean needsRestart;

    public SortedFileLister(FixedListSource source) {
        this.source = source;
    }

    @Override
    public void markDirty() {
        synchronized (this) {
            if (this.started) {
                this.needsRestart = true;
            }
        }
    }

    @Override
    public void reset() {
        synchronized (this) {
            this.needsRestart = false;
        }
    }

    @Override
    public boolean isExhausted() {
        synchronized (this) {
            return started;
        }
    }

    @Override
    public List<String> listFiles() {

        synchronized (this) {
            if (this.started && this.needsRestart) {
                return CollectionUtils.emptyList();
            } else {
                started = true;
            }
        }

        // The source hands back its own list, so the sort reorders that list in place and each
        // call returns the same object.
        List<String> list = source.listFiles();

        ModifiedTimeComparator comparator = new ModifiedTimeComparator();
        comparator.loadTimes(list);

        Collections.sort(list, comparator);

        return list;
    }
}
