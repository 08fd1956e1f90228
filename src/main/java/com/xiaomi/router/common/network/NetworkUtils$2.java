/*
 * Callback for an asynchronous text HTTP request that logs the response under its URL and passes
 * the result to an AsyncResponseHandler. The optional JSONParser converts the body on success.
 * Failures of any status, and exceptions from logging, parsing or the success notification, all
 * become RouterError.INVALID_RESPONSE.
 */
package com.xiaomi.router.common.network;

import com.loopj.android.http.TextHttpResponseHandler;
import com.xiaomi.router.RouterError;
import com.xiaomi.router.api.AsyncResponseHandler;

import cz.msebera.android.httpclient.Header;

final class NetworkUtils$2 extends TextHttpResponseHandler
{

    final String url;
    final AsyncResponseHandler responseHandler;
    final NetworkUtils.JSONParser parser;

    NetworkUtils$2(String s, AsyncResponseHandler asyncresponsehandler, NetworkUtils.JSONParser jsonparser)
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

    public void onFailure(int i, Header aheader[], String s, Throwable throwable)
    {
        NetworkUtils.logError(url, s, throwable);
        NetworkUtils.notifyFailure(responseHandler, RouterError.INVALID_RESPONSE);
    }

    /**
     * A null parser delivers null as the success value. A parse exception lands in the catch
     * below, so the handler receives a failure instead.
     */
    public void onSuccess(int i, Header aheader[], String s)
    {
        try
        {
            NetworkUtils.logResponse(url, s);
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
