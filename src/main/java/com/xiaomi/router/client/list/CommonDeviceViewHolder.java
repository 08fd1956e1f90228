/*
 * Fills one client-device row from a ClientDevice. The row shows connection badges, an icon or
 * camera thumbnail, the name, speed and signal, a colored status line built from the device's
 * events plus the parent-control or QoS mode, and a second line for repeater devices. bindItem
 * sets all views at once except images. loadIcon and loadCameraThumb finish later, and their
 * callbacks check that the recycled holder still shows an equal device before they touch mIcon.
 * timeColorFlag is kept between binds and receives an output value from the time formatter.
 */
package com.xiaomi.router.client.list;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.xiaomi.router.R;
import com.xiaomi.router.client.ClientDeviceUtils;
import com.xiaomi.router.client.MiioCameraThumbProxy;
import com.xiaomi.router.common.api.model.device.ClientDevice;
import com.xiaomi.router.common.api.model.device.ClientEvent;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.application.TimeFormatter;
import com.xiaomi.router.common.log.RouterLog;
import com.xiaomi.router.common.util.ByteUnitFormatter;
import com.xiaomi.router.common.util.CollectionUtils;
import com.xiaomi.router.common.util.WifiUtil;
import com.xiaomi.router.common.widget.circularimage.FakedCircularImageView;
import com.xiaomi.router.module.parentcontrol.ParentControlHelper;

import java.util.concurrent.TimeUnit;

public class CommonDeviceViewHolder extends AbsViewHolder {
    /**
     * Images load into its inner view from getContent(), and setCircular switches the round shape
     * on and off.
     */
    @BindView(R.id.client_icon)
    FakedCircularImageView mIcon;

    @BindView(R.id.admin_icon)
    ImageView mAdminIcon;
    @BindView(R.id.child_tag)
    TextView mChildTag;
    @BindView(R.id.game_flag)
    View mGameFlag;
    @BindView(R.id.client_name)
    TextView mName;
    @BindView(R.id.client_speed_icon)
    ImageView mSpeedIcon;
    @BindView(R.id.client_speed)
    TextView mSpeed;
    @BindView(R.id.client_signal_icon)
    ImageView mSignalIcon;
    @BindView(R.id.client_info)
    TextView mInfo;
    @BindView(R.id.client_info2)
    TextView mInfo2;

    /**
     * May be null; then camera thumbnails are never requested and every device goes through
     * loadIcon.
     */
    private MiioCameraThumbProxy thumbProxy;
    /**
     * One-element array used as an out parameter: formatTimestamp is given it, and element 0 is
     * read right afterwards to pick the time color.
     */
    private boolean[] timeColorFlag = new boolean[1];

    public CommonDeviceViewHolder(Context context, View itemView, MiioCameraThumbProxy thumbProxy) {
        super(context, itemView);
        this.thumbProxy = thumbProxy;
    }

