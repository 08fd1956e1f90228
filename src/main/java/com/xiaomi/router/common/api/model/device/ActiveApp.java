/*
 * Serializable app entry whose JSON key name fills key.
 */
package com.xiaomi.router.common.api.model.device;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ActiveApp  implements Serializable {
    private static final long serialVersionUID = 7753092927170693255L;
    @SerializedName(value="name")
    public String key;
    public String text;
    public String icon;

    /**
     * Passes null as the override, so the result is always the shared icon prefix followed by
     * icon.
     */
    public String getIconUrl() {
        return ClientDevice.addUrlPrefix(icon, null);
    }
}
