/*
 * Fills one row of the blockable-device list from one ClientDeviceInfo, setting its icon, display
 * name and online-time text. bindDevice is called by the activity's adapter after ButterKnife has
 * bound the three views. A null device is logged and leaves the row's previous contents unchanged.
 */
package com.xiaomi.router.toolbox.tools.accesscontrol.v1;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.xiaomi.router.R;
import com.xiaomi.router.client.ClientDeviceUtils;
import com.xiaomi.router.common.api.model.device.ClientDevice;
import com.xiaomi.router.common.api.model.device.WifiMacFilterInfo;
import com.xiaomi.router.common.application.TimeFormatter;
import com.xiaomi.router.common.log.RouterLog;

public class BlockEditListViewHolderV1 {
    private static final int DEFAULT_ICON = R.drawable.client_device_list_unknown;
    /**
     * All holders share these options: the default icon appears while loading, for an empty URL
     * and on failure, and loaded images are cached on disk.
     */
    private static final DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
            .cacheOnDisk(true)
            .showImageForEmptyUri(DEFAULT_ICON)
            .showImageOnLoading(DEFAULT_ICON)
            .showImageOnFail(DEFAULT_ICON)
            .build();

    @BindView(R.id.client_icon)
    ImageView icon;
    @BindView(R.id.client_name)
    TextView caption;
    @BindView(R.id.client_online_duration)
    TextView description;

    public void bindDevice(WifiMacFilterInfo.ClientDeviceInfo device) {
        // A recycled row skipped here keeps the text and icon from its previous device.
        if (device == null) {
            RouterLog.warn("blockable device list : null clientDevice");
            return;
        }
        setIcon(device);
        setCaption(device);
        setDescription(device);
    }

    private void setIcon(WifiMacFilterInfo.ClientDeviceInfo device) {
        // The URL depends on the online state and the company's icon, and device.company must be
        // non-null because its icon field is read.
        String iconUrl = ClientDevice.getWifiBlockedUrl(device.isOnline(), device.company.icon);
        ImageLoader.getInstance().displayImage(iconUrl, icon, displayOptions);
    }

    private void setCaption(WifiMacFilterInfo.ClientDeviceInfo device) {
        caption.setText(ClientDeviceUtils.getClientDeviceInfoName(device));
    }

    private void setDescription(WifiMacFilterInfo.ClientDeviceInfo device) {
        // Online devices show their statistics.online value formatted as a time in seconds;
        // offline devices show a fixed string.
        if (device.isOnline()) {
            description.setText(TimeFormatter.formatTimestampFromSeconds(device.statistics.online));
        } else {
            description.setText(R.string.block_device_offline);
        }
    }
}
