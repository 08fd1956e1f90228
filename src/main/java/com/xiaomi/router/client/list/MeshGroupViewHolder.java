/*
 * Fills a list row that stands for a group of client devices. bindItem picks one preferred device
 * from the group, shows its name, and builds a colored info line from its events. It also shows
 * how many devices in the group are online. When no preferred device can be chosen, the row shows
 * only a welcome text. buildEventText supplies the plain event text, and the first event supplies
 * the colors and the optional time suffix.
 */
package com.xiaomi.router.client.list;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.xiaomi.router.R;
import com.xiaomi.router.client.ClientDeviceUtils;
import com.xiaomi.router.common.api.model.device.ClientDevice;
import com.xiaomi.router.common.api.model.device.ClientEvent;
import com.xiaomi.router.common.application.TimeFormatter;
import com.xiaomi.router.common.log.RouterLog;
import com.xiaomi.router.common.util.CollectionUtils;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class MeshGroupViewHolder extends AbsViewHolder {

    @BindView(R.id.client_name)
    TextView mName;

    @BindView(R.id.client_info)
    TextView mInfo;

    @BindView(R.id.client_online)
    TextView mOnline;

    @BindView(R.id.red_point)
    ImageView mRedPoint;

    /**
     * A one-slot out-flag for TimeFormatter, read straight after the call to pick
     * common_textcolor_7 when set and common_textcolor_2 otherwise.
     */
    private boolean[] timeFlags = new boolean[1];

    public MeshGroupViewHolder(Context context, View root) {
        super(context, root);
    }

    @Override
    public void bindItem(DataItem item, boolean alibaba) {
        super.bindItem(item, alibaba);

        // The item's data is assumed to be a List of ClientDevice. Another type fails here with a
        // ClassCastException.
        List<ClientDevice> devices = (List<ClientDevice>) item.getData();
        ClientDevice preferredDevice = ClientDeviceUtils.selectPreferredDevice(devices);
        // With no preferred device, the name and online count are hidden and the info line shows
        // the guest welcome string instead.
        if (preferredDevice == null) {
            mName.setVisibility(View.GONE);
            mInfo.setVisibility(View.VISIBLE);
            mInfo.setText(R.string.client_guest_device_welcome);
            mOnline.setVisibility(View.GONE);
            return;
        }

        mName.setVisibility(View.VISIBLE);
        // The device name is shortened by ClientDeviceUtils with a limit of 20.
        mName.setText(ClientDeviceUtils.ellipsizeDeviceName(preferredDevice, 20));

        String mainText = buildEventText(preferredDevice);
        int mainTextColor = context.getResources().getColor(R.color.common_textcolor_2);
        String durationText = "";
        int durationTextColor = context.getResources().getColor(R.color.common_textcolor_2);
        if (CollectionUtils.isNotEmpty(preferredDevice.events)) {
            // Only the first event decides the text color and the time suffix, even when several
            // event texts are joined in mainText.
            ClientEvent clientEvent = preferredDevice.events.get(0);
            if (!TextUtils.isEmpty(clientEvent.textColor)) {
                try {
                    mainTextColor = Color.parseColor(clientEvent.textColor);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
            }
            // A time suffix is added only when timeDisplay is 1 and there is a positive
            // originatedTime. The duration and originatedTime values are in seconds and are
            // converted to milliseconds for the formatter.
            if (clientEvent.timeDisplay == 1
                    && clientEvent.originatedTime > 0) {
                // The three leading spaces separate the suffix from the event text inside the same
                // TextView.
                durationText = "   " + TimeFormatter.formatTimestamp(
                        TimeUnit.SECONDS.toMillis(preferredDevice.events.get(0).duration),
                        TimeUnit.SECONDS.toMillis(clientEvent.originatedTime),
                        timeFlags);
                durationTextColor = context.getResources().getColor(
                        timeFlags[0] ? R.color.common_textcolor_7 : R.color.common_textcolor_2);
            }
        }

        // info stays null when mainText is empty, so a duration suffix alone is never shown and
        // the info view is hidden.
        SpannableString info = null;
        if (!TextUtils.isEmpty(mainText)) {
            info = new SpannableString(mainText + durationText);
            info.setSpan(new ForegroundColorSpan(mainTextColor), 0, mainText.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (!TextUtils.isEmpty(durationText)) {
                // The second span starts where the first ends. For example, a 6-character mainText
                // with an 8-character suffix gets spans [0,6) and [6,14).
                info.setSpan(new ForegroundColorSpan(durationTextColor), mainText.length(), mainText.length() + durationText.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        if (info == null) {
            mInfo.setVisibility(View.GONE);
        } else {
            mInfo.setVisibility(View.VISIBLE);
            mInfo.setHighlightColor(Color.TRANSPARENT);
            mInfo.setText(info);
        }

        mOnline.setVisibility(View.VISIBLE);
        // The count covers the whole group, not just the preferred device, and picks the plural
        // form. For example, a count of 1 selects the singular string.
        int onlineCount = ClientDeviceUtils.countOnlineDevices(devices);
        mOnline.setText(context.getResources().getQuantityString(
                R.plurals.client_guest_device_online, onlineCount, onlineCount));
    }

    /**
     * Joins the text of every event with single spaces and no trailing space, so events "A" and
     * "B" give "A B". A null or empty event list is logged and yields "".
     */
    private String buildEventText(ClientDevice clientDevice) {
        if (CollectionUtils.isEmpty(clientDevice.events)) {
            RouterLog.info("no events for {}", clientDevice);
            return "";
        }

        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < clientDevice.events.size(); ++i) {
            builder.append(clientDevice.events.get(i).text);
            if (i < clientDevice.events.size() - 1) {
                builder.append(" ");
            }
        }
        return builder.toString();
    }
}
