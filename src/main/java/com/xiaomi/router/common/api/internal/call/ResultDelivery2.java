/*
 * Receives each ApiCall2 once parseResponse finishes, whatever the outcome.
 */
package com.xiaomi.router.common.api.internal.call;

public interface ResultDelivery2 {
	<T> void postResult(ApiCall2<T> call);
}
