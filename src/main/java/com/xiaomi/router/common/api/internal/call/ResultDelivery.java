/*
 * Callback contract that takes a completed API call to deliver its result.
 */
package com.xiaomi.router.common.api.internal.call;

import com.xiaomi.router.common.api.model.BaseResponse;

public interface ResultDelivery {
    public <T extends BaseResponse> void deliverResult(ApiCall<T> apiCall);
}
