/*
 * Reports the router's WAN download bandwidth as scan text. startScan requests bandwidth info
 * through DeviceApi and finishes with the download value as a string, so 100 becomes "100".
 * Summary, optimize action and score are not overridden here and come from ScanAction. Failures
 * finish with an Exception carrying the RouterError text.
 */
package com.xiaomi.router.toolbox.tools.networkoptimize.action;

import android.content.Context;

import com.xiaomi.router.R;
import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.device.QosDefinitions;
import com.xiaomi.router.common.api.request.ApiRequest;
import com.xiaomi.router.common.api.util.api.DeviceApi;

public class WanSpeedScanAction extends ScanAction {
    public WanSpeedScanAction(Context context) {
        super(context);
    }

    @Override
    public String getTitle() {
        return context.getString(R.string.manage_network_opti_wan_speed);
    }

    @Override
    public void startScan() {
        super.startScan();
        DeviceApi.getBandWidth(new ApiRequest.Listener<QosDefinitions.BandWidthInfo>() {
            @Override
            public void onSuccess(QosDefinitions.BandWidthInfo bandWidthInfo) {
                finish(String.valueOf(bandWidthInfo.download));
            }

            @Override
            public void onFailure(RouterError error) {
                finish(new Exception(error.toString()));
            }
        });
    }
}
