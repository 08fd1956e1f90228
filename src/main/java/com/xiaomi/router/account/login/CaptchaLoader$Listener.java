package com.xiaomi.router.account.login;

/**
 * onFailure carries no cause. Every fetch error and non-200 reply ends up there.
 */
public interface CaptchaLoader$Listener {

	void onSuccess(CaptchaLoader$CaptchaResult result);

	void onFailure();
}
