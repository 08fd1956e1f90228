/*
 * Pairs the upload and download speeds; each field stays null until its measurement succeeds.
 */
package com.xiaomi.router.common.network.qos;

import com.xiaomi.router.api.RouterApi;
import com.xiaomi.router.api.RouterApi.NetSpeed;

public class BandDetector$BandResult
{

    public RouterApi.NetSpeed upload;
    public RouterApi.NetSpeed download;

    public BandDetector$BandResult()
    {
    }
}
