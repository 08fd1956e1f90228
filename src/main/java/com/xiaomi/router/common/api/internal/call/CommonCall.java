/*
 * Runs one HTTP exchange for a CommonRequest and turns its outcome into a typed result or a
 * RouterError. prepare copies the URL and parameters from the request. buildHttpRequest turns them
 * into an OkHttp form POST or a query-string request, and the call itself serves as the OkHttp
 * Callback. Either callback stores the outcome and runs handleResponse, which parses successful
 * bodies as JSON and then notifies the CommonCallResultDelivery. deliverResult later passes the
 * result or an error back to the request.
 */
package com.xiaomi.router.common.api.internal.call;

import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.request.CommonRequest;
import com.xiaomi.router.common.api.util.RequestParamsHelper;
import com.xiaomi.router.common.log.MyLog;

import java.io.IOException;
import java.util.List;

import org.apache.http.NameValuePair;

public class CommonCall<T> implements Callback {

    /**
     * Set by the two callbacks and by parse errors in handleResponse; a non-null response marks a
     * reply that deliverResult still treats as usable.
     */
    private volatile Request httpRequest;
    private volatile IOException failure;
    private volatile Response response;

    private CommonRequest<T> request;
    private CommonCallResultDelivery resultDelivery;

    private RouterError error;
    private T result;
    private String url;
    private List<NameValuePair> params;
    private final Gson gson = new Gson();

    public CommonCall(CommonRequest<T> request, CommonCallResultDelivery resultDelivery) {
        this.request = request;
        this.resultDelivery = resultDelivery;
    }

    public String getMethod() {
        return request.getMethod();
    }

    public String getUrl() {
        return url;
    }

    public List<NameValuePair> getParams() {
        return params;
    }

    @Override
    public void onFailure(Request req, IOException ex) {
        this.httpRequest = req;
        this.failure = ex;
        this.response = null;
        handleResponse();
    }

    @Override
    public void onResponse(Response res) {
        this.httpRequest = null;
        this.failure = null;
        this.response = res;
        handleResponse();
    }

    /**
     * Must run before getUrl, getParams and buildHttpRequest, which otherwise see null values.
     */
    public boolean prepare() {
        this.url = request.getUrl();
        this.params = request.getParams();
        return true;
    }

    public void handleResponse() {
        if (response != null) {
            if (response.isSuccessful()) {
                try {
                    String text = response.body().string();
                    MyLog.debug("{}", text);
                    result = getGson().fromJson(text, request.getResponseClass());
                } catch (JsonIOException e) {
                    failure = new IOException("Gson fromJson error");
                    // With response cleared, deliverResult reports
                    // ROUTER_MANAGER_ENGINE_EXCEPTION, just as for a network failure.
                    response = null;
                    MyLog.error(e);
                } catch (Exception e) {
                    failure = new IOException("Gson error");
                    response = null;
                    MyLog.error(e);
                }
                resultDelivery.onCallCompleted(this);
            } else {
                try {
                    // A non-2xx reply's body is closed unread, and deliverResult then reports
                    // ROUTER_MANAGER_UNEXPECTED_RESPONSE.
                    response.body().close();
                } catch (IOException e) {
                    MyLog.error(e);
                }
                resultDelivery.onCallCompleted(this);
            }
        } else {
            MyLog.error(failure);
            resultDelivery.onCallCompleted(this);
        }
    }

    /**
     * Checks error first, then response, so network failures and parse failures both fall through
     * to the last branch.
     */
    public void deliverResult() {
        if (error != null) {
            request.deliverError(error);
        } else if (response != null) {
            if (response.isSuccessful()) {
                request.deliverResponse(result);
            } else {
                request.deliverError(RouterError.ROUTER_MANAGER_UNEXPECTED_RESPONSE);
            }
        } else {
            request.deliverError(RouterError.ROUTER_MANAGER_ENGINE_EXCEPTION);
        }
    }

    public static <T> Request buildHttpRequest(CommonCall<T> call) {
        String url = call.getUrl();
        List<NameValuePair> params = call.getParams();
        // The match is case-sensitive: any other method, including "post", becomes a default GET
        // with the params appended to the URL.
        boolean isPost = "POST".equals(call.getMethod());
        return isPost ? new Request.Builder().url(url).post(RequestParamsHelper.buildFormBody(params)).build() :
                new Request.Builder().url(RequestParamsHelper.appendParams(url, params)).build();
    }

    private Gson getGson() {
        // A Gson supplied by the request takes precedence; otherwise the call's own default
        // instance is used.
        Gson gson = request.getGson();
        return gson == null ? this.gson : gson;
    }
}
