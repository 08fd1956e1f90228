/*
 * Receives one direction of a speed measurement and fills the matching field of a shared
 * BandResult. Two instances built with opposite flags share one result and one delegate. The
 * delegate gets the result only after both fields are set, whichever arrives first. Failures are
 * logged and forwarded at once, so if both directions fail the delegate is told twice.
 */
package com.xiaomi.router.common.network.qos;

import com.xiaomi.router.RouterError;
import com.xiaomi.router.api.AsyncResponseHandler;
import com.xiaomi.router.api.RouterApi;
import com.xiaomi.router.api.RouterApi.NetSpeed;
import com.xiaomi.router.common.log.MyLog;

public class BandDetector$MyAsyncResponseHandler
    implements AsyncResponseHandler
{

    private AsyncResponseHandler<BandDetector$BandResult> delegate;
    private boolean isUpload;
    private BandDetector$BandResult result;

    public void onFailure(RouterError routererror)
    {
        MyLog.log("NetSpeedMeasurer result fail %s", routererror);
        delegate.onFailure(routererror);
    }

    public void onSuccess(Object obj)
    {
        // This is a raw-interface bridge; the argument must be a NetSpeed or the cast throws.
        onSuccess((RouterApi.NetSpeed)obj);
    }

    public void onSuccess(RouterApi.NetSpeed netspeed)
    {
        MyLog.log("NetSpeedMeasurer result success %s", netspeed);
        if(isUpload)
            result.upload = netspeed;
        else
            result.download = netspeed;
        // Report only once both directions have been measured
        if(result.download != null && result.upload != null)
            delegate.onSuccess(result);
    }

    public BandDetector$MyAsyncResponseHandler(boolean flag, BandDetector$BandResult bandresult, AsyncResponseHandler<BandDetector$BandResult> asyncresponsehandler)
    {
        isUpload = flag;
        result = bandresult;
        delegate = asyncresponsehandler;
    }
}
