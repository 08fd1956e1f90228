/*
 * Renders a row that summarises a whole list of guest devices. The holder picks one preferred
 * device and shows its name, its event texts and an optional event time, each in its own colour.
 * It also shows a plural count of the devices that are online. An empty selection shows a welcome
 * message instead. The event text and time are combined into one SpannableString so that the two
 * can be coloured separately.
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

public class GuestGroupViewHolder extends AbsViewHolder {
    @BindView(R.id.red_point)
    ImageView mRedPoint;
    @BindView(R.id.client_name)
    TextView mName;
    @BindView(R.id.client_info)
    TextView mInfo;
    @BindView(R.id.client_online)
    TextView mOnline;

    /**
     * Single-element out-parameter for TimeFormatter.formatTimestamp. After each call its first
     * slot picks the time colour, textcolor_7 when set and textcolor_2 otherwise.
     */
    private boolean[] dayFlag = new boolean[1];

    public GuestGroupViewHolder(Context context, View view) {
        super(context, view);
    }

    @Override
    public void bindItem(DataItem item, boolean isEditMode) {
        super.bindItem(item, isEditMode);
        List<ClientDevice> devices = (List<ClientDevice>) item.getData();
        // A null result, for example from an empty list, switches the row to the welcome layout
        // and skips the rest of binding.
        ClientDevice preferredDevice = ClientDeviceUtils.selectPreferredDevice(devices);
        if (preferredDevice == null) {
            mName.setVisibility(View.GONE);
            mInfo.setVisibility(View.VISIBLE);
            mInfo.setText(R.string.client_guest_device_welcome);
            mOnline.setVisibility(View.GONE);
            return;
        }

        mName.setVisibility(View.VISIBLE);
        mName.setText(ClientDeviceUtils.ellipsizeDeviceName(preferredDevice, 20));

        String deviceEvent = buildEventText(preferredDevice);
        String timeDescription = "";

        // Both colours default to textcolor_2 and are overridden only by the first event's data
        // below.
        int eventColor = context.getResources().getColor(R.color.common_textcolor_2);
        int eventTimeColor = context.getResources().getColor(R.color.common_textcolor_2);

        // Only the first event supplies the colour and the time, although buildEventText joins the
        // text of every event.
        if (CollectionUtils.isNotEmpty(preferredDevice.events)) {
            ClientEvent event = preferredDevice.events.get(0);
            if (!TextUtils.isEmpty(event.textColor)) {
                // A malformed colour string is logged and the default colour is kept.
                try {
                    eventColor = Color.parseColor(event.textColor);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
            }
            // A time is shown only when timeDisplay is 1 and originatedTime is positive. Both
            // duration and originatedTime are treated as seconds and converted to milliseconds.
            if (event.originatedTime > 0 && event.timeDisplay == 1) {
                long bootTimestamp = preferredDevice.events.get(0).duration;
                long originatedTimestamp = TimeUnit.SECONDS.toMillis(event.originatedTime);
                // The three leading spaces separate the time from the event text inside the same
                // string.
                timeDescription = "   " + TimeFormatter.formatTimestamp(TimeUnit.SECONDS.toMillis(bootTimestamp), originatedTimestamp, dayFlag);
                eventTimeColor = context.getResources().getColor(dayFlag[0] ? R.color.common_textcolor_7 : R.color.common_textcolor_2);
            }
        }

        SpannableString spannableString = null;
        // The event-text span covers [0, eventLength) and the time span covers [eventLength,
        // eventLength + timeLength). For example, an event of 5 characters and a time of 8
        // characters give spans 0–5 and 5–13.
        if (!TextUtils.isEmpty(deviceEvent)) {
            spannableString = new SpannableString(deviceEvent + timeDescription);
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(eventColor);
            spannableString.setSpan(foregroundColorSpan, 0, deviceEvent.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (!TextUtils.isEmpty(timeDescription)) {
                ForegroundColorSpan foregroundColorSpan2 = new ForegroundColorSpan(eventTimeColor);
                spannableString.setSpan(foregroundColorSpan2, deviceEvent.length(), deviceEvent.length() + timeDescription.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        // With no event text the info line is hidden, even when a time was computed.
        if (spannableString == null) {
            mInfo.setVisibility(View.GONE);
        } else {
            mInfo.setVisibility(View.VISIBLE);
            mInfo.setHighlightColor(Color.TRANSPARENT);
            mInfo.setText(spannableString);
        }

        mOnline.setVisibility(View.VISIBLE);
        // The count passes through twice: once to choose the plural form and once as the format
        // argument.
        int onlineCount = ClientDeviceUtils.countOnlineDevices(devices);
        mOnline.setText(context.getResources().getQuantityString(R.plurals.client_guest_device_online, onlineCount, onlineCount));
    }

    /**
     * Joins the text of every event with single spaces and no trailing space; for texts "A" and
     * "B" it returns "A B". An empty event list is logged and yields "".
     */
    private String buildEventText(ClientDevice clientDevice) {
        if (CollectionUtils.isEmpty(clientDevice.events)) {
            RouterLog.info("no events for {}", clientDevice);
            return "";
        }

        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < clientDevice.events.size(); i++) {
            ClientEvent event = clientDevice.events.get(i);
            builder.append(event.text);
            if (i < clientDevice.events.size() - 1) {
                builder.append(" ");
            }
        }
        return builder.toString();
    }
}
