/*
 * Classifies paths as image, video or media by file extension, using MediaFileRetriever and
 * FileUtils, and works out the DCIM directory key. getDcimKey computes the key once from the last
 * name in MediaFilesData's DCIM path, falling back to DCIM_PATH, and caches it in a static field.
 * isVideoFile resolves the key before it checks the path.
 */
package com.xiaomi.router.module.backuppic.filelister;

import com.xiaomi.router.common.log.MyLog;
import com.xiaomi.router.common.util.ContainerUtil;
import com.xiaomi.router.file.mediafilepicker.FileUtils;
import com.xiaomi.router.file.mediafilepicker.MediaFileRetriever;
import com.xiaomi.router.file.mediafilepicker.MediaFilesData;

import java.io.File;

public class DcimHelper {

    private static String dcimKey;

    public static final String DCIM_PATH = "/DCIM";

    public static boolean isVideoFile(String path) {
        getDcimKey(true);
        return MediaFileRetriever.isVideoFile(path);
    }

    public static boolean isImageFile(String path) {
        return MediaFileRetriever.IMAGE_EXTENSIONS.contains(FileUtils.getLowerCaseExtension(path));
    }

    public static boolean isMediaFile(File file) {
        return isMediaPath(file.getPath());
    }

    public static boolean isMediaPath(String path) {
        return isImageFile(path) || isVideoFile(path);
    }

    public static String getDcimKey(boolean separator_after) {
        // The field is read once into a local so the null check and the return use the same value.
        // Concurrent first calls may each compute and store the key.
        String _dcimKey = dcimKey;
        if (_dcimKey == null) {
            String dcimDirName = FileUtils.getFileName(MediaFilesData.getDcimPath());
            if (ContainerUtil.isEmpty(dcimDirName)) {
                _dcimKey = DCIM_PATH;
            } else {
                _dcimKey = File.separator + dcimDirName;
            }
            dcimKey = _dcimKey;
            MyLog.info("figured out DCIM key is {}", dcimKey);
        }
        // Example: with File.separator "/" and a DCIM directory named DCIM, the result is "/DCIM",
        // or "/DCIM/" when separator_after is true.
        return separator_after ? (_dcimKey + File.separator) : _dcimKey;
    }
}
