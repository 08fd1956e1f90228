/*
 * Exposes a folder upload to the app: its file list, the source URL as file path, and a label from
 * the last segment of the folder name, dispatching visitors to the folder-upload overload.
 */
package com.xiaomi.router.file.transfer;

import com.xiaomi.router.R;
import com.xiaomi.router.file.transfer.core.TransferTask2;

import java.io.File;

public class FolderUploadTask extends UploadTask {

    @Override
    public FolderUploadInfo getTask() {
        return getFolderInfo();
    }

    public FolderUploadTask(FolderUploadInfo info) {
        super(info);
    }

    public FolderUploadInfo getFolderInfo() {
        return (FolderUploadInfo) task;
    }

    public String[] getFiles() {
        return getFolderInfo().getFiles();
    }

    @Override
    public String getFilePath() {
        return getFolderInfo().getSourceUrl();
    }

    @Override
    public String getExtra() {
        return context.getString(R.string.file_transfer_floder_label, new File(getFolderInfo().getFolderName()).getName());
    }


    @Override
    public void accept(TaskVisitor visitor) {
        visitor.visit(this);
    }
}
