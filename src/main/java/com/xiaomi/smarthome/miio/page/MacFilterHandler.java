/*
 * Success and failure of the page's MAC filter request are handled alike: the device adapter
 * reloads without notifying, and is then set on the list view again so the list redraws from the
 * rebuilt items. The filter info in the reply is never read.
 */
package com.xiaomi.smarthome.miio.page;

import com.xiaomi.router.RouterError;
import com.xiaomi.router.api.AsyncResponseHandler;
import com.xiaomi.router.api.RouterApi;
import com.xiaomi.router.api.RouterApi.WifiMacFilterInfo;

class MacFilterHandler implements AsyncResponseHandler<RouterApi.WifiMacFilterInfo> {
    final ClientAllPage page;

    MacFilterHandler(ClientAllPage page) {
        this.page = page;
    }

    @Override
    public void onSuccess(RouterApi.WifiMacFilterInfo macFilterInfo) {
        handleMacFilter(macFilterInfo);
    }

    public void handleMacFilter(RouterApi.WifiMacFilterInfo macFilterInfo) {
        page.deviceAdapter.reload(false);
        page.deviceListView.setAdapter(page.deviceAdapter);
    }

    @Override
    public void onFailure(RouterError routerError) {
        page.deviceAdapter.reload(false);
        page.deviceListView.setAdapter(page.deviceAdapter);
    }
}
