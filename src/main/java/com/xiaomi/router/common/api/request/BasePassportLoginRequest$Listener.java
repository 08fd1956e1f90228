/*
 * Callback for passport login requests, reporting failure with login error data, or success with
 * no payload.
 */
package com.xiaomi.router.common.api.request;

import com.xiaomi.router.common.api.internal.model.LoginMetaData;

/**
 * Passport登录请求公共回调接口
 */
public interface BasePassportLoginRequest$Listener {

    void onError(LoginMetaData.LoginErrorData errorData);

    void onSuccess();
}
