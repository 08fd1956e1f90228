/*
 * One visit overload per task type; an accept method such as UploadTask's picks its overload at
 * compile time by calling visit(this).
 */
package com.xiaomi.router.file.transfer;

public interface TaskVisitor {
    void visit(FolderDownloadTask task);
    void visit(CopyTaskItem task);
    void visit(FolderUploadTask task);
    void visit(UploadTask task);
    void visit(DeleteFileTask task);
}
