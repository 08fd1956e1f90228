/*
 * Base download entry shared by the finished and ongoing subclasses. Gson fills the URL, local
 * path, id, type and total size from their JSON keys. The name has no key and is set either by a
 * constructor or by the subclasses' init through getSuggestName. Equality uses the id alone, and
 * the type and status constants are the codes those fields are compared with.
 */
package com.xiaomi.router.common.api.model.download;

import com.google.gson.annotations.SerializedName;

public class DownloadFileInfo {

    public static final int DOWNLOAD_TYPE_UNKNOWN = -1;
    public static final int DOWNLOAD_TYPE_URL_LINK = 0;
    public static final int DOWNLOAD_TYPE_BT_FEEDS = 1;

    public static final int DOWNLOAD_STATUS_UNKNOWN = -1;
    public static final int DOWNLOAD_STATUS_NONE = 0;
    public static final int DOWNLOAD_STATUS_DOWNLOADING = 1;
    public static final int DOWNLOAD_STATUS_PAUSE = 2;
    public static final int DOWNLOAD_STATUS_COMPLETED = 4;
    public static final int DOWNLOAD_STATUS_STOP = 8;
    public static final int DOWNLOAD_STATUS_FAILED = 16;
    public static final int DOWNLOAD_STATUS_WAITING = 32;


    @SerializedName(value = "address")
    protected String mUrl;

    @SerializedName(value = "localFileName")
    protected String mPath;

    @SerializedName(value = "id")
    protected String mId;

    @SerializedName(value = "type")
    protected int mType;

    protected String mName;

    @SerializedName(value = "fileTotalSize")
    protected long mTotalSize;

    public DownloadFileInfo(String id, String url, String path, int type, String name) {
        mId = id;
        mUrl = url;
        mPath = path;
        mType = type;
        mName = name;
    }

    /**
     * CompleteDownloadFileInfo's path-only constructor relies on this empty constructor.
     */
    public DownloadFileInfo() {

    }

    public String url() {
        return mUrl;
    }

    public String path() {
        return mPath;
    }

    public String name() {
        return mName;
    }

    public int type() {
        return mType;
    }

    public String id() {
        return mId;
    }

    public long totalSize() {
        return mTotalSize;
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) return true;

        // Any subclass passes this check, so a finished entry and an ongoing entry with the same
        // id count as equal.
        if (!(object instanceof DownloadFileInfo)) return false;

        DownloadFileInfo info = (DownloadFileInfo) object;
        // Compares ids only; this entry's id must be non-null.
        return mId.equals(info.id());
    }

    /**
     * Returns the last path segment: "/data/movies/a.mkv" gives "a.mkv", and a path without a
     * slash comes back whole because lastIndexOf returns -1 and 0 is added. mPath must be
     * non-null.
     */
    protected String getSuggestName() {
        String path = mPath;

        // Trims one trailing slash, so "/data/movies/" yields "movies" rather than an empty
        // string.
        if (path.endsWith("/")) {
            path = path.substring(0, path.length() - 1);
        }

        return path.substring(path.lastIndexOf("/") + 1);
    }
}
