/*
 * Refreshes a router's client device lists by chaining asynchronous loads on a main-thread
 * Handler: wifi info, the client list, zigbee devices with their switch states, smart-home
 * sub-devices, local miio discovery and miio sub-devices. Each step writes into the backup lists,
 * and only the final step copies them into the live lists and registers state listeners, so
 * readers see one swap rather than half-built lists. A step posts the next one through
 * notifySuccess or notifyFailure whether it succeeded or failed, and each of those calls also
 * reports its step number to the registered listeners. The updating flag keeps a second refresh
 * from starting while one runs. addNewDevices and removeNewDevice work directly on the live lists
 * and on the set of new-device macs.
 */
package com.xiaomi.router.api;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.xiaomi.router.RouterError;
import com.xiaomi.router.application.XMRouterApplication;
import com.xiaomi.router.client.ui.ClientDeviceViewManager;
import com.xiaomi.router.common.log.MyLog;
import com.xiaomi.router.common.util.ContainerUtil;
import com.xiaomi.smarthome.SHManager;
import com.xiaomi.smarthome.miio.Miio;
import com.xiaomi.smarthome.miio.api.MiioAsyncResponseHandler;
import com.xiaomi.smarthome.miio.api.MiioError;
import com.xiaomi.smarthome.miio.camera.P2PVideoPlayer;
import com.xiaomi.smarthome.miio.db.record.MiioDeviceRecord;
import com.xiaomi.smarthome.miio.device.LutuoIRDevice;
import com.xiaomi.smarthome.miio.device.LutuoSwitchDevice;
import com.xiaomi.smarthome.miio.device.MiioDevice;
import com.xiaomi.smarthome.miio.device.MiioDevice$Location;
import com.xiaomi.smarthome.miio.device.ir.MiioSubDevice;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ClientDeviceManager extends DeviceManager {

    /**
     * When true, mergeDeviceLists appends a zigbee device to the on-stage list only if no
     * available device shares its mac; when false, every zigbee device is prepended unchecked.
     */
    private static boolean DISCARD_DUPLICATE_ZIGBEE_DEVICE = true;

    /**
     * Gates the debug dumps of the wifi and zigbee lists that are made before each merge.
     */
    private static boolean logMerges = false;

    /**
     * The backup lists are filled during a refresh and copied into the live lists only at step 8,
     * so the visible lists change in one go.
     */
    protected List<RouterApi.ClientDevice> availableListBackup = new ArrayList<RouterApi.ClientDevice>();

    protected List<RouterApi.ClientDevice> onStageListBackup = new ArrayList<RouterApi.ClientDevice>();

    /**
     * Stays null until mergeDeviceLists runs in the current refresh; applyBackupLists leaves
     * allList untouched while it is null.
     */
    protected List<RouterApi.ClientDevice> allListBackup;

    protected List<RouterApi.SHSubDevice> shSubDeviceListBackup = new ArrayList<RouterApi.SHSubDevice>();
    protected List<MiioDevice> miioDeviceListBackup = new ArrayList<MiioDevice>();

    /**
     * Macs reported as new by addNewDevices, compared ignoring case; created lazily and kept
     * across refreshes so mergeWifiDevices can mark the reloaded device objects as new again.
     */
    private List<String> newDeviceMacs;

    /**
     * Copies by clear and addAll, so the live list objects keep their identity for anyone holding
     * them. If no merge ran this refresh (both device loads failed), the other live lists end up
     * empty while allList keeps its previous contents.
     */
    final void applyBackupLists() {
        availableList.clear();
        onStageList.clear();
        shSubDeviceList.clear();
        miioDeviceList.clear();
        if (allListBackup != null) {
            if (allList == null) {
                allList = new ArrayList<RouterApi.ClientDevice>();
            } else {
                allList.clear();
            }
            allList.addAll(allListBackup);
        }
        availableList.addAll(availableListBackup);
        MyLog.debug("add all on stage list backup %d", ContainerUtil.size(onStageListBackup));
        onStageList.addAll(onStageListBackup);
        shSubDeviceList.addAll(shSubDeviceListBackup);
        miioDeviceList.addAll(miioDeviceListBackup);
    }

    public ClientDeviceManager() {
        // Refresh steps run in order 1, 2, 3, 4, 7, 6, 8; each finished step posts the next one.
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Every message first checks router info; without it the chain stops here,
                // updating is cleared so a later updateDevice can start again, and listeners get
                // failure event 8.
                if (XMRouterApplication.routerManager.getRouterInfo() == null) {
                    updating = false;
                    notifyFailure(8);
                } else {
                    switch (msg.what) {
                        case 1:
                            prepareRefresh();
                            loadWifiInfo();
                            break;
                        case 2:
                            loadAllDevices();
                            break;
                        case 3:
                            loadZigbeeDevices();
                            break;
                        case 4:
                            // Only the R1D model loads smart-home sub-devices; other models report
                            // step 4 as done, which posts step 7 and leaves shSubDeviceListBackup
                            // as step 1 cleared it.
                            boolean isSmartHomeRouter = XMRouterApplication.routerManager.getRouterModel() == RouterApi.RouterModel.R1D;
                            if (isSmartHomeRouter) {
                                loadSmartHomeSubDevices();
                            } else {
                                notifySuccess(4);
                            }
                            break;
                        case 6:
                            refreshMiioSubDevices();
                            break;
                        case 7:
                            refreshLocalMiioDevices();
                            break;
                        case 8:
                            // Step 8 ends the chain: the flag is cleared, the backups become live,
                            // and notifySuccess(8) registers the device state listeners.
                            updating = false;
                            applyBackupLists();
                            notifySuccess(8);
                            break;
                    }
                    super.handleMessage(msg);
                }
            }
        };
    }

    /** Step 1 starts from empty backup lists, so the chain builds them afresh. */
    final void prepareRefresh() {
        availableListBackup.clear();
        onStageListBackup.clear();
        shSubDeviceListBackup.clear();
        miioDeviceListBackup.clear();
        // Setting null rather than clearing lets applyBackupLists tell whether a merge happened in
        // this refresh.
        allListBackup = null;
    }

    /**
     * Ends a refresh: the state watcher follows the devices of the new lists, then the handler
     * (if any) hears of it.
     */
    final void syncDevices(AsyncResponseHandler<Void> handler) {
        ClientDeviceStateManager.getInstance().registerDeviceListeners();
        if (handler != null) {
            handler.onSuccess(null);
        }
    }

    @Override
    public void updateDevice() {
        MyLog.debug("updateDevice %s", this);
        // A call made while a refresh is running is dropped, not queued; the running chain still
        // publishes its lists when it reaches step 8.
        if (updating == false) {
            updating = true;
            handler.sendEmptyMessage(1);
        }
    }

    /**
     * Each handled event posts the next step in the order given in the constructor, then the event
     * is reported to every listener whose reference still resolves.
     */
    void notifySuccess(int event) {
        MyLog.debug("notify suc %d", event);
        switch (event) {
            case 2:
                handler.sendEmptyMessage(3);
                break;
            case 3:
                handler.sendEmptyMessage(4);
                break;
            case 4:
                handler.sendEmptyMessage(7);
                break;
            case 6:
                handler.sendEmptyMessage(8);
                break;
            case 7:
                handler.sendEmptyMessage(6);
                break;
            case 8:
                // With a null handler, syncDevices only re-registers the state listeners and makes
                // no extra callback.
                syncDevices((AsyncResponseHandler) null);
                break;
        }
        for (int i = 0; i < listeners.size(); i++) {
            if (listeners.get(i).get() != null) {
                listeners.get(i).get().onRefreshClientDeviceSuccess(event);
            }
        }
    }

    /**
     * Mirrors notifySuccess so a failed step still advances the chain; there is no case 8, so
     * failure 8 from the router check posts nothing further and skips syncDevices.
     */
    void notifyFailure(int event) {
        MyLog.debug("notify failed %d", event);
        switch (event) {
            case 2:
                handler.sendEmptyMessage(3);
                break;
            case 3:
                handler.sendEmptyMessage(4);
                break;
            case 4:
                handler.sendEmptyMessage(7);
                break;
            case 6:
                handler.sendEmptyMessage(8);
                break;
            case 7:
                handler.sendEmptyMessage(6);
                break;
        }
        for (int i = 0; i < listeners.size(); i++) {
            if (listeners.get(i).get() != null) {
                listeners.get(i).get().onRefreshClientDeviceFailed(event);
            }
        }
    }

    void loadWifiInfo() {
        // Both outcomes post step 2 directly, with no listener event for step 1; on failure
        // wifiInfo keeps its previous value.
        XMRouterApplication.routerManager.getWifiInfo(1, new AsyncResponseHandler<RouterApi.WifiInfo>() {
            @Override
            public void onSuccess(RouterApi.WifiInfo info) {
                setWifiInfo(info);
            }

            public void setWifiInfo(RouterApi.WifiInfo info) {
                wifiInfo = info;
                handler.sendEmptyMessage(2);
            }

            @Override
            public void onFailure(RouterError error) {
                handler.sendEmptyMessage(2);
            }
        });
    }

    /**
     * On success the list is merged before step 3 is posted; on failure the backups stay as
     * prepareRefresh left them until step 3 merges.
     */
    void loadAllDevices() {
        XMRouterApplication.routerManager.getClientDeviceList(new AsyncResponseHandler<List<RouterApi.ClientDevice>>() {
            @Override
            public void onSuccess(List<RouterApi.ClientDevice> devices) {
                handleDeviceList(devices);
            }

            public void handleDeviceList(List<RouterApi.ClientDevice> devices) {
                MyLog.debug("load all device list %d", ContainerUtil.size(devices));
                mergeWifiDevices(devices);
                notifySuccess(2);
            }

            @Override
            public void onFailure(RouterError error) {
                notifyFailure(2);
            }
        });
    }

    /**
     * Rebuilds the miio backup from the MiioDevice instances, starts the P2P player for cameras
     * with a non-empty did, restores isNew flags, hands the miio devices to the miio manager, then
     * merges. The zigbee list used here is whatever zigbeeDeviceList held before this refresh;
     * step 3 merges again with fresh zigbee data.
     */
    void mergeWifiDevices(List<RouterApi.ClientDevice> all) {
        MyLog.debug("merge wifi device %d", ContainerUtil.size(all));
        wifiDeviceList = all;
        miioDeviceListBackup.clear();
        for (RouterApi.ClientDevice d : all) {
            if (d instanceof MiioDevice) {
                miioDeviceListBackup.add((MiioDevice) d);
            }
            if(DeviceUtils.isCamera(d)) {
                String did = DeviceUtils.getDid(d);
                String modelSuffix = DeviceUtils.getModelSuffix(d);
                String productModel = DeviceUtils.getModel(d);
                if(did!=null && did.length()>0) {
                    P2PVideoPlayer.getInstance().initial(did, "admin", modelSuffix, productModel);
                }
            }

            // Reloaded objects get isNew back from newDeviceMacs, so a device stays flagged across
            // refreshes until removeNewDevice drops its mac.
            if(newDeviceMacs != null) {
                for (String s:newDeviceMacs) {
                    if(d.mac.equalsIgnoreCase(s)) {
                        d.isNew=true;
                        break;
                    }
                }
            }
        }
        // Miio.init runs with this literal only when no MiioDevice was found; initDevices is still
        // called, with the empty list.
        if (miioDeviceListBackup.isEmpty()) {
            Miio.init("none MiioDevice");
        }
        SHManager.getInstance().getMiioManager().initDevices(miioDeviceListBackup);

        if (ClientDeviceManager.logMerges) {
            MyLog.debug("Amerge wifi and zigbee %d %d", ContainerUtil.size(wifiDeviceList), ContainerUtil.size(zigbeeDeviceList));
            logDeviceList("Awifi list", toObjectList(wifiDeviceList));
            logDeviceList("Azigbee", toObjectList(zigbeeDeviceList));
        }
        mergeDeviceLists(wifiDeviceList, zigbeeDeviceList);
    }

    /**
     * Returns a fresh list of the same items, empty when ContainerUtil.isNotEmpty is false for the
     * input, so logDeviceList can take lists of any element type.
     */
    static <T> List<Object> toObjectList(List<T> list) {
        List<Object> result = new ArrayList<Object>();
        if (ContainerUtil.isNotEmpty(list)) {
            for (Object item : list) {
                result.add(item);
            }
        }
        return result;
    }

    /**
     * Prints one line per item according to its type; items that are neither a ClientDevice nor an
     * SHSubDevice are logged as errors instead of being skipped silently.
     */
    static void logDeviceList(String title, List<Object> list) {
        MyLog.debug("%s process START", title);
        for (Object item : list) {
            if (item instanceof RouterApi.ClientDevice) {
                RouterApi.ClientDevice dev = (RouterApi.ClientDevice) item;
                MyLog.debug("client device info %s, name %s, ori name %s, mac %s, company %s", item, dev.name, dev.origin_name, dev.mac, dev.company);
            } else if (item instanceof RouterApi.SHSubDevice) {
                RouterApi.SHSubDevice dev = (RouterApi.SHSubDevice) item;
                MyLog.debug("client device info Smart id %s, mac %s, type %s, name %s, %s", dev.id, dev.mac, dev.type, dev.name, item);
            } else {
                MyLog.error("unexpected occasion : device type unexpected %s", item);
            }
        }
        MyLog.debug("%s process END", title);
    }

    /**
     * Step 3 drops marked devices, merges with the wifi list, then fetches Lutuo states and
     * reports success whether or not that fetch works; only a failed zigbee list fetch reports
     * failure 3.
     */
    void loadZigbeeDevices() {
        MyLog.debug("load zigbee device list", new Object[0]);
        XMRouterApplication.routerApi.getZigbeeDeviceList(new AsyncResponseHandler<List<RouterApi.ClientDevice>>() {
            @Override
            public void onSuccess(List<RouterApi.ClientDevice> zigbeeDevices) {
                handleDeviceList(zigbeeDevices);
            }

            public void handleDeviceList(List<RouterApi.ClientDevice> zigbeeDevices) {
                removeUnnamedDevices(zigbeeDevices);
                mergeZigbeeDevices(zigbeeDevices);
                // The alias is taken after mergeZigbeeDevices, so it refers to the rebuilt
                // on-stage list that holds the devices whose states are applied below.
                final List<RouterApi.ClientDevice> backupWifilist = onStageListBackup;
                XMRouterApplication.routerManager.getLutuoDeviceStates(new AsyncResponseHandler<RouterApi.LutuoDeviceStateList>() {
                    @Override
                    public void onSuccess(RouterApi.LutuoDeviceStateList lutuoDeviceStateList) {
                        handleStates(lutuoDeviceStateList);
                    }

                    public void handleStates(RouterApi.LutuoDeviceStateList lutuoDeviceStateList) {
                        // States are matched to on-stage devices by mac ignoring case; a switch is
                        // on only when value equals 1, so value 0 or 2 gives powerOn false, and an
                        // IR device takes the state's lastUpdate.
                        for (RouterApi.LutuoDeviceStateList.LutuoDeviceState state : lutuoDeviceStateList.devices) {
                            for (RouterApi.ClientDevice dev : backupWifilist) {
                                if (state.mac.equalsIgnoreCase(dev.mac)) {
                                    if (dev instanceof LutuoSwitchDevice) {
                                        ((LutuoSwitchDevice) dev).powerOn = (state.value == 1);
                                    }
                                    if (dev instanceof LutuoIRDevice) {
                                        ((LutuoIRDevice) dev).lastSeenTime = state.lastUpdate;
                                    }

                                }
                            }
                        }
                        notifySuccess(3);
                    }

                    @Override
                    public void onFailure(RouterError error) {
                        // A failed state fetch does not fail the step; the devices keep the states
                        // they were built with.
                        notifySuccess(3);
                    }
                });
            }

            @Override
            public void onFailure(RouterError error) {
                notifyFailure(3);
            }
        });
    }

    /**
     * Stores the new zigbee list and rebuilds every backup from the current wifiDeviceList and it.
     */
    void mergeZigbeeDevices(List<RouterApi.ClientDevice> zigbee) {
        zigbeeDeviceList = zigbee;
        if (ClientDeviceManager.logMerges) {
            MyLog.debug("Bmerge wifi and zigbee %d %d", ContainerUtil.size(wifiDeviceList), ContainerUtil.size(zigbeeDeviceList));
            logDeviceList("Bwifi list", toObjectList(wifiDeviceList));
            logDeviceList("Bzigbee", toObjectList(zigbee));
        }
        mergeDeviceLists(wifiDeviceList, zigbeeDeviceList);
    }

    @Override
    public void addNewDevices(List<RouterApi.ClientDevice> clientDevices, List<Integer> newDevices) {
        if (newDeviceMacs == null) {
            newDeviceMacs = new ArrayList<String>();
        }
        for (int i = 0; i < newDevices.size(); i++) {
            if (deviceMap.containsKey(clientDevices.get(newDevices.get(i)).mac)) {
                deviceMap.remove(clientDevices.get(newDevices.get(i)).mac);
                deviceMap.put(clientDevices.get(newDevices.get(i)).mac, clientDevices.get(newDevices.get(i)));
                for (RouterApi.ClientDevice dev:allList) {
                    if(dev.mac.equalsIgnoreCase(clientDevices.get(newDevices.get(i)).mac))
                    {
                        allList.remove(dev);
                        break;
                    }
                }
                allList.add(0,clientDevices.get(newDevices.get(i)));
                for (RouterApi.ClientDevice dev:availableList) {
                    if(dev.mac.equalsIgnoreCase(clientDevices.get(newDevices.get(i)).mac))
                    {
                        availableList.remove(dev);
                        break;
                    }
                }
                availableList.add(0,clientDevices.get(newDevices.get(i)));
                // The index loop with k-- removes every copy of the mac from onStageList, whereas
                // allList, availableList and miioDeviceList lose only their first match.
                for (int k = 0; k < onStageList.size(); k++) {
                    if(onStageList.get(k).mac.equalsIgnoreCase(clientDevices.get(newDevices.get(i)).mac)) {
                        onStageList.remove(k);
                        k--;
                    }
                }
                onStageList.add(0,clientDevices.get(newDevices.get(i)));
                MyLog.debug("add wifi device %d %d", i, newDevices.get(i));
                if(clientDevices.get(newDevices.get(i)) instanceof MiioDevice)
                {
                    for (RouterApi.ClientDevice dev:miioDeviceList) {
                        if(dev.mac.equalsIgnoreCase(clientDevices.get(newDevices.get(i)).mac))
                        {
                            miioDeviceList.remove(dev);
                            break;
                        }
                    }
                    miioDeviceList.add(0,(MiioDevice)clientDevices.get(newDevices.get(i)));
                }
            } else {
                // Port 1 counts as 2.4 GHz and any other port as 5 GHz; the replacing branch above
                // leaves both counters unchanged.
                if (clientDevices.get(newDevices.get(i)).port == 1) {
                    wifi24GCount++;
                } else {
                    wifi5GCount++;
                }
                deviceMap.put(clientDevices.get(newDevices.get(i)).mac, clientDevices.get(newDevices.get(i)));
                allList.add(0,clientDevices.get(newDevices.get(i)));
                availableList.add(0,clientDevices.get(newDevices.get(i)));
                onStageList.add(0,clientDevices.get(newDevices.get(i)));
                MyLog.debug("Else add wifi device %d %d", i, newDevices.get(i));
                if(clientDevices.get(newDevices.get(i)) instanceof MiioDevice)
                {
                    miioDeviceList.add(0,(MiioDevice) clientDevices.get(newDevices.get(i)));
                }
            }
        }
        if (newDeviceMacs == null) {
            newDeviceMacs = new ArrayList<String>();
        }
        // A mac is recorded, and its device flagged isNew, only if it is not already in
        // newDeviceMacs, so repeated reports of one device add a single entry.
        for (int i = 0; i < newDevices.size(); i++) {
            boolean find = false;
            for (String mac : newDeviceMacs) {
                if (mac.equalsIgnoreCase(clientDevices.get(newDevices.get(i)).mac)) {
                    find = true;
                    break;
                }
            }
            if (!find) {
                clientDevices.get(newDevices.get(i)).isNew = true;
                newDeviceMacs.add(clientDevices.get(newDevices.get(i)).mac);
            }
        }
    }


    @Override
    public void removeNewDevice(String mac) {
        if (mac == null || newDeviceMacs == null || newDeviceMacs.size() == 0) {
            return;
        }
        for (int i = 0; i < newDeviceMacs.size(); i++) {
            if (mac.equalsIgnoreCase(newDeviceMacs.get(i))) {
                newDeviceMacs.remove(i);
                break;
            }
        }
    }

    /**
     * Builds allListBackup as zigbee devices followed by wifi devices, refreshes deviceMap and the
     * band counters, then makes the available list the router first plus the rest sorted by
     * traffic, and the on-stage list from that. It runs at steps 2 and 3, and each call replaces
     * the earlier result.
     */
    public void mergeDeviceLists(List<RouterApi.ClientDevice> all, List<RouterApi.ClientDevice> zigbee) {
        MyLog.debug("merge device list wifi dev %d, zigbee %d", ContainerUtil.size(all), ContainerUtil.size(zigbee));
        availableListBackup.clear();
        onStageListBackup.clear();
        // Counters restart here, so after a merge they count only the merged lists and not devices
        // added earlier by addNewDevices.
        wifi24GCount = 0;
        wifi5GCount = 0;

        allListBackup = new ArrayList<RouterApi.ClientDevice>();
        for (RouterApi.ClientDevice dev : all) {
            allListBackup.add(dev);
        }
        if (zigbee != null && allListBackup != null) {
            allListBackup.addAll(0, zigbee);
        }
        // With zigbee devices first, a wifi device sharing a mac is put later and keeps the
        // deviceMap entry; entries for devices absent from these lists are not removed.
        for (RouterApi.ClientDevice device : allListBackup) {
            deviceMap.put(device.mac, device);
        }

        RouterApi.ClientDevice router = null;
        List<RouterApi.ClientDevice> otherList = new ArrayList<RouterApi.ClientDevice>();
        if (allListBackup != null) {
            for (RouterApi.ClientDevice device : allListBackup) {
                // The device whose mac equals routerMac in any case is kept apart; if several
                // match, the last one is kept and the earlier ones appear in neither list.
                if (routerMac.equalsIgnoreCase(device.mac)) {
                    router = device;
                } else {
                    otherList.add(device);
                }
                if (device.isWifi24G()) {
                    wifi24GCount++;
                } else if (device.isWifi5G()) {
                    wifi5GCount++;
                }
            }
        }
        // Sorts largest first by upload or download bytes, chosen by
        // ClientDeviceViewManager.showUploadTraffic; for downloads of 500 and 200,
        // Long.compare(200, 500) gives -1, so the 500 device comes first. When either side lacks
        // statistics the pair counts as equal, and the stable sort keeps their input order.
        Collections.sort(otherList, new Comparator<RouterApi.ClientDevice>() {
            @Override
            public int compare(RouterApi.ClientDevice o1, RouterApi.ClientDevice o2) {
                return compareByTraffic(o1, o2);
            }

            public int compareByTraffic(RouterApi.ClientDevice o1, RouterApi.ClientDevice o2) {
                if (ClientDeviceViewManager.showUploadTraffic) {
                    if (o1.statistics != null && o2.statistics != null) {
                        return Long.compare(o2.statistics.uploadBytes, o1.statistics.uploadBytes);
                    }
                } else
                {
                    if (o1.statistics != null && o2.statistics != null) {
                        return Long.compare(o2.statistics.downloadBytes, o1.statistics.downloadBytes);
                    }
                }
                return 0;
            }
        });
        hasRouter = false;
        availableListBackup.addAll(otherList);
        if (router != null) {
            hasRouter = true;
            // The router goes to index 0, and hasRouter records whether one was found in this
            // merge.
            availableListBackup.add(0, router);
        }

        MyLog.debug("available list backup %d, zigbee list size %d", ContainerUtil.size(availableListBackup), ContainerUtil.size(zigbee));

        // The on-stage list starts as a copy of the available list, which already holds the zigbee
        // entries taken from allListBackup.
        onStageListBackup.addAll(availableListBackup);
        if (ContainerUtil.isNotEmpty(zigbee)) {
            if (ClientDeviceManager.DISCARD_DUPLICATE_ZIGBEE_DEVICE) {
                for (RouterApi.ClientDevice device : zigbee) {
                    boolean find = false;
                    for (RouterApi.ClientDevice another : availableListBackup) {
                        // A zigbee device is appended only when isSameMac matches no available
                        // device; otherwise it is logged and left out of this addition.
                        if (device.isSameMac(another.mac)) {
                            find = true;
                            break;
                        }
                    }
                    if (!find) {
                        onStageListBackup.add(device);
                    } else {
                        MyLog.debug("discard zigbee device %s %s %s", device, device.name, device.mac);
                    }
                }
            } else {
                onStageListBackup.addAll(0, zigbee);
            }
        }
    }

    /**
     * Step 4 for R1D routers asks getSubDevices with a null first argument, then keeps the
     * sub-devices whose mac appears in the available list.
     */
    void loadSmartHomeSubDevices() {
        XMRouterApplication.routerApi.getSubDevices((String) null, new AsyncResponseHandler<ArrayList<RouterApi.SHSubDevice>>() {
            @Override
            public void onSuccess(ArrayList<RouterApi.SHSubDevice> shSubDevices) {
                handleShDevices(shSubDevices);
            }

            public void handleShDevices(ArrayList<RouterApi.SHSubDevice> shSubDevices) {
                mergeShDevices(shSubDevices);
                notifySuccess(4);
            }

            @Override
            public void onFailure(RouterError error) {
                notifyFailure(4);
            }
        });
    }

    /**
     * Walks from the end so removals do not shift unvisited indices, deleting in place every
     * device whose name contains the fixed text.
     */
    void removeUnnamedDevices(List<RouterApi.ClientDevice> devices) {
        for (int i = devices.size() - 1; i >= 0; i--) {
            if (devices.get(i).name.contains("没用的")) {
                devices.remove(i);
            }
        }
    }

    /**
     * Clears the backup first, then keeps a sub-device only when its mac matches an available
     * device ignoring case; the break adds each sub-device at most once.
     */
    void mergeShDevices(ArrayList<RouterApi.SHSubDevice> devices) {
        MyLog.debug("merge SH device list", new Object[0]);
        shSubDeviceListBackup.clear();
        for (RouterApi.SHSubDevice subDevice : devices) {
            for (RouterApi.ClientDevice device : availableListBackup) {
                if (subDevice.mac.equalsIgnoreCase(device.mac)) {
                    shSubDeviceListBackup.add(subDevice);
                    break;
                }
            }
        }
    }

    /**
     * Filters the miio backup by isBinded; step 7 may already have removed devices from that
     * backup.
     */
    public List<MiioDevice> getOnlineMiioDevices() {
        List<MiioDevice> onlineList = new ArrayList<MiioDevice>();
        for (MiioDevice dev : miioDeviceListBackup) {
            if (dev.isBinded()) {
                onlineList.add(dev);
            }
        }
        return onlineList;
    }

    /**
     * Step 6 reports success with no request when no device passes the filter. Loaded sub-devices
     * are appended to the on-stage backup, and miioSubDeviceList is replaced only for a non-empty
     * result, so an empty result keeps the previous list.
     */
    void refreshMiioSubDevices() {
        List<MiioDevice> onlineMiioDevices = getOnlineMiioDevices();
        if (onlineMiioDevices.isEmpty()) {
            notifySuccess(6);
        } else {
            SHManager.getInstance().getMiioManager().loadSubDevices(onlineMiioDevices, new MiioAsyncResponseHandler<List<MiioSubDevice>>() {
                @Override
                public void onSuccess(List<MiioSubDevice> miioSubDevices) {
                    handleSubDevices(miioSubDevices);
                }

                public void handleSubDevices(List<MiioSubDevice> miioSubDevices) {
                    if (miioSubDevices.isEmpty()) {
                        Miio.init("none MiioSubDevice");
                    } else {
                        Miio.init("updateMiioSubDevice success");
                        onStageListBackup.addAll(miioSubDevices);
                        miioSubDeviceList = new ArrayList<Object>(miioSubDevices);
                    }
                    notifySuccess(6);
                }

                @Override
                public void onFailure(MiioError error) {
                    Miio.init("updateMiioSubDevice fail");
                    notifyFailure(6);
                }
            });
        }
    }


    /**
     * Step 7: a local device whose stored record has a different token, compared ignoring case, is
     * deleted from the miio manager, removed from the miio backup and cleared in the on-stage
     * list; afterwards each remaining backup device is marked LOCAL if a local device shares its
     * did, else REMOTE.
     */
    void refreshLocalMiioDevices() {
        SHManager.getInstance().getMiioManager().searchLocalDevices(new MiioAsyncResponseHandler<List<MiioDevice>>() {
            @Override
            public void onSuccess(List<MiioDevice> localDevices) {
                handleLocalDevices(localDevices);
            }

            public void handleLocalDevices(List<MiioDevice> localDevices) {
                for (MiioDevice dev : localDevices) {
                    MiioDeviceRecord record = MiioDeviceRecord.queryOne(dev.did);
                    if (record != null && !record.token.equalsIgnoreCase(dev.token)) {
                        SHManager.getInstance().getMiioManager().deleteDevice(record.did);
                        // The i-- after a removal keeps the index on the element that slid into
                        // the freed slot, so consecutive matches are all removed.
                        for (int i = 0; i < miioDeviceListBackup.size(); i++) {
                            if (miioDeviceListBackup.get(i).did == record.did) {
                                miioDeviceListBackup.remove(i);
                                i--;
                            }
                        }
                        for (RouterApi.ClientDevice another : onStageListBackup) {
                            if ((another instanceof MiioDevice) && ((MiioDevice) another).did == record.did) {
                                ((MiioDevice) another).clear();
                            }
                        }
                    }
                }

                for (MiioDevice dev : miioDeviceListBackup) {
                    boolean isLocal = false;
                    for (MiioDevice another : localDevices) {
                        if (another.did == dev.did) {
                            isLocal = true;
                            break;
                        }
                    }
                    if (isLocal) {
                        dev.location = MiioDevice$Location.LOCAL;
                    } else {
                        dev.location = MiioDevice$Location.REMOTE;
                    }
                }
                notifySuccess(7);
            }

            @Override
            public void onFailure(MiioError error) {
                // On failure the locations stay as before, and notifyFailure still moves the chain
                // on to step 6.
                Miio.init("updateLocalMiioDevice fail");
                notifyFailure(7);
            }
        });
    }
}
