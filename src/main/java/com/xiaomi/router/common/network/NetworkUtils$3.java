/*
 * Callback for an asynchronous text HTTP request that hands the response body to an
 * AsyncResponseHandler unparsed. Responses are logged against the request URL. Transport failures,
 * whatever their status, become RouterError.INVALID_RESPONSE.
 */
package com.xiaomi.router.common.network;

import com.loopj.android.http.TextHttpResponseHandler;
import com.xiaomi.router.RouterError;
import com.xiaomi.router.api.AsyncResponseHandler;

import cz.msebera.android.httpclient.Header;

final class NetworkUtils$3 extends TextHttpResponseHandler
{

    final String url;
    final AsyncResponseHandler responseHandler;

    NetworkUtils$3(String s, AsyncResponseHandler asyncresponsehandler)
    {
        super();
        url = s;
        responseHandler = asyncresponsehandler;
    }

    public void onFailure(Throwable throwable, String s)
    {
        NetworkUtils.logError(url, s, throwable);
        NetworkUtils.notifyFailure(responseHandler, RouterError.INVALID_RESPONSE);
    }

    public void onFailure(int i, Header aheader[], String s, Throwable throwable)
    {
        NetworkUtils.logError(url, s, throwable);
        NetworkUtils.notifyFailure(responseHandler, RouterError.INVALID_RESPONSE);
    }

    public void onSuccess(int i, Header aheader[], String s)
    {
        try
        {
            NetworkUtils.logResponse(url, s);
            // The raw body string is the success value. An exception from logging or from the
            // success notification is caught below and turned into a failure notification.
            NetworkUtils.notifySuccess(responseHandler, s);
        }
        catch(Exception exception)
        {
            NetworkUtils.logError(url, s, exception);
            NetworkUtils.notifyFailure(responseHandler, RouterError.INVALID_RESPONSE);
            return;
        }
    }
}
