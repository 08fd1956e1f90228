/*
 * Static helpers for a router's client devices. They pick display names and product details
 * through fallback chains, classify devices by product string, connection type and account
 * binding, and launch the smart home app for a device or for quick link. They also sort a
 * ClientMessageList into view-source creators for a ClientListAdapter. The launch path runs
 * openSmartHome's account and network checks, then either the download dialog or launchSmartHome
 * and startSmartHomeActivity. The static smartHomeUpgradeHinted flag, set in the download dialog,
 * decides which failure text later launches show. The list builders read router mode from the
 * RouterBridge singleton and replace the adapter's sources on each call.
 */
package com.xiaomi.router.client;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;

import com.google.common.base.Preconditions;
import com.xiaomi.router.R;
import com.xiaomi.router.client.detail.adapter.ChildProtectionItemCreator;
import com.xiaomi.router.client.detail.adapter.ChildProtectionSelectCreator;
import com.xiaomi.router.client.list.AutoBlockedDeviceViewSourceCreator;
import com.xiaomi.router.client.list.ClientDeviceViewSourceCreator;
import com.xiaomi.router.client.list.CommonDeviceViewSourceCreator;
import com.xiaomi.router.client.list.GuestGroupViewSourceCreator;
import com.xiaomi.router.client.list.ManualBlockedDeviceViewSourceCreator;
import com.xiaomi.router.client.list.RequestDeviceViewSourceCreator;
import com.xiaomi.router.client.list.StorageDeviceViewSourceCreator;
import com.xiaomi.router.client.list.ViewSourceCreator;
import com.xiaomi.router.client.list.YeelightDeviceViewSourceCreator;
import com.xiaomi.router.common.api.RouterListener;
import com.xiaomi.router.common.api.model.CoreResponseData;
import com.xiaomi.router.common.api.model.SystemResponseData;
import com.xiaomi.router.common.api.model.device.ClientDevice;
import com.xiaomi.router.common.api.model.device.ClientMessageList;
import com.xiaomi.router.common.api.model.device.ClientZigbeeList;
import com.xiaomi.router.common.api.model.device.DeviceBasicsInfo;
import com.xiaomi.router.common.api.model.device.DeviceNickNameInfo;
import com.xiaomi.router.common.api.model.device.RequestDevice;
import com.xiaomi.router.common.api.model.device.RiskDevice;
import com.xiaomi.router.common.api.model.device.StorageDevice;
import com.xiaomi.router.common.api.model.device.WifiMacFilterInfo;
import com.xiaomi.router.common.api.model.device.ZigbeeDevice;
import com.xiaomi.router.common.api.util.api.DeviceApi;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.common.log.RouterLog;
import com.xiaomi.router.common.util.AppUtils;
import com.xiaomi.router.common.util.CollectionUtils;
import com.xiaomi.router.common.util.NetworkUtils;
import com.xiaomi.router.common.util.PreferenceUtil;
import com.xiaomi.router.common.util.WifiUtil;
import com.xiaomi.router.common.widget.dialog.MLAlertDialog;
import com.xiaomi.router.file.mediafilepicker.UiHelper;
import com.xiaomi.router.toolbox.tools.accesscontrol.RiskDeviceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ClientDeviceUtils {
    public static final int PAGE_SIZE = 20;
    public static final String SMART_HOME_PACKAGE = "com.xiaomi.smarthome";
    public static final String SMART_HOME_DOWNLOAD_URL = "http://smarthome.example/download/";
    public static final String SMART_HOME_VIEW_DEVICE_ACTION = "com.xiaomi.smarthome.action.viewdevice";
    public static final String SMART_HOME_START_KUAILIAN_ACTION = "com.xiaomi.smarthome.action.startkuailian";
    /**
     * Process-wide flag, false until the user confirms the download dialog. Once true, failed
     * launches show the generic failure text instead of the obsolete-app text.
     */
    private static boolean smartHomeUpgradeHinted = false;

    /**
     * Falls back name, then originName, then mac, then "". TextUtils.isEmpty treats null and ""
     * alike, so an empty name never hides a usable fallback.
     */
    public static String getDisplayName(ClientDevice device) {
        if (!TextUtils.isEmpty(device.name)) {
            return device.name;
        }

        if (!TextUtils.isEmpty(device.originName)) {
            return device.originName;
        }

        if (!TextUtils.isEmpty(device.mac)) {
            return device.mac;
        }

        return "";
    }

    /**
     *  根据参数willDisplayWidth控制设备名称的长度
     */
    public static String ellipsizeDeviceName(ClientDevice device, int willDisplayWidth) {
        // Chars below 128 count as width 1 and all others as width 2. Each char is appended first
        // and the width checked after, so the char that reaches the limit is kept before "...".
        // For example, "abc中文" at width 4 gives widths 1, 2, 3, 5 and returns "abc中...". An empty
        // name returns "" with no suffix.
        String name = getDisplayName(device);
        StringBuilder sb = new StringBuilder(name.length());
        int length = 0;
        for(int i = 0; i < name.length(); i++) {
            char c = name.charAt(i);
            if (c < 128) {
                length += 1;
            } else {
                length += 2;
            }
            sb.append(c);
            if (length >= willDisplayWidth) {
                sb.append("...");
                break;
            }
        }
        return sb.toString();
    }

    public static String getZigbeeDisplayName(ZigbeeDevice device) {
        // A nickname saved in preferences under the device's mac wins over every name the device
        // reports.
        String nickName = PreferenceUtil.getString(XMRouterApplication.sContext, device.mac, "");
        if (!TextUtils.isEmpty(nickName)) {
            return nickName;
        }

        if (!TextUtils.isEmpty(device.name)) {
            return device.name;
        }

        if (!TextUtils.isEmpty(device.origin_name)) {
            return device.origin_name;
        }

        if (!TextUtils.isEmpty(device.mac)) {
            return device.mac;
        }

        return "";
    }

    /**
     *  根据参数willDisplayWidth控制zigbee设备名称的长度
     */
    public static String ellipsizeZigbeeName(ZigbeeDevice device, int willDisplayWidth) {
        // Same width rule as ellipsizeDeviceName, applied to the Zigbee display name. For example,
        // "lamp" at width 3 stops after 'm' and returns "lam...".
        String name = getZigbeeDisplayName(device);
        StringBuilder sb = new StringBuilder(name.length());
        int length = 0;
        for(int i = 0; i < name.length(); i++) {
            char c = name.charAt(i);
            if (c < 128) {
                length += 1;
            } else {
                length += 2;
            }
            sb.append(c);
            if (length >= willDisplayWidth) {
                sb.append("...");
                break;
            }
        }
        return sb.toString();
    }

    public static String getClientDeviceInfoName(WifiMacFilterInfo.ClientDeviceInfo clientDeviceInfo) {
        if (!TextUtils.isEmpty(clientDeviceInfo.name)) {
            return clientDeviceInfo.name;
        }

        if (!TextUtils.isEmpty(clientDeviceInfo.origin_name)) {
            return clientDeviceInfo.origin_name;
        }

        if (!TextUtils.isEmpty(clientDeviceInfo.mac)) {
            return clientDeviceInfo.mac;
        }

        return "";
    }

    /**
     * Unlike the other name helpers, there is no "" fallback: the mac is returned as is when name
     * is empty.
     */
    public static String getMacFilterElementName(WifiMacFilterInfo.MacFilterElement e) {
        if (!TextUtils.isEmpty(e.name)) {
            return e.name;
        }

        return e.mac;
    }

    /**
     * A missing info block yields "". Otherwise the order is name, origin_name, dhcpname, then
     * mac.
     */
    public static String getBasicsDisplayName(DeviceBasicsInfo d) {
        if (d.info == null) {
            return "";
        }

        if (!TextUtils.isEmpty(d.info.name)) {
            return d.info.name;
        }

        if (!TextUtils.isEmpty(d.info.origin_name)) {
            return d.info.origin_name;
        }

        if (!TextUtils.isEmpty(d.info.dhcpname)) {
            return d.info.dhcpname;
        }

        if (!TextUtils.isEmpty(d.info.mac)) {
            return d.info.mac;
        }

        return "";
    }

    /**
     * Maps a null nickname to "" so callers can use the result without a null check.
     */
    public static String getNickName(DeviceNickNameInfo i) {
        if (i.nickname != null) {
            return i.nickname;
        }

        return "";
    }

    public static String getRiskDeviceName(RiskDevice device) {
        // The name is looked up in the cached client list first, so a risk device that is also a
        // known client shows the same name as in the device list.
        ClientMessageList allDevices = DeviceApi.getClientMessageList();
        if (allDevices != null && !CollectionUtils.isEmpty(allDevices.devices)) {
            for (ClientDevice clientDevice: allDevices.devices) {
                if (ClientDevice.isSameMac(clientDevice.mac, device.mac)) {
                    return getDisplayName(clientDevice);
                }
            }
        }
        String deviceName;
        // Without a match, the company is prefixed when known. For example, company "Acme" and mac
        // "AA:BB" give "Acme AA:BB", while an empty company gives just the mac.
        if (TextUtils.isEmpty(device.company)) {
            deviceName = device.mac;
        } else {
            deviceName = device.company + " " + device.mac;
        }
        return deviceName;
    }

    public static String getRequestDeviceName(RequestDevice device) {
        if (!TextUtils.isEmpty(device.name)) {
            return device.name;
        }

        if (!TextUtils.isEmpty(device.originName)) {
            return device.originName;
        }

        if (!TextUtils.isEmpty(device.mac)) {
            return device.mac;
        }

        return "";
    }

    public static String getIpText(ClientDevice device) {
        // Prefers all addresses joined by spaces. With no list it returns the single ip field,
        // which may itself be null.
        if (CollectionUtils.isEmpty(device.allIps)) {
            return device.ip;
        }

        return TextUtils.join(" ", device.allIps);
    }

    public static String getProductName(ClientDevice device) {
        // When the device is user-specified, only the user value counts, and a missing one gives
        // "" rather than the detected product. Otherwise a non-empty user value still wins over
        // the detected product.
        if (device.isUserSpecified()) {
            return device.userSpecifyProduct != null ? device.userSpecifyProduct : "";
        }

        if (!TextUtils.isEmpty(device.userSpecifyProduct)) {
            return device.userSpecifyProduct;
        }

        if (!TextUtils.isEmpty(device.product)) {
            return device.product;
        }

        return "";
    }

    public static String getCompanyName(ClientDevice device) {
        // Same precedence as getProductName, applied to the company fields.
        if (device.isUserSpecified()) {
            return device.userSpecifyCompany != null ? device.userSpecifyCompany : "";
        }

        if (!TextUtils.isEmpty(device.userSpecifyCompany)) {
            return device.userSpecifyCompany;
        }

        if (!TextUtils.isEmpty(device.company)) {
            return device.company;
        }

        return "";
    }

    public static String getModelName(ClientDevice device) {
        // Same precedence as getProductName, applied to the model fields.
        if (device.isUserSpecified()) {
            return device.userSpecifyModel != null ? device.userSpecifyModel : "";
        }

        if (!TextUtils.isEmpty(device.userSpecifyModel)) {
            return device.userSpecifyModel;
        }

        if (!TextUtils.isEmpty(device.model)) {
            return device.model;
        }

        return "";
    }

    /**
     * 从多个device中，选择一个“显示”出来。选择逻辑：
     * <p/>
     * 1. 优先选择在线的 device。
     * 2. 都在线或者都离线，选择事件最新的。
     */
    public static ClientDevice selectPreferredDevice(List<ClientDevice> devices) {
        // Returns null for a null or empty list, and the only element for a single-element list.
        if (!CollectionUtils.isNotEmpty(devices)) {
            return null;
        }

        ClientDevice res = devices.get(0);
        for (int i = 1; i < devices.size(); ++i) {
            ClientDevice candidate = devices.get(i);

            // Online always beats offline. Among devices with the same state, the strictly newer
            // latest event wins, so on equal times the earlier element stays. For example, [A
            // offline t=50, B online t=10, C online t=30] goes A, then B (online), then C (30 >
            // 10).
            if (candidate.isOnline() && !res.isOnline()) {
                res = candidate;
            } else if (candidate.isOnline() == res.isOnline()) {
                if (getLatestEventTime(candidate) > getLatestEventTime(res)) {
                    res = candidate;
                }
            }
        }

        return res;
    }

    public static long getLatestEventTime(ClientDevice device) {
        if (device == null || CollectionUtils.isEmpty(device.events)) {
            return 0;
        }

        // Reads only the first event, so the result is the newest time only if events are kept
        // newest-first. No events gives 0, which loses every time comparison.
        return device.events.get(0).originatedTime;
    }

    public static int countOnlineDevices(List<ClientDevice> devices) {
        // A null or empty list counts as 0.
        if (!CollectionUtils.isNotEmpty(devices)) {
            return 0;
        }

        int result = 0;
        for (ClientDevice device : devices) {
            if (device.isOnline()) {
                ++result;
            }
        }

        return result;
    }

    public static boolean isMiotDevice(ClientDevice clientDevice) {
        return clientDevice.is_miot_device; 
    }

    public static boolean isCamera(ClientDevice clientDevice) {
        // These checks compare exact lowercase literals against the field, so a null product or
        // company simply yields false.
        return "camera".equals(clientDevice.product);
    }

    public static boolean isLight(ClientDevice clientDevice) {
        return "light".equals(clientDevice.product);
    }
    
    public static boolean isYeelight(ClientDevice clientDevice) {
        // Unlike the checks around it, this one tests the company field, not the product.
        return "yeelight".equals(clientDevice.company);
    }

    public static boolean isTv(ClientDevice clientDevice) {
        return "tv".equals(clientDevice.product);
    }

    public static boolean isBox(ClientDevice clientDevice) {
        return "box".equals(clientDevice.product);
    }

    public static boolean isRelayProduct(ClientDevice clientDevice) {
        return "relay".equals(clientDevice.product);
    }

    public static boolean isRouter(ClientDevice clientDevice) {
        return "router".equals(clientDevice.product);
    }

    public static boolean isRelayDevice(ClientDevice clientDevice) {
        return isRelayProduct(clientDevice);
    }

    public static boolean isApRouter(ClientDevice clientDevice) {
        // Needs both the is_ap flag and the "router" product. A router without is_ap is not an AP
        // router.
        return clientDevice.is_ap && isRouter(clientDevice);
    }

    /**
     * Network equipment in the router's own network (a relay, or a router working as an access
     * point): it gets no parental control, storage access or QoS settings.
     */
    public static boolean isRestrictedDevice(ClientDevice clientDevice) {
        return isRelayDevice(clientDevice) || isApRouter(clientDevice);
    }

    public static String getCurrentUserId() {
        // Returns the auth info's router name, or "" and a log line when no auth info is
        // available.
        RouterListener.AuthInfo account = RouterBridge.getInstance().getAuthInfo();
        if (account == null) {
            RouterLog.info("current passport is null.");
            return "";
        }
        return account.getRouterName();
    }

    public static boolean isOwnedByCurrentUser(ClientDevice d) {
        RouterListener.AuthInfo account = RouterBridge.getInstance().getAuthInfo();
        if (account == null) {
            RouterLog.info("current passport is null.");
            return false;
        }

        // Ownership is a string match between that value and the device's miot user id. An empty
        // current value never matches.
        String currentUserId = getCurrentUserId();
        String deviceUserId = d.getMiotUserId();

        return !TextUtils.isEmpty(currentUserId) && currentUserId.equals(deviceUserId);
    }

    public static boolean isSharedToCurrentUser(ClientDevice d) {
        String currentUserId = getCurrentUserId();
        if (TextUtils.isEmpty(currentUserId)) {
            return false;
        }

        if (!CollectionUtils.isEmpty(d.miot_shared_to)) {
            for (Long sharedUserId : d.miot_shared_to) {
                // Each shared id is a Long, so it is turned into a string before being compared
                // with the current value.
                if (currentUserId.equals(Long.toString(sharedUserId))) {
                    return true;
                }
            }
        }

        return false;
    }

    public static boolean isMiotBound(ClientDevice d) {
        // Any non-zero miot_user_id counts as bound; zero means unbound.
        return d.miot_user_id != 0L;
    }

    public static boolean isRepeaterConnection(ClientDevice d) {
        // Connection type 3 is the repeater case. It also counts as online in isOnlineConnection.
        return d.connectionType == 3;
    }
    
    public static boolean isWiredConnection(ClientDevice d) {
        return d.connectionType == 4;
    }

    public static boolean isOnlineConnection(ClientDevice d) {
        // Types 1, 2 and 3 count as online. Type 4, the wired case in isWiredConnection, does not.
        return d.connectionType == 1
                || d.connectionType == 2
                || d.connectionType == 3;
    }

    public static boolean hasCustomName(DeviceBasicsInfo basicsInfo) {
        if (basicsInfo.info == null) {
            return false;
        }

        RouterLog.debug(
                "name {} origin name {}, dhcp {}",
                basicsInfo.info.name, basicsInfo.info.origin_name, basicsInfo.info.dhcpname);
        // origin_name is only logged. A name counts as custom only when it is non-empty and
        // differs from the DHCP name.
        return !TextUtils.isEmpty(basicsInfo.info.name) && !basicsInfo.info.name.equals(basicsInfo.info.dhcpname);
    }

    public static void openSmartHome(Context context, ClientDevice d) {
        // Unbound devices can be opened only while the phone is on the router's own Wi-Fi. Bound
        // devices skip this network check.
        if (!isMiotBound(d) && !isConnectedToRouterWifi(context)) {
            UiHelper.showDialogRes(context, R.string.client_must_be_wifi_network_to_goto_smarthome, R.string.common_i_know_button);
            return;
        }

        if (isMiotBound(d)) {
            // A miot_user_id of 1 gets its own dialog and stops here, before any ownership check.
            if (d.miot_user_id == 1) {
                UiHelper.showDialogRes(context, R.string.client_account_third_party, R.string.common_i_know_button);
                return;
            }

            // A bound device must belong to, or be shared with, the current account. Otherwise a
            // mismatch dialog is shown and nothing launches.
            if (!isOwnedByCurrentUser(d) && !isSharedToCurrentUser(d)) {
                UiHelper.showDialogRes(context, R.string.client_account_inconsistent_with_current_login_new, R.string.common_i_know_button);
                return;
            }
        }

        // The install check comes last, so the download dialog appears only after the account and
        // network checks pass.
        if (!AppUtils.isAppInstalled(context, SMART_HOME_PACKAGE)) {
            showDownloadSmartHomeDialog(context);
        } else {
            launchSmartHome(context, d);
        }
    }

    private static void launchSmartHome(Context context, ClientDevice d) {
        // The failure text is chosen now from the shared flag: generic if the user already
        // followed the download link, obsolete-app text otherwise.
        startSmartHomeActivity(
                context, d,
                context.getString(smartHomeUpgradeHinted ? R.string.client_failed_to_call_smarthome : R.string.client_failed_to_call_for_obsolete_smarthome_app));
    }

    private static void showDownloadSmartHomeDialog(final Context context) {
        // Without a network the dialog would be useless, so a toast is shown instead.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            UiHelper.showToastRes(R.string.udriver_install_usb_error_network);
            return;
        }

        // The message differs for Wi-Fi and non-Wi-Fi connections. Cancel has no listener and only
        // dismisses the dialog.
        MLAlertDialog dialog = new MLAlertDialog.MLAlertBuilder(context)
                .setMessage(NetworkUtils.isWifiNetwork(context) ? R.string.client_download_smarthome_apk_under_wifi : R.string.client_download_smarthome_apk_under_non_wifi)
                .setPositiveButton(R.string.common_ok_button, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        AppUtils.openUrl(context, SMART_HOME_DOWNLOAD_URL);
                        // Set only after the download link is opened, so later launch failures are
                        // reported as generic failures, not as an outdated app.
                        smartHomeUpgradeHinted = true;
                    }
                })
                .setNegativeButton(R.string.common_cancel, null)
                .create();
        dialog.show();
    }

    private static void startSmartHomeActivity(Context context, ClientDevice d, String failedString) {
        // Offline devices are rejected unless they are cameras or lights, which
        // isSmartHomeCompatible lets through while offline.
        if (!d.isOnline() && !isSmartHomeCompatible(d)) {
            UiHelper.showToastRes(R.string.client_fail_to_call_smarthome_for_offline);
            return;
        }

        try {
            // The intent is tied to the smart home package by setPackage, so no other app can
            // receive it.
            Intent intent = new Intent(SMART_HOME_VIEW_DEVICE_ACTION);
            intent.setPackage(SMART_HOME_PACKAGE);
            String userId = getCurrentUserId();
            intent.putExtra("from_main_activity", true);
            intent.putExtra("user_id", userId);
            // The mac extra is left out, with a warning, when the device has no mac. device_id is
            // always added, even if miot_id is empty.
            if (!TextUtils.isEmpty(d.mac)) {
                intent.putExtra("device_mac", d.mac);
            } else {
                RouterLog.warn("no mac address for device {}", d);
            }

            intent.putExtra("device_id", d.miot_id);

            RouterLog.info("Call smart home activity by user id {}, mac {},  device id {}", userId, d.mac, d.miot_id);
            context.startActivity(intent);
        } catch (Exception e) {
            UiHelper.showToast(failedString);
            RouterLog.error("failed to start smart home activity {}", e);
        }
    }

    public static boolean hasMiotIdentity(ClientDevice device) {
        // Throws on a null device. TVs need a miot_id; any other device passes with either a
        // miot_id or a mac.
        Preconditions.checkNotNull(device);
        return isTv(device) ? (!TextUtils.isEmpty(device.miot_id)) : (!(TextUtils.isEmpty(device.miot_id) && TextUtils.isEmpty(device.mac)));
    }

    public static boolean isSmartHomeCompatible(ClientDevice d) {
        // Cameras and lights pass here; this check also lets startSmartHomeActivity open them
        // while offline.
        return ClientDeviceUtils.isCamera(d) || ClientDeviceUtils.isLight(d);
    }

    public static boolean checkQuickLinkPrerequisites(Context context) {
        // Checks run in a fixed order and each failure shows its own UI and returns false: Wi-Fi
        // off opens the Wi-Fi settings, a missing app shows the download dialog.
        if (!WifiUtil.isWifiEnabled(context)) {
            WifiUtil.openWifiSettings(context);
            return false;
        }

        if (!AppUtils.isAppInstalled(context, ClientDeviceUtils.SMART_HOME_PACKAGE)) {
            showDownloadSmartHomeDialog(context);
            return false;
        }

        // D01 routers need only a logged-in session. Other routers need the phone on the router's
        // own Wi-Fi, checked by BSSID.
        if (RouterBridge.getInstance().getRouterInfo().isD01()) {
            if (!RouterBridge.getInstance().isLoggedIn()) {
                UiHelper.showDialogRes(context, R.string.client_quicklink_wifi_not_connected_or_inconsistent, R.string.common_ok_button);
                return false;
            }
        } else {
            if (!ClientDeviceUtils.isConnectedToRouterWifi(context)) {
                UiHelper.showDialogRes(context, R.string.client_quicklink_wifi_not_connected_or_inconsistent, R.string.common_ok_button);
                return false;
            }
        }

        return true;
    }

    public static void startQuickLink(Context context, SystemResponseData.WifiInfo wifiInfo) {
        // A null wifiInfo is not treated as disabled. The intent is still sent, only without a
        // password extra.
        if (wifiInfo != null && !wifiInfo.getOn()) {
            UiHelper.showDialogRes(context, R.string.client_quicklink_wifi_24g_not_enabled, R.string.common_ok_button);
            return;
        }

        // password stays null only when wifiInfo is null. A present wifiInfo with no password
        // sends "", so the extra is added only when wifiInfo exists.
        String password = null;
        if (wifiInfo != null) {
            password = wifiInfo.password != null ? wifiInfo.password : "";
        }

        try {
            Intent intent = new Intent(ClientDeviceUtils.SMART_HOME_START_KUAILIAN_ACTION);
            intent.setPackage(ClientDeviceUtils.SMART_HOME_PACKAGE);

            String userId = ClientDeviceUtils.getCurrentUserId();
            intent.putExtra("user_id", userId);

            CoreResponseData.RouterInfo info = RouterBridge.getInstance().getRouterInfo();
            // The 2.4G BSSID is sent trimmed and upper-cased, or "" when router info is missing.
            String bssId24G = info == null ? "" : ClientDeviceUtils.normalizeMac(info.bssid24G);
            intent.putExtra("bssid", bssId24G);

            if (password != null) {
                intent.putExtra("password", password);
            }

            // The password is masked in the log: "null" when absent, "******" otherwise.
            RouterLog.info("Search device with smart home app, user id is {}, bssId2.4G is {}, password2.4G is {}", userId, bssId24G, password == null ? "null" : "******");
            context.startActivity(intent);
        } catch (Exception e) {
            // Same failure-text choice as launchSmartHome, driven by the shared flag.
            UiHelper.showToastRes(
                    ClientDeviceUtils.smartHomeUpgradeHinted ? R.string.client_failed_to_call_smarthome : R.string.client_failed_to_call_for_obsolete_smarthome_app);
            RouterLog.error("Failed to call {} for {}", (Object) ClientDeviceUtils.SMART_HOME_START_KUAILIAN_ACTION, (Object) e);
        }
    }

    public static boolean isConnectedToRouterWifi(Context context) {
        // No router info or no Wi-Fi connection returns false early, before any BSSID is read.
        CoreResponseData.RouterInfo router = RouterBridge.getInstance().getRouterInfo();
        if (router == null) {
            RouterLog.verbose("current router is null.");
            return false;
        }

        if (!WifiUtil.isWifiNetworkConnected(context)) {
            RouterLog.verbose("wifi not connected");
            return false;
        }

        final String currentBssid = WifiUtil.getCurrentBssid(context);
        String router24g = ClientDeviceUtils.normalizeMac(router.bssid24G);
        String router5g = ClientDeviceUtils.normalizeMac(router.bssid5G);

        RouterLog.info("current BSSID {}, router 24G BSSID {}, router 5G BSSID {}", currentBssid, router24g, router5g);
        // The current BSSID is compared case-insensitively with both bands. An empty BSSID never
        // matches, and a null router BSSID becomes "", which a non-empty BSSID cannot equal.
        return !TextUtils.isEmpty(currentBssid) && (currentBssid.equalsIgnoreCase(router24g) || currentBssid.equalsIgnoreCase(router5g));
    }

    public static String normalizeMac(String mac) {
        // Null becomes "". Otherwise the value is trimmed and upper-cased.
        return mac != null ? mac.trim().toUpperCase() : "";
    }

    /**
     * 将第一个参数限制在 0~127 之间并左移 56 位放到高位，与 mac 的低 40 位合并成一个 id。
     *
     * @param miotIdAndType 高位部分，取值会被限制在 0~127。
     * @param mac 低位部分，只保留低 40 位。
     */
    public static long packDeviceId(long miotIdAndType, long mac) {
        // The clamp keeps bit 63 clear, so the result is never negative, and bits 40 to 55 are
        // always zero. For example, miotIdAndType 200 clamps to 127 and mac 0x112233445566 keeps
        // 0x2233445566, giving 0x7F00002233445566.
        return ((Math.min(127, Math.max(0, miotIdAndType))) << 56) | (mac & 0x00ffffffffffL);
    }

    public static void buildDeviceListViews(String currentDeviceMac, ClientMessageList normalDeviceList, ClientListAdapter adapter) {
        // Filtered layout without repeater-only mode.
        buildFilteredDeviceViews(currentDeviceMac, normalDeviceList, adapter, false);
    }

    public static void buildSimpleDeviceViews(String currentDeviceMac, ClientMessageList clientList, ClientListAdapter adapter, boolean showRepeater) {
        buildFullDeviceViews(currentDeviceMac, clientList, adapter, false, showRepeater);
    }

    /**
     * Splits devices into normal and guest lists, then splits the normal list into the current
     * device and others by comparing macs with currentDeviceMac. Each non-empty group becomes one
     * creator in the adapter's normal sources, which are replaced as a whole.
     */
    public static void buildFullDeviceViews(String currentDeviceMac, ClientMessageList clientList, ClientListAdapter adapter,
                                            boolean showRepeater, boolean isInAdminMode) {
        List<ClientDevice> normalDeviceList = new ArrayList<ClientDevice>();
        List<ClientDevice> guestDeviceList = new ArrayList<ClientDevice>();

        if (CollectionUtils.isNotEmpty(clientList.devices)) {
            for (ClientDevice clientDevice : clientList.devices) {
                // In repeater mode only repeater connections are kept and the guest list stays
                // empty. Outside relay mode, repeater connections go to the guest group. In relay
                // mode every device counts as normal.
                if (showRepeater) {
                    if (ClientDeviceUtils.isRepeaterConnection(clientDevice)) {
                        normalDeviceList.add(clientDevice);
                    }
                } else {
                    // getRouterInfo is dereferenced directly here, once per device, so router info
                    // must already be loaded before any builder runs.
                    if (!RouterBridge.getInstance().getRouterInfo().isWorkingInRelayMode()) {  // 非中继模式
                        if (!ClientDeviceUtils.isRepeaterConnection(clientDevice)) {
                            normalDeviceList.add(clientDevice);
                        } else {
                            guestDeviceList.add(clientDevice);
                        }
                    } else { // 中继模式，全部算作常规联网设备
                        normalDeviceList.add(clientDevice);
                    }
                }
            }
        }

        ClientDeviceViewSourceCreator currentDevice = new ClientDeviceViewSourceCreator();

        CommonDeviceViewSourceCreator device = new CommonDeviceViewSourceCreator();
        if (CollectionUtils.isNotEmpty(normalDeviceList)) {

            for (ClientDevice clientDevice : normalDeviceList) {
                // The current device is matched by mac, so the phone itself is listed apart from
                // the other devices.
                if (!ClientDevice.isSameMac(clientDevice.mac, currentDeviceMac)) {
                    device.addDataItem(clientDevice);
                } else {
                    currentDevice.addDataItem(clientDevice);
                }
            }
        }

        GuestGroupViewSourceCreator guestGroupCreator = new GuestGroupViewSourceCreator();

        // A guest group is built only outside relay mode and repeater mode, on routers other than
        // D01, and when the admin router list call did not report an error.
        if (!RouterBridge.getInstance().getRouterInfo().isWorkingInRelayMode() && !showRepeater && !RouterBridge.getInstance().getRouterInfo().isD01() && !RouterBridge.getInstance().isGetAdminRouterListApiError()) {
            // Records whether the phone itself is one of the guest devices, and passes that to the
            // group creator.
            boolean guests = false;
            for (ClientDevice guest : guestDeviceList) {
                if (ClientDevice.isSameMac(guest.mac, currentDeviceMac)) {
                    guests = true;
                    break;
                }
            }

            guestGroupCreator.addDataItem(guestDeviceList, guests);
        }

        ArrayList<RiskDevice> riskDevices = clientList.getRiskDevices();

        AutoBlockedDeviceViewSourceCreator autoBlocked = new AutoBlockedDeviceViewSourceCreator();
        ManualBlockedDeviceViewSourceCreator manualBlocked = new ManualBlockedDeviceViewSourceCreator();
        // Risk, storage and request devices are ignored in repeater mode. Risk devices split into
        // auto-blocked and manually blocked groups.
        if (!showRepeater && CollectionUtils.isNotEmpty(riskDevices)) {
            for (RiskDevice riskDevice : riskDevices) {
                if (RiskDeviceUtil.isAutoBlocked(riskDevice)) {
                    autoBlocked.addDataItem(riskDevice);
                } else {
                    manualBlocked.addDataItem(riskDevice);
                }
            }
        }

        ArrayList<StorageDevice> storageDevices = clientList.getStorageDevices();
        StorageDeviceViewSourceCreator storages = new StorageDeviceViewSourceCreator();
        if (!showRepeater && CollectionUtils.isNotEmpty(storageDevices)) {
            for (StorageDevice device1 : storageDevices) {
                storages.addDataItem(device1);
            }
        }

        ArrayList<RequestDevice> requestDevices = clientList.getRequestDevices();
        RequestDeviceViewSourceCreator requestDeviceCreator = new RequestDeviceViewSourceCreator();
        if (!showRepeater && CollectionUtils.isNotEmpty(requestDevices)) {
            for (RequestDevice requestDevice : requestDevices) {
                requestDeviceCreator.addDataItem(requestDevice);
            }
        }

        ArrayList<ViewSourceCreator> viewSources = new ArrayList<ViewSourceCreator>();

        // In admin mode only the current device and the other devices are shown. Otherwise guests,
        // storage, auto-blocked, manually blocked and request groups come first, in that order.
        if (!isInAdminMode) {
            if (CollectionUtils.isNotEmpty(guestGroupCreator.getDataItems())) {
                viewSources.add(guestGroupCreator);
            }

            if (CollectionUtils.isNotEmpty(storages.getDataItems())) {
                viewSources.add(storages);
            }

            if (CollectionUtils.isNotEmpty(autoBlocked.getDataItems())) {
                viewSources.add(autoBlocked);
            }

            if (CollectionUtils.isNotEmpty(manualBlocked.getDataItems())) {
                viewSources.add(manualBlocked);
            }

            if (CollectionUtils.isNotEmpty(requestDeviceCreator.getDataItems())) {
                viewSources.add(requestDeviceCreator);
            }
        }
        // Empty creators are never added, so the adapter receives only groups that have rows.
        if (CollectionUtils.isNotEmpty(currentDevice.getDataItems())) {
            viewSources.add(currentDevice);
        }

        if (CollectionUtils.isNotEmpty(device.getDataItems())) {
            viewSources.add(device);
        }

        // The list replaces the adapter's normal sources as a whole.
        adapter.setNormalSources(viewSources);
    }

    public static void buildZigbeeViews(ClientZigbeeList zigbeeList, ClientListAdapter adapter) {
        // Every Zigbee device goes into one Yeelight creator. The result is set as the adapter's
        // special sources, not its normal ones.
        YeelightDeviceViewSourceCreator yeelight = new YeelightDeviceViewSourceCreator();
        if (CollectionUtils.isNotEmpty(zigbeeList.list)) {
            for (ZigbeeDevice device : zigbeeList.list) {
                yeelight.addDataItem(device);
            }
        }

        ArrayList<ViewSourceCreator> viewSources = new ArrayList<ViewSourceCreator>();
        if (CollectionUtils.isNotEmpty(yeelight.getDataItems())) {
            viewSources.add(yeelight);
        }

        adapter.setSpecialSources(viewSources);
    }

    /**
     * Uses the same partition rules as buildFullDeviceViews, but lists the current device and
     * other devices first, followed by guests, auto-blocked, manually blocked, storage and
     * requests.
     */
    public static void buildFilteredDeviceViews(String currentDeviceMac, ClientMessageList clientList,
                                                ClientListAdapter adapter, boolean showRepeater) {
        List<ClientDevice> normalDeviceList = new ArrayList<ClientDevice>();
        List<ClientDevice> guestDeviceList = new ArrayList<ClientDevice>();

        if (CollectionUtils.isNotEmpty(clientList.devices)) {
            for (ClientDevice clientDevice : clientList.devices) {
                if (showRepeater) {
                    if (ClientDeviceUtils.isRepeaterConnection(clientDevice)) {
                        normalDeviceList.add(clientDevice);
                    }
                } else {
                    if (!RouterBridge.getInstance().getRouterInfo().isWorkingInRelayMode()) {  // 非中继模式
                        if (!ClientDeviceUtils.isRepeaterConnection(clientDevice)) {
                            normalDeviceList.add(clientDevice);
                        } else {
                            guestDeviceList.add(clientDevice);
                        }
                    } else { // 中继模式，全部算作常规联网设备
                        normalDeviceList.add(clientDevice);
                    }
                }
            }
        }

        ClientDeviceViewSourceCreator currentDevice = new ClientDeviceViewSourceCreator();
        CommonDeviceViewSourceCreator device = new CommonDeviceViewSourceCreator();
        if (CollectionUtils.isNotEmpty(normalDeviceList)) {
            for (ClientDevice clientDevice : normalDeviceList) {
                if (!ClientDevice.isSameMac(clientDevice.mac, currentDeviceMac)) {
                    device.addDataItem(clientDevice);
                } else {
                    currentDevice.addDataItem(clientDevice);
                }
            }
        }

        GuestGroupViewSourceCreator guestGroupCreator = new GuestGroupViewSourceCreator();
        if (!RouterBridge.getInstance().getRouterInfo().isWorkingInRelayMode() && !showRepeater && !RouterBridge.getInstance().getRouterInfo().isD01() && !RouterBridge.getInstance().isGetAdminRouterListApiError()) {
            // Unlike buildFullDeviceViews, no flag for the phone being a guest is passed here.
            guestGroupCreator.addDataItem(guestDeviceList);
        }

        ArrayList<RiskDevice> riskDevices = clientList.getRiskDevices();
        AutoBlockedDeviceViewSourceCreator autoBlocked = new AutoBlockedDeviceViewSourceCreator();
        ManualBlockedDeviceViewSourceCreator manualBlocked = new ManualBlockedDeviceViewSourceCreator();
        if (!showRepeater && CollectionUtils.isNotEmpty(riskDevices)) {
            for (RiskDevice riskDevice : riskDevices) {
                if (RiskDeviceUtil.isAutoBlocked(riskDevice)) {
                    autoBlocked.addDataItem(riskDevice);
                } else {
                    manualBlocked.addDataItem(riskDevice);
                }
            }
        }

        ArrayList<StorageDevice> storageDevices = clientList.getStorageDevices();
        StorageDeviceViewSourceCreator storages = new StorageDeviceViewSourceCreator();
        if (!showRepeater && CollectionUtils.isNotEmpty(storageDevices)) {
            for (StorageDevice device1 : storageDevices) {
                storages.addDataItem(device1);
            }
        }

        ArrayList<RequestDevice> requestDevices = clientList.getRequestDevices();
        RequestDeviceViewSourceCreator requestDeviceCreator = new RequestDeviceViewSourceCreator();
        if (!showRepeater && CollectionUtils.isNotEmpty(requestDevices)) {
            for (RequestDevice requestDevice : requestDevices) {
                requestDeviceCreator.addDataItem(requestDevice);
            }
        }

        // The order here sets the section order on screen.
        ArrayList<ViewSourceCreator> viewSources = new ArrayList<ViewSourceCreator>();
        if (CollectionUtils.isNotEmpty(currentDevice.getDataItems())) {
            viewSources.add(currentDevice);
        }

        if (CollectionUtils.isNotEmpty(device.getDataItems())) {
            viewSources.add(device);
        }

        if (CollectionUtils.isNotEmpty(guestGroupCreator.getDataItems())) {
            viewSources.add(guestGroupCreator);
        }

        if (CollectionUtils.isNotEmpty(autoBlocked.getDataItems())) {
            viewSources.add(autoBlocked);
        }

        if (CollectionUtils.isNotEmpty(manualBlocked.getDataItems())) {
            viewSources.add(manualBlocked);
        }

        if (CollectionUtils.isNotEmpty(storages.getDataItems())) {
            viewSources.add(storages);
        }

        if (CollectionUtils.isNotEmpty(requestDeviceCreator.getDataItems())) {
            viewSources.add(requestDeviceCreator);
        }

        adapter.setNormalSources(viewSources);
    }

    public static void buildDetailViews(ClientMessageList clientList, ClientListAdapter adapter) {
        // Every device is added unfiltered, with no repeater, guest or current-device split, into
        // one child-protection creator.
        List<ClientDevice> normalDeviceList = new ArrayList<ClientDevice>();
        if (CollectionUtils.isNotEmpty(clientList.devices)) {
            for (ClientDevice clientDevice : clientList.devices) {
                normalDeviceList.add(clientDevice);
            }
        }

        ChildProtectionItemCreator device = new ChildProtectionItemCreator();
        if (CollectionUtils.isNotEmpty(normalDeviceList)) {
            for (ClientDevice clientDevice : normalDeviceList) {
                device.addDevice(clientDevice);
            }
        }

        ArrayList<ViewSourceCreator> viewSources = new ArrayList<ViewSourceCreator>();
        if (CollectionUtils.isNotEmpty(device.getDataItems())) {
            viewSources.add(device);
        }
        adapter.setNormalSources(viewSources);
    }
    
    public static void buildDetailViewsWithActivity(Activity activity, ClientMessageList clientList, ClientListAdapter adapter) {
        // Same as buildDetailViews, but with the selection creator, which needs the hosting
        // activity.
        List<ClientDevice> normalDeviceList = new ArrayList<ClientDevice>();
        if (CollectionUtils.isNotEmpty(clientList.devices)) {
            for (ClientDevice clientDevice : clientList.devices) {
                normalDeviceList.add(clientDevice);
            }
        }

        ChildProtectionSelectCreator device = new ChildProtectionSelectCreator(activity);
        if (CollectionUtils.isNotEmpty(normalDeviceList)) {
            for (ClientDevice clientDevice : normalDeviceList) {
                device.addDevice(clientDevice);
            }
        }

        ArrayList<ViewSourceCreator> viewSources = new ArrayList<ViewSourceCreator>();
        if (CollectionUtils.isNotEmpty(device.getDataItems())) {
            viewSources.add(device);
        }
        adapter.setNormalSources(viewSources);
    }

    public static boolean buildSimpleDeviceViewsHelper(ClientDevice clientDevice) {
        // Returns false only for a miot device whose product is "light" and whose company is
        // "yeelight". Every non-miot device returns true.
        if (!ClientDeviceUtils.isMiotDevice(clientDevice)) {
            return true;
        } else {
            return !ClientDeviceUtils.isLight(clientDevice) || !ClientDeviceUtils.isYeelight(clientDevice);
        }
    }

    public static boolean hasBitsAbove56(long miotIdAndType) {
        // True when any of the top 8 bits, 56 to 63, is set.
        return (miotIdAndType & 0xff00000000000000L) != 0L;
    }

    public static boolean hasBitsAbove40(long deviceMac) {
        // True when any bit from 40 upward is set, which means packDeviceId would drop part of
        // this mac.
        return (deviceMac & 0xffffff0000000000L) != 0L;
    }

    /**
     * Maps risk event IDs to plural string resources. It is filled by an instance initializer of
     * an anonymous HashMap subclass, which is why it declares its own serialVersionUID. The map is
     * public and mutable.
     */
    public static Map<String, Integer> EVENT_ID_TO_TEXT_RES = new HashMap<String, Integer>() {
        private static final long serialVersionUID = 5144876377134833954L;

        {
            put("1004", R.plurals.client_block_device_crack_router_x_times_auto_blocked);
            put("1002", R.plurals.client_block_device_try_to_connect_to_router_x_times_auto_blocked);
            put("1003", R.plurals.client_block_device_crack_router_x_times);
            put("1001", R.plurals.client_block_device_try_to_connect_to_router_x_times);
        }
    };

    public static String getRiskEventText(RiskDevice device) {
        // An unknown event ID, or a zero resource, gives "".
        Integer eventTextRes = ClientDeviceUtils.EVENT_ID_TO_TEXT_RES.get(device.eventID);
        if (eventTextRes == null || eventTextRes == 0) {
            return "";
        }

        // count is passed twice: once to pick the plural form and once as the format argument. For
        // example, count 3 selects the plural form for 3 and fills in "3".
        return XMRouterApplication.sContext.getResources().getQuantityString(eventTextRes, device.count, device.count);
    }

}
