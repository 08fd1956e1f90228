/*
 * Logs the files that a paging lister returns, page by page, across two directories, then logs the
 * files from a single one-shot lister. The paging lister is read until it returns an empty page.
 * After each non-empty page, invalidate is called before the next list call. The first empty page
 * adds a second directory and resumes paging. The second empty page ends the loop. A
 * MediaFileLister then lists everything in one call, with its own counter.
 */
package com.xiaomi.router.module.backuppic;

import android.content.Context;

import com.xiaomi.router.common.log.MyLog;
import com.xiaomi.router.common.util.ContainerUtil;
import com.xiaomi.router.module.backuppic.filelister.FileListerFactory;
import com.xiaomi.router.module.backuppic.filelister.MediaFileLister;
import com.xiaomi.router.module.backuppic.filelister.PagingFileLister;

import java.util.Collections;
import java.util.List;

public class FileListingDemo {

    public void runListingDemo(Context ctx) {
        PagingFileLister pagingLister = FileListerFactory
                .create(ctx, Collections.<String>singletonList("/storage/emulated/0/netease/vopen/netease_temp_pic/720x315"));

        List<String> files;
        int round = 0;
        // seqFiles keeps counting across both directories, so the second directory's entries
        // continue the numbering of the first.
        int seqFiles = 0;
        int extraRoundFiles = 0;

        L:
        while (true) {

            files = pagingLister.list();
            if (!ContainerUtil.isEmpty(files)) {
                for (String file : files) {
                    MyLog.debug("ListingOne %2d : %s", seqFiles++, file);
                }
                // Invalidating after each page is what lets the next list call return a further
                // page; an empty page breaks out of this path.
                pagingLister.invalidate();
                continue;
            }

            // An empty page is expected to coincide with exhaustion, so a lister that is not
            // exhausted here is only logged as an error.
            if (!pagingLister.isExhausted()) {
                MyLog.error("should be reaching end");
            }

            // Post-increment means the first empty page runs case 0 with round becoming 1, and the
            // second runs the default case with round becoming 2.
            switch (round++) {
                case 0:
                    // Appending a directory to an exhausted lister should make it listable again,
                    // which the check below logs.
                    pagingLister.appendDirectories(Collections.<String>singletonList("/storage/emulated/0/netease/vopen/netease_temp_pic/154x198"));
                    if (pagingLister.isExhausted()) {
                        MyLog.error("unexpected");
                    } else {
                        MyLog.debug("goon list one");
                    }
                    pagingLister.invalidate();
                    break;
                default:
                    // The labelled break leaves the while loop itself, not just the switch.
                    break L;
            }
        }

        // The loop can only exit through the default case on the second empty page, so round is 2
        // on reaching this line.
        if (round == 2) {
            MyLog.debug("------------------------------------------------");
            MediaFileLister wholeLister = new MediaFileLister(ctx);
            files = wholeLister.list();
            if (ContainerUtil.isNotEmpty(files)) {
                extraRoundFiles = 0;
                for (String file : files) {
                    MyLog.debug("ListingTwo %2d : %s", extraRoundFiles++, file);
                }
            }
        }
    }
}
