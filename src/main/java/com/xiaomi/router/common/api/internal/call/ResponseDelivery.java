/*
 * Callback contract that takes a completed API call to deliver its response.
 */
package com.xiaomi.router.common.api.internal.call;

import com.xiaomi.router.common.api.model.BaseResponse;

public interface ResponseDelivery {
    public <T extends BaseResponse> void deliverResponse(ApiCall<T> apiCall);
}
