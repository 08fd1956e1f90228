/*
 * Describes an external storage device attached to the router, with its scan and import status,
 * media counts and an online flag. getMergedStatus folds the flag and the counts into one status
 * value, returning the locally defined STATUS_UNMOUNT for offline devices. getName builds a
 * display name from whichever name parts are set. Equality and hashing use only the id.
 */
package com.xiaomi.router.common.api.model.device;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class StorageDevice implements Serializable {

    public static final int STATUS_MOUNT = 0;
    public static final int STATUS_SCANNING = 1;
    public static final int STATUS_SCAN_FINISHED = 2;
    public static final int STATUS_IMPORTING = 3;
    public static final int STATUS_IMPORT_FINISHED = 4;
    public static final int STATUS_IMPORT_CANCELLED = 5;
    public static final int STATUS_UNMOUNT = 6;  // 本地判断的状态

    public static final int FLAG_ONLINE = 0;
    public static final int FLAG_OFFLINE = 1;

    private static final long serialVersionUID = 3298132220231317010L;

    public String id;
    public String name;
    public String manufacture;
    public String product;
    public String iconUrl;
    public String bigIconUrl;
    public String path;
    public int status;
    public int photoNum;
    public int videoNum;
    public boolean usb = true;
    @SerializedName("ts")
    public long timestamp;
    public int flag;

    /**
     * Leaves out manufacture, product, bigIconUrl, usb, timestamp and flag.
     */
    public String toString() {
        return String.format("{id=%s, name=%s, icon=%s, path=%s, status=%d, photo=%d, video=%d}", id, name, iconUrl,
                path, status, photoNum, videoNum);
    }

    public String getListIconUrl() {
        return "https://icons.example/icon/" + iconUrl;
    }

    public String getDetailIconUrl() {
        return "https://icons.example/icon/" + bigIconUrl;
    }

    /**
     * Tries name first, then manufacture and product joined by a space, then either part alone,
     * then an empty string. For example, no name with manufacture M1 and product P2 gives "M1 P2".
     */
    public String getName() {
        if (!TextUtils.isEmpty(name)) {
            return name;
        }
        if (!TextUtils.isEmpty(manufacture) && !TextUtils.isEmpty(product)) {
            return manufacture + " " + product;
        }
        if (!TextUtils.isEmpty(manufacture)) {
            return manufacture;
        }
        if (!TextUtils.isEmpty(product)) {
            return product;
        }
        return "";
    }


    public int getMergedStatus() {

        // The offline flag overrides any reported status.
        if (flag == FLAG_OFFLINE) {
            return STATUS_UNMOUNT;
        }

        // A finished scan that found no photos and no videos is reported as import finished; for
        // example, status 2 with counts 0 and 0 yields 4.
        if (status == STATUS_SCAN_FINISHED && photoNum <= 0 && videoNum <= 0) {
            return STATUS_IMPORT_FINISHED;
        }

        return status;
    }

    public boolean isMounted() {
        // Requires the online flag and a raw status other than STATUS_UNMOUNT; this checks the raw
        // status, not getMergedStatus.
        return flag == FLAG_ONLINE && status != STATUS_UNMOUNT;
    }

    @Override
    public boolean equals(Object o) {
        // Compares ids exactly; hashCode uses the same id, so equal devices hash alike.
        return this == o || o instanceof StorageDevice && (id.equals(((StorageDevice) o).id));
    }

    @Override
    public int hashCode() {
        return id == null ? 0 : id.hashCode();
    }
}
