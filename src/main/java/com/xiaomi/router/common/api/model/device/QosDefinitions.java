/*
 * Data models for a router's QoS (bandwidth sharing) API. Gson fills them from JSON, using
 * @SerializedName where a JSON key differs from the field name, and several of them are Parcelable
 * so Android components can pass them to each other. QosInfo gathers the QoS on/off status, the
 * total band, a per-device list and the guest and router limits. For each Parcelable type,
 * writeToParcel writes its fields in a fixed order and the matching CREATOR reads them back in
 * that same order, so the two must change together. BandWidthResult turns a finished speed test
 * into a BandWidthInfo with Mbit/s values.
 */
package com.xiaomi.router.common.api.model.device;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.xiaomi.router.common.api.model.BaseResponse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class QosDefinitions {
    /**
     * The parcel layout is the device list, then status, band, guest and router; createFromParcel
     * must read the parts in this order, or every later value is read from the wrong bytes.
     */
    public static class QosInfo extends BaseResponse implements Parcelable {
        public static final int MODE_INVALID = -1;
        public static final int MODE_AUTO = 0x0;
        public static final int MODE_PRIORITY = 0x1;
        public static final int MODE_MANUAL = 0x2;
        public static final int MODE_SERVICE_AUTO = 0x3;
        public static final int MODE_SERVICE_GAME = 0x4;
        public static final int MODE_SERVICE_WEBPAGE = 0x5;
        public static final int MODE_SERVICE_VIDEO = 0x6;

        public QosStatus status;
        public QosBand band;
        public ArrayList<DeviceQosDetails> list = null;
        public QosLimit guest;
        public QosLimit router;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            // writeList records each element's type, so every DeviceQosDetails is written by its
            // own writeToParcel, and a null list comes back as null.
            out.writeList(list);
            out.writeParcelable(status, flags);
            out.writeParcelable(band, flags);
            out.writeParcelable(guest, flags);
            out.writeParcelable(router, flags);
        }

        public static final Parcelable.Creator<QosInfo> CREATOR = new Creator<QosInfo>() {

            @Override
            public QosInfo[] newArray(int size) {
                return new QosInfo[size];
            }

            @Override
            public QosInfo createFromParcel(Parcel in) {
                // The Parcel constructor reads nothing, so the creator fills every field itself,
                // in the order writeToParcel used.
                QosInfo info = new QosInfo(in);

                // The DeviceQosDetails class loader lets readArrayList find the CREATOR of the
                // element type it unmarshals.
                info.list = in.readArrayList(DeviceQosDetails.class.getClassLoader());

                info.status = in.readParcelable(QosStatus.class.getClassLoader());
                info.band = in.readParcelable(QosBand.class.getClassLoader());
                info.guest = in.readParcelable(QosLimit.class.getClassLoader());
                info.router = in.readParcelable(QosLimit.class.getClassLoader());
                return info;
            }
        };

        public QosInfo() {
            super();
        }

        /**
         * The parcel is ignored here; all reading happens in CREATOR.createFromParcel.
         */
        public QosInfo(Parcel in) {
            super();
        }

        /**
         * 返回 QOS 是否打开。
         */
        public boolean isQosEnabled() {
            // A null status counts as off, and only the exact value 1 counts as on, so on = 2
            // returns false.
            return null != status && status.on == 1;
        }

        public void setQosEnabled(boolean enabled) {
            // Nothing happens while status is null, so calling setQosEnabled(true) before status
            // is set leaves isQosEnabled returning false.
            if (null != status)
                status.on = enabled ? 1 : 0;
        }
    }

    public static class QosStatus implements Parcelable {
        public int on;// 1 表示开启，0 或者其他表示关闭
        public int mode;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            // Writes on and then mode, the same order the creator reads them back.
            out.writeInt(on);
            out.writeInt(mode);
        }

        public static final Parcelable.Creator<QosStatus> CREATOR = new Creator<QosStatus>() {

            @Override
            public QosStatus[] newArray(int size) {
                return new QosStatus[size];
            }

            @Override
            public QosStatus createFromParcel(Parcel in) {
                QosStatus status = new QosStatus();
                status.on = in.readInt();
                status.mode = in.readInt();
                return status;
            }
        };
    }

    public static class QosBand implements Parcelable {
        public float download;
        public float upload;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            // Writes download before upload, and createFromParcel reads them in that order.
            out.writeFloat(download);
            out.writeFloat(upload);
        }

        public static final Parcelable.Creator<QosBand> CREATOR = new Creator<QosBand>() {

            @Override
            public QosBand[] newArray(int size) {
                return new QosBand[size];
            }

            @Override
            public QosBand createFromParcel(Parcel in) {
                QosBand band = new QosBand();
                band.download = in.readFloat();
                band.upload = in.readFloat();
                return band;
            }
        };
    }

    public static class QosLimit implements Parcelable {
        /**
         * Both percentages default to 0 when the JSON leaves them out.
         */
        public float percent = 0.0f;
        public float percent_up = 0.0f;

        /**
         * The JSON keys "up" and "down" map to upload and download.
         */
        @SerializedName("up")
        public float upload;
        @SerializedName("down")
        public float download;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            // The four floats go in as percent, percent_up, upload, download, and the creator must
            // read them in the same sequence.
            out.writeFloat(percent);
            out.writeFloat(percent_up);
            out.writeFloat(upload);
            out.writeFloat(download);
        }

        public static final Parcelable.Creator<QosLimit> CREATOR = new Creator<QosLimit>() {

            @Override
            public QosLimit[] newArray(int size) {
                return new QosLimit[size];
            }

            @Override
            public QosLimit createFromParcel(Parcel in) {
                QosLimit limit = new QosLimit();
                limit.percent = in.readFloat();
                limit.percent_up = in.readFloat();
                limit.upload = in.readFloat();
                limit.download = in.readFloat();
                return limit;
            }
        };
    }

    /**
     * Only origin_name, name, mac and qos go into the parcel, so times, statistics and push come
     * back from a parcel round trip as 0 or null.
     */
    public static class DeviceQosDetails implements Parcelable {
        public String origin_name;
        public String mac;
        public String name;
        public int times;

        public ClientStatistics statistics;
        public QosItem qos;

        public int push;

        public boolean isSameMac(String mac) {
            // The argument is passed first, so a null argument gives false even when this.mac is
            // also null.
            return isSameMac(mac, this.mac);
        }

        /**
         * The comparison ignores case, so "AA:bb" matches "aa:BB". A null on either side gives
         * false, because equalsIgnoreCase returns false for a null argument.
         */
        public static boolean isSameMac(String one, String two) {
            return one != null && one.equalsIgnoreCase(two);
        }

        public static class ClientStatistics {
            public String ip;
            public String devname;
            public String mac;
            public int downspeed;
            public int maxdownloadspeed;
            public int maxuploadspeed;
            public int online;
            public long download;
            public long upload;
            public int initail;
            public int onlinets;
            public int activets;
            public int upspeed;
            public int idle;
        }

        public static class Authority {
            /**
             * A single shared instance whose four int fields all start at 0.
             */
            public static final Authority DEFAULT_AUTHORITY = new Authority();

            public int pridisk;
            public int admin;
            public int lan;
            public int wan;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            // The order here is origin_name, name, mac, which differs from the order the fields
            // are declared in; the creator reads them in this same order.
            out.writeString(origin_name);
            out.writeString(name);
            out.writeString(mac);

            out.writeParcelable(qos, flags);
        }

        public static final Parcelable.Creator<DeviceQosDetails> CREATOR = new Creator<DeviceQosDetails>() {

            @Override
            public DeviceQosDetails[] newArray(int size) {
                return new DeviceQosDetails[size];
            }

            @Override
            public DeviceQosDetails createFromParcel(Parcel in) {
                DeviceQosDetails details = new DeviceQosDetails();
                details.origin_name = in.readString();
                details.name = in.readString();
                details.mac = in.readString();

                // writeParcelable stores the class name with the value, so a null qos reads back
                // as null.
                details.qos = in.readParcelable(QosItem.class.getClassLoader());
                return details;
            }
        };

        @Override
        public String toString() {
            // Prints mac, name, origin_name in brackets, for example "(aa:bb:cc:dd:ee:ff Phone
            // phone-1)".
            return String.format("(%s %s %s)", mac, name, origin_name);
        }
    }

    public static class QosItem implements Parcelable {
        /**
         * Tolerance for treating a float band value as zero.
         */
        private static final double DELTA = 1e-6;
        public static final int LEVEL_EMPTY = 0;
        public static final int LEVEL_LOW = 1;
        public static final int LEVEL_NORMAL = 2;
        public static final int LEVEL_HIGH = 3;

        public int level;
        public float downmin;
        public float downmax;
        public float maxdownper;
        public float upmin;
        public float upmax;
        public float upmaxper;

        public boolean isUploadMaxLimited() {
            return isBandLimited(upmax);
        }

        public boolean isDownloadMaxLimited() {
            return isBandLimited(downmax);
        }

        /**
         * Any magnitude above 1e-6 counts as a limit. So 0 or 1e-7 mean no limit, while -5 counts
         * as limited because the absolute value is taken.
         */
        public static boolean isBandLimited(float band) {
            return Math.abs(band) > DELTA;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            // The level int comes first, then six floats in the order downmin, downmax,
            // maxdownper, upmin, upmax, upmaxper, which the creator mirrors.
            out.writeInt(level);
            out.writeFloat(downmin);
            out.writeFloat(downmax);
            out.writeFloat(maxdownper);
            out.writeFloat(upmin);
            out.writeFloat(upmax);
            out.writeFloat(upmaxper);
        }

        public static final Parcelable.Creator<QosItem> CREATOR = new Creator<QosItem>() {

            @Override
            public QosItem[] newArray(int size) {
                return new QosItem[size];
            }

            @Override
            public QosItem createFromParcel(Parcel in) {
                QosItem item = new QosItem();
                item.level = in.readInt();
                item.downmin = in.readFloat();
                item.downmax = in.readFloat();
                item.maxdownper = in.readFloat();
                item.upmin = in.readFloat();
                item.upmax = in.readFloat();
                item.upmaxper = in.readFloat();
                return item;
            }
        };
    }

    /**
     * download and upload keep the raw test values copied from BandWidthResult, while bandwidth
     * and bandwidth2 hold those values converted to Mbit/s.
     */
    public static class BandWidthInfo extends BaseResponse {
        public float download;
        public float upload;
        /**
         * Mbit/s
         */
        public float bandwidth;
        /**
         * Mbit/s
         */
        public float bandwidth2;
    }

    public static class BandWidthResult extends BaseResponse {
        public static final int STATUS_NOT_TESTED = 0;
        public static final int STATUS_TESTING = 1;
        public static final int STATUS_SUCCESS = 2;

        public float up;    // 单位为K
        public float down;  // 单位为K
        public int status;

        /**
         * Returns null unless status is STATUS_SUCCESS, so callers must handle null while the test
         * has not run or is still running. bandwidth is taken from down and bandwidth2 from up.
         */
        public BandWidthInfo convertTo() {
            BandWidthInfo bandWidthInfo = null;
            if (status == STATUS_SUCCESS) {
                bandWidthInfo = new BandWidthInfo();
                bandWidthInfo.upload = this.up;
                bandWidthInfo.download = this.down;
                bandWidthInfo.bandwidth2 = kBytesToMbits(this.up);
                bandWidthInfo.bandwidth = kBytesToMbits(this.down);
            }
            return bandWidthInfo;
        }

        public static float kBytesToMbits(float num) {
            // Multiplies by 8 bits per byte and divides by 1024 to turn K into M, so 1024 gives
            // 8.0 and 512 gives 4.0.
            return num * 8 / 1024;
        }
    }

    /**
     * A map-based version of QosInfo: per-device items sit in a string-keyed map instead of a
     * list, the JSON key "local" fills router, and none of these types is Parcelable.
     */
    public static class QosInfo2 extends BaseResponse {
        public QosStatus status;
        public QosBand band;
        public QosLimit guest;
        @SerializedName("local")
        public QosLimit router;
        public HashMap<String, QosItem2> dict;
    }

    /**
     * A flat per-device entry that keeps only the mac, the upload and download caps and the level.
     */
    public static class QosItem2 {
        public String mac;
        public float upmax;
        public float downmax;
        public int level;
    }

    public static class QosDeviceInfo extends BaseResponse {
        public Status status;
        public Band band;
        public Limit limit;

        public static class Status {
            public int on;
            public int mode;
        }

        public static class Band implements Serializable {
            /**
             * A fixed serialVersionUID stops Java serialization from deriving one from the class
             * shape, so a stored Band still reads back after compatible field changes instead of
             * failing with InvalidClassException.
             */
            private static final long serialVersionUID = -2836446537345585727L;
            public float upload;
            public float download;
        }

        public static class Limit {
            public static final String ON = "on";
            public static final String OFF = "off";

            public float upmax;
            public float downmax;
            /**
             * Gson builds Limit through its no-arg constructor, so when the JSON has no flag key
             * the field keeps "on" and isOn returns true.
             */
            public String flag = "on";    // on 与 off

            public boolean isOn() {
                // Calling equals on the constant is null-safe, and the check is case-sensitive, so
                // a null flag or "ON" both give false.
                return ON.equals(flag);
            }
        }
    }
}
