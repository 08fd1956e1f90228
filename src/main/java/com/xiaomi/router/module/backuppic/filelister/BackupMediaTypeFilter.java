/*
 * Static checks that decide whether a path counts as backup media. A path qualifies if its
 * lowercase extension is a known media extension, or if the media retriever recognizes it as media
 * and the path contains the DCIM folder segment. That segment is built once from the last name in
 * the platform DCIM path and cached in a static field.
 */
package com.xiaomi.router.module.backuppic.filelister;

import com.xiaomi.router.common.log.MyLog;
import com.xiaomi.router.common.util.ContainerUtil;
import com.xiaomi.router.file.mediafilepicker.FileUtil;
import com.xiaomi.router.file.mediafilepicker.MediaFileRetriever;
import com.xiaomi.router.file.mediafilepicker.MediaFilesData;

import java.io.File;

public class BackupMediaTypeFilter {
    /**
     * Filled lazily by the first getDcimPath call and reused for every later call.
     */
    private static String dcimDir = null;

    public static String getDcimPath(boolean appendSeparator) {
        if (dcimDir == null) {
            String dcimDirName = FileUtil.getFileName(MediaFilesData.getDcimPath());
            // If the platform DCIM path gives no file name, the segment falls back to "/DCIM";
            // otherwise the separator is prefixed to the name found.
            if (ContainerUtil.isEmpty(dcimDirName)) {
                dcimDir = "/DCIM";
            } else {
                dcimDir = File.separator + dcimDirName;
            }
            MyLog.info("figured out DCIM key is {}", dcimDir);
        }
        if (appendSeparator) {
            return dcimDir + File.separator;
        }
        return dcimDir;
    }

    public static boolean isBackupMedia(String absoluteFilePathName) {
        return hasMediaExtension(absoluteFilePathName) || isDcimMediaFile(absoluteFilePathName);
    }

    public static boolean isBackupMedia(File file) {
        return isBackupMedia(file.getPath());
    }

    public static boolean isDcimMediaFile(String absoluteFilePathName) {
        // With the trailing separator, "/DCIM/" matches "/sdcard/DCIM/Camera/a.jpg" but not
        // "/sdcard/DCIMX/a.jpg". Because contains is used, the segment may appear anywhere in the
        // path.
        String dcim = getDcimPath(true);
        return MediaFileRetriever.isMediaFile(absoluteFilePathName) && absoluteFilePathName.contains(dcim);
    }

    /**
     * Matches only the lowercase extension against the image extension set, while isVideo defers
     * entirely to the retriever.
     */
    public static boolean isImage(String filePathName) {
        return MediaFileRetriever.imageExtensions.contains(FileUtil.getLowerCaseExtension(filePathName));
    }

    public static boolean isVideo(String filePathName) {
        return MediaFileRetriever.isVideo(filePathName);
    }

    public static boolean hasMediaExtension(String filePathName) {
        return MediaFileRetriever.mediaExtensions.contains(FileUtil.getLowerCaseExtension(filePathName));
    }
}
