/*
 * Builds and binds one row of a client-device list: it picks the row's icon, name and status text,
 * and attaches click and long-click behaviour for the device shown. bindItemView is the entry
 * point for a row, and resetItemView returns a recycled row to a blank state first.
 * bindShortCutSwitch stores its progress-animation Handler in the progress bar's tag, so later
 * rebinds and resets can cancel pending animation messages. The static showUploadTraffic flag is
 * shared by every row: tapping any traffic readout flips it and asks the page to redraw, so all
 * rows switch between upload and download speed. Taps are turned into an Activity launch by
 * createDeviceIntent, which uses the device's ctype/ptype codes and DeviceUtils checks.
 */
package com.xiaomi.router.client.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.xiaomi.router.R;
import com.xiaomi.router.api.ClientDeviceManager;
import com.xiaomi.router.api.DeviceUtils;
import com.xiaomi.router.api.RouterApi;
import com.xiaomi.router.application.GlobalData;
import com.xiaomi.router.application.XMRouterApplication;
import com.xiaomi.router.client.ClientIconMap;
import com.xiaomi.router.common.controls.SwitchButton;
import com.xiaomi.router.common.widget.dialog.MLAlertDialog;
import com.xiaomi.router.common.log.MyLog;
import com.xiaomi.router.constants.RouterModule;
import com.xiaomi.router.smarthome.AddDeviceActivity;
import com.xiaomi.router.smarthome.RemoteControlMiTvActivity;
import com.xiaomi.router.smarthome.SwitchControlActivity;
import com.xiaomi.router.ui.UiUtil;
import com.xiaomi.router.common.util.ContainerUtil;
import com.xiaomi.router.utils.TitleMoreMenuHelper;
import com.xiaomi.smarthome.SHManager;
import com.xiaomi.smarthome.framework.pstack.TaskManager;
import com.xiaomi.smarthome.miio.MiioTaskActivity;
import com.xiaomi.smarthome.miio.activity.LutuoIRActivity;
import com.xiaomi.smarthome.miio.activity.LutuoSwitchActivity;
import com.xiaomi.smarthome.miio.activity.MiioActivity;
import com.xiaomi.router.client.yeelight.YeeLinkBulbActivity;
import com.xiaomi.smarthome.miio.api.MiioAsyncResponseHandler;
import com.xiaomi.smarthome.miio.api.MiioError;
import com.xiaomi.smarthome.miio.camera.CameraInfo;
import com.xiaomi.smarthome.miio.camera.CameraPlayerActivity;
import com.xiaomi.smarthome.miio.camera.match.CameraInfoManager;
import com.xiaomi.smarthome.miio.device.DeviceBase;
import com.xiaomi.smarthome.miio.device.MiioDevice;
import com.xiaomi.smarthome.miio.device.MiioDeviceFactory;
import com.xiaomi.smarthome.miio.device.ir.InfraRedDevice;
import com.xiaomi.smarthome.miio.device.ir.MiioSubDevice;
import com.xiaomi.smarthome.miio.device.ir.MultiMiioDevice;
import com.xiaomi.smarthome.miio.page.ClientAllPage;

import java.text.DecimalFormat;

public class ClientDeviceViewManager {

    /**
     * Used to build intents, start activities, query the connectivity service and show dialogs
     * from row clicks.
     */
    Context context;
    /**
     * Static, so it is shared by every instance and every row; it starts true, so upload speed is
     * shown until a traffic readout is tapped.
     */
    public static boolean showUploadTraffic = true;

    public ClientDeviceViewManager(Context context) {
        this.context = context;
    }

