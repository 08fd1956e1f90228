package com.xiaomi.router.common.api.internal.call;

import com.xiaomi.router.common.api.model.BaseResponse;

/**
 * Receiver of calls whose response has been processed.
 */
public interface ApiCallCompleter {
    <T extends BaseResponse> void onCallReady(ApiCall<T> call);
}
