/*
 * Static helpers for the client list and detail screens: they choose display names for client,
 * Zigbee, risk and request devices, classify clients by product string and connection type, and
 * decide whether the signed-in passport user may open a device in the smart-home app. Opening a
 * device or starting Wi-Fi setup passes a chain of checks (owner id, router Wi-Fi match, app
 * installed, device online) and ends in an intent bound to the smart-home package; the first
 * failing check shows an alert or toast and stops. The static downloadPrompted flag carries state
 * from the download dialog to later failure hints. The populate methods sort a device snapshot
 * into view source creators for ClientListAdapter.
 */
package com.xiaomi.router.client;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.google.common.base.Preconditions;
import com.xiaomi.router.R;
import com.xiaomi.router.client.list.AutoBlockedDeviceViewSourceCreator;
import com.xiaomi.router.client.list.CommonDeviceViewSourceCreator;
import com.xiaomi.router.client.list.ManualBlockedDeviceViewSourceCreator;
import com.xiaomi.router.client.list.RequestDeviceViewSourceCreator;
import com.xiaomi.router.client.list.StorageDeviceViewSourceCreator;
import com.xiaomi.router.client.list.ViewSourceCreator;
import com.xiaomi.router.client.list.YeelightDeviceViewSourceCreator;
import com.xiaomi.router.common.api.RouterListener.AuthInfo;
import com.xiaomi.router.common.api.model.CoreResponseData;
import com.xiaomi.router.common.api.model.SystemResponseData;
import com.xiaomi.router.common.api.model.device.ClientDevice;
import com.xiaomi.router.common.api.model.device.ClientMessageList;
import com.xiaomi.router.common.api.model.device.ClientZigbeeList;
import com.xiaomi.router.common.api.model.device.DeviceNickNameInfo;
import com.xiaomi.router.common.api.model.device.RequestDevice;
import com.xiaomi.router.common.api.model.device.RiskDevice;
import com.xiaomi.router.common.api.model.device.StorageDevice;
import com.xiaomi.router.common.api.model.device.WifiMacFilterInfo;
import com.xiaomi.router.common.api.model.device.ZigbeeDevice;
import com.xiaomi.router.common.api.util.api.DeviceApi;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.common.log.MyLog;
import com.xiaomi.router.common.util.ApkDownloader;
import com.xiaomi.router.common.util.ContainerUtil;
import com.xiaomi.router.common.util.NetworkUtils;
import com.xiaomi.router.common.util.PreferenceUtil;
import com.xiaomi.router.common.util.WifiUtil;
import com.xiaomi.router.common.widget.dialog.MLAlertDialog;
import com.xiaomi.router.file.mediafilepicker.UiUtil;
import com.xiaomi.router.toolbox.tools.accesscontrol.BlockHelpers;

import java.util.ArrayList;
import java.util.Map;

public class ClientHelpers {
    /**
     * Set to true by ClientHelpers$1 once the user accepts the download prompt; nothing here
     * resets it, and it switches both launch paths to the second failure hint.
     */
    static boolean downloadPrompted;

    /**
     * Intent actions for the smart-home package; each intent built from them also calls
     * setPackage, so it resolves only inside that package.
     */
    private static final String BUNDLE_TYPE_VIEW_DEVICE = "com.xiaomi.smarthome.action.viewdevice";
    private static final String BUNDLE_TYPE_WIFI_SETUP = "com.xiaomi.smarthome.action.startkuailian";

    /**
     * Width counts 1 per UTF-16 char below 128 and 2 for any other, and "..." is appended as soon
     * as the running width reaches maxLength, even on the last char. Example: "ab中d" with
     * maxLength 3 runs widths 1, 2, 4 and returns "ab中..."; "abc" with maxLength 3 returns
     * "abc..."; an empty name returns "" and a maxLength of 0 or less keeps just the first char.
     */
    public static String getEllipsizedName(ClientDevice device, int maxLength) {
        String name = getDisplayName(device);
        StringBuilder sb = new StringBuilder(name.length());
        int len = 0;
        for (int i = 0; i < name.length(); i++) {
            char c = name.charAt(i);
            if (c < 128) {
                len++;
            } else {
                len += 2;
            }
            sb.append(c);
            if (len >= maxLength) {
                sb.append("...");
                break;
            }
        }
        return sb.toString();
    }

