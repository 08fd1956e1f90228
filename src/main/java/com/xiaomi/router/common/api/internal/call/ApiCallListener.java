package com.xiaomi.router.common.api.internal.call;

import com.xiaomi.router.common.api.model.BaseResponse;

/**
 * Receiver of the event that a single call is finished.
 */
public interface ApiCallListener {
    <T extends BaseResponse> void onCallFinished(ApiCall<T> call);
}
