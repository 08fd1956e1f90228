/*
 * Filters, de-duplicates and counts router client and Zigbee device lists, and formats the counts
 * into status strings. The filter methods pass the input through GsonUtils.convert, keep the
 * matching devices, collapse entries that share a MAC, and set the result as the devices of the
 * converted object. filterPhoneComputers and filterSmartDevices also store their result in static
 * lists, which countPhoneComputers and countSmartDevices read, so those counts stay 0 until the
 * matching filter has run on non-null input. countOnlineDevices reads the RouterBridge lists
 * directly instead, and clearDeviceCaches empties both sources.
 */
package com.xiaomi.router.device;

import com.xiaomi.router.R;
import com.xiaomi.router.client.ClientDeviceUtils;
import com.xiaomi.router.common.api.model.device.ClientDevice;
import com.xiaomi.router.common.api.model.device.ClientMessageList;
import com.xiaomi.router.common.api.model.device.ClientZigbeeList;
import com.xiaomi.router.common.api.model.device.ZigbeeDevice;
import com.xiaomi.router.common.api.util.GsonUtils;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.common.log.RouterLog;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

public class DeviceListHelper {

    /**
     * Each static list is the same object set as devices on the matching filter's return value, so
     * emptying one empties the other.
     */
    public static ArrayList<ClientDevice> phoneComputerDevices;
    public static ArrayList<ClientDevice> smartDevices;

    // 【路由器状态】 在线xx台设备
    public static String getRouterStatusText() {
        // The count is formatted into a string resource through the application-wide context, so
        // no Activity is needed.
        return XMRouterApplication.sContext.getString(R.string.router_status_network_usual_des, DeviceListHelper.countOnlineDevices());
    }

    // 【电脑手机】 在线xx台
    public static String getPhoneComputerText() {
        return XMRouterApplication.sContext.getString(R.string.client_devices_phone_computer, DeviceListHelper.countPhoneComputers());
    }

    // 【智能设备】 在线xx台
    public static String getSmartDeviceText() {
        return XMRouterApplication.sContext.getString(R.string.client_devices_smart, DeviceListHelper.countSmartDevices());
    }

    // 【电脑、手机、智能设备】 判断：是否有在线设备
    public static int countOnlineClients(ArrayList<ClientDevice> mDevices) {
        int onlineCount = 0;

        // A null list gives 0 with a warning instead of an exception.
        if (mDevices == null) {
            RouterLog.warn("getOnLineClientDeviceSize mDevices is null");
            return onlineCount;
        }

        ArrayList<ClientDevice> listCache = new ArrayList<>();
        for (ClientDevice device : mDevices) {
            if (device.isOnline()) {
                listCache.add(device);
            }
        }
        // Duplicates are removed after the online filter, so three online entries with MACs a, b,
        // a count as 2.
        listCache = DeviceListHelper.removeDuplicateByMac(listCache);//去重
        onlineCount = listCache.size();
        RouterLog.info("OnLineDevicesNumberHasUpdate,{}", onlineCount);
        return onlineCount;
    }

    // 【智能设备、网关】 判断：是否有在线Zigbee设备
    public static int countOnlineZigbee(ArrayList<ZigbeeDevice> mList) {
        int onlineCount = 0;
        if (mList == null) {
            RouterLog.warn("getOnLineZigbeeDeviceSize mList is null");
            return onlineCount;
        }

        List<ZigbeeDevice> listCache = new ArrayList<>();
        for (ZigbeeDevice zigbeeDevice : mList) {
            if (zigbeeDevice.isOnline()) {
                listCache.add(zigbeeDevice);
            }
        }
        // Unlike countOnlineClients, Zigbee entries are not de-duplicated, so every online entry
        // counts.
        onlineCount = listCache.size();
        RouterLog.info("OnLineZigbeeDevicesNumberHasUpdate,{}", onlineCount);
        return onlineCount;
    }


