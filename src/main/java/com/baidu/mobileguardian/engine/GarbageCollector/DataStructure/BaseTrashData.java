/*
 * Common trash record holding type, subtype, size and display wording, extended by every trash
 * subclass here. It converts to and from a Parcel and a JSONObject. Subclasses call its Parcel
 * constructor, writeToParcel and toJson first, so its four fields lead each stream or object.
 * equals compares only these four fields.
 */
package com.baidu.mobileguardian.engine.GarbageCollector.DataStructure;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseTrashData implements Parcelable, JsonWritable {

    /**
     * 类型
     */
    public int type;
    /**
     * 子类型
     */
    public int subtype;
    /**
     * 大小
     */
    public long size;
    /**
     * 显示字符串
     */
    public String showWording;

    public static final Loader<BaseTrashData> loader = new BaseTrashLoader();
    public static final Parcelable.Creator<BaseTrashData> CREATOR = new BaseTrashDataCreator();

    /**
     * JSON key names. The wording key is the lowercase "showwording", not the field name.
     */
    private String typeKey = "type";
    private String subtypeKey = "subtype";
    private String sizeKey = "size";
    private String showWordingKey = "showwording";

    public BaseTrashData(int type, int subtype, long size, String show_wording) {
        this.type = type;
        this.subtype = subtype;
        this.size = size;
        this.showWording = show_wording;
    }

    /**
     * Reads type, subtype, size and wording in the same order writeToParcel writes them.
     */
    protected BaseTrashData(Parcel in) {
        this.type = in.readInt();
        this.subtype = in.readInt();
        this.size = in.readLong();
        this.showWording = in.readString();
    }

    public BaseTrashData(JSONObject obj) {
        // A missing or mistyped key throws and stops the reads, so later fields keep their
        // defaults. For example, a missing "size" leaves size 0 and showWording null.
        try {
            this.type = obj.getInt(typeKey);
            this.subtype = obj.getInt(subtypeKey);
            this.size = obj.getLong(sizeKey);
            this.showWording = obj.getString(showWordingKey);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.type);
        dest.writeInt(this.subtype);
        dest.writeLong(this.size);
        dest.writeString(this.showWording);
    }

    /**
     * Two records are equal when type, subtype, size and wording all match. The wording check
     * handles null, so two null wordings count as equal. Subclass fields are not compared.
     */
    public boolean equals(Object obj) {
        if (!(obj instanceof BaseTrashData)) {
            return false;
        }

        if (this == obj) {
            return true;
        }

        BaseTrashData data = (BaseTrashData) obj;

        return data.type == this.type &&
                data.subtype == this.subtype &&
                data.size == this.size &&
                (data.showWording == null ? this.showWording == null
                        : data.showWording.equals(this.showWording));
    }

    public void toJson(JSONObject obj) {
        try {
            obj.put(typeKey, type);
            obj.put(subtypeKey, subtype);
            obj.put(sizeKey, size);
            obj.put(showWordingKey, showWording);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
