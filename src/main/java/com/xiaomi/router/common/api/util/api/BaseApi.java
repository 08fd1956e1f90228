package com.xiaomi.router.common.api.util.api;

/**
 * Base of the API classes that address the router through {@link CurrentRouter}.
 */
public class BaseApi extends DataCenterApi {
}
