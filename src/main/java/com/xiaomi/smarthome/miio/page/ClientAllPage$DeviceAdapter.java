/*
 * Backs the page's device list with one flat list: sub-devices first, then client devices ordered
 * online first, with the phone's own entry moved to the top. Client devices come from the
 * DeviceManager singleton, and blocked non-LAN ones are dropped. reload re-reads both sources and
 * rebuilds that list. refreshMacFilter fetches filter info and reloads when the reply arrives.
 * getView binds client devices through the view manager and sub-devices through the page.
 */
package com.xiaomi.smarthome.miio.page;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.xiaomi.router.api.AsyncResponseHandler;
import com.xiaomi.router.api.DeviceManager;
import com.xiaomi.router.api.RouterApi;
import com.xiaomi.router.api.RouterApi.ClientDevice;
import com.xiaomi.router.api.RouterApi.SHSubDevice;
import com.xiaomi.router.api.RouterApi.WifiMacFilterInfo;
import com.xiaomi.router.client.ui.ClientDeviceViewManager;
import com.xiaomi.router.common.log.MyLog;
import com.xiaomi.router.common.network.DeviceWifiAccessController;
import com.xiaomi.router.common.util.ContainerUtil;
import com.xiaomi.router.common.util.WifiUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

   class ClientAllPage$DeviceAdapter extends BaseAdapter {
    final ClientAllPage page;

    /**
     * Client devices kept after filtering; sortDevices reorders only this list.
     */
    private ArrayList<RouterApi.ClientDevice> devices;
    private List<RouterApi.SHSubDevice> subDevices;
    /**
     * Mixed list of SHSubDevice and ClientDevice objects that getCount and getView read; each
     * sortDevices call clears and refills it.
     */
    private List<Object> items;

    private ClientDeviceViewManager viewManager;

    public ClientAllPage$DeviceAdapter(ClientAllPage page, Context context, boolean useMacFilterApi) {
        super();

        this.page = page;

        devices = new ArrayList<>();
        subDevices = DeviceManager.getInstance().getSubDevices();
        items = new ArrayList<>();
        viewManager = new ClientDeviceViewManager(context);
        // With the flag set, collectDevices fills and sorts the list. Otherwise devices is still
        // empty, so items holds only sub-devices until a reload.
        if (useMacFilterApi) {
            //包含局域网设备。
            collectDevices(devices, DeviceManager.getInstance().getClientDevices());
        } else {
            //本地内容排序
            sortDevices();
        }
        MyLog.debug("this device Me mac %s", WifiUtil.getWlan0MacAddress());
    }

    private void sortDevices() {
        // Collections.sort is stable, so online devices move ahead of offline ones while each
        // group keeps its source order.
        Collections.sort(devices, new DeviceOnlineComparator(this));
        items.clear();
        items.addAll(subDevices);
        items.addAll(devices);
        onListChanged();
        // Example: items [sub1, devA, me] finds the current device at index 2, removes it and
        // reinserts it at 0, giving [me, sub1, devA]; an entry already at index 0 is left where it
        // is.
        RouterApi.ClientDevice meDevice = null;
        for (Object item : items) {
            if (item instanceof RouterApi.ClientDevice) {
                RouterApi.ClientDevice device = (RouterApi.ClientDevice) item;
                if (DeviceWifiAccessController.isCurrentDevice(device)) {
                    int index = items.indexOf(device);
                    if (index != 0) {
                        items.remove(device);
                        meDevice = device;
                        // Leaving the for-each right after removing from items stops the iterator
                        // from being advanced over a changed list, which would throw
                        // ConcurrentModificationException.
                        break;
                    }
                }
            }
        }
        if (meDevice != null) {
            items.remove(meDevice);
            items.add(0, meDevice);
        }
    }

    private void onListChanged() {
    }

    public void refreshMacFilter(boolean val) {
        requestMacFilter(new MacFilterRefreshHandler(this, val));
    }

    /**
     * What happens after the reply depends entirely on resultHandler; refreshMacFilter passes one
     * that reloads on both success and failure.
     */
    public void requestMacFilter(AsyncResponseHandler<RouterApi.WifiMacFilterInfo> resultHandler) {
        DeviceWifiAccessController.getMacFilterInfo(resultHandler, true, ClientAllPage.scanTimeoutMicros);
    }

    /**
     * devices is cleared first so repeated reloads do not pile up duplicates, and items is rebuilt
     * by the sortDevices call inside collectDevices. With refreshUI false the caller must refresh
     * the view itself, as MacFilterHandler does by setting the adapter again.
     */
    public void reload(boolean refreshUI) {
        devices.clear();
        subDevices = DeviceManager.getInstance().getSubDevices();
        collectDevices(devices, DeviceManager.getInstance().getClientDevices());
        if (refreshUI) {
            notifyDataSetChanged();
        }
    }

    /**
     * A device is kept when it is on the LAN or its MAC is not blocked. For example, a blocked
     * Wi-Fi device is logged and skipped, but a blocked LAN device stays. An empty or null source
     * adds nothing, yet still re-sorts.
     */
    private void collectDevices(ArrayList<RouterApi.ClientDevice> list, List<RouterApi.ClientDevice> original) {
        if (!ContainerUtil.isEmpty(original)) {
            for (RouterApi.ClientDevice device : original) {
                if (device.isLan() || !DeviceWifiAccessController.isBlocked(device.mac)) {
                    list.add(device);
                } else {
                    MyLog.debug("discard blocked device %s", device.name);
                }
            }
            MyLog.debug("original non-sh devices size %d", original.size());
        }
        sortDevices();
    }

    @Override
    public int getCount() {
        // Counts items, so sub-devices are included alongside client devices.
        return ContainerUtil.sizeOf(items);
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        // Reuses a recycled row when one is given; otherwise inflates the row layout without a
        // parent.
        if (convertView == null) {
            LayoutInflater inflater = page.getActivity().getLayoutInflater();
            view = inflater.inflate(2130903071, null);
        } else {
            view = convertView;
        }
        Object obj = items.get(position);
        // Anything that is not a ClientDevice is cast to SHSubDevice, matching the only two types
        // sortDevices adds. The row is reset first because a recycled row may have shown a client
        // device. The page may return a different view, and that one is returned.
        if (obj instanceof RouterApi.ClientDevice) {
            ClientDeviceViewManager.resetItemView(view, (RouterApi.ClientDevice) obj);
            viewManager.bindItemView(page, view, (RouterApi.ClientDevice) obj);
        } else {
            ClientDeviceViewManager.resetItemView(view, (RouterApi.ClientDevice) null);
            view = page.bindSubDeviceView((RouterApi.SHSubDevice) obj, view);
        }
        return view;

    }
}
