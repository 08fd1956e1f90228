/*
 * Callback that receives separate counts of new images and new videos in one report.
 */
package com.xiaomi.router.module.backuppic.feed;

public interface OnReportListener {
    void onReport(int newImageCount, int newVideoCount);
}
