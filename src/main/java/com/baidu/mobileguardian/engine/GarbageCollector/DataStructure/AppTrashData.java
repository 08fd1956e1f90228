/*
 * Holds one leftover-file record tied to an app, adding package name, app name, deletion effect,
 * idle days, cleaning suggestion and path to the base trash fields. The record moves three ways:
 * through the public constructor, through a Parcel round trip via AppTrashDataCreator, and through
 * a JSON round trip via toJson and the JSONObject constructor. Each of these calls into
 * BaseTrashData first, so the base fields always come before the app fields. The reading side must
 * keep the writing side's order.
 */
package com.baidu.mobileguardian.engine.GarbageCollector.DataStructure;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class AppTrashData extends BaseTrashData implements Parcelable, JsonWritable {
    /**
     * 应用残留 所属软件包名
     */
    public String pkgName;
    /**
     * 应用残留 所属软件名称
     */
    public String appName;
    /**
     * 清理残留文件或目录后的影响
     */
    public String deleteEffect;
    /**
     * 距多少天以前未被使用
     */
    public int invalidDays;
    /**
     * 建议清理等级
     */
    public int cleanSuggest;
    /**
     * 需要清理的目录或文件
     */
    public String path;

    /**
     * JSON key names. toJson and the JSONObject constructor must use the same keys, or a round
     * trip drops that field.
     */
    private String pkgNameKey = "pkgName";
    private String appNameKey = "appName";
    private String deleteEffectKey = "deleteEffect";
    private String invalidDaysKey = "invalidDays";
    private String cleanSuggestKey = "cleanSuggest";
    private String pathKey = "path";

    /**
     * Shared static instance. AppTrashLoader declares no members.
     */
    public static final Loader<AppTrashData> loader2 = new AppTrashLoader();

    public static final Parcelable.Creator<AppTrashData> CREATOR = new AppTrashDataCreator();

    public AppTrashData(int type, int subtype, long size, String show_wording,
                        String pkgName, String appName, String deleteEffect,
                        int invalidDays, int cleanSuggest, String path) {
        super(type, subtype, size, show_wording);
        this.pkgName = pkgName;
        this.appName = appName;
        this.deleteEffect = deleteEffect;
        this.invalidDays = invalidDays;
        this.cleanSuggest = cleanSuggest;
        this.path = path;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. If two reads are swapped,
     * for example the two ints, the values come back wrong without any error.
     */
    protected AppTrashData(Parcel in) {
        super(in);
        this.pkgName = in.readString();
        this.appName = in.readString();
        this.deleteEffect = in.readString();
        this.invalidDays = in.readInt();
        this.cleanSuggest = in.readInt();
        this.path = in.readString();
    }

    public AppTrashData(JSONObject obj) {
        super(obj);
        // The first missing or mistyped key throws and ends the block, so that field and every
        // later one keep their defaults of null or 0. For example, a missing deleteEffect leaves
        // invalidDays, cleanSuggest and path unset.
        try {
            this.pkgName = obj.getString(pkgNameKey);
            this.appName = obj.getString(appNameKey);
            this.deleteEffect = obj.getString(deleteEffectKey);
            this.invalidDays = obj.getInt(invalidDaysKey);
            this.cleanSuggest = obj.getInt(cleanSuggestKey);
            this.path = obj.getString(pathKey);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.pkgName);
        dest.writeString(this.appName);
        dest.writeString(this.deleteEffect);
        dest.writeInt(this.invalidDays);
        dest.writeInt(this.cleanSuggest);
        dest.writeString(this.path);
    }

    @Override
    public void toJson(JSONObject obj) {
        super.toJson(obj);
        try {
            obj.put(pkgNameKey, pkgName);
            obj.put(appNameKey, appName);
            obj.put(deleteEffectKey, deleteEffect);
            obj.put(invalidDaysKey, invalidDays);
            obj.put(cleanSuggestKey, cleanSuggest);
            obj.put(pathKey, path);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
