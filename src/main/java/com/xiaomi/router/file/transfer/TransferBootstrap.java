/*
 * main passes a TransferConfig holding the database-backed task store and TransferTaskFactory to
 * the TransferManager singleton, initialising it with a null Context. It then adds one FileTask
 * built with the current external storage state and one UploadItem built with no paths or size
 * set.
 */
package com.xiaomi.router.file.transfer;

import android.os.Environment;

import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.file.transfer.core.TransferConfig;

public class TransferBootstrap {
    public static final void main(String[] args) {
        TransferConfig config = new TransferConfig.Builder()
                .setStore(new DatabaseTransferManager())
                .setFactory(new TransferTaskFactory())
                .build();

        TransferManager manager = TransferManager.getInstance();
        manager.init(null, config);


        FileTask.Builder builder = new FileTask.Builder(XMRouterApplication.sContext);
        manager.addTask(builder.setStorageState(Environment.getExternalStorageState()).create());

        UploadItem.UploadItemBuilder uploadBuilder = new UploadItem.UploadItemBuilder(XMRouterApplication.sContext);
        UploadItem uploadItem = uploadBuilder.build();
        manager.addTask(uploadItem);
    }
}
