/*
 * Trash record for a group of similar apps, holding a group name and a list of app name strings.
 * The public constructor starts with an empty ArrayList for callers to fill.
 */
package com.baidu.mobileguardian.engine.GarbageCollector.DataStructure;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class SimilarAppTrash extends BaseTrashData implements Parcelable {
    /**
     * 相似应用分组名称
     */
    public String groupName;

    /**
     * 相似应用列表
     */
    public List<String> similarApps;

    public static final Parcelable.Creator<SimilarAppTrash> CREATOR = new SimilarAppTrashCreator();

    public SimilarAppTrash(int type, int subtype, long size, String show_wording, String groupName) {
        super(type, subtype, size, show_wording);
        this.groupName = groupName;
        this.similarApps = new ArrayList<String>();
    }

    protected SimilarAppTrash(Parcel in) {
        super(in);
        this.groupName = in.readString();
        this.similarApps = in.readArrayList(List.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // After the base fields, writes groupName and then the list. The Parcel constructor reads
        // them in the same order and gets the list back through readArrayList.
        super.writeToParcel(dest, flags);
        dest.writeString(this.groupName);
        dest.writeList(similarApps);
    }
}