    /**
     * Tries three sources in turn and falls through whenever a step leaves the id at zero or
     * below: the company icon (chosen by online state), then a camera or miio type icon, then the
     * plain online/offline status icon.
     */
    public static int getDeviceIcon(RouterApi.ClientDevice clientDevice) {
        int res = 0;
        if (clientDevice.company != null && !ContainerUtil.isEmpty(clientDevice.company.icon)) {
            res = ClientIconMap.getIconResId(clientDevice.company.icon, clientDevice.isOnline());

        }
        if (res <= 0) {
            if (DeviceUtils.isCamera(clientDevice)) {
                res = R.drawable.device_photo_large;
            } else if (DeviceUtils.isMiio(clientDevice)) {
                // Only the second element of the parsed type pair selects the miio icon.
                int[] typeId = MiioDeviceFactory.parseDeviceType(clientDevice);
                res = MiioDeviceFactory.getIconResource(typeId[1]);
            }


        }
        if (res <= 0) {
            res = getStatusIcon(clientDevice);
        }
        return res;
    }

    /**
     * A null or empty name falls back to the IP address. Miio devices with a name still take their
     * label from MiioDeviceFactory rather than from the name field.
     */
    public static CharSequence getDeviceName(RouterApi.ClientDevice clientDevice) {
        if (TextUtils.isEmpty(clientDevice.name)) {
            return clientDevice.ip;
        } else {
            CharSequence info = null;
            if (DeviceUtils.isMiio(clientDevice)) {
                info = MiioDeviceFactory.getDeviceName(clientDevice);
            } else {
                info = clientDevice.name;
            }
            return info;
        }
    }

    /**
     * ctype is checked first. For ctype 1, 4 and 5 an unlisted ptype leaves the intent null, and
     * the click handler then launches nothing. For example, ctype 5 with ptype 2 opens
     * LutuoSwitchActivity, the same screen as ptype 7, while ctype 1 with ptype 2 opens
     * SwitchControlActivity. The extra key differs by target screen: "mac", "yeelink_mac",
     * "lutuo_mac" or "device_mac".
     */
    public Intent createDeviceIntent(RouterApi.ClientDevice clientDevice) {
        Intent intent = null;
        if (clientDevice.ctype == 1) {
            if (clientDevice.ptype == 1) {
                intent = new Intent(context, AddDeviceActivity.class);
                intent.putExtra("mac", clientDevice.mac);
            } else if (clientDevice.ptype == 2) {
                intent = new Intent(context, SwitchControlActivity.class);
                intent.putExtra("mac", clientDevice.mac);
            }
        } else if (clientDevice.ctype == 4) {
            if (clientDevice.ptype == 3) {
                intent = new Intent(context, YeeLinkBulbActivity.class);
                intent.putExtra("yeelink_mac", clientDevice.mac);
            }
        } else if (clientDevice.ctype == 5) {
            if (clientDevice.ptype == 7) {
                intent = new Intent(context, LutuoSwitchActivity.class);
                intent.putExtra("lutuo_mac", clientDevice.mac);
            } else if (clientDevice.ptype == 8) {
                intent = new Intent(context, LutuoIRActivity.class);
                intent.putExtra("lutuo_mac", clientDevice.mac);
            } else if (clientDevice.ptype == 2) {
                intent = new Intent(context, LutuoSwitchActivity.class);
                intent.putExtra("lutuo_mac", clientDevice.mac);
            }
        } else if (DeviceUtils.isMiBox(clientDevice) || DeviceUtils.isMiTv(clientDevice)) {
            intent = new Intent(context, RemoteControlMiTvActivity.class);
            intent.putExtra("mac", clientDevice.mac);
        } else if (DeviceUtils.isCamera(clientDevice)) {
            intent = new Intent(context, CameraPlayerActivity.class);
            intent.putExtra("mac", clientDevice.mac);
        } else if (DeviceUtils.isMiio(clientDevice) && !MultiMiioDevice.isSupportedModel(clientDevice)) {
            intent = new Intent(context, MiioActivity.class);
            intent.putExtra("device_mac", clientDevice.mac);
        } else {
            intent = new Intent(context, ClientInfoActivity.class);
            intent.putExtra("mac", clientDevice.mac);
        }
        return intent;
    }

