/*
 * Static path tests used by the media filters. The class resolves the DCIM folder key from
 * MediaFilesData once and caches it, and it classifies a path either by its image extension or
 * through MediaFileRetriever.isVideoFile. isPathInDcim and isFileInDcim accept a path when either
 * test passes, and neither test looks at the folder part of the path.
 */
package com.xiaomi.router.module.backuppic.listing;

import com.xiaomi.router.common.log.RouterLog;
import com.xiaomi.router.common.util.CollectionUtils;
import com.xiaomi.router.file.mediafilepicker.FileUtils;
import com.xiaomi.router.file.mediafilepicker.MediaFileRetriever;
import com.xiaomi.router.file.mediafilepicker.MediaFilesData;

import java.io.File;

public class DcimPaths {
    public static final String DCIM_DIR = "/DCIM";
    /**
     * Filled on the first dcimKey call and then kept for the life of the process.
     */
    private static String cachedDcimKey = null;

    public static String dcimKey(boolean trailingSlash) {
        if (cachedDcimKey == null) {
            String dcimFolderName = FileUtils.getFileName(MediaFilesData.getDcimPath());
            // Falls back to DCIM_DIR when the folder name is empty; otherwise a folder named
            // Camera gives "/Camera" where the separator is "/".
            cachedDcimKey = CollectionUtils.isEmpty(dcimFolderName) ? DCIM_DIR : File.separator + dcimFolderName;

            RouterLog.info("figured out DCIM key is {}", cachedDcimKey);
        }

        if (trailingSlash) {
            return cachedDcimKey + File.separator;
        } else {
            return cachedDcimKey;
        }
    }

    public static boolean isPathInDcim(String path) {
        return isMediaFolder(path) || isDcimMedia(path);
    }

    public static boolean isFileInDcim(File file) {
        return isPathInDcim(file.getPath());
    }

    public static boolean isDcimMedia(String path) {
        // makes sure the DCIM key is resolved and cached
        dcimKey(true);
        return MediaFileRetriever.isVideoFile(path);
    }

    public static boolean isMediaFolder(String path) {
        String ext = FileUtils.getLowerCaseExtension(path);
        return MediaFileRetriever.IMAGE_EXTENSIONS.contains(ext);
    }
}
