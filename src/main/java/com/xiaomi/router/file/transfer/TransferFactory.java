/*
 * Builds the controller for a transfer request and assigns the dispatcher it will run on. Each
 * factory owns three dispatchers, for downloads, uploads and copies, shared by every request of
 * that kind it handles. A request type it does not recognize gets no dispatcher and a null
 * controller.
 */
package com.xiaomi.router.file.transfer;

import com.xiaomi.router.file.transfer.core.ITransferContrllerFactory;
import com.xiaomi.router.file.transfer.core.TransferController;
import com.xiaomi.router.file.transfer.core.TransferDispatcher;
import com.xiaomi.router.file.transfer.core.TransferRequest;

public class TransferFactory implements ITransferContrllerFactory {
    private TransferDispatcher downloadDispatcher = new TransferDispatcher();

    private TransferDispatcher uploadDispatcher = new TransferDispatcher();

    private TransferDispatcher copyDispatcher = new TransferDispatcher();

    @Override
    public TransferController create(TransferRequest request) {
        TransferController controller = null;
        if (request instanceof CopyRequest) {
            CopyRequest copyRequest = (CopyRequest) request;
            request.setDispatcher(copyDispatcher);
            controller = new Copy(copyRequest);
        } else if (request instanceof FolderDownloadRequest) {
            request.setDispatcher(downloadDispatcher);
            controller = new FolderDownload((FolderDownloadRequest) request);
        } else if (request instanceof DownloadRequest) {
            request.setDispatcher(downloadDispatcher);
            controller = new Download((DownloadRequest) request);
        } else if (request instanceof FolderUploadRequest) {
            request.setDispatcher(uploadDispatcher);
            controller = new FolderUpload((FolderUploadRequest) request);
        } else if (request instanceof UploadRequest) {
            // Only resumable uploads share uploadDispatcher; each non-resumable one gets a
            // dispatcher of its own.
            request.setDispatcher(request.isResumable() ? uploadDispatcher : new TransferDispatcher());
            controller = new Upload((UploadRequest) request);
        }

        return controller;
    }
}
