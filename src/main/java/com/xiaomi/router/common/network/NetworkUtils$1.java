/*
 * Callback for an asynchronous text HTTP request that logs each outcome against the request URL
 * and relays it to an AsyncResponseHandler. A successful body is turned into a result by the
 * optional JSONParser. Transport failures, and any exception thrown while logging, parsing or
 * notifying, are reported as RouterError.INVALID_RESPONSE.
 */
package com.xiaomi.router.common.network;

import com.loopj.android.http.TextHttpResponseHandler;
import com.xiaomi.router.RouterError;
import com.xiaomi.router.api.AsyncResponseHandler;

import cz.msebera.android.httpclient.Header;

final class NetworkUtils$1 extends TextHttpResponseHandler
{

    final String url;
    final AsyncResponseHandler responseHandler;
    final NetworkUtils.JSONParser parser;

    NetworkUtils$1(String s, AsyncResponseHandler asyncresponsehandler, NetworkUtils.JSONParser jsonparser)
    {
        super();
        url = s;
        responseHandler = asyncresponsehandler;
        parser = jsonparser;
    }

    public void onFailure(Throwable throwable, String s)
    {
        NetworkUtils.logError(url, s, throwable);
        NetworkUtils.notifyFailure(responseHandler, RouterError.INVALID_RESPONSE);
    }

    /**
     * Handles failure the same way as the other overload: the status code and headers are ignored,
     * so every failure maps to one error.
     */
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
            // With no parser the caller receives null, not the raw text.
            NetworkUtils.notifySuccess(responseHandler, parser==null ? null : parser.parse(s));
        }
        catch(Exception exception)
        {
            NetworkUtils.logError(url, s, exception);
            NetworkUtils.notifyFailure(responseHandler, RouterError.INVALID_RESPONSE);
            return;
        }
    }
}
