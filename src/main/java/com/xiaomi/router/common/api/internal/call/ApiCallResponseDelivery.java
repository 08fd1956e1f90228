/*
 * Callback told when an ApiCall typed by a BaseResponse subclass has its response ready.
 */
package com.xiaomi.router.common.api.internal.call;

import com.xiaomi.router.common.api.model.BaseResponse;

public interface ApiCallResponseDelivery {

    <T extends BaseResponse> void onResponseReady(ApiCall<T> call);
}