    @Override
    public void bindItem(DataItem item, boolean isNext) {
        // super stores item first; the image callbacks compare against it later.
        super.bindItem(item, isNext);

        final ClientDevice clientDevice = (ClientDevice) item.getData();
        if (clientDevice == null) {
            return;
        }
        // The child tag appears only when children protection is on for the device and the router
        // is not working in relay mode.
        boolean isChildDevice = clientDevice.childrenProtectionEnabled && !RouterBridge.getInstance().getRouterInfo().isWorkingInRelayMode();
        mChildTag.setVisibility(isChildDevice ? View.VISIBLE : View.GONE);
        // Marks the row of the phone running the app, matched by comparing the device MAC with
        // this phone's MAC through ClientDevice.isSameMac.
        mAdminIcon.setVisibility(ClientDevice.isSameMac(clientDevice.mac, WifiUtil.getMacAddress(context))
                ? View.VISIBLE : View.GONE);


        // The thumbnail path needs all three conditions: a MIOT device, a camera, and a non-null
        // proxy.
        boolean needLoadCameraThumb = ClientDeviceUtils.isMiotDevice(clientDevice)
                && ClientDeviceUtils.isCamera(clientDevice) && thumbProxy != null;
        if (!needLoadCameraThumb) {
            loadIcon(clientDevice);
        } else {
            RouterLog.info3("load camera thumb");
            loadCameraThumb(clientDevice);
        }

        mName.setText(ClientDeviceUtils.ellipsizeDeviceName(clientDevice, 20));

        boolean isOnline = clientDevice.isOnline();
        // A dSpeed of -1 means no speed is known. Speed, its icon and the signal icon appear only
        // for an online device whose speed is known.
        boolean avaiableSpeed = (clientDevice.dSpeed != -1);
        boolean showSpeed = isOnline && avaiableSpeed;

        mSpeedIcon.setVisibility(showSpeed ? View.VISIBLE : View.GONE);
        mSpeed.setVisibility(showSpeed ? View.VISIBLE : View.GONE);
        mSignalIcon.setVisibility(showSpeed ? View.VISIBLE : View.GONE);
        if (showSpeed) {
            mSpeed.setText(ByteUnitFormatter.formatSpeed(clientDevice.dSpeed));
            // Wired connections show the LAN icon. Online wireless ones choose by wifi_quality,
            // where any value other than 2 or 3 counts as strong. Any other connection type keeps
            // the signal icon's space but hides it.
            if (ClientDeviceUtils.isWiredConnection(clientDevice)) {
                mSignalIcon.setImageResource(R.drawable.client_device_list_icon_lan);
            } else if (ClientDeviceUtils.isOnlineConnection(clientDevice)) {
                if (clientDevice.wifi_quality == 2) { //信号一般
                    mSignalIcon.setImageResource(R.drawable.client_device_list_icon_signal_medium);
                } else if (clientDevice.wifi_quality == 3) { //信号弱
                    mSignalIcon.setImageResource(R.drawable.client_device_list_icon_signal_week);
                } else {//信号强
                    mSignalIcon.setImageResource(R.drawable.client_device_list_icon_signal_strong);
                }
            } else {//不显示wifi信号强弱图标，但要占位
                mSignalIcon.setVisibility(View.INVISIBLE);
            }
        }
        String event = buildEventText(clientDevice);
        // The joined event text is compared with the localized offline string, ignoring case. On a
        // match the icon is faded to 30% opacity.
        boolean isEventEmpty = context.getString(R.string.common_offline).equalsIgnoreCase(event);
        mIcon.setAlpha(isEventEmpty ? .3f : 1f);

        // Event and time colors start as text color 2, and only the first event can override them.
        int eventColor = context.getResources().getColor(R.color.common_textcolor_2);
        String time = "";
        int timeColor = context.getResources().getColor(R.color.common_textcolor_2);
        if (CollectionUtils.isNotEmpty(clientDevice.events)) {
            ClientEvent firstEvent = clientDevice.events.get(0);
            // Color.parseColor throws IllegalArgumentException for a string it cannot parse. The
            // exception is caught, so the default color stays.
            if (!TextUtils.isEmpty(firstEvent.textColor)) {
                try {

                    eventColor = Color.parseColor(firstEvent.textColor);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
            }
            // Time is added only when the first event asks for it (timeDisplay 1) and has a
            // positive origin time. Both values are in seconds and are converted to milliseconds.
            // The three leading spaces separate the time from the event text.
            if (firstEvent.timeDisplay == 1 && firstEvent.originatedTime > 0) {
                time = "   " + TimeFormatter.formatTimestamp(TimeUnit.SECONDS.toMillis(clientDevice.events.get(0).duration),
                        TimeUnit.SECONDS.toMillis(firstEvent.originatedTime), timeColorFlag);
                // A true flag picks text color 7 and false picks text color 2.
                timeColor = context.getResources().getColor(timeColorFlag[0] ? R.color.common_textcolor_7 : R.color.common_textcolor_2);
            }
        }
        String pcMode = "";
        int pcModeColor =context.getResources().getColor(R.color.common_textcolor_2);
        // Mode labels are computed only for online devices that are not behind a repeater, and
        // only when the router is not in relay mode. Otherwise pcMode stays empty and the line
        // shows events only.
        if (clientDevice.isOnline() && !ClientDeviceUtils.isRepeaterConnection(clientDevice) && !RouterBridge.getInstance().getRouterInfo().isWorkingInRelayMode()) {
            ParentControlHelper.Version version = ParentControlHelper.getParentControlVersion();
            // Relies on the Version enum declaring its constants in ascending order, so V2 and
            // every later constant take this branch.
            if (version.ordinal() >= ParentControlHelper.Version.V2.ordinal()) {
                String deviceMode = clientDevice.getParentControlV2Mode();
                if (!TextUtils.isEmpty(deviceMode)) {
                    // "limited" and "time" win. URL filter modes are checked only when the mode is
                    // neither of these and the version is exactly V3. An empty device mode skips
                    // the whole block.
                    if ("limited".equalsIgnoreCase(deviceMode)) {
                        pcMode = context.getString(R.string.client_list_wan_forbidden);
                        pcModeColor = context.getResources().getColor(R.color.common_textcolor_16);
                    } else if ("time".equalsIgnoreCase(deviceMode)) {
                        pcMode = context.getString(R.string.client_list_parent_control_timer);
                        pcModeColor = context.getResources().getColor(R.color.common_textcolor_16);
                    } else if (version == ParentControlHelper.Version.V3) {
                        String urlFilterMode = clientDevice.getParentControlUrlFilterMode();
                        if ("black".equalsIgnoreCase(urlFilterMode)) {
                            pcMode = context.getString(R.string.client_list_parent_control_filter_black);
                            pcModeColor = context.getResources().getColor(R.color.common_textcolor_16);
                        } else if ("white".equalsIgnoreCase(urlFilterMode)) {
                            pcMode = context.getString(R.string.client_list_parent_control_filter_white);
                            pcModeColor = context.getResources().getColor(R.color.common_textcolor_16);
                        }
                    }
                }
            } else if (version == ParentControlHelper.Version.V1) {
                // V1 uses a single enabled flag, while V0 below labels devices whose WAN access is
                // off.
                if (clientDevice.isParentControlEnabled()) {
                    pcMode = context.getString(R.string.client_list_parent_control);
                    pcModeColor = context.getResources().getColor(R.color.common_textcolor_16);
                }
            } else if (version == ParentControlHelper.Version.V0) {
                if (!clientDevice.isWanEnabled()) {
                    pcMode = context.getString(R.string.client_list_wan_forbidden);
                    pcModeColor = context.getResources().getColor(R.color.common_textcolor_16);
                }
            }
            // The QoS label is used only when no parent-control label was set, so parent control
            // takes priority. It also needs the qos_device_switch capability and complex QoS
            // support, and it uses text color 5 instead of 16.
            if (TextUtils.isEmpty(pcMode)
                    && RouterBridge.getInstance().getRouterInfo().hasCapability("qos_device_switch")
                    && !RouterBridge.getInstance().getRouterInfo().isWorkingInRelayMode()
                    && RouterBridge.getInstance().getRouterInfo().isSupportComplexQos()
                    && !ClientDeviceUtils.isRepeaterConnection(clientDevice) && clientDevice.isDeviceQosOn()) {
                pcMode = context.getString(R.string.client_list_device_qos_on);
                pcModeColor = context.getResources().getColor(R.color.common_textcolor_5);
            }
        }
        SpannableString sp = null;
        // Four outcomes: nothing, mode only, event with optional time, or event, time, separator
        // and mode. When the event text is empty, the time is dropped even if one was computed.
        if (TextUtils.isEmpty(event)) {
            if (TextUtils.isEmpty(pcMode)) {
                //两个都没有
            } else {
                //只有上网模式
                sp = new SpannableString(pcMode);
                sp.setSpan(new ForegroundColorSpan(pcModeColor), 0, pcMode.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        } else {
            if (TextUtils.isEmpty(pcMode)) {
                //只有event，没有上网方式
                sp = new SpannableString(event + time);
                // Span ranges are end-exclusive offsets into the combined string.
                sp.setSpan(new ForegroundColorSpan(eventColor), 0, event.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                if (!TextUtils.isEmpty(time)) {
                    sp.setSpan(new ForegroundColorSpan(timeColor), event.length(), event.length() + time.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            } else {
                //上网方式和event兼有
                int defaultColor = context.getResources().getColor(R.color.common_textcolor_2);
                String separate = " | ";
                // Example: event "Online", time "   5m" and mode "Timer" give "Online   5m |
                // Timer". The event color spans 0–6, the time color 6–11, the default color 11–14
                // for the separator, and the mode color 14–19.
                sp = new SpannableString(event + time + separate + pcMode);
                sp.setSpan(new ForegroundColorSpan(eventColor), 0, event.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                if (!TextUtils.isEmpty(time)) {
                    sp.setSpan(new ForegroundColorSpan(timeColor), event.length(), event.length() + time.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                sp.setSpan(new ForegroundColorSpan(defaultColor), event.length() + time.length(), event.length() + time.length() + separate.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                sp.setSpan(new ForegroundColorSpan(pcModeColor), event.length() + time.length() + separate.length(), event.length() + time.length() + separate.length() + pcMode.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        // sp stays null only when both event and mode are empty, and then the line is removed from
        // the layout.
        if (sp == null) {
            mInfo.setVisibility(View.GONE);
        } else {
            mInfo.setVisibility(View.VISIBLE);
            mInfo.setHighlightColor(Color.TRANSPARENT);//设置点击后的背景色透明化
            mInfo.setText(sp);
        }

        // The second line appears only for repeater connections with a non-empty orderInfo. Every
        // other case hides it, so a recycled row does not keep old text.
        boolean isRepeater = ClientDeviceUtils.isRepeaterConnection(clientDevice);
        if (!isRepeater) {
            mInfo2.setVisibility(View.GONE);
        } else if (!TextUtils.isEmpty(clientDevice.orderInfo)) {
            mInfo2.setVisibility(View.VISIBLE);
            mInfo2.setText(clientDevice.orderInfo);
        } else {
            mInfo2.setVisibility(View.GONE);
        }
    }

    /**
     * Loads the device image URL into the icon's inner view, with the unknown-device placeholder.
     * The icon is square while loading. When loading completes it turns circular only if the
     * device has a valid profile header and the holder still shows an equal device. Failure and
     * cancel leave the icon square, showing the placeholder from the options.
     */
    private void loadIcon(final ClientDevice clientDevice) {
        ImageLoader.getInstance().displayImage(clientDevice.getUrl(), mIcon.getContent(),
                getDisplayOptions(R.drawable.client_device_list_unknown),
                new com.nostra13.universalimageloader.core.listener.ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        mIcon.setCircular(false);
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view,
                                  Bitmap loadedImage) {
                        // The holder may have been recycled for another row before the image
                        // arrived. The equals check keeps a late result from reshaping a different
                        // device's icon.
                        if (item == null) {
                            return;
                        }
                        ClientDevice v = (ClientDevice) item.getData();
                        if (v == null || !v.equals(clientDevice)) {
                            return;
                        }
                        mIcon.setCircular(clientDevice.isSnsHeaderValid());
                    }
                });
    }

    private void loadCameraThumb(final ClientDevice clientDevice) {
        // The icon is made square before the request, because the bitmap callback only sets the
        // image.
        mIcon.setCircular(false);
        thumbProxy.loadThumb(clientDevice.mac, new MiioCameraThumbProxy.ThumbCallback() {
            @Override
            public void onLoaded(String mac, Bitmap bitmap) {
                RouterLog.info7("camera thumb loaded for {}, {}", mac, bitmap);
                // Same guard as in loadIcon, so a thumbnail for a device this holder no longer
                // shows is dropped.
                if (!isBoundTo(clientDevice)) {
                    return;
                }
                mIcon.setImageBitmap(bitmap);
            }

            @Override
            public void onError(MiioCameraThumbProxy.QueryThumbException e) {
                RouterLog.info7("failed to load camera thumb for {}, {}", (Object) clientDevice.mac, (Object) e);
                if (!isBoundTo(clientDevice)) {
                    return;
                }
                // On error the row falls back to the regular device icon, but only while it is
                // still bound to this device.
                loadIcon(clientDevice);
            }
        });
    }


    /**
     * True when the holder's current item holds a device equal to the given one. False when there
     * is no item or the item has no data.
     */
    private boolean isBoundTo(ClientDevice clientDevice) {
        if (item == null) {
            return false;
        }
        ClientDevice v = (ClientDevice) item.getData();
        return v != null && v.equals(clientDevice);
    }

    /**
     * Joins every event's text with single spaces; for example, texts "A", "B" and "C" give "A B
     * C". With no events it logs and returns an empty string, and bindItem then treats the row as
     * having no event text.
     */
    private String buildEventText(ClientDevice device) {
        if (CollectionUtils.isEmpty(device.events)) {
            RouterLog.info8("no events for {}", device);
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < device.events.size(); ++i) {
            sb.append(device.events.get(i).text);
            // A space goes only between entries, so there is never a trailing space.
            if (i < (device.events.size() - 1)) {
                sb.append(" ");
            }
        }
        return sb.toString();
    }
}
