/*
 * Runs one generic HTTP request with no router signing. prepareRequest copies url and params from
 * the request, and buildRequest turns them into a POST form or a GET query. The OkHttp callbacks
 * store the outcome, parse a 2xx body with Gson and notify the listener once per callback. deliver
 * then maps the stored state onto the request's response or error callback.
 */
package com.xiaomi.router.common.api.internal.call;

import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.request.GenericRequest;
import com.xiaomi.router.common.api.util.UrlUtils;
import com.xiaomi.router.common.log.RouterLog;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

import org.apache.http.NameValuePair;

/**
 * A single call to a generic request.
 */
public class RequestCall<T> implements Callback {
    /**
     * Fallback parser used when the request gives none.
     */
    private final Gson gson = new Gson();
    private RequestListener listener;

    // Request

    private GenericRequest<T> apiRequest;
    private String url;
    private List<NameValuePair> params;

    // Response
    private volatile Request request;
    /**
     * Written from OkHttp's callback, volatile so other threads reading them later see the values.
     */
    private volatile Response response;
    private volatile IOException ioError;
    private T result;

    private RouterError error;

    public RequestCall(GenericRequest<T> request, RequestListener listener) {
        apiRequest = request;
        this.listener = listener;
    }

    public String getPath() {
        return apiRequest.getMethod();
    }

    public String getUrl() {
        return url;
    }

    public List<NameValuePair> getParams() {
        return params;
    }

    public void setError(RouterError error) {
        this.error = error;
    }

    /* Okhttp Listener */

    @Override
    public void onFailure(Call httpCall, IOException e) {
        this.request = httpCall.request();
        ioError = e;
        response = null;

        handleResponse();
    }

    @Override
    public void onResponse(Call httpCall, Response response) throws IOException {
        // Unlike onFailure, this path does not keep the request.
        this.request = null;
        ioError = null;
        this.response = response;

        handleResponse();
    }

    /**
     * Do initial context processing for this call.
     */
    public boolean prepareRequest() {
        // Always succeeds; the url is not validated here.
        url = apiRequest.getUrl();
        params = apiRequest.getParams();

        return true;
    }

    public void handleResponse() {
        if (response != null) {
            if (response.isSuccessful()) {
                try {
                    // string() reads the whole body into memory and closes it.
                    String responseStr = response.body().string();
                    RouterLog.info("{}", (Object) responseStr);
                    result = getGson().fromJson(responseStr, apiRequest.getResponseClass());
                } catch (JsonIOException e) {
                    // A parse failure is turned into a transport-style failure: ioError is set and
                    // response cleared, so deliver reports ENGINE_EXCEPTION instead of passing on
                    // a null result.
                    ioError = new IOException("Gson fromJson error");
                    response = null;
                    RouterLog.error(e);
                } catch (Exception e) {
                    ioError = new IOException("Gson error");
                    response = null;
                    RouterLog.error(e);
                }

                listener.onRequestFinished(this);
            } else {
                // Close the unread body so the connection is released; deliver then reports
                // UNEXPECTED_RESPONSE.
                response.body().close();
                listener.onRequestFinished(this);
            }
        } else {
            RouterLog.error(ioError);
            listener.onRequestFinished(this);
        }
    }

    public void deliver() {
        // Order: an explicit error first, then the HTTP status, and a missing response (transport
        // or parse failure) last.
        if (error != null) {
            apiRequest.deliverError(error);
        } else if (response != null) {
            if (response.isSuccessful()) {
                apiRequest.deliverResponse(result);
            } else {
                apiRequest.deliverError(RouterError.ROUTER_MANAGER_UNEXPECTED_RESPONSE);
            }
        } else {
            apiRequest.deliverError(RouterError.ROUTER_MANAGER_ENGINE_EXCEPTION);
        }
    }

    /**
     * Get the gson instance which should be used to parse the response of this request.
     */
    private Gson getGson() {
        Gson gson = apiRequest.getGson();
        return (gson == null) ? this.gson : gson;
    }

    public static <T> Request buildRequest(RequestCall<T> call) {
        String url = call.getUrl();
        List<NameValuePair> params = call.getParams();

        // getPath returns the request's method name. Only the exact string POST sends a form body,
        // and any other value becomes a GET with the params appended as a query string.
        if ("POST".equals(call.getPath())) {
            return new Request.Builder()
                    .url(url)
                    .post(UrlUtils.buildFormBody(params))
                    .build();
        } else {
            return new Request.Builder()
                    .url(UrlUtils.appendQuery(url, params))
                    .build();
        }
    }
}
