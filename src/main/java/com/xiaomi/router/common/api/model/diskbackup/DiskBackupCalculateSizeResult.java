package com.xiaomi.router.common.api.model.diskbackup;

import com.google.gson.a.c;
import com.xiaomi.router.common.api.model.BaseResponse;

/**
 * Size check result. Each item reports one path with its size and status.
 */
public class DiskBackupCalculateSizeResult extends BaseResponse {

    @c(a = "infos")
    public DiskBackupCalculateSizeItem[] infos;

    public static class DiskBackupCalculateSizeItem {
        @c(a = "path")
        public String path;
        @c(a = "size")
        public long size;
        @c(a = "status")
        public int status;
    }
}