    // 电脑手机（未开启家长保护，非访客设备）
    public static ClientMessageList filterPhoneComputerChildEnabled(ClientMessageList mDevices) {
        if (mDevices == null) {
            RouterLog.warn("getPhoneComputerFilterChildEnabledData mDevices is null");
            return mDevices;
        }

        // Filtering works on the object returned by convert and replaces only its devices field;
        // this method leaves the static lists untouched.
        ClientMessageList clientMessageEntity = GsonUtils.convert(mDevices, ClientMessageList.class);
        ArrayList<ClientDevice> listCache = new ArrayList<>();
        for (ClientDevice entity : clientMessageEntity.devices) {
            // Keeps phones and computers that have parental protection off and are not guest
            // devices.
            if (entity.isPhoneComputer() && !entity.childrenProtectionEnabled && !entity.isGuestDevice()) {
                listCache.add(entity);
            }
        }
        listCache = DeviceListHelper.removeDuplicateByMac(listCache);
        RouterLog.info("getPhoneComputerFilterChildEnabledData HasUpdate,{}", listCache.size());
        clientMessageEntity.devices = listCache;

        return clientMessageEntity;
    }


    // 电脑手机
    public static ClientMessageList filterPhoneComputers(ClientMessageList mDevices) {

        if (mDevices == null) {
            RouterLog.warn("getPhoneComputerData mDevices is null");
            // A null input also resets the shared list, so countPhoneComputers then returns 0.
            phoneComputerDevices = null;
            return mDevices;
        }

        ClientMessageList clientMessageEntity = GsonUtils.convert(mDevices, ClientMessageList.class);
        ArrayList<ClientDevice> listCache = new ArrayList<ClientDevice>();
        for (ClientDevice entity : clientMessageEntity.devices) {
            // A device is kept only if it is a phone or computer and buildSimpleDeviceViewsHelper
            // also returns true for it.
            if (entity.isPhoneComputer() && ClientDeviceUtils.buildSimpleDeviceViewsHelper(entity)) {
                listCache.add(entity);
            }
        }
        listCache = DeviceListHelper.removeDuplicateByMac(listCache);
        phoneComputerDevices = listCache;

        clientMessageEntity.devices = phoneComputerDevices;
        RouterLog.info("ComputerHasUpdate,{}", phoneComputerDevices.size());
        return clientMessageEntity;
    }

    // 智能设备
    public static ClientMessageList filterSmartDevices(ClientMessageList mDevices) {

        if (mDevices == null) {
            RouterLog.warn("getSmartData mDevices is null");
            smartDevices = null;
            return mDevices;
        }

        ClientMessageList clientMessageEntity = GsonUtils.convert(mDevices, ClientMessageList.class);
        ArrayList<ClientDevice> listCache = new ArrayList<>();

        for (ClientDevice entity : clientMessageEntity.devices) {
            // Same rule as filterPhoneComputers but using isSmart; the result is the list
            // countSmartDevices reads.
            if (entity.isSmart() && ClientDeviceUtils.buildSimpleDeviceViewsHelper(entity)) {
                listCache.add(entity);
            }
        }
        listCache = DeviceListHelper.removeDuplicateByMac(listCache);//去重
        smartDevices = listCache;

        clientMessageEntity.devices = smartDevices;
        RouterLog.info("DevicesSmartHasUpdate,{}", smartDevices.size());
        return clientMessageEntity;
    }

    // 根据MAC去重
    public static ClientMessageList filterDevicesByMac(ClientMessageList mDevices) {

        if (mDevices == null) {
            RouterLog.warn("getDevicesListDataFilterMac mDevices is null");
            return mDevices;
        }

        ClientMessageList clientMessageEntity = GsonUtils.convert(mDevices, ClientMessageList.class);
        ArrayList<ClientDevice> listCache = new ArrayList<>();
        listCache.addAll(clientMessageEntity.devices);
        // Keeps every device type and only removes MAC duplicates, so the result comes back sorted
        // by MAC.
        listCache = DeviceListHelper.removeDuplicateByMac(listCache);//去重

        clientMessageEntity.devices = listCache;
        return clientMessageEntity;
    }

    // 去重devices中相同MAC地址的设备数据
    public static ArrayList<ClientDevice> removeDuplicateByMac(ArrayList<ClientDevice> listCache) {
        if (listCache == null) {
            RouterLog.warn("getClientDeviceDataFilterBySameMac listCache is null");
            return listCache;
        }

        // The TreeSet treats devices with equal mac strings as one element: addAll keeps the first
        // one it meets, and iteration gives ascending mac order. For example, [x(mac "b"), y(mac
        // "a"), z(mac "b")] becomes [y, x]. Comparison is case-sensitive, so "AA" and "aa" stay
        // separate.
        TreeSet<ClientDevice> treeSet = new TreeSet<>((o1, o2) -> {
            return compareByMac(o1, o2);
        });
        treeSet.addAll(listCache);
        listCache = new ArrayList<>(treeSet);
        return listCache;
    }

