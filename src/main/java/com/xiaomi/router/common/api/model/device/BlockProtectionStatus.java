/*
 * Gson response holding the protection_enabled flag and a duration, read as a long.
 */
package com.xiaomi.router.common.api.model.device;

import com.google.gson.annotations.SerializedName;
import com.xiaomi.router.common.api.model.BaseResponse;

public class BlockProtectionStatus extends BaseResponse {
    @SerializedName("protection_enabled")
    public boolean protectionEnabled;
    public long duration;
}
