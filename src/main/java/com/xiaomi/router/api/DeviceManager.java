package com.xiaomi.router.api;

import android.os.Handler;

import com.xiaomi.router.RouterError;
import com.xiaomi.router.application.XMRouterApplication;
import com.xiaomi.router.common.network.WifiUtils;

import com.xiaomi.smarthome.miio.device.DeviceBase;
import com.xiaomi.smarthome.miio.device.MiioDevice;
import com.xiaomi.smarthome.miio.device.ir.MiioSubDevice;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The devices attached to the current router, as the last refresh left them, and the listeners
 * told of each refresh step. ClientDeviceManager runs the refresh; getInstance hands out its one
 * instance.
 */
public abstract class DeviceManager {

    /** Told of each step of a refresh that finished or failed; the argument is the step. */
    public interface IClientDeviceListener {
        void onRefreshClientDeviceSuccess(int refreshType);

        void onRefreshClientDeviceFailed(int refreshType);
    }

    private static DeviceManager instance;

    protected Handler handler;
    protected boolean updating;
    protected boolean hasRouter;
    protected String routerMac = "";
    protected RouterApi.WifiInfo wifiInfo;
    protected int wifi24GCount;
    protected int wifi5GCount;

    /** Every device the router reported, wired and wireless, merged with the zigbee ones. */
    protected List<RouterApi.ClientDevice> allList;
    protected List<RouterApi.ClientDevice> wifiDeviceList;
    protected List<RouterApi.ClientDevice> zigbeeDeviceList;
    /** Devices online now, the router first. */
    protected List<RouterApi.ClientDevice> availableList = new ArrayList<RouterApi.ClientDevice>();
    /** Devices shown in the list. */
    protected List<RouterApi.ClientDevice> onStageList = new ArrayList<RouterApi.ClientDevice>();
    protected List<RouterApi.SHSubDevice> shSubDeviceList = new ArrayList<RouterApi.SHSubDevice>();
    protected List<MiioDevice> miioDeviceList = new ArrayList<MiioDevice>();
    protected List<Object> miioSubDeviceList = new ArrayList<Object>();
    /** Every device seen since the start, by MAC. */
    protected Map<String, RouterApi.ClientDevice> deviceMap = new HashMap<String, RouterApi.ClientDevice>();
    protected List<WeakReference<IClientDeviceListener>> listeners = new ArrayList<WeakReference<IClientDeviceListener>>();

    public static synchronized DeviceManager getInstance() {
        if (instance == null) {
            instance = new ClientDeviceManager();
        }
        return instance;
    }

    /** Starts a refresh unless one is running. */
    public abstract void updateDevice();

    public abstract void addNewDevices(List<RouterApi.ClientDevice> clientDevices, List<Integer> newDevices);

    public abstract void removeNewDevice(String mac);

    public void refresh() {
        updateDevice();
    }

    public void refreshClientDevices() {
        updateDevice();
    }

    public boolean isRefreshing() {
        return updating;
    }

    /** Whether a refresh has filled the merged list at least once. */
    public boolean isClientDeviceLoaded() {
        return allList != null;
    }

    public void addClientDeviceListener(IClientDeviceListener listener) {
        listeners.add(new WeakReference<IClientDeviceListener>(listener));
    }

    /** Drops the listener, and any whose reference has been cleared. */
    public void removeClientDeviceListener(IClientDeviceListener listener) {
        for (int i = listeners.size() - 1; i >= 0; i--) {
            IClientDeviceListener l = listeners.get(i).get();
            if (l == null || l == listener) {
                listeners.remove(i);
            }
        }
    }

    /** Tells every listener that the lists changed outside a refresh, as a finished last step. */
    public void notifyDevicesChanged() {
        for (int i = 0; i < listeners.size(); i++) {
            IClientDeviceListener l = listeners.get(i).get();
            if (l != null) {
                l.onRefreshClientDeviceSuccess(8);
            }
        }
    }

    public List<RouterApi.ClientDevice> getClientDevices() {
        return availableList;
    }

    public List<RouterApi.ClientDevice> getListedDevices() {
        return onStageList;
    }

    public List<RouterApi.ClientDevice> getDeviceList() {
        return onStageList;
    }

    public List<RouterApi.ClientDevice> getAllDevices() {
        return allList == null ? new ArrayList<RouterApi.ClientDevice>() : allList;
    }

    public List<RouterApi.SHSubDevice> getSubDevices() {
        return shSubDeviceList;
    }

    public List<MiioDevice> getMiioDevices() {
        return miioDeviceList;
    }

    /** The sub-devices of the miio devices, as the last refresh found them. */
    public List<Object> getMiioSubDevices() {
        return miioSubDeviceList;
    }

    /** The listed devices that are smart-home ones: of a known product type, miio or sub-devices. */
    public List<RouterApi.ClientDevice> getSmartHomeDevices() {
        List<RouterApi.ClientDevice> devices = new ArrayList<RouterApi.ClientDevice>();
        for (RouterApi.ClientDevice device : onStageList) {
            if (device.ptype != RouterApi.ClientDevice.PRODUCT_TYPE_NOTMAL || device instanceof DeviceBase
                    || device instanceof MiioSubDevice) {
                devices.add(device);
            }
        }
        return devices;
    }

    public Map<String, RouterApi.ClientDevice> getDeviceMap() {
        return deviceMap;
    }

    /** The router's QoS settings as last loaded; null until loadQosInfo has answered. */
    protected RouterApi.QosInfo qosInfo;

    public RouterApi.QosInfo getQosInfo() {
        return qosInfo;
    }

    /** Loads the router's QoS settings, keeps them, and hands them to handler. */
    public void loadQosInfo(final AsyncResponseHandler<RouterApi.QosInfo> handler) {
        XMRouterApplication.routerManager.getQosInfo(new AsyncResponseHandler<RouterApi.QosInfo>() {
            @Override
            public void onSuccess(RouterApi.QosInfo info) {
                qosInfo = info;
                handler.onSuccess(info);
            }

            @Override
            public void onFailure(RouterError error) {
                handler.onFailure(error);
            }
        });
    }

    /** The QoS settings of the device with this mac, as last loaded; null when there are none. */
    public RouterApi.QosItem getQosItem(String mac) {
        if (qosInfo != null && qosInfo.devices != null) {
            for (RouterApi.QosDevice device : qosInfo.devices) {
                if (device.client != null && device.client.isSameMac(mac)) {
                    return device.qos;
                }
            }
        }
        return null;
    }

    /** The Wi-Fi MAC of this phone, as the router lists it among its devices. */
    public String getCurrentMac() {
        return WifiUtils.getMacAddress(XMRouterApplication.routerManager.getContext());
    }

    public RouterApi.WifiInfo getWifiInfo() {
        return wifiInfo;
    }

    public boolean isDeviceOnline(String mac) {
        for (RouterApi.ClientDevice device : availableList) {
            if (RouterApi.ClientDevice.isSameMac(mac, device.mac)) {
                return true;
            }
        }
        return false;
    }
}
