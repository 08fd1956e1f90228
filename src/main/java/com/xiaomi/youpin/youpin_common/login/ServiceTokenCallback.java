/*
 * Reports a service token request's result: the token, or error code and message.
 */
package com.xiaomi.youpin.youpin_common.login;

/**
 * 获取 serviceToken
 */
public interface ServiceTokenCallback {
    void getServceTokenSuccess(String serviceToken);
    void getServiceTokenFail(int ecode, String msg);
}
