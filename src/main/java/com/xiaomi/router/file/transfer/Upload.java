/*
 * Controller for one upload request: it reports the request key as its type, a fixed priority of
 * 2, and routes visitors to visitUpload.
 */
package com.xiaomi.router.file.transfer;

import com.xiaomi.router.file.transfer.core.TransferController;

import java.io.File;

public class Upload extends TransferController<UploadRequest> {
    public Upload(UploadRequest request) {
        super(request);
    }

    public String getTargetPath() {
        // With a null remote directory, java.io.File uses the file name alone before making it
        // absolute.
        return (new File(this.request.getRemoteDir(), this.request.getFileName())).getAbsolutePath();
    }

    @Override
    public String getType() {
        return this.request.getKey();
    }

    @Override
    public void accept(TransferVisitor visitor) {
        visitor.visitUpload(this);
    }

    @Override
    public int getPriority() {
        return 2;
    }
}
