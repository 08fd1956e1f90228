/*
 * Wraps one device's basic details: names, a type descriptor, a push flag and a set of access
 * permissions. The Info accessors read and write the push flag and the wan and lan permissions. A
 * missing authority block reads as no permission, and writes to it are ignored.
 */
package com.xiaomi.router.common.api.model.device;

import com.xiaomi.router.common.api.model.BaseResponse;

public class DeviceBasicsInfo extends BaseResponse {

    public Info info;

    public static class Type {
        public String n;
        public int c;
        public int p;
    }

    public static class Authority {
        public boolean wan;
        public boolean lan;
        public boolean admin;
        public boolean pridisk;
    }

    public static class Info {
        public String mac;
        public String name;
        public String dhcpname; // DHCP Client Name
        public String origin_name;
        public Type type;
        public boolean push;
        public Authority authority;

        /**
         * 是否允许通知
         */
        public boolean isNotificationEnabled() {
            return push;
        }

        /**
         * 是否允许外网
         */
        public boolean isWanPermitted() {
            // A missing authority block reads as not permitted.
            return authority != null && authority.wan;
        }

        /**
         * 是否允许内网
         */
        public boolean isLanPermitted() {
            return authority != null && authority.lan;
        }

        public void setNotificationEnabled(boolean enabled) {
            push = enabled;
        }

        public void setWanPermitted(boolean enabled) {
            // Without an authority block the change is dropped rather than creating one, so
            // isWanPermitted keeps returning false.
            if (authority != null) {
                authority.wan = enabled;
            }
        }

        public void setLanPermitted(boolean enabled) {
            // Same rule as setWanPermitted: with no authority block, nothing changes.
            if (authority != null) {
                authority.lan = enabled;
            }
        }

        public int times;
    }
}
