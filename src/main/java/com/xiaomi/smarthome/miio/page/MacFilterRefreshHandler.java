/*
 * Used by refreshMacFilter. Success and failure both reload the adapter, passing enable on as
 * reload's refreshUI, so notifyDataSetChanged runs only when this handler was built with true. The
 * reply itself is ignored because reload re-reads DeviceManager.
 */
package com.xiaomi.smarthome.miio.page;

import com.xiaomi.router.RouterError;
import com.xiaomi.router.api.AsyncResponseHandler;
import com.xiaomi.router.api.RouterApi;
import com.xiaomi.router.api.RouterApi.WifiMacFilterInfo;

class MacFilterRefreshHandler implements AsyncResponseHandler<RouterApi.WifiMacFilterInfo> {
    final ClientAllPage$DeviceAdapter adapter;

    /**
     * Passed to reload as refreshUI; false leaves refreshing the view to whoever made the request.
     */
    final boolean enable;

    MacFilterRefreshHandler(ClientAllPage$DeviceAdapter adapter, boolean enable) {
        this.adapter = adapter;
        this.enable = enable;
    }

    @Override
    public void onSuccess(RouterApi.WifiMacFilterInfo macFilterInfo) {
        handleFilterUpdated(macFilterInfo);
    }

    public void handleFilterUpdated(RouterApi.WifiMacFilterInfo macFilterInfo) {
        adapter.reload(enable);
    }

    @Override
    public void onFailure(RouterError routerError) {
        adapter.reload(enable);
    }
}
