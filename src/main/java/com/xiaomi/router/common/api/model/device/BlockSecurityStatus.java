/*
 * Gson response for a block list's state: whether it is open, its mode from wifimode, a count and
 * three level values.
 */
package com.xiaomi.router.common.api.model.device;

import com.google.gson.annotations.SerializedName;
import com.xiaomi.router.common.api.model.BaseResponse;

public class BlockSecurityStatus extends BaseResponse {
    public static final int MODE_BLACK_LIST = 1;
    public static final int MODE_WHITE_LIST = 2;

    public static final int LEVEL_LOW = 1;
    public static final int LEVEL_MEDIUM = 2;
    public static final int LEVEL_HIGH = 3;

    @SerializedName("open")
    public boolean open;
    @SerializedName("wifimode")
    public int mode;
    public int count;
    @SerializedName("level")
    public int level;
    @SerializedName("adminlevel")
    public int adminLevel;
    @SerializedName("wifilevel")
    public int wifiLevel;

    /**
     * Both mode checks need open, so a closed list reports neither mode, whatever mode holds.
     */
    public boolean isWhiteListMode() {
        return open && mode == MODE_WHITE_LIST;
    }

    public boolean isBlackListMode() {
        return open && mode == MODE_BLACK_LIST;
    }
}