    /**
     * Falls back from name to originName to the MAC, and returns "" when all three are null or
     * empty; a null device throws.
     */
    public static String getDisplayName(ClientDevice device) {
        if (!TextUtils.isEmpty(device.name)) {
            return device.name;
        } else if (!TextUtils.isEmpty(device.originName)) {
            return device.originName;
        } else if (!TextUtils.isEmpty(device.mac)) {
            return device.mac;
        }
        return "";
    }

    /**
     * Same width rule and ellipsis as getEllipsizedName, applied to the Zigbee display name.
     */
    public static String getEllipsizedZigbeeName(ZigbeeDevice device, int maxLength) {
        String name = getZigbeeDisplayName(device);
        StringBuilder sb = new StringBuilder(name.length());
        int len = 0;
        for (int i = 0; i < name.length(); i++) {
            char c = name.charAt(i);
            if (c < 128) {
                len++;
            } else {
                len += 2;
            }
            sb.append(c);
            if (len >= maxLength) {
                sb.append("...");
                break;
            }
        }
        return sb.toString();
    }

    public static String getZigbeeDisplayName(ZigbeeDevice device) {
        // A non-empty string saved in preferences under the device MAC takes priority over every
        // name the device itself reports.
        String name = PreferenceUtil.getString(XMRouterApplication.instance, device.mac, "");
        if (TextUtils.isEmpty(name)) {
            if (!TextUtils.isEmpty(device.name)) {
                name = device.name;
            } else if (!TextUtils.isEmpty(device.origin_name)) {
                name = device.origin_name;
            } else if (!TextUtils.isEmpty(device.mac)) {
                name = device.mac;
            } else {
                return "";
            }
        }

        return name;
    }

    public static String getClientInfoDisplayName(WifiMacFilterInfo.ClientDeviceInfo clientDeviceInfo) {
        if (!TextUtils.isEmpty(clientDeviceInfo.name)) {
            return clientDeviceInfo.name;
        } else if (!TextUtils.isEmpty(clientDeviceInfo.origin_name)) {
            return clientDeviceInfo.origin_name;
        } else if (!TextUtils.isEmpty(clientDeviceInfo.mac)) {
            return clientDeviceInfo.mac;
        }
        return "";
    }

    /**
     * Unlike the other name helpers there is no "" fallback: an empty name returns the mac field
     * as it is, even when that is null or empty.
     */
    public static String getMacFilterDisplayName(WifiMacFilterInfo.MacFilterElement macFilterElement) {
        if (!TextUtils.isEmpty(macFilterElement.name)) {
            return macFilterElement.name;
        } else {
            return macFilterElement.mac;
        }
    }

    public static String getNickName(DeviceNickNameInfo deviceNickNameInfo) {
        if (deviceNickNameInfo.nickname != null) {
            return deviceNickNameInfo.nickname;
        } else {
            return "";
        }
    }

    /**
     * Prefers the display name of the client in the current DeviceApi client list whose MAC
     * matches by ClientDevice.isSameMac; with no match it returns "company mac", or only the MAC
     * when company is empty.
     */
    public static String getRiskDeviceName(RiskDevice riskDevice) {
        ClientMessageList clientMessageList = DeviceApi.getClientMessageList();
        if (clientMessageList != null && !ContainerUtil.isEmpty(clientMessageList.devices)) {
            for (ClientDevice device : clientMessageList.devices) {
                if (ClientDevice.isSameMac(device.mac, riskDevice.mac)) {
                    return getDisplayName(device);
                }
            }
        }

        return TextUtils.isEmpty(riskDevice.company) ?
                riskDevice.mac : riskDevice.company + " " + riskDevice.mac;
    }

    public static String getRequestDeviceDisplayName(RequestDevice device) {
        if (!TextUtils.isEmpty(device.name)) {
            return device.name;
        } else if (!TextUtils.isEmpty(device.originName)) {
            return device.originName;
        } else if (!TextUtils.isEmpty(device.mac)) {
            return device.mac;
        }

        return "";
    }

    public static boolean isMiotDevice(ClientDevice device) {
        return device.is_miot_device;
    }

    /** A device on the router's wired LAN ports rather than on Wi-Fi. */
    public static boolean isLanDevice(ClientDevice device) {
        return device.connectionType == ClientDevice.CONNECTION_TYPE_WIFI_LAN;
    }

    /**
     * Each product check compares the exact lowercase product string, so a null or differently
     * cased product never matches.
     */
    public static boolean isCamera(ClientDevice clientDevice) {
        return "camera".equals(clientDevice.product);
    }

