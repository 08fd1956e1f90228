/*
 * Describes a guest Wi-Fi request from one device, identified by MAC for equality and hashing.
 */
package com.xiaomi.router.common.api.model.device;

import java.util.Locale;

public class RequestDevice {

    public String mac;
    public String name;
    public String originName;
    public long requestTime;
    public String iconUrl;
    public String text;

    public String getListIconUrl() {
        // Appends iconUrl to a fixed icon base address; a null iconUrl becomes the text null.
        return "https://icons.example/icon/" + iconUrl;
    }

    @Override
    public boolean equals(Object o) {
        // MACs compare case-insensitively, and hashCode lowercases with the root locale to match,
        // so equal requests always hash alike.
        return this == o || o instanceof RequestDevice && (mac.equalsIgnoreCase(((RequestDevice) o).mac));
    }

    @Override
    public int hashCode() {
        return mac == null ? 0 : mac.toLowerCase(Locale.ROOT).hashCode();
    }
}
