/*
 * Delivers the outcome of an asynchronous invitation call: either a result or a RouterError.
 */
package com.xiaomi.router.account.invitation;

import com.xiaomi.router.common.api.RouterError;

public interface InvitationCallback<T> {
	void onSuccess(T result);

	void onError(RouterError error);
}