    public static boolean isLight(ClientDevice clientDevice) {
        return "light".equals(clientDevice.product);
    }

    public static boolean isTv(ClientDevice clientDevice) {
        return "tv".equals(clientDevice.product);
    }

    public static boolean isBox(ClientDevice clientDevice) {
        return "box".equals(clientDevice.product);
    }

    public static boolean isRelay(ClientDevice clientDevice) {
        return "relay".equals(clientDevice.product);
    }

    public static boolean isRouter(ClientDevice clientDevice) {
        return "router".equals(clientDevice.product);
    }

    public static boolean isRelayDevice(ClientDevice clientDevice) {
        return isRelay(clientDevice);
    }

    public static boolean isApRouter(ClientDevice clientDevice) {
        return clientDevice.is_ap && isRouter(clientDevice);
    }

    /**
     * MIOT devices other than TVs and boxes.
     */
    public static boolean isMiotSmartDevice(ClientDevice clientDevice) {
        return isMiotDevice(clientDevice) && !isTv(clientDevice) && !isBox(clientDevice);
    }

    /**
     * Returns "" and logs when no passport account is signed in, so callers test emptiness rather
     * than null.
     */
    public static String getPassportUserId() {
        String userId = "";
        AuthInfo passport = RouterBridge.getInstance().getPassportAccount();
        if (passport == null) {
            MyLog.info("current passport is null.");
        } else {
            userId = passport.getUserId();
        }

        return userId;
    }

    /**
     * True only when a passport is signed in, its user id is non-empty and equals the user id the
     * device reports through getMiotUserId.
     */
    public static boolean isOwnedByCurrentUser(ClientDevice clientDevice) {
        boolean owned = false;

        AuthInfo passport = RouterBridge.getInstance().getPassportAccount();
        if (passport == null) {
            MyLog.info("current passport is null.");
        } else {
            String userId = getPassportUserId();
            String userIdEmbeddedInMac = clientDevice.getMiotUserId();
            if (!TextUtils.isEmpty(userId) && userId.equals(userIdEmbeddedInMac)) {
                owned = true;
            }
        }

        return owned;
    }

    /**
     * Compares the user id string with each miot_shared_to entry written in decimal, so "123"
     * matches 123L; no signed-in user or an empty share list gives false.
     */
    public static boolean isSharedWithCurrentUser(ClientDevice clientDevice) {
        boolean share = false;

        String userId = getPassportUserId();
        if (!TextUtils.isEmpty(userId)
                && !ContainerUtil.isEmpty(clientDevice.miot_shared_to)) {
            for (long sharedToUserId : clientDevice.miot_shared_to) {
                if (userId.equals(Long.toString(sharedToUserId))) {
                    share = true;
                    break;
                }
            }
        }

        return share;
    }

    /**
     * A miot_user_id of 0 is read as the device having no owner id.
     */
    public static boolean hasMiotUserId(ClientDevice clientDevice) {
        return clientDevice.miot_user_id != 0;
    }

    public static boolean isConnectionTypeThree(ClientDevice clientDevice) {
        return clientDevice.connectionType == 3;
    }

    public static boolean isConnectionTypeFour(ClientDevice clientDevice) {
        return clientDevice.connectionType == 4;
    }

    /**
     * 打开并显示ClientDevice对应的智能家庭设备
     */
    public static void openInSmartHome(Context context, ClientDevice clientDevice) {
        // Checks run in order and the first failure shows an alert and returns: a device without
        // an owner id opens only while the phone is on this router's Wi-Fi; a miot_user_id of
        // exactly 1 gets the bound-device alert; any other owner id requires the current user to
        // own the device or have it shared. Only after these is the app's presence checked.
        if (!hasMiotUserId(clientDevice) && !isRouterWifiMatched(context)) {
            UiUtil.showAlert(context, 2131231242,
                    R.string.guest_hits_permission_prompt_device_not_accessible_ok);

            return;
        }

        if (hasMiotUserId(clientDevice)) {
            if (clientDevice.miot_user_id == 1) {
                UiUtil.showAlert(context, R.string.bound_device_not_supported_prompt,
                        R.string.guest_hits_permission_prompt_device_not_accessible_ok);

                return;
            } else if (!isOwnedByCurrentUser(clientDevice) &&
                    !isSharedWithCurrentUser(clientDevice)) {
                UiUtil.showAlert(context, R.string.device_belongs_to_other_account_hint,
                        R.string.guest_hits_permission_prompt_device_not_accessible_ok);

                return;
            }
        }

        if (!ApkDownloader.isPackageInstalled(context, "com.xiaomi.smarthome")) {
            promptDownloadSmartHome(context);
            return;
        }

        openDeviceInSmartHome(context, clientDevice);
    }

