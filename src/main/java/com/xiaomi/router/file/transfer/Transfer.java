/*
 * Read-only view of one transfer: id, status, type, title, speed, sizes, completion, and progress
 * scaled to a caller's range.
 */
package com.xiaomi.router.file.transfer;

public interface Transfer {
    long getId();

    int getStatus();

    String getTitle();

    long getSpeed();

    long getDownloadedSize();

    long getTotalSize();

    String getSizeText();

    boolean isCompleted();

    int getType();

    /**
     * @param scale 进度条刻度，当统一的任务以多个子任务汇总进度时使用
     */
    int getScaledProgress(int scale);
}
