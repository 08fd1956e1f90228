/*
 * Gson response giving an install state code, its progress and an extdisk value.
 */
package com.xiaomi.router.common.api.model;

import com.google.gson.annotations.SerializedName;

public class UDriverUsbStatus extends BaseResponse {
    public static final int STATUS_ERROR = -1;
    public static final int STATUS_UNKNOWN = -2;
    public static final int STATUS_NO_USB = 0;
    public static final int STATUS_NOT_INSTALLED = 0x01;
    public static final int STATUS_DOWNLOADING = 0x02;
    public static final int STATUS_INSTALLING = 0x03;
    public static final int STATUS_INSTALLED = 0x04;
    public static final int STATUS_HAS_UPDATE = 0x05;

    @SerializedName(value = "status")
    public int status;
    @SerializedName(value = "progress")
    public int progress;
    public int extdisk;

    /**
     * True for any positive status code or a positive extdisk, e.g. NO_USB (0) with extdisk 1.
     * ERROR or UNKNOWN with extdisk 0 gives false.
     */
    public boolean hasDisk() {
        return status > 0 || extdisk > 0;
    }

    /**
     * Both INSTALLED (4) and HAS_UPDATE (5) count as deployed.
     */
    public boolean isSystemDeployed() {
        return status >= STATUS_INSTALLED;
    }
}
