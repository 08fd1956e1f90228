/*
 * Turns a media retrieval result into the default list of directories to watch for backup and
 * delivers it to the listener. An empty retrieval, or buckets that yield no paths, gives an empty
 * list. Otherwise every bucket path containing the facade's media type filter key is kept, in the
 * order the paths came back.
 */
package com.xiaomi.router.backup;

import android.text.TextUtils;

import com.xiaomi.router.backup.helpers.L;
import com.xiaomi.router.mediafilepicker.MediaFilesData;
import com.xiaomi.router.common.util.ContainerUtil;
import com.xiaomi.router.file.mediafilepicker.MediaFileRetriever$BucketInfo;
import com.xiaomi.router.file.mediafilepicker.MediaFileRetriever$MediaUnit;
import com.xiaomi.router.file.mediafilepicker.MediaFileRetriever$OnRetrieveResultListener;

import java.util.ArrayList;
import java.util.HashMap;

class BackupFacade$13 implements MediaFileRetriever$OnRetrieveResultListener {
    final BackupFacade facade;
    final BackupFacade$OnDefaultWatchedDirsListener listener;

    BackupFacade$13(BackupFacade backupFacade, BackupFacade$OnDefaultWatchedDirsListener backupFacade$OnDefaultWatchedDirsListener) {
        this.facade = backupFacade;
        this.listener = backupFacade$OnDefaultWatchedDirsListener;
    }

    @Override
    public void onRetrieveResult(int type, HashMap<MediaFileRetriever$BucketInfo, ArrayList<MediaFileRetriever$MediaUnit>> filesMap) {
        ArrayList<String> paths;
        // The listener is called exactly once on every path, including both early returns, and is
        // never null-checked, so it must be non-null.
        if (ContainerUtil.isEmpty(filesMap)) {
            paths = ContainerUtil.newArrayList();
            this.listener.onDefaultWatchedDirs(paths);
            return;
        }
        MediaFilesData data = new MediaFilesData(type, filesMap);
        ArrayList<String> allPaths = data.getPathsForBuckets(data.getBuckets());
        if (ContainerUtil.isEmpty(allPaths)) {
            paths = ContainerUtil.newArrayList();
            this.listener.onDefaultWatchedDirs(paths);
            L.debug("Empty observed paths");
            return;
        }
        paths = new ArrayList<>();
        String key = this.facade.getMediaTypeFilter(true);
        L.debug("Key of default path is %s", key);
        for (String path : allPaths) {
            // Matching is a plain substring test, so the key may sit anywhere in the path; e.g.
            // with key "cam", "/a/cam/1" and "/a/camera" are kept but "/a/pics" is dropped.
            if (path.contains(key)) {
                paths.add(path);
            }
        }
        L.debug("Default observed paths %s", TextUtils.join(" ", paths));
        this.listener.onDefaultWatchedDirs(paths);
    }
}
