/*
 * Handles the reply to a Wi-Fi info request. Success ignores the info and calls the page's
 * checkNetworkAndConnect. Failure queues MSG_RESET_STATE to stop pending work, tells the activity
 * config failed and shows a short toast.
 */
package com.xiaomi.smarthome.miio.page;

import static com.xiaomi.smarthome.miio.page.PollHandler.MSG_RESET_STATE;

import android.widget.Toast;

import com.xiaomi.router.ClientAllActivity;
import com.xiaomi.router.RouterError;
import com.xiaomi.router.api.AsyncResponseHandler;
import com.xiaomi.router.api.RouterApi;
import com.xiaomi.router.api.RouterApi.WifiInfo;

class WifiInfoHandler implements AsyncResponseHandler<RouterApi.WifiInfo> {
    final ClientAllPage page;

    WifiInfoHandler(ClientAllPage page) {
        this.page = page;
    }

    @Override
    public void onSuccess(RouterApi.WifiInfo wifiInfo) {
        handleWifiInfo(wifiInfo);
    }

    public void handleWifiInfo(RouterApi.WifiInfo wifiInfo) {
        page.checkNetworkAndConnect();
    }

    @Override
    public void onFailure(RouterError error) {
        // The reset is queued on the handler rather than run during this call, so the activity
        // update and toast below are not held up by it.
        page.handler.sendEmptyMessage(MSG_RESET_STATE);
        ((ClientAllActivity) page.getActivity()).onConfigFailed();
        Toast.makeText(page.appContext, 2131231917, Toast.LENGTH_SHORT).show();
    }
}
