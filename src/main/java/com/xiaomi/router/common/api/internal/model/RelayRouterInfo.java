/*
 * The init_info JSON fills id, routerId and countryCode, while the UDP reply fills ip, name, mode
 * and netMode.
 */
package com.xiaomi.router.common.api.internal.model;

import com.google.gson.annotations.SerializedName;

public class RelayRouterInfo {
    public String id;
    public String routerId;
    public String ip;
    public String name;
    public String mode;
    @SerializedName(value="countrycode")
    public String countryCode;

    public int netMode;
}
