/*
 * After a WiFi change succeeds, records the new ssid on the manager through updateAccountName,
 * then passes the success on through the interceptor base.
 */
package com.xiaomi.router;

import com.xiaomi.router.api.AsyncResponseHandler;
import com.xiaomi.router.api.AsyncResponseInterceptor;
import com.xiaomi.router.api.RouterApi;
import com.xiaomi.router.api.RouterApi.WifiInfo;

class RouterManager$12 extends AsyncResponseInterceptor {

    final RouterApi.WifiInfo wifiInfo;
    final RouterManager manager;

    RouterManager$12(RouterManager manager, AsyncResponseHandler asyncResponseHandler,
                     RouterApi.WifiInfo wifiInfo) {
        super(asyncResponseHandler);
        this.manager = manager;
        this.wifiInfo = wifiInfo;
    }

    @Override
    public void onSuccess(Object obj) {
        onSuccess((Void) obj);
    }

    public void onSuccess(Void result) {
        // Passes null for the name argument, so only the ssid comes from this change.
        this.manager.updateAccountName(this.wifiInfo.ssid, null);
        super.onSuccess(result);
    }
}
