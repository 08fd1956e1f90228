/*
 * Lists a ListSource's files newest first by modification time, as a single page. list() sorts the
 * source's own list in place and returns it. Once invalidate has run after a listing, later calls
 * return an empty list until reset. isExhausted is true as soon as list() has run once.
 */
package com.xiaomi.router.module.backuppic.filelister;

import com.xiaomi.router.common.util.ContainerUtil;

import java.util.Collections;
import java.util.List;

public class SortedListLister extends PagingFileLister {
    private final ListSource source2;
    private boolean listed = false;
    private boolean invalidated;

    /**
     * Uses the protected parent constructor, so the inherited paging fields stay unused.
     */
    public SortedListLister(ListSource source) {
        source2 = source;
    }

    @Override
    public List<String> list() {
        synchronized (this) {
            if (listed) {
                if (invalidated) {
                    return ContainerUtil.emptyList();
                }
            }
            listed = true;
        }

        final List<String> results = source2.list();
        ModifiedTimeComparator comparator = new ModifiedTimeComparator();
        comparator.prepare(results);
        // This sorts the list held by the ListSource itself, so the source's order changes as
        // well.
        Collections.sort(results, comparator);
        return results;
    }

    @Override
    public boolean isExhausted() {
        synchronized (this) {
            return listed;
        }
    }

    @Override
    public void reset() {
        synchronized (this) {
            // Clears only invalidated, so isExhausted stays true after a reset.
            invalidated = false;
        }
    }

    @Override
    public void invalidate() {
        synchronized (this) {
            if (listed) {
                invalidated = true;
            }
        }
    }
}
