package com.xiaomi.router.api;

import java.io.Serializable;

/**
 * Serializable without an explicit serialVersionUID, so changing the fields changes the default
 * one.
 */
public class RouterApi$PluginV2 implements Serializable {

    public String name;

    public String appId;

    public String summary;

    public String introduction;

    public String developer;

    public String version;

    public String marketIcon;

    public String detailImage;

    public boolean installed;

    public String mipkUrl;

    /**
     * Equality is by appId alone; this appId must be non-null.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (!(o instanceof RouterApi$PluginV2)) {
            return false;
        } else {
            return appId.equals(((RouterApi$PluginV2) o).appId);
        }
    }
}