    // 根据MAC排序
    private static int compareByMac(ClientDevice o1, ClientDevice o2) {
        // Every device's mac must be non-null, since compareTo is called on it directly; ordering
        // is lexicographic String order.
        return o1.mac.compareTo(o2.mac);
    }


    // 家长保护打开的设备
    public static ClientMessageList filterChildProtectionEnabled(ClientMessageList mDevices) {

        if (mDevices == null) {
            RouterLog.warn("getChildProtectionOpenData mDevices is null");
            return mDevices;
        }

        ClientMessageList clientMessageEntity = GsonUtils.convert(mDevices, ClientMessageList.class);
        ArrayList<ClientDevice> listCache = new ArrayList<>();

        for (ClientDevice entity : clientMessageEntity.devices) {
            // Unlike the other filters, this one does no MAC de-duplication.
            if (entity.isChildProtectionEnableed()) {// 家长保护开启
                listCache.add(entity);
            }
        }
        clientMessageEntity.devices = listCache;
        RouterLog.info("ChildProtectionOpenDataHasUpdate,{}", listCache.size());
        return clientMessageEntity;
    }

    // 【电脑、手机】 判断：是否有在线设备
    public static int countPhoneComputers() {
        // Reads the list cached by filterPhoneComputers; the count is 0 before that filter runs or
        // after it received null.
        if (phoneComputerDevices == null) {
            return 0;
        }
        return countOnlineClients(phoneComputerDevices);
    }

    // 【智能设备】 判断：是否有在线设备
    public static int countSmartDevices() {
        // Zigbee devices are added only when the router supports Zigbee and RouterBridge holds a
        // Zigbee list. For example, 2 online Zigbee devices plus 3 online smart clients with
        // distinct MACs give 5. Otherwise only smart clients count.
        if (RouterBridge.getInstance().getRouterInfo().isSupportZigbee() && RouterBridge.getInstance().getClientZigbeeList() != null) {
            // 判断Zigbee设备是否在线
            int onlineZigbeeNumber = RouterBridge.getInstance().getClientZigbeeList() == null ? 0 :
                    DeviceListHelper.countOnlineZigbee(RouterBridge.getInstance().getClientZigbeeList().list);

            // 判断智能客户端设备是否有在线
            int onlineSmartNumber = smartDevices == null ? 0 :
                    DeviceListHelper.countOnlineClients(smartDevices);

            return onlineZigbeeNumber + onlineSmartNumber;
        } else {
            return smartDevices == null ? 0 : DeviceListHelper.countOnlineClients(smartDevices);
        }
    }

    // 【组合】 判断：是否在线设备（Zigbee、Client）
    public static int countOnlineDevices() {
        // Counts every client device held by RouterBridge rather than the filtered static lists,
        // so phones, computers and smart clients are all included.
        ClientMessageList mDevices = RouterBridge.getInstance().getClientMessageList();
        ClientZigbeeList mList = RouterBridge.getInstance().getClientZigbeeList();

        // With Zigbee support, a missing Zigbee or client list adds 0 to the sum.
        if (RouterBridge.getInstance().getRouterInfo().isSupportZigbee()) {
            int onlineZigbeeNumber = mList == null ? 0 :
                    DeviceListHelper.countOnlineZigbee(mList.list);

            int onlineClientNumber = mDevices == null ? 0 :
                    DeviceListHelper.countOnlineClients(mDevices.devices);

            return onlineZigbeeNumber + onlineClientNumber;
        } else {
            return mDevices == null ? 0 : DeviceListHelper.countOnlineClients(mDevices.devices);
        }

    }

    // 清除所有设备的缓存
    public static void clearDeviceCaches() {
        RouterBridge.getInstance().clearClientMessageList();
        RouterBridge.getInstance().clearClientZigbeeList();
        // The static lists are emptied rather than set to null, so the devices lists of the last
        // filter results are emptied as well.
        if (phoneComputerDevices != null) {
            phoneComputerDevices.clear();
        }
        if (smartDevices != null) {
            smartDevices.clear();
        }
    }


}
