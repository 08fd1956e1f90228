/*
 * Wraps a RouterError as a Throwable whose message is the error's toString, and keeps the error
 * itself for getRouterError.
 */
package com.xiaomi.router.common;

import com.xiaomi.router.common.api.RouterError;

public class RouterErrorThrowable extends Throwable {
    private final RouterError routerError;

    public RouterError getRouterError() {
        return routerError;
    }

    public RouterErrorThrowable(RouterError routerError) {
        super(routerError.toString());
        this.routerError = routerError;
    }
}
