/*
 * Reply to a backup size calculation: the "infos" key holds one item per path.
 */
package com.xiaomi.router.common.api.model.diskbackup;

import com.google.gson.annotations.SerializedName;
import com.xiaomi.router.common.api.model.BaseResponse;

public class DiskBackupCalculateSizeResult extends BaseResponse {

    @SerializedName(value = "infos")
    public DiskBackupCalculateSizeItem[] infos;

    /**
     * Each item pairs a path with its computed size and an integer status; this class defines no
     * codes for that status.
     */
    public static class DiskBackupCalculateSizeItem {
        @SerializedName(value = "path")
        public String path;
        @SerializedName(value = "size")
        public long size;
        @SerializedName(value = "status")
        public int status;
    }
}
