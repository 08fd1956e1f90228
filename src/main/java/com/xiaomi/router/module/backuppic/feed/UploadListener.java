/*
 * Callback that receives the picture and video counts of one upload batch.
 */
package com.xiaomi.router.module.backuppic.feed;

public interface UploadListener {
    void onUploaded(int uploadedPicCount, int uploadedVideoCount);
}
