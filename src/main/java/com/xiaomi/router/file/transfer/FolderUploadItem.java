/*
 * Presents a FolderUploadRequest as an upload item. Its local path is the request's target path,
 * visitors get the folder-specific visit, and the description names the folder from the last
 * segment of the base directory.
 */
package com.xiaomi.router.file.transfer;

import com.xiaomi.router.R;

import java.io.File;

public class FolderUploadItem extends UploadTask {

    public FolderUploadItem(FolderUploadRequest uploadRequest) {
        super(uploadRequest);
    }

    @Override
    public FolderUploadRequest getRequest() {
        return (FolderUploadRequest) info;
    }

    @Override
    public String getLocalPath() {
        return getRequest().getTargetPath();
    }

    public String[] getFilePaths() {
        return getRequest().getFilePaths();
    }

    @Override
    public void accept(TaskVisitor visitor) {
        visitor.visit(this);
    }

    @Override
    public String getDescription() {
        return context.getString(R.string.file_transfer_floder_label,
                new File(getRequest().getBaseDirectory()).getName());
    }
}
