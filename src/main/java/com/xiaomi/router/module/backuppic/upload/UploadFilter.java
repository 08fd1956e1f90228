package com.xiaomi.router.module.backuppic.upload;

/**
 * Filters and ranks files for upload.
 */
public interface UploadFilter {

    /**
     * Decides by file type whether a file is uploaded.
     */
    boolean accept(int fileType);

    /**
     * Gives the upload priority for a file type.
     */
    int rank(String fileType);

}
