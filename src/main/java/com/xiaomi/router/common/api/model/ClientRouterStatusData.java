/*
 * Plain holder for a router status code and a long time value.
 */
package com.xiaomi.router.common.api.model;

public class ClientRouterStatusData {
    public int status;
    public long time;
}
