/*
 * Groups router info models; RouterDownloadInfo carries WAN receive and transmit counters as long
 * values.
 */
package com.xiaomi.router.common.api.model.routerinfo;

import com.xiaomi.router.common.api.model.BaseResponse;

public class RouterInfoScope {
    public static class RouterDownloadInfo extends BaseResponse{
        public long wanRX;
        public long wanTX;
    }
}
