/*
 * Interprets the router's WPS status during a scan poll, acting only while the page is not idle.
 * State 2 shows the scan-failed dialog. States 9 and 8 set idle and queue a reset, after which 9
 * tells the activity WPS failed and 8 shows an alert dialog. Other states and failed requests
 * change nothing, leaving polling to BasicStatusHandler.
 */
package com.xiaomi.smarthome.miio.page;

import static com.xiaomi.smarthome.miio.page.PollHandler.MSG_RESET_STATE;

import com.xiaomi.router.ClientAllActivity;
import com.xiaomi.router.RouterError;
import com.xiaomi.router.api.AsyncResponseHandler;
import com.xiaomi.router.api.RouterApi;
import com.xiaomi.router.api.RouterApi.WpsStatus;
import com.xiaomi.router.common.widget.dialog.MLAlertDialog;

class WpsStatusHandler implements AsyncResponseHandler<RouterApi.WpsStatus> {
    final PollHandler page;

    WpsStatusHandler(PollHandler page) {
        this.page = page;
    }

    @Override
    public void onSuccess(RouterApi.WpsStatus status) {
        handleWpsStatus(status);
    }

    public void handleWpsStatus(RouterApi.WpsStatus status) {
        // Once a reset or the timeout has set idle, late WPS replies are ignored.
        if (!page.page.idle) {
            if (status.state == 2) {
                page.page.showScanFailedDialog();
            } else if (status.state == 9) {
                // idle is set here, before the queued reset runs, so a poll already queued stops
                // at its idle check.
                page.page.idle = true;
                page.sendEmptyMessage(MSG_RESET_STATE);
                ((ClientAllActivity) page.page.getActivity()).onWpsFailed();
            } else if (status.state == 8) {
                page.page.idle = true;
                page.sendEmptyMessage(MSG_RESET_STATE);
                (new MLAlertDialog.Builder(page.page.appContext)).setTitle(2131232066).setMessage(2131232068)
                        .setPositiveButton(2131232218, null).create().show();
            }
        }
    }

    @Override
    public void onFailure(RouterError routerError) {

    }
}
