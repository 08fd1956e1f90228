package com.xiaomi.router.api;

import java.io.Serializable;

public class RouterApi$RouterInfo implements Serializable {
    /**
     * A fixed UID keeps serialized forms readable across class changes; change it only for
     * incompatible changes.
     */
    private static final long serialVersionUID = -3556866673016925451L;

    public String countryCode;
    public String language;
    public String routerId;
    public String routerModel;
    public String routerName;
    public String routerPrivateId;
    public String routerChannel;
    public boolean isSuperAdmin;
}
