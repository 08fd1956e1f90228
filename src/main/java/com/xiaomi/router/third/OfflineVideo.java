/*
 * Holds a video's name, path and router id, plus an optional "back" path and id, and lets the
 * video be sent inside Intents as a Parcelable. Only name and path are written to the parcel, so a
 * copy rebuilt from it has a null routerId, backPath and backId, and hasBackPath is false.
 */
package com.xiaomi.router.third;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class OfflineVideo implements Parcelable {
    private String name;
    private String path;
    private String routerId;
    private String backPath;
    private String backId;
    /**
     * Set only by the five-argument constructor; a later setBackId does not change it, and there
     * is no setter for backPath.
     */
    private boolean hasBackPath;

    public OfflineVideo(String name, String path) {
        this.name = name;
        this.path = path;
    }

    public OfflineVideo(String name, String path, String routerId) {
        this.name = name;
        this.path = path;
        this.routerId = routerId;
    }
    public OfflineVideo(String name, String path, String routerId, String backPath, String backId) {
        this(name, path, routerId);
        this.backPath = backPath;
        // A null or empty backPath counts as having no back path.
        this.hasBackPath = !TextUtils.isEmpty(backPath);
        this.backId = backId;
    }
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getRouterId() {
        return routerId;
    }

    public void setRouterId(String routerId) {
        this.routerId = routerId;
    }
    public void setBackId(String backId) {
        this.backId = backId;
    }

    public boolean hasBackPath() {
        return hasBackPath;
    }

    public String getBackPath() {
        return backPath;
    }

    public String getBackId() {
        return backId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parcel constructor below must read these two strings in the same order they are
        // written here.
        dest.writeString(name);
        dest.writeString(path);
    }

    private OfflineVideo(Parcel in) {
        name = in.readString();
        path = in.readString();
    }

    public static final Creator<OfflineVideo> CREATOR = new Creator<OfflineVideo>() {
        @Override
        public OfflineVideo createFromParcel(Parcel source) {
            return new OfflineVideo(source);
        }

        @Override
        public OfflineVideo[] newArray(int size) {
            return new OfflineVideo[size];
        }
    };
}
