/*
 * Checks the listers by logging every path they return. It pages a PagingFileLister over one
 * directory until a page comes back empty, appends a second directory and pages again. The next
 * empty page triggers a single MediaFileLister listing, and then the loop ends.
 */
package com.xiaomi.router.module.backuppic;

import android.content.Context;

import com.xiaomi.router.common.log.RouterLog;
import com.xiaomi.router.common.util.CollectionUtils;
import com.xiaomi.router.module.backuppic.listing.ListerFactory;
import com.xiaomi.router.module.backuppic.listing.MediaFileLister;
import com.xiaomi.router.module.backuppic.listing.PagingFileLister;

import java.util.Collections;
import java.util.List;

public class FileListingTester {

    public void printListings(Context context) {

        PagingFileLister lister = ListerFactory.createPagingLister(
                context,
                Collections.singletonList(
                        "/storage/emulated/0/netease/vopen/netease_temp_pic/720x315"));

        String[] dirs = new String[]{
                "/storage/emulated/0/netease/vopen/netease_temp_pic/154x198",

        };
        // i numbers paged results across both directories, and j numbers the media-lister results.
        int i = 0;
        int j = 0;
        // The first empty page appends a directory and sets this flag. The second empty page runs
        // the media listing and breaks.
        boolean tested = false;
        while (true) {
            List<String> files = lister.listFiles();
            if (CollectionUtils.isEmpty(files)) {
                if (!lister.isExhausted()) {
                    RouterLog.info("should be reaching end");
                }
                if (tested) {
                    RouterLog.debug("------------------------------------------------");

                    MediaFileLister l2 = new MediaFileLister(context);
                    List<String> files2 = l2.listFiles();

                    if (CollectionUtils.isNotEmpty(files2)) {
                        for (String file2 : files2) {
                            RouterLog.verbose("ListingTwo %2d : %s", j, file2);
                            j++;
                        }
                    }

                    break;
                }

                // Only the first entry of dirs is ever appended.
                lister.appendDirectories(Collections.singletonList(dirs[0]));

                if (lister.isExhausted()) {
                    RouterLog.info("unexpected");
                } else {
                    RouterLog.debug("goon list one");
                }


                // Execution falls through to the loop below, which logs nothing for this empty
                // page.
                tested = true;
            }

            for (String file : files) {
                RouterLog.verbose("ListingOne %2d : %s", i, file);
                i++;
            }
            // Called after every page, including the empty one that just appended a directory.
            lister.markDirty();
        }
    }
}
