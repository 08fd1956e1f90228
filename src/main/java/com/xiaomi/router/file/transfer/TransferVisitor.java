package com.xiaomi.router.file.transfer;

/**
 * One overload per transfer type. Adding a type needs a method here and an accept override there.
 */
public interface TransferVisitor {

    void visit(TransferBatchTask task);

    void visit(DownloadTask task);

    void visit(FileDownloadTask task);

    void visit(FolderDownloadItem item);

    void visit(UploadFolderItem uploadFolderItem);
}
