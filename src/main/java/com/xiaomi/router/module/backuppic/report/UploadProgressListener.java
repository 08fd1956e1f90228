package com.xiaomi.router.module.backuppic.report;

/**
 * Both listeners here take negative counts as zero.
 */
public interface UploadProgressListener {

    /**
     * Called with the counts of newly uploaded media
     *
     * @param picCount   uploaded photos
     * @param videoCount uploaded videos
     */
    void onUploadProgress(int picCount, int videoCount);
}
