/*
 * Reply carrying a single hasDownloading flag.
 */
package com.xiaomi.router.common.api.model.download;

import com.xiaomi.router.common.api.model.BaseResponse;

public class HasDownloadingResponse extends BaseResponse{
    public boolean hasDownloading;
}
