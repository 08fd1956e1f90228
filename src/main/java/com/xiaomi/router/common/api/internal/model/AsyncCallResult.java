/*
 * Base type for results of asynchronous calls, carrying only a success flag.
 */
package com.xiaomi.router.common.api.internal.model;

public abstract class AsyncCallResult {
    public boolean success;
}
