/*
 * Callback asked to deliver the result of an ApiCall typed by a BaseResponse subclass.
 */
package com.xiaomi.router.common.api.internal.call;

import com.xiaomi.router.common.api.model.BaseResponse;

public interface ApiCallResultDelivery {

    <T extends BaseResponse>void deliverResult(ApiCall<T> call);
}
