package cn.sybedor.android.service.backup.image;

import cn.sybedor.android.service.backup.common.BaseBackupDataHandler;

/**
 * The data handler of the image sync: pictures go to the cloud folder picturesDir, which the
 * image sync service sets when it starts.
 */
public class ImageSyncHandler extends BaseBackupDataHandler {
    public static String picturesDir;

    public static String getPicturesDir() {
        return picturesDir;
    }
}