    /**
     * Shows the on/off switch for a device that supports a shortcut. The switch state is set
     * without a callback so that rebinding a row does not toggle the real device. The progress bar
     * starts full for an open device and empty for a closed one.
     */
    public void bindShortCutSwitch(View v, final DeviceBase deviceBase) {

        final ProgressBar progressBar = (ProgressBar) v.findViewById(R.id.miio_client_device_progress);
        SwitchButton switchButton = (SwitchButton) v.findViewById(R.id.miio_client_device_toggle);
        if (deviceBase.isOpen()) {
            progressBar.setProgress(100);
            switchButton.setCheckedNoCallback(true);
        } else {
            progressBar.setProgress(0);
            switchButton.setCheckedNoCallback(false);
        }

        switchButton.setVisibility(View.VISIBLE);
        // Animates the progress bar: 0/3 step it, 1/4 finish it, 2 hides it
        final Handler progressHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 0:
                        progressBar.setVisibility(View.VISIBLE);
                        // Each step adds 1 and reposts with no delay until the value passes 80, so
                        // the bar climbs to 81 and then waits there for message 1.
                        if (progressBar.getProgress() <= 80) {
                            progressBar.setProgress(progressBar.getProgress() + 1);
                            sendEmptyMessage(0);
                        }
                        break;
                    case 1:
                        // Stops the climb started by message 0, then fills the bar and hides it
                        // 200 ms later through message 2.
                        if (hasMessages(0)) {
                            removeMessages(0);
                        }
                        progressBar.setProgress(100);
                        sendEmptyMessageDelayed(2, 200);
                        break;
                    case 2:
                        progressBar.setProgress(0);
                        progressBar.setVisibility(View.INVISIBLE);
                        break;
                    case 3:
                        // Mirror of message 0, counting down by 1 until the value reaches 20.
                        if (progressBar.getProgress() > 20) {
                            progressBar.setProgress(progressBar.getProgress() - 1);
                            sendEmptyMessage(3);
                        }
                        break;
                    case 4:
                        // Stops the count-down from message 3, empties the bar and hides it after
                        // 200 ms.
                        if (hasMessages(3)) {
                            removeMessages(3);
                        }
                        progressBar.setProgress(0);
                        sendEmptyMessageDelayed(2, 200);
                        break;
                }
            }
        };
        // Stored in the tag so that the listener below and resetItemView can reach this Handler
        // and cancel its queued messages after the row has been reused.
        progressBar.setTag(progressHandler);
        switchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Toggles are ignored for devices without shortcut support.
                if (deviceBase.isSupportShortCut()) {
                    // Cancels messages 0, 1 and 2 left over from an earlier toggle or binding
                    // before a new animation starts.
                    if (progressBar.getTag() != null) {
                        Handler handler = (Handler) progressBar.getTag();
                        handler.removeMessages(1);
                        handler.removeMessages(0);
                        handler.removeMessages(2);
                    }
                    // The shortcut runs only when the switch now disagrees with the device state,
                    // so a toggle that matches the current state does nothing. sendEmptyMessage
                    // only queues message 0, so the setProgress(0) below runs before the first
                    // step and the climb starts from zero.
                    if (!isChecked && deviceBase.isOpen()) {
                        deviceBase.excuteShortCut();
                        progressHandler.sendEmptyMessage(0);
                        progressBar.setProgress(0);
                        progressBar.setVisibility(View.VISIBLE);
                    } else if (isChecked && !deviceBase.isOpen()) {
                        deviceBase.excuteShortCut();
                        progressHandler.sendEmptyMessage(0);
                        progressBar.setProgress(0);
                        progressBar.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

    }

    /**
     * Has an effect only for a MultiMiioDevice. The info action hands the device to the page for
     * binding, and the add view is made visible and forwards a tap to the page as a device
     * selection.
     */
    public void bindMultiMiioActions(final ClientAllPage page, View rootView, final RouterApi.ClientDevice clientDevice) {
        if (clientDevice instanceof MultiMiioDevice) {
            View actionView = rootView.findViewById(R.id.miio_info_action);
            actionView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    page.bindMiioDevice((MultiMiioDevice) clientDevice);
                }
            });
            View addAction = rootView.findViewById(R.id.miio_add_view);
            addAction.setVisibility(View.VISIBLE);
            addAction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MultiMiioDevice miioDevice = (MultiMiioDevice) clientDevice;
                    page.onDeviceSelected(miioDevice);
                }
            });
            // Returns false, so a long press on the add view is not consumed here.
            addAction.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    return false;
                }
            });
        }
    }

    /**
     * Shows either upload or download speed, depending on the shared showUploadTraffic flag. Both
     * branches set the same views and the same unit string and differ only in the speed field and
     * the icon.
     */
    public static void bindTrafficInfo(final ClientAllPage page, View v, final RouterApi.ClientDevice clientDevice) {
        View trafficView = v.findViewById(R.id.client_traffic_root);
        ImageView trafficImage = (ImageView) v.findViewById(R.id.client_traffic_image);
        TextView trafficText = (TextView) v.findViewById(R.id.router_traffic_text);
        TextView trafficUnitText = (TextView) v.findViewById(R.id.router_traffic_unit_text);
        if (showUploadTraffic) {
            trafficView.setVisibility(View.VISIBLE);
            DecimalFormat format = new DecimalFormat("####.##");
            // Converts statistics.upSpeed to the displayed figure by dividing by 1024; "####.##" keeps
            // at most two decimals and drops trailing zeros, so 1536 shows "1.5" and 2048 shows
            // "2".
            float fileSizeInK = clientDevice.statistics.upSpeed / 1024f;
            String flow;
            // Above 999.99 the pattern drops decimals, so an upSpeed of 1048576 gives 1024.0 and
            // is shown as "1024".
            if (fileSizeInK > 999.99) {
                format = new DecimalFormat("####");
            }
            flow = format.format(fileSizeInK);
            trafficText.setText(flow);
            trafficUnitText.setText(GlobalData.getApp().getString(R.string.client_traffic_unit));
            trafficImage.setImageResource(R.drawable.list_trafficup_icon);
            trafficView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Flips the flag for every row, then asks the page to redraw with a null
                    // device so that all readouts switch together.
                    showUploadTraffic = !showUploadTraffic;
                    page.onDeviceStateChanged((DeviceBase) null);
                }
            });
        } else {
            // Download branch; a tap here flips the flag back to upload in the same way.
            trafficView.setVisibility(View.VISIBLE);
            DecimalFormat format = new DecimalFormat("####.##");
            // Same formatting as the branch above, applied to statistics.downSpeed with the down icon.
            float fileSizeInK = clientDevice.statistics.downSpeed / 1024f;
            String flow;
            if (fileSizeInK > 999.99) {
                format = new DecimalFormat("####");
            }
            flow = format.format(fileSizeInK);
            trafficText.setText(flow);
            trafficUnitText.setText(GlobalData.getApp().getString(R.string.client_traffic_unit));
            trafficImage.setImageResource(R.drawable.list_trafficdown_icon);
            trafficView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showUploadTraffic = !showUploadTraffic;
                    page.onDeviceStateChanged((DeviceBase) null);
                }
            });
        }
    }

    /**
     * Returns a recycled row to its blank defaults: status icon, hidden flags, empty texts, hidden
     * progress bar and hidden extra controls. It should run before bindItemView, which only ever
     * shows some of these views.
     */
    public static void resetItemView(View contentView, RouterApi.ClientDevice clientDevice) {
        DeviceBase deviceBase = null;
        if (clientDevice != null && clientDevice instanceof DeviceBase) {
            deviceBase = (DeviceBase) clientDevice;
        }
        //image view
        ImageView imgView = (ImageView) contentView.findViewById(R.id.client_image);
        //info flag
        View infoFlagView = contentView.findViewById(R.id.client_info_flag);
        //new 标记
        View newFlagView = contentView.findViewById(R.id.client_info_new_flag);
        //name
        TextView nameView = (TextView) contentView.findViewById(R.id.client_name_text);
        //产品描述
        TextView summaryView = (TextView) contentView.findViewById(R.id.client_ip_text);
        ProgressBar progressBar = (ProgressBar) contentView.findViewById(R.id.miio_client_device_progress);
        SwitchButton switchButton = (SwitchButton) contentView.findViewById(R.id.miio_client_device_toggle);
        View miioAction = contentView.findViewById(R.id.miio_info_action);
        View miioAdd = contentView.findViewById(R.id.miio_add_view);

        View trafficRootView = contentView.findViewById(R.id.client_traffic_root);
        imgView.setImageResource(getStatusIcon(clientDevice));
        infoFlagView.setVisibility(View.INVISIBLE);
        newFlagView.setVisibility(View.INVISIBLE);
        nameView.setText("");
        summaryView.setText("");
        progressBar.setVisibility(View.INVISIBLE);
        // The switch is hidden only when the device has no shortcut, so a shortcut row keeps its
        // switch visible while bindShortCutSwitch resets its state.
        if (deviceBase == null || !deviceBase.isSupportShortCut()) {
            switchButton.setVisibility(View.INVISIBLE);
            progressBar.setProgress(0);
        }
        // Cancels any climb, finish or hide still queued by the Handler an earlier
        // bindShortCutSwitch attached to this row.
        if (progressBar.getTag() != null) {
            Handler progresshandler = (Handler) progressBar.getTag();
            progresshandler.removeMessages(1);
            progresshandler.removeMessages(0);
            progresshandler.removeMessages(2);
        }
        // The miio actions are set to GONE so they free their layout space, while the traffic area
        // is only INVISIBLE and keeps its space.
        miioAction.setVisibility(View.GONE);
        miioAdd.setVisibility(View.GONE);
        trafficRootView.setVisibility(View.INVISIBLE);
    }

    /**
     * For cameras, the last snapshot cached by device id is preferred. It is loaded on demand when
     * absent, and the type icon is used when no snapshot can be loaded.
     */
    public static void loadDeviceIcon(ImageView imgView, RouterApi.ClientDevice clientDevice) {
        if (DeviceUtils.isCamera(clientDevice)) {
            String did = DeviceUtils.getDid(clientDevice);
            CameraInfo cameraInfo = CameraInfoManager.instance().getCameraInfo(did);
            if (cameraInfo.mLastAvatarBitmap == null) {
                // The field is checked again after this call because loading may still leave it
                // null.
                cameraInfo.loadLastAvataBitmap(did, imgView.getContext());
            }
            if (cameraInfo.mLastAvatarBitmap != null) {
                imgView.setImageBitmap(cameraInfo.mLastAvatarBitmap);
            } else {
                imgView.setImageResource(getDeviceIcon(clientDevice));
            }
        } else {
            imgView.setImageResource(getDeviceIcon(clientDevice));
        }

    }

    /**
     * A null device counts as offline.
     */
    public static int getStatusIcon(RouterApi.ClientDevice device) {
        if (device == null || !device.isOnline()) {
            return R.drawable.icon_offline;
        }
        return R.drawable.icon_online;
    }

    /**
     * Fills one row for a non-null device; the device is dereferenced without a check for logging
     * and flags. Only flags that this method shows are set visible, so the reset by resetItemView
     * is what hides them for other devices.
     */
    public void bindItemView(final ClientAllPage page, final View contentView, final RouterApi.ClientDevice device) {
        DeviceBase deviceBase = null;
        if (device != null && device instanceof DeviceBase) {
            deviceBase = (DeviceBase) device;
        }
        //image view
        ImageView imgView = (ImageView) contentView.findViewById(R.id.client_image);
        //info flag
        View infoFlagView = contentView.findViewById(R.id.client_info_flag);
        //name
        TextView nameView = (TextView) contentView.findViewById(R.id.client_name_text);
        //产品描述
        TextView summaryView = (TextView) contentView.findViewById(R.id.client_ip_text);
        //new 标记
        View newFlagView = contentView.findViewById(R.id.client_info_new_flag);
        View flagGuestWifi = contentView.findViewById(R.id.client_info_guest_wifi);
        // The guest Wi-Fi badge needs both the guest network to be enabled on the router and the
        // device to be on it; otherwise it is GONE.
        Boolean isVisitorWiFiEnable = RouterModule.isGuestWifiEnabled();
        MyLog.debug("Visitor wifi debug info for %s, support %b, being %b", device.name, isVisitorWiFiEnable, device.isGuestWiFi());
        if (isVisitorWiFiEnable && device.isGuestWiFi()) {
            flagGuestWifi.setVisibility(View.VISIBLE);
        } else {
            flagGuestWifi.setVisibility(View.GONE);
        }
        // At most one extra control is bound: the shortcut switch, the multi-device actions, or
        // the traffic readout. Traffic is shown only on the R1D router model and never for miio
        // sub-devices.
        if (deviceBase != null && deviceBase.isSupportShortCut()) {
            bindShortCutSwitch(contentView, deviceBase);
        } else if (device instanceof MultiMiioDevice) {
            bindMultiMiioActions(page, contentView, device);
        } else if (!(device instanceof MiioSubDevice)) {
            if (XMRouterApplication.routerManager.getRouterModel() == RouterApi.RouterModel.R1D) {
                bindTrafficInfo(page, contentView, device);
            }
        }
        loadDeviceIcon(imgView, device);
        //当前设备为本机
        if (device.isSameMac(ClientDeviceManager.getInstance().getCurrentMac())) {
            infoFlagView.setVisibility(View.VISIBLE);
        }
        nameView.setText(getDeviceName(device));

        summaryView.setText(getStatusText(device));
        if (device.isNew) {
            newFlagView.setVisibility(View.VISIBLE);
        } else {
            newFlagView.setVisibility(View.INVISIBLE);
        }
        // Sub-devices open a miio task screen keyed by the parent model, with the parent and
        // sub-device ids passed in the bundle, instead of an Intent from createDeviceIntent.
        if (device instanceof MiioSubDevice) {
            contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final MiioSubDevice miioSubDevice = (MiioSubDevice) device;
                    // The new marker is cleared both in the manager and on this object, so the
                    // badge stays off after the list redraws.
                    ClientDeviceManager.getInstance().removeNewDevice(device.mac);
                    miioSubDevice.isNew = false;
                    Bundle b = new Bundle();
                    b.putLong("pdid", miioSubDevice.pdId);
                    b.putLong("sdid", miioSubDevice.sdId);

                    TaskManager.getInstance().startTask(context, MiioTaskActivity.class.getName(), miioSubDevice.parentModel, b);
                    // Asks the miio manager to sync this sub-device; on success its syncFlag is
                    // reset to 0, and a failure leaves the flag unchanged.
                    SHManager.getInstance().getMiioManager().syncSubDevice(miioSubDevice.sdId, new MiioAsyncResponseHandler<Void>() {
                        @Override
                        public void onSuccess(Void object) {
                            miioSubDevice.syncFlag = 0;
                        }

                        @Override
                        public void onFailure(MiioError error) {

                        }
                    });
                }

            });
            // A long press opens the page's sub-device menu and returns true, so no click follows.
            contentView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    page.showMiioSubDeviceMenu((MiioSubDevice) device);
                    return true;
                }
            });
        } else {
            contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Infrared devices are synced first, in the same way as sub-devices; the
                    // screen opens without waiting for the sync result.
                    if (device instanceof InfraRedDevice) {
                        InfraRedDevice infraRedDevice = (InfraRedDevice) device;
                        SHManager.getInstance().getMiioManager().syncInfraRedDevice(infraRedDevice.did, new MiioAsyncResponseHandler<Void>() {
                            @Override
                            public void onSuccess(Void object) {
                                InfraRedDevice infraRedDevice = (InfraRedDevice) device;
                                infraRedDevice.syncFlag = 0;
                            }

                            @Override
                            public void onFailure(MiioError error) {

                            }
                        });
                    }
                    ClientDeviceManager.getInstance().removeNewDevice(device.mac);
                    device.isNew = false;
                    // When no Intent matches, the new marker is still cleared but nothing is
                    // launched.
                    final Intent intent = createDeviceIntent(device);
                    if (intent != null) {
                        boolean isCamera = DeviceUtils.isCamera(device);
                        // An offline camera only shows a toast. An online camera on a non-Wi-Fi
                        // active network asks for confirmation before live view. No active network
                        // at all launches directly.
                        if (isCamera && !device.isOnline()) {
                            UiUtil.showToast(R.string.camera_is_offline);
                        } else {
                            if (isCamera) {
                                ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                                NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
                                if (activeNetInfo != null && activeNetInfo.getType() != ConnectivityManager.TYPE_WIFI) {
                                    new MLAlertDialog.Builder(context).setTitle(R.string.device_camera_mobile_network_hint).setMessage(context.getResources().getString(R.string.start_live_with_only_mobile_network_hint)).setPositiveButton(R.string.start_live_with_only_mobile_network, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            context.startActivity(intent);
                                        }
                                    }).setNegativeButton(R.string.alert_dialog_cancel, null).create().show();
                                } else {
                                    context.startActivity(intent);
                                }
                            } else {
                                context.startActivity(intent);
                            }
                        }
                    }
                }
            });
            // Builds a more-menu helper bound to this device. The helper has no title view and
            // redraws the page after a rename.
            contentView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    TitleMoreMenuHelper helper = new TitleMoreMenuHelper() {
                        @Override
                        public RouterApi.ClientDevice getClientDevice() {
                            return device;
                        }

                        @Override
                        public TextView getTitleTextView() {
                            return null;
                        }

                        @Override
                        public Context getContext() {
                            return contentView.getContext();
                        }

                        @Override
                        public void onNameChangeSuccess() {
                            page.onDeviceStateChanged((DeviceBase) null);
                        }
                    };
                    // MiBox and MiTv devices get no menu item ids set here. Other miio devices get
                    // fallbackTextIds, and all other devices get placeholderTextIds.
                    if (!DeviceUtils.isMiBox(device) && !DeviceUtils.isMiTv(device)) {
                        if (device instanceof MiioDevice) {
                            helper.setMenuItem(ClientAllPage.fallbackTextIds);
                        } else {
                            helper.setMenuItem(ClientAllPage.placeholderTextIds);
                        }

                    }
                    helper.moreCenter(device.name);
                    return true;
                }
            });

        }
    }

    /**
     * Shortcut devices describe their own state, and miio sub-devices show their userId. Every
     * other device shows its online time as hours and minutes.
     */
    public static CharSequence getStatusText(RouterApi.ClientDevice device) {
        if (device instanceof DeviceBase && ((DeviceBase) device).isSupportShortCut()) {
            return ((DeviceBase) device).getStatusDescription(GlobalData.getApp());
        } else if (device instanceof MiioSubDevice) {
            return ((MiioSubDevice) device).userId;
        }
        // Splits statistics.onlineTime as a count of seconds into hours and the remaining minutes; 3725
        // gives 1 hour and 2 minutes.
        int hours = device.statistics.onlineTime / 3600;
        int mins = (device.statistics.onlineTime / 60) % 60;
        return GlobalData.getApp().getString(R.string.client_store_summary_info, hours, mins);
    }

}
