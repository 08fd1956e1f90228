/*
 * Presents a FolderUploadRequest as an upload whose target is the remote directory and whose title
 * is the last segment of the remote path.
 */
package com.xiaomi.router.file.transfer;

import com.xiaomi.router.R;

import java.io.File;

public class FolderUpload extends Upload {
    public FolderUpload(FolderUploadRequest request) {
        super(request);
    }

    @Override
    public FolderUploadRequest getRequest() {
        return (FolderUploadRequest) request;
    }

    public String[] getFiles(){
        return getRequest().getFiles();
    }

    @Override
    public String getTargetPath() {
        // This returns a directory, not a file path, and the tracking visitor uses it as the
        // notification directory as is.
        return getRequest().getRemoteDir();
    }

    @Override
    public String getTitle() {
        return context.getString(R.string.direct_upload, new File(getRequest().getRemotePath()).getName());
    }

    @Override
    public void accept(TransferVisitor visitor) {
        visitor.visitFolderUpload(this);
    }
}