    private static void openDeviceInSmartHome(Context context, ClientDevice clientDevice) {
        // The hint is chosen before launching, so a user who already accepted the download prompt
        // is shown the second failure hint.
        String smartHomeActionFailedHint = context.getString(downloadPrompted ?
                R.string.client_detail_open_smart_home_failure_hint_2
                : R.string.client_detail_open_smart_home_failure_hint);

        launchDeviceViewIntent(context, clientDevice, smartHomeActionFailedHint);
    }

    private static void promptDownloadSmartHome(Context context) {
        // With no network the download could not start, so only a general failure toast is shown.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            UiUtil.showToast(R.string.remote_general_failure);
            return;
        }

        new MLAlertDialog.Builder(context)
                .setMessage(NetworkUtils.isWifi(context) ?
                        R.string.client_detail_no_smart_home_for_wifi_hint
                        : R.string.client_detail_no_smart_home_for_cable_hint)
                .setPositiveButton(R.string.common_continue, new ClientHelpers$1(context))
                .setNegativeButton(R.string.common_cancel, null)
                .create().show();
    }

    private static void launchDeviceViewIntent(Context context, ClientDevice gClientDevice, String smartHomeActionFailedHint) {
        // Offline devices are refused with a toast, except cameras and lights, which are launched
        // even when offline.
        if (!gClientDevice.isOnline() && !isCameraOrLight(gClientDevice)) {
            UiUtil.showToast(R.string.client_detail_open_smart_home_failure_hint_offline_device);

            return;
        }

        try {
            Intent intent = new Intent(BUNDLE_TYPE_VIEW_DEVICE);
            intent.setPackage("com.xiaomi.smarthome");
            String userId = getPassportUserId();
            intent.putExtra("user_id", userId);
            // device_mac is left out when the MAC is empty, so only user_id and device_id describe
            // the device in that case.
            if (!TextUtils.isEmpty(gClientDevice.mac)) {
                intent.putExtra("device_mac", gClientDevice.mac);
            } else {
                MyLog.debug("no mac address for device {}", gClientDevice);
            }
            intent.putExtra("device_id", gClientDevice.miot_id);

            MyLog.info("Call smart home activity by user id {}, mac {},  device id {}",
                    userId, gClientDevice.mac, gClientDevice.miot_id);

            context.startActivity(intent);
        } catch (Exception e) {
            UiUtil.showToast(smartHomeActionFailedHint);

            MyLog.error("failed to start smart home activity {}", e);
        }
    }

    public static boolean isDeviceIdentifiable(ClientDevice clientDevice) {
        // A null device throws NullPointerException here.
        Preconditions.checkNotNull(clientDevice);

        // TVs count as identifiable only with a miot_id; every other product also accepts a
        // non-empty MAC.
        return isTv(clientDevice) ?
                !TextUtils.isEmpty(clientDevice.miot_id)
                : !TextUtils.isEmpty(clientDevice.miot_id)
                || !TextUtils.isEmpty(clientDevice.mac);
    }

    public static boolean isCameraOrLight(ClientDevice gClientDevice) {
        return isCamera(gClientDevice) || isLight(gClientDevice);
    }

    public static boolean isReadyForSmartHomeSetup(Context context) {
        boolean ready = false;

        // Only the first unmet condition acts (opening Wi-Fi settings, offering the download, or
        // warning of a Wi-Fi mismatch) and the result stays false; true only when all three hold.
        if (!WifiUtil.isWifiEnabled(context)) {
            WifiUtil.openWifiSettings(context);
        } else if (!ApkDownloader.isPackageInstalled(context, "com.xiaomi.smarthome")) {
            promptDownloadSmartHome(context);
        } else if (!isRouterWifiMatched(context)) {
            UiUtil.showAlert(context, R.string.wifi_not_match_hint, R.string.common_continue);
        } else {
            ready = true;
        }

        return ready;
    }

    public static void startSmartHomeWifiSetup(Context context, SystemResponseData.WifiInfo wifiInfo) {
        // A null wifiInfo skips this check; only Wi-Fi that is known to be off blocks setup.
        if (wifiInfo != null && !wifiInfo.getOn()) {
            UiUtil.showAlert(context, R.string.wifi_24g_off_forbid_miot_setup,
                    R.string.common_continue);

            return;
        }

        // password stays null only when wifiInfo is null, which leaves out the password extra; a
        // known network with a null password sends "".
        String password = wifiInfo == null ? null : wifiInfo.password == null ?
                "" : wifiInfo.password;

        try {
            Intent intent = new Intent(BUNDLE_TYPE_WIFI_SETUP);
            intent.setPackage("com.xiaomi.smarthome");
            String userId = getPassportUserId();
            intent.putExtra("user_id", userId);
            CoreResponseData.RouterInfo routerInfo = RouterBridge.getInstance().getCurrentRouter();
            // The 2.4 GHz BSSID is sent normalized, or "" when no router is current.
            String bssdId = routerInfo == null ? "" : normalizeMac(routerInfo.bssid24G);
            intent.putExtra("bssid", bssdId);
            if (password != null) {
                intent.putExtra("password", password);
            }

            MyLog.info("Search device with smart home app, user id is {}, bssId2.4G is {}, password2.4G provided {}",
                    userId, bssdId, password != null);

            context.startActivity(intent);
        } catch (Exception e) {
            // Same downloadPrompted-based hint choice as openDeviceInSmartHome.
            UiUtil.showToast(downloadPrompted ? R.string.client_detail_open_smart_home_failure_hint_2
                    : R.string.client_detail_open_smart_home_failure_hint);

            MyLog.warn("Failed to call {} for {}", BUNDLE_TYPE_WIFI_SETUP, e);
        }
    }

    /**
     * True only when a router is current, Wi-Fi is connected and the phone's non-empty BSSID
     * equals either band's normalized BSSID ignoring case; a null router BSSID becomes "" and so
     * never matches.
     */
    public static boolean isRouterWifiMatched(Context context) {
        boolean match = false;

        CoreResponseData.RouterInfo routerInfo = RouterBridge.getInstance().getCurrentRouter();
        if (routerInfo == null) {
            MyLog.debug("current router is null.");
        } else if (!WifiUtil.isWifiConnected(context)) {
            MyLog.debug("wifi not connected");
        } else {
            String bssId = WifiUtil.getBssid(context);
            String routerBssId24g = normalizeMac(routerInfo.bssid24G);
            String routerBssId5g = normalizeMac(routerInfo.bssid5G);
            MyLog.info("current BSSID {}, router 24G BSSID {}, router 5G BSSID {}",
                    bssId, routerBssId24g, routerBssId5g);
            match = !TextUtils.isEmpty(bssId) &&
                    (bssId.equalsIgnoreCase(routerBssId24g) ||
                            bssId.equalsIgnoreCase(routerBssId5g));
        }

        return match;
    }

    public static String normalizeMac(String mac) {
        // Null becomes "", so callers can compare the result without null checks.
        return mac == null ? "" : mac.trim().toUpperCase();
    }

    /***
     * MIOT device id composed by model_id and small_id
     * First byte stands for model_id(<0x80)
     * Last 5 bytes stands for small_id(<2 ^ 40)
     *
     * @param model_id <0x80
     * @param small_id <2 ^ 40
     */
    public static long packDeviceIds(long model_id, long small_id) {
        long v_model_id = 0;
        long v_small_id = 0;
        // model_id is clamped to 0..127 rather than masked, which keeps bit 63 clear so the result
        // is never negative; small_id keeps only its low 40 bits, leaving bits 40 to 55 zero.
        // Example: packDeviceIds(2, 10) is 0x020000000000000A, and packDeviceIds(300, (1L << 40) +
        // 3) is 0x7F00000000000003.
        v_model_id = Math.max(0, model_id);
        v_model_id = Math.min(0x7F, v_model_id);
        v_small_id = small_id & 0xffffffffffL;

        return (v_model_id << 56) | v_small_id;
    }

    public static void populateDeviceList(ClientMessageList clientMessageList,
                                          ClientListAdapter adapter) {
        // Keeps every client except those that are both MIOT devices and lights.
        CommonDeviceViewSourceCreator devices = new CommonDeviceViewSourceCreator();
        if (ContainerUtil.isNotEmpty(clientMessageList.devices)) {
            for (ClientDevice device : clientMessageList.devices) {
                if (!isMiotDevice(device) || !isLight(device)) {
                    devices.addDataItem(device);
                }
            }
        }

        ArrayList<RiskDevice> riskDevices = clientMessageList.getRiskDevices();
        AutoBlockedDeviceViewSourceCreator autoBlocked = new AutoBlockedDeviceViewSourceCreator();
        ManualBlockedDeviceViewSourceCreator manualBlocked = new ManualBlockedDeviceViewSourceCreator();
        if (ContainerUtil.isNotEmpty(riskDevices)) {
            for (RiskDevice riskDevice : riskDevices) {
                // Each risk device lands in exactly one group: auto-blocked when
                // BlockHelpers.isWifiRiskBlocked holds, manual otherwise.
                if (BlockHelpers.isWifiRiskBlocked(riskDevice)) {
                    autoBlocked.addDataItem(riskDevice);
                } else {
                    manualBlocked.addDataItem(riskDevice);
                }
            }
        }

        ArrayList<StorageDevice> storageDevices = clientMessageList.getStorageDevices();
        StorageDeviceViewSourceCreator storage = new StorageDeviceViewSourceCreator();
        if (ContainerUtil.isNotEmpty(storageDevices)) {
            for (StorageDevice storageDevice : storageDevices) {
                storage.addDataItem(storageDevice);
            }
        }

        ArrayList<RequestDevice> requestDevices = clientMessageList.getRequestDevices();
        RequestDeviceViewSourceCreator request = new RequestDeviceViewSourceCreator();
        if (ContainerUtil.isNotEmpty(requestDevices)) {
            for (RequestDevice requestDevice :
                    requestDevices) {
                request.addDataItem(requestDevice);
            }
        }

        // Only creators with items are passed on, in the fixed order common, auto-blocked,
        // manual-blocked, storage, request; with no items at all the adapter gets an empty list.
        ArrayList<ViewSourceCreator> creators = new ArrayList<ViewSourceCreator>();

        if (ContainerUtil.isNotEmpty(devices.getDataItems())) {
            creators.add(devices);
        }

        if (ContainerUtil.isNotEmpty(autoBlocked.getDataItems())) {
            creators.add(autoBlocked);
        }

        if (ContainerUtil.isNotEmpty(manualBlocked.getDataItems())) {
            creators.add(manualBlocked);
        }

        if (ContainerUtil.isNotEmpty(storage.getDataItems())) {
            creators.add(storage);
        }

        if (ContainerUtil.isNotEmpty(request.getDataItems())) {
            creators.add(request);
        }

        // Normal sources are set here and special sources in populateZigbeeList, so the two lists
        // are fed independently.
        adapter.setNormalSources(creators);
    }

    public static void populateZigbeeList(ClientZigbeeList clientZigbeeList,
                                          ClientListAdapter adapter) {

        // Every Zigbee device goes into this one creator, which reaches the adapter only when it
        // holds items.
        YeelightDeviceViewSourceCreator yeelightDeviceViewSourceCreator = new YeelightDeviceViewSourceCreator();

        if (ContainerUtil.isNotEmpty(clientZigbeeList.list)) {
            for (ZigbeeDevice device : clientZigbeeList.list) {
                yeelightDeviceViewSourceCreator.addDataItem(device);
            }
        }

        ArrayList<ViewSourceCreator> creators = new ArrayList<ViewSourceCreator>();

        if (ContainerUtil.isNotEmpty(yeelightDeviceViewSourceCreator.getDataItems())) {
            creators.add(yeelightDeviceViewSourceCreator);
        }

        adapter.setSpecialSources(creators);
    }


    /**
     * Public and mutable; keys are event id strings and values are string resource ids, filled by
     * ClientHelpers$2.
     */
    public static Map<String, Integer> eventMessageIds = new ClientHelpers$2();

    public static String getRiskEventMessage(RiskDevice riskDevice) {
        String message = "";
        Integer messageId = eventMessageIds.get(riskDevice.eventID);
        // An unknown event id or a 0 resource id gives ""; otherwise riskDevice.count is the
        // format argument, so event "1002" yields event_log_event_id_1002 filled with the count.
        if (messageId != null && messageId != 0) {
            message = XMRouterApplication.instance.getString(messageId, riskDevice.count);
        }

        return message;
    }

}
