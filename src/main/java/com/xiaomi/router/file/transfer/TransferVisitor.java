package com.xiaomi.router.file.transfer;

import com.xiaomi.router.common.application.FileDownloadTask;

/**
 * One overload per transfer type. Adding a type needs a method here and an accept override there.
 */
public interface TransferVisitor {

    default void visit(TransferBatchTask task) {}

    default void visit(DownloadTask task) {}

    default void visit(FileDownloadTask task) {}

    default void visit(FolderDownloadItem item) {}

    default void visit(FolderUploadItem uploadFolderItem) {}

    // The transfers run by a TransferController; a visitor that tracks only these leaves the
    // overloads above doing nothing.

    void visitDownload(Download download);

    void visitFolderDownload(FolderDownload download);

    void visitUpload(Upload upload);

    void visitFolderUpload(FolderUpload upload);

    void visitCopy(Copy copy);
}
