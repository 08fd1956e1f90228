/*
 * Describes a finished download. After Gson fills it, the gson-fire init hook derives the display
 * name from the path, forces the completed status and turns the finish time from seconds into
 * milliseconds. Objects built with the constructors skip that hook, so their status and
 * finishedTime stay 0 until they are set.
 */
package com.xiaomi.router.common.api.model.download;

import io.gsonfire.annotations.PostDeserialize;
import com.google.gson.annotations.SerializedName;

public class CompleteDownloadFileInfo extends DownloadFileInfo {

    public CompleteDownloadFileInfo(String id, String url, String path, int type, String name, long totalSize) {
        super(id, url, path, type, name);
        mTotalSize = totalSize;
    }
    
    /**
     * Calls the parent's empty constructor, so id, URL and type keep their default values.
     */
    public CompleteDownloadFileInfo(String path, String name, long totalSize) {
        mPath = path;
        mName = name;
        mTotalSize = totalSize;
    }

    @SerializedName(value = "downloadStatus")
    protected int mDownloadStatus;

    @SerializedName(value = "finishedTime")
    private long mFinishedTime;//unit is second

    protected long mFinalFinishedTime;//unit is millisecond

    @PostDeserialize
    public void init() {
        mName = getSuggestName();
        // Overrides whatever downloadStatus the reply held.
        mDownloadStatus = DOWNLOAD_STATUS_COMPLETED;
        // For example, 1700 seconds becomes 1,700,000 milliseconds, which is the value
        // finishedTime returns.
        mFinalFinishedTime = mFinishedTime * 1000;
    }

    public int downloadStatus() {
        return mDownloadStatus;
    }

    public void setDownloadStatus(int downloadStatus) {
        mDownloadStatus = downloadStatus;
    }

    public long finishedTime() {
        return mFinalFinishedTime;
    }
}
