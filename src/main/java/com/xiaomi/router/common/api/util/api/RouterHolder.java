package com.xiaomi.router.common.api.util.api;

import com.xiaomi.router.common.api.model.CoreResponseData;

/**
 * The router the app is working with, as the host's listener reports it.
 */
public class RouterHolder {

    public static CoreResponseData.RouterInfo getCurrentRouter() {
        return DataCenterApi.currentRouter();
    }
}
