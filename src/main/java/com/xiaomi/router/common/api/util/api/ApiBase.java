package com.xiaomi.router.common.api.util.api;

/**
 * Base of the API classes that address the router through routerClient.
 */
public class ApiBase extends DataCenterApi {
}
