/*
 * Fills one row of the blockable-device list from a WifiMacFilterInfo.ClientDeviceInfo. The row
 * shows an icon picked by online state and company icon, a display name, and either the online
 * duration or an offline label. The injector must fill the three view fields before bind is
 * called. A null device is logged and leaves the row as it was.
 */
package com.xiaomi.router.toolbox.tools.accesscontrol;

import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.xiaomi.router.R;
import com.xiaomi.router.client.ClientDeviceUtils;
import com.xiaomi.router.common.api.model.device.ClientDevice;
import com.xiaomi.router.common.api.model.device.WifiMacFilterInfo;
import com.xiaomi.router.common.application.TimeCalculator;
import com.xiaomi.router.common.log.MyLog;

public class DeviceViewHolder {
    // bound by DeviceViewHolder$$ViewInjector
    ImageView icon;
    TextView caption;
    TextView description;

    /**
     * Disk cache only, with the same placeholder drawable shown while loading and for an empty
     * URL.
     */
    private static final DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
            .cacheOnDisk(true).showImageOnLoading(2130838236).showImageForEmptyUri(2130838236).build();

    public void bind(WifiMacFilterInfo.ClientDeviceInfo clientDevice) {
        if (null == clientDevice) {
            MyLog.warn("blockable device list : null clientDevice");
            return;
        }

        // The image URL depends on both online state and company icon, so the same company can
        // give two different icons.
        String url = ClientDevice.getWifiBlockedUrl(clientDevice.isOnline(), clientDevice.company.icon);
        ImageLoader.getInstance().displayImage(url, icon, displayOptions);
        caption.setText(ClientDeviceUtils.getClientDeviceInfoName(clientDevice));
        // Online rows show the formatted statistics.online duration, and offline rows show a fixed
        // string, so every bind overwrites text left by a recycled row.
        if (clientDevice.isOnline()) {
            description.setText(TimeCalculator.formatDuration(clientDevice.statistics.online));
        } else {
            description.setText(R.string.block_device_offline);
        }
    }
}
