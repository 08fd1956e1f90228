/*
 * Measures upload and download speed through the application's router manager and reports both
 * together to one handler. Each call creates a fresh BandResult and shares it between two
 * direction-specific handlers. The two requests may therefore finish in either order, and separate
 * calls never mix their results.
 */
package com.xiaomi.router.common.network.qos;

import com.xiaomi.router.api.AsyncResponseHandler;
import com.xiaomi.router.api.RouterApi;
import com.xiaomi.router.api.RouterApi.MeasureNetSpeedType;
import com.xiaomi.router.application.XMRouterApplication;

public class BandDetector {

    public void measureSpeed(AsyncResponseHandler<BandDetector$BandResult> handler){
        BandDetector$BandResult result = new BandDetector$BandResult();
        BandDetector$MyAsyncResponseHandler uploadHandler = new BandDetector$MyAsyncResponseHandler(true, result, handler);
        BandDetector$MyAsyncResponseHandler downloadHandler = new BandDetector$MyAsyncResponseHandler(false, result, handler);

        XMRouterApplication.routerManager.measureNetSpeed(RouterApi.MeasureNetSpeedType.UPLOAD, uploadHandler);
        XMRouterApplication.routerManager.measureNetSpeed(RouterApi.MeasureNetSpeedType.DOWNLOAD, downloadHandler);
    }
}
