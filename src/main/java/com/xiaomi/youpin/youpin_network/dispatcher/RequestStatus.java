/*
 * Lists the four int values of the dispatcher's refresh state. Source retention keeps the
 * annotation out of runtime reflection.
 */
package com.xiaomi.youpin.youpin_network.dispatcher;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface RequestStatus {

    /**
     * 空闲状态
     */
    int STATE_IDLE = 0;

    /**
     * 正在刷新serviceToken
     */
    int STATE_REFRESHING = 1;

    /**
     * serviceToken刷新成功
     */
    int STATE_REFRESHED = 2;

    /**
     * serviceToken刷新失败
     */
    int STATE_FAILED = 3;
}
