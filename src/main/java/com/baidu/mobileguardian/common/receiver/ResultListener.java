package com.baidu.mobileguardian.common.receiver;

/**
 * Told of the package events the AppInfoManager receives.
 */
public interface ResultListener {
    void onResult(TypeInfo result);
}
