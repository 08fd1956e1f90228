/*
 * Runs image-sync work on a background looper. Each message is dispatched by its what code to the
 * ImageSyncOperator passed to the constructor: 1001 scans; 1005 starts the SyncOperation carried
 * in message.obj and then scans while SyncEnvironment is paused; 1003 loads the folder list. Other
 * codes are ignored.
 */
package cn.sybedor.android.service.impl;

import android.os.Looper;
import android.os.Message;

import cn.sybedor.android.service.backup.common.SyncEnvironment;
import cn.sybedor.android.service.backup.common.SyncHandler;
import cn.sybedor.android.service.backup.common.SyncOperation;
import cn.sybedor.android.service.backup.common.SyncOperator;
import cn.sybedor.android.service.backup.image.ImageSyncOperator;

class KscSyncImageService$ImageSyncOpHandler
        extends SyncHandler {
	
    public KscSyncImageService$ImageSyncOpHandler(KscSyncImageService kscsyncimageservice,
            Looper looper, SyncOperator syncoperator) {
    	super(looper, syncoperator);
        service = kscsyncimageservice;
    }

    @Override
    public void onSyncMessage(Message message) {
        // The cast relies on the operator given to the constructor being an ImageSyncOperator.
        ImageSyncOperator imagesyncoperator = (ImageSyncOperator) operator;
        switch (message.what) {
        // upload local diff images
        case 1001:
        	imagesyncoperator.startScan();
        	// Once a scan has run, pending 1001 requests are dropped from both the looper and the
        	// handler's own queue, so a burst of scan requests results in one scan.
        	removeMessages(1001);
            queue.removeByWhat(1001);
            break;
            
        // automatic upload of local diff images
        case 1005:
        	try {
        		SyncEnvironment.setPaused(true);
        		imagesyncoperator.startOperation((SyncOperation) message.obj);
        		imagesyncoperator.startScan();
        		removeMessages(1001);
                queue.removeByWhat(1001);
                removeMessages(1005);
                queue.removeByWhat(1005);
        	} finally {
        		SyncEnvironment.setPaused(false);
        	}
        	
            break;
            
        // gallery folder list
        case 1003:
        	imagesyncoperator.loadFolderList();
            break;
        }
    }

    final KscSyncImageService service;
}
