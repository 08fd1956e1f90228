/*
 * Groups serializable value holders that Gson fills from JSON for per-client parental control, URL
 * filter and QoS settings. ClientQosInfo pairs a ClientQosStatus with a ClientQosBand, and its
 * on/off and mode checks read only the status, so each check returns false when the status is
 * missing. ClientInnerQosInfo carries one client's level, on/off flag and upload and download
 * limits. Its limit fields are filled from the JSON keys upmax and downmax.
 */
package com.xiaomi.router.common.api.model.device;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ClientExtraInfo {
    public static class ClientParentControlUrlFilter implements Serializable {

        private static final long serialVersionUID = -4655840948158858017L;

        public int count;
        public String mode;
    }

    public static class ClientParentControlInfoV2 implements Serializable {

        private static final long serialVersionUID = 2831975084129212953L;

        public int enable;
        public String mode;
    }

    public static class ClientParentControlInfo implements Serializable {

        private static final long serialVersionUID = 8367714642843646863L;

        public int enabled;
        public int total;
    }

    public static class ClientInnerQosInfo implements Serializable {

        private static final long serialVersionUID = -497927937035661553L;

        public String mac;
        public int level;
        /**
         * When Gson builds the object through the no-argument constructor, a JSON object without a
         * flag field keeps this value, so isOn reports enabled.
         */
        public String flag = "on";
        @SerializedName("upmax")
        public float upload_max;
        @SerializedName("downmax")
        public float download_max;

        /**
         * True only when level equals 3; any other level, including the default 0, reads as not
         * high-speed.
         */
        public boolean isHighSpeedMode() {
            return level == 3;
        }

        public boolean isOn() {
            // Case-sensitive match on the constant, so a null flag or "ON" reads as off.
            return "on".equals(flag);
        }
    }

    public static class ClientQosInfo implements Serializable {

        private static final long serialVersionUID = 5108306487776515731L;

        public ClientQosStatus status;
        public ClientQosBand band;

        /**
         * 是否启用 QOS
         */
        public boolean isOn() {
            // A null status, or an on value other than 1, counts as disabled.
            return status != null && status.on == 1;
        }

        /**
         * 是否自动模式
         */
        public boolean isAutoMode() {
            return status != null && status.mode == 0;
        }

        /**
         * 优先级模式
         */
        public boolean isPriorityMode() {
            return status != null && status.mode == 1;
        }

        /**
         * 是否手动设置     QOS 模式
         */
        public boolean isManualMode() {
            return status != null && status.mode == 2;
        }

        /**
         * 是否服务模式
         */
        public boolean isServiceMode() {
            // Any of modes 3, 4, 5 or 6 counts as service mode. Each mode check compares against
            // values no other check uses, so at most one of the four mode checks is true for a
            // given status.
            return status != null && (status.mode == 3 || status.mode == 4 || status.mode == 5 || status.mode == 6);
        }
    }

    public static class ClientQosStatus implements Serializable {

        private static final long serialVersionUID = 1992417518660700834L;

        public int on; // 是否启用 QOS
        public int mode; // QOS 模式：0：自动，1:优先级，2:手动设置，3 4 5 6：服务模式
    }

    public static class ClientQosBand implements Serializable {

        private static final long serialVersionUID = 3029383069543131106L;

        public float upload;// 上传最大带宽
        public float download;// 下载最大带宽
    }
}
