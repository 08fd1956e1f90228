/*
 * HTTP call result that holds the OkHttp request, its response and any IOException raised.
 */
package com.xiaomi.router.common.api.internal.model;

import java.io.IOException;

import okhttp3.Request;
import okhttp3.Response;

public class HttpCallResult extends AsyncCallResult {
    public IOException e;
    public Request request;
    public Response response;
}
