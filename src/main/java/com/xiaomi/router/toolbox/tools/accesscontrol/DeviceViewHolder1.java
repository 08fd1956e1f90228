/*
 * Fills a row of a selectable client list from a ClientDevice. bind sets the icon and display
 * name, the latest event time or an offline label, the checkbox, and a connection-type badge. It
 * calls showEventTime and getNetTypeIcon as helpers. The injector must fill the view fields before
 * bind runs. Every branch sets each view, so a recycled row keeps nothing from its last device.
 */
package com.xiaomi.router.toolbox.tools.accesscontrol;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.xiaomi.router.R;
import com.xiaomi.router.client.ClientHelpers;
import com.xiaomi.router.common.api.model.device.ClientDevice;
import com.xiaomi.router.common.api.model.device.ClientEvent;
import com.xiaomi.router.common.application.TimeCalculator;
import com.xiaomi.router.common.log.MyLog;
import com.xiaomi.router.common.util.ContainerUtil;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class DeviceViewHolder1 {
    // bound by DeviceViewHolder1$$ViewInjector
    ImageView icon;
    ImageView netType;
    TextView caption;
    TextView description;
    TextView eventTime;
    CheckBox selector;

    /**
     * Caches on disk and in memory, with one placeholder drawable for both loading and an empty
     * URL.
     */
    private static final DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
            .cacheOnDisk(true).cacheInMemory(true).showImageOnLoading(2130838236)
            .showImageForEmptyUri(2130838236).build();

    public void bind(ClientDevice device, boolean checked, boolean hideLanSelector) {
        if (null == device) {
            MyLog.warn("blockable device list : null clientDevice");
            return;
        }
        String url = device.getUrl();
        ImageLoader.getInstance().displayImage(url, icon, displayOptions);
        caption.setText(ClientHelpers.getDisplayName(device));
        if (device.isOnline()) {
            showEventTime(description, device);
        } else {
            description.setText(R.string.block_device_offline);
        }

        // LAN devices lose the checkbox only when the caller asks for it. Otherwise the checkbox
        // is made visible and its checked state is set again on every bind.
        if (hideLanSelector && ClientHelpers.isLanDevice(device)) {
            selector.setVisibility(View.GONE);
        } else {
            selector.setVisibility(View.VISIBLE);
            selector.setChecked(checked);
        }

        // Offline devices get no badge at all.
        if (!device.isOnline()) {
            netType.setVisibility(View.GONE);
        } else {
            netType.setVisibility(View.VISIBLE);
            int icon = getNetTypeIcon(device.connectionType);
            // A result of 0 means getNetTypeIcon had no match, so the drawable is cleared instead
            // of set.
            if (0 == icon) {
                netType.setImageDrawable(null);
            } else {
                netType.setImageResource(icon);
            }
        }
    }

    private void showEventTime(TextView textView, ClientDevice device) {
        ArrayList<ClientEvent> events = device.events;
        // time stays 0 when there are no events, and then the text is set to empty.
        long time = 0l;
        if (ContainerUtil.isNotEmpty(events)) {
            time = events.get(0).originatedTime;
        }

        // events.get(0) is reached only when time > 0, and that needs a non-empty list. Both
        // values are in seconds and are turned into milliseconds, for example a duration of 90
        // becomes 90000.
        if (time > 0) {
            textView.setText(TimeCalculator.formatRelativeOrDate(
                    TimeUnit.SECONDS.toMillis(events.get(0).duration),
                    TimeUnit.SECONDS.toMillis(time),
                    null));
        } else {
            textView.setText("");
        }
    }

    /**
     * Maps connection types 2, 3 and 4 to their own drawables and returns 0 for any other value.
     */
    static int getNetTypeIcon(int connectionType) {
        int icon = 0;
        switch (connectionType) {
            case 2: {
                icon = 2130837621;
                break;
            }
            case 3: {
                icon = 2130837623;
                break;
            }
            case 4: {
                icon = 2130837624;
                break;
            }
            default:
                icon = 0;
        }
        return icon;
    }
}
