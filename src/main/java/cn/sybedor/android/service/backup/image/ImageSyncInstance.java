package cn.sybedor.android.service.backup.image;

import android.content.Context;

import cn.sybedor.android.service.backup.common.BaseBackupInstance;

/**
 * The image sync: the gallery's provider (ImageSyncProvider) joined to its handler
 * (ImageSyncHandler).
 */
public class ImageSyncInstance extends BaseBackupInstance {

    public ImageSyncInstance(Context context) {
        this.dataHandler = new ImageSyncHandler();
        this.dataProvider = new ImageSyncProvider(context);
        init(this.dataProvider, this.dataHandler, null);
    }
}
