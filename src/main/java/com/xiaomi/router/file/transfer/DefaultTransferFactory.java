/*
 * Maps each transfer request to the controller that runs it and attaches the request to a
 * dispatcher first. Each factory owns three dispatchers: copies go to the prepare queue, downloads
 * to the download queue, and uploads to the upload queue. Requests of any other type get no
 * controller.
 */
package com.xiaomi.router.file.transfer;

import com.xiaomi.router.file.transfer.core.ControllerFactory;
import com.xiaomi.router.file.transfer.core.TransferController;
import com.xiaomi.router.file.transfer.core.TransferDispatcher;
import com.xiaomi.router.file.transfer.core.TransferInfo;

public class DefaultTransferFactory implements ControllerFactory {
    
    private TransferDispatcher downloadQueue = new TransferDispatcher();
    private TransferDispatcher uploadQueue = new TransferDispatcher();
    private TransferDispatcher prepareQueue = new TransferDispatcher();
    
    @Override
    public TransferController create(TransferInfo request) {
        if (request instanceof CopyTask) {
            request.setDispatcher(prepareQueue);
            return new CopyTransfer((CopyTask) request);
            
        } else if (request instanceof DownloadRequest2) {
            request.setDispatcher(downloadQueue);
            return new FolderDownloadItem((DownloadRequest2) request);
            
        } else if (request instanceof DownloadRequest) {
            request.setDispatcher(downloadQueue);
            return new DownloadTask((DownloadRequest) request);
            
        } else if (request instanceof FolderUploadRequest) {
            request.setDispatcher(uploadQueue);
            return new FolderUploadItem((FolderUploadRequest) request);
            
        } else if (request instanceof UploadRequest) {
            // Non-persistent uploads get a dispatcher of their own, so they never wait in the
            // shared upload queue.
            request.setDispatcher(request.isPersistence() ? uploadQueue
                    : new TransferDispatcher());
            return new UploadTask((UploadRequest) request);
        }
        
        // Unknown request types yield null, which callers must handle.
        return null;
    }
}
