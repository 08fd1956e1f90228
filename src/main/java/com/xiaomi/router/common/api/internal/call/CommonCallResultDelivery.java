/*
 * Callback that CommonCall invokes once handleResponse has finished with a response or a failure.
 */
package com.xiaomi.router.common.api.internal.call;

public interface CommonCallResultDelivery {

    <T> void onCallCompleted(CommonCall<T> call);
}
