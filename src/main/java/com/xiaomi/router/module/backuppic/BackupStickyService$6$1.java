/*
 * Task run on the Work handler that splits the pending file paths into photos and videos and
 * reports both counts as statistics events.
 */
package com.xiaomi.router.module.backuppic;

import com.xiaomi.router.module.backuppic.filelister.BackupMediaTypeFilter;
import com.xiaomi.router.module.backuppic.helpers.BackupStatistics;

import java.util.Iterator;
import java.util.List;

class BackupStickyService$6$1 implements Runnable {
    final BackupStickyService$6 owner;
    final List files;

    BackupStickyService$6$1(BackupStickyService$6 owner, List files) {
        this.owner = owner;
        this.files = files;
    }

    @Override
    public void run() {
        int photoNum = 0;
        int videoNum = 0;
        Iterator iterator = files.iterator();

        while (iterator.hasNext()) {
            String file = (String) iterator.next();
            // Anything the filter doesn't class as an image counts as a video: for [a.jpg, b.mp4,
            // c.txt], if only a.jpg passes isImage, the result is 1 photo and 2 videos.
            if (BackupMediaTypeFilter.isImage(file)) {
                ++photoNum;
            } else {
                ++videoNum;
            }
        }

        BackupStatistics.reportEvent("mobilebackup_backup_photonum", photoNum);
        BackupStatistics.reportEvent("mobilebackup_backup_videonum", videoNum);
    }
}
