/*
 * Tallies one host's transfers as a visitor. dispatch lets each notifiable controller call the
 * matching visit method, which raises task and file counts and updates a directory hint. The
 * getters then turn those totals into a title, a push type and a directory. Counts only grow, so a
 * fresh instance is needed to start over.
 */
package com.xiaomi.router.file.transfer;

import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.router.R;
import com.xiaomi.router.file.transfer.core.TransferController;

import java.io.File;

class GlobalTransferMonitor$TaskTrackInfo implements TransferVisitor {
    private int downloadTasks;
    private int uploadTasks;
    private int copyTasks;

    private int downloadFiles;
    private int uploadFiles;

    private String directory;
    private Context context;

    public GlobalTransferMonitor$TaskTrackInfo(Context context) {
        this.context = context;
    }

    public void dispatch(TransferController controller) {
        // Requests whose data equals "no_notification" are skipped and leave every counter
        // unchanged.
        if (shouldNotify(controller)) {
            controller.accept(this);
        }
    }

    @Override
    public void visitDownload(Download download) {
        downloadTasks++;
        downloadFiles++;
        // Any download clears the directory hint.
        directory = "";
    }

    @Override
    public void visitFolderDownload(FolderDownload download) {
        downloadTasks++;
        downloadFiles += download.getFiles().length;
        directory = "";
    }

    @Override
    public void visitUpload(Upload upload) {
        uploadTasks++;
        uploadFiles++;

        // A single upload points at the parent of its target path, so /a/b/c.txt gives /a/b.
        directory = new File(upload.getTargetPath()).getParent();
    }

    @Override
    public void visitFolderUpload(FolderUpload upload) {
        uploadTasks++;
        uploadFiles += upload.getFiles().length;

        //是否使用Request中的值更合适？
        directory = upload.getTargetPath();
    }

    @Override
    public void visitCopy(Copy copy) {
        copyTasks++;
        // Copies toggle the hint: an existing hint is cleared, and otherwise the copy's target
        // path is taken. An upload followed by a copy therefore leaves the hint empty.
        if (!TextUtils.isEmpty(directory)) {
            directory = "";
        } else {
            directory = copy.getRequest().getTargetPath();
        }
    }

    private boolean shouldNotify(TransferController controller) {
        Object obj = controller.getRequest().getData();
        return obj == null || !obj.equals("no_notification");
    }

    public String getTitle() {
        String title = null;
        // Idle returns null. One kind alone shows its file count, and copies show no count. Mixed
        // kinds show total tasks, so 2 downloads plus 1 copy give 3.
        if (!isIdle()) {
            if (downloadTasks > 0 && uploadTasks <= 0 && copyTasks <= 0) {
                title = context.getString(R.string.notice_download, downloadFiles);
            } else if (uploadTasks > 0 && downloadTasks <= 0 && copyTasks <= 0) {
                title = context.getString(R.string.notice_upload, uploadFiles);
            } else if (copyTasks > 0 && downloadTasks <= 0 && uploadTasks <= 0) {
                title = context.getString(R.string.manage_copy);
            } else {
                int totalTasks = downloadTasks + uploadTasks + copyTasks;
                title = context.getString(R.string.notice_transfer, totalTasks);
            }
        }

        return title;
    }

    public String getPushType() {
        // This makes the same choice as getTitle but has no idle check, so an empty tracker
        // reports transfer_push.
        String pushType = "transfer_push";
        if (downloadTasks > 0 && uploadTasks <= 0 && copyTasks <= 0) {
            pushType = "download_push";
        } else if (uploadTasks > 0 && downloadTasks <= 0 && copyTasks <= 0) {
            pushType = "upload_push";
        } else if (copyTasks > 0 && downloadTasks <= 0 && uploadTasks <= 0) {
            pushType = "copy_move_push";
        }
        return pushType;
    }

    public String getDirectory() {
        return directory;
    }

    public boolean isIdle() {
        // Idle means no download tasks, no upload files and no copy tasks have been counted.
        return downloadTasks <= 0 && uploadFiles <= 0 && copyTasks <= 0;
    }
}
