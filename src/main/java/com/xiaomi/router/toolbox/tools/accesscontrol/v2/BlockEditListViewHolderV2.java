/*
 * Holds the views of one device row and fills them from a ClientDevice. It loads the icon through
 * ImageLoader and sets the display name, an online-time or offline label, and the checkbox state
 * passed in by the caller. The fields must already be set by the view binder when bind is called.
 */
package com.xiaomi.router.toolbox.tools.accesscontrol.v2;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.xiaomi.router.R;
import com.xiaomi.router.client.ClientDeviceUtils;
import com.xiaomi.router.common.api.model.device.ClientDevice;
import com.xiaomi.router.common.application.TimeFormatter;
import com.xiaomi.router.common.log.RouterLog;
import com.xiaomi.router.common.util.CollectionUtils;

import java.util.concurrent.TimeUnit;

public class BlockEditListViewHolderV2 {

    private static final int defaultIcon = R.drawable.client_device_list_unknown;
    /**
     * Shared by every row: icons are cached in memory and on disk, and the unknown-device drawable
     * shows while loading, for an empty URL and when loading fails.
     */
    private static final DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
            .cacheOnDisk(true)
            .cacheInMemory(true)
            .showImageForEmptyUri(defaultIcon)
            .showImageOnLoading(defaultIcon)
            .showImageOnFail(defaultIcon)
            .build();

    @BindView(R.id.client_name) TextView caption;
    @BindView(R.id.client_icon) ImageView icon;
    @BindView(R.id.client_event) TextView event;
    @BindView(R.id.blockable_item_selector) CheckBox selector;

    public void bind(ClientDevice clientDevice, boolean checked) {
        // A null device, which getItem returns for a bad position, leaves the row's previous
        // contents on screen.
        if (clientDevice == null) {
            RouterLog.warn("blockable device list : null clientDevice");
            return;
        }

        String iconUrl = clientDevice.getUrl();
        ImageLoader.getInstance().displayImage(iconUrl, icon, imageOptions);

        caption.setText(ClientDeviceUtils.getDisplayName(clientDevice));

        // online 状态显示时间和时长
        if (clientDevice.isOnline()) {
            // Only the first event is read; a missing event list or a time of zero or less leaves
            // the text blank. Event values are in seconds and are turned into millis, so a
            // duration of 90 becomes 90000.
            long originatedTime = 0L;
            if (CollectionUtils.isNotEmpty(clientDevice.events)) {
                originatedTime = clientDevice.events.get(0).originatedTime;
            }

            if (originatedTime > 0) {
                final String timeStr = TimeFormatter.formatTimestamp(
                        TimeUnit.SECONDS.toMillis(clientDevice.events.get(0).duration),
                        TimeUnit.SECONDS.toMillis(originatedTime), null);
                event.setText(timeStr);
            } else {
                event.setText("");
            }
        } else { // offline 状态显示离线
            event.setText(R.string.block_device_offline);
        }

        // The checked state is set on every bind because a recycled row still carries the previous
        // device's checkbox state.
        selector.setChecked(checked);
    }
}
