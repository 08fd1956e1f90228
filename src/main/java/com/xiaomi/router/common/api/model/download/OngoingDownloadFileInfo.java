/*
 * Describes an unfinished download. Gson fills the status, speed, downloaded size, error code and
 * two optional nested speed objects. The gson-fire init then names the entry from its path, sums
 * the nested speeds into an extra speed and clamps sizes and speeds to zero or more. The accessors
 * and status checks read these normalized values, and getProgress relies on the clamped total.
 */
package com.xiaomi.router.common.api.model.download;

import io.gsonfire.annotations.PostDeserialize;
import com.google.gson.annotations.SerializedName;

public class OngoingDownloadFileInfo extends DownloadFileInfo {

    static class XunleiVip {
        @SerializedName(value = "speed")
        protected long speed;
    }

    static class XunleiLixian {
        @SerializedName(value = "speed")
        protected long speed;
    }

    @SerializedName(value = "downloadStatus")
    protected int mDownloadStatus;

    @SerializedName(value = "downloadSpeed")
    protected long mCurrentSpeed;

    @SerializedName(value = "fileDownloadedSize")
    protected long mDownloadedSize;

    /**
     * The JSON keys are spelled "xunleiVipJosn" and "xunleiLixianJosn" and must match the reply
     * exactly.
     */
    @SerializedName(value = "xunleiVipJosn")
    protected XunleiVip mXunleiVip;

    @SerializedName(value = "xunleiLixianJosn")
    protected XunleiLixian mXunleiLixian;

    protected long mCurrentSpeedExtra;

    @SerializedName(value = "datacenterErrorCode")
    protected int mErrorCode;
    
    /**
     * The errorCode() value that means the disk is full.
     */
    public static final int ERROR_DISK_SPACE_FULL = 2008;

    @PostDeserialize
    public void init() {
        mName = getSuggestName();
        
        // A missing nested object adds nothing; a VIP speed of 300 alone gives an extra speed of
        // 300.
        long speedExtra = 0;

        if (mXunleiVip != null)
            speedExtra += mXunleiVip.speed;

        if (mXunleiLixian != null)
            speedExtra += mXunleiLixian.speed;

        mCurrentSpeedExtra = speedExtra;
        // Negative values become 0; speeds of 300 and -500 sum to -200, so the extra speed ends at
        // 0.
        mTotalSize = mTotalSize > 0 ? mTotalSize : 0;
        mCurrentSpeed = mCurrentSpeed > 0 ? mCurrentSpeed : 0;
        mCurrentSpeedExtra = mCurrentSpeedExtra > 0 ? mCurrentSpeedExtra : 0;
        mDownloadedSize = mDownloadedSize > 0 ? mDownloadedSize : 0;
    }

    public int downloadStatus() {
        return mDownloadStatus;
    }

    public void setDownloadStatus(int downloadStatus) {
        mDownloadStatus = downloadStatus;
    }

    public int errorCode() {
        return mErrorCode;
    }

    public long currentSpeed() {
        return mCurrentSpeed;
    }

    public long currentSpeedExtra() {
        return mCurrentSpeedExtra;
    }

    public long downloadedSize() {
        return mDownloadedSize;
    }

    /**
     * Integer percentage rounded down: 512 of 2048 gives 25. A total of 0, including one clamped
     * from a negative value, returns 0 instead of dividing by zero.
     */
    public int getProgress() {
        if (mTotalSize == 0) return 0;

        return (int) (mDownloadedSize * 100 / mTotalSize);
    }

    /**
     * Each status check tests one exact code, so an unknown code makes all four checks false.
     */
    public boolean isPaused() {
        return downloadStatus() == DOWNLOAD_STATUS_PAUSE;
    }

    public boolean isDownloading() {
        return downloadStatus() == DOWNLOAD_STATUS_DOWNLOADING;
    }

    public boolean isWaiting() {
        return downloadStatus() == DOWNLOAD_STATUS_WAITING;
    }

    public boolean isDownloadFailed() {
        return downloadStatus() == DOWNLOAD_STATUS_FAILED;
    }

}
