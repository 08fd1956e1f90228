/*
 * Decides whether a file path is worth backing up: either its extension is a media extension, or
 * it is a supported file under a DCIM folder. The DCIM folder key is derived from the DCIM path on
 * first use and cached in a static field shared by all callers.
 */
package com.xiaomi.router.backup.filelister;

import com.xiaomi.router.common.log.MyLog;
import com.xiaomi.router.mediafilepicker.MediaFilesData;
import com.xiaomi.router.common.util.ContainerUtil;
import com.xiaomi.router.utils.FileUtil;
import com.xiaomi.router.file.mediafilepicker.MediaFileRetriever;

import java.io.File;

public class BackupMediaTypeFilter {
    private static String dcimKey = null;

    public static String getDcimKey(boolean withSuffix) {
        String dcimKey = BackupMediaTypeFilter.dcimKey;
        if (dcimKey == null) {
            String dcimName = FileUtil.getFileName(MediaFilesData.getDcimPath());
            // Falls back to "/DCIM" when the DCIM path yields no file name. Otherwise the
            // separator is prepended to the name, e.g. a name "DCIM" gives "/DCIM" where the
            // separator is '/'.
            if (ContainerUtil.isNullOrEmpty(dcimName)) {
                dcimKey = "/DCIM";
            } else {
                dcimKey = File.separator + dcimName;
            }

            BackupMediaTypeFilter.dcimKey = dcimKey;
            MyLog.log("figured out DCIM key is %s", dcimKey);
        }

        // With the suffix, e.g. "/DCIM/", a match needs a directory boundary, so a folder such as
        // "/DCIMX" does not count.
        return withSuffix ? dcimKey + File.separator : dcimKey;
    }

    public static boolean isBackupCandidate(String filePath) {
        return isMediaFile(filePath) || isInDcim(filePath);
    }

    public static boolean isBackupCandidate(File file) {
        return isBackupCandidate(file.getPath());
    }

    public static boolean isInDcim(String filePath) {
        String dcimKey = getDcimKey(true);
        // This is a substring match anywhere in the path, so a DCIM folder at any depth qualifies.
        return MediaFileRetriever.isSupportedFile(filePath) && filePath.contains(dcimKey);
    }

    public static boolean isMediaFile(String filePath) {
        return MediaFileRetriever.MEDIA_EXTENSIONS.contains(FileUtil.getExtension(filePath));
    }
}
