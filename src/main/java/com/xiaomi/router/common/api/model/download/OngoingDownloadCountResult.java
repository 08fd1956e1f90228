/*
 * Reply carrying a single integer count of ongoing downloads.
 */
package com.xiaomi.router.common.api.model.download;

import com.xiaomi.router.common.api.model.BaseResponse;

public class OngoingDownloadCountResult extends BaseResponse {
    public int count;
}
