package com.xiaomi.router.common.api.internal.task;

import com.xiaomi.router.common.api.internal.LoginManager;
import com.xiaomi.router.common.api.internal.model.AsyncCallResult;
import com.xiaomi.router.common.api.request.CompletionCallback;
import com.xiaomi.router.common.api.request.DefaultRequest;

/**
 * Login task for plug-in mode: only refreshes the service token.
 */
public class PluginLoginTask extends BasePassportLoginTask {
	private static final String LOG_TAG = "PluginLogin";

	public PluginLoginTask(LoginManager loginManager, DefaultRequest request) {
		super(loginManager, request);
	}

	@Override
	public void start2() {
		if (request.isCancelled()) return;
		// only the service token is refreshed
		log(LOG_TAG, "PassportPluginLoginTask login refreshServiceToken");
		loginManager.refreshServiceToken("oauth2.0", new CompletionCallback() {
			@Override
			public void onSuccess() {
				finishSuccess();
			}

			@Override
			public void onError(Throwable error) {
				finishFailure();
			}
		});
	}

	@Override
	public boolean handleResult(AsyncCallResult callResult) {
		// nothing to handle; the callback above finishes the task
		return true;
	}

}
