/*
 * Holds one router response listing connected, risky, storage and guest-request devices, plus WAN
 * counters and QoS settings. After parsing, mergeData groups device records by
 * ClientDevice.getUniqueId and collapses each group into one record using chooseOne, the three sum
 * helpers and accAllIps. It then replaces devices with the collapsed records and copies the shared
 * QoS info into each remaining device. isEmpty and getSize consider all four lists together.
 */
package com.xiaomi.router.common.api.model.device;

import android.text.TextUtils;

import com.google.common.base.Preconditions;
import com.google.gson.annotations.SerializedName;
import com.xiaomi.router.common.api.model.BaseResponse;
import com.xiaomi.router.common.util.CollectionUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ClientMessageList extends BaseResponse {

    public long wanRX;
    public long wanTX;
    public String root_ssid;
    /**
     * Starts at 1, so a response that omits this field keeps that value when Gson uses the
     * no-argument constructor.
     */
    public int root_wifi_quality = 1;
    public ArrayList<ClientDevice> devices;
    @SerializedName("risk_devices")
    public ArrayList<RiskDevice> riskDevices;
    @SerializedName("storage_devices")
    public ArrayList<StorageDevice> storageDevices;
    @SerializedName("guest_wifi_requests")
    public ArrayList<RequestDevice> requestDevices;
    @SerializedName("qos_info")
    public ClientExtraInfo.ClientQosInfo clientQosInfo;

    /**
     * Only wanRX, devices, riskDevices and storageDevices are printed. devices appears whenever
     * the list exists, even if it is empty, while the other two lists are added only when
     * non-empty.
     */
    public String toString() {
        String result = "wanRX: " + wanRX;
        if (devices != null) {
            result += ", devices: " + TextUtils.join(", ", devices);
        }

        if (CollectionUtils.isNotEmpty(riskDevices)) {
            result += ", risk_devices: " + TextUtils.join(", ", riskDevices);
        }

        if (CollectionUtils.isNotEmpty(storageDevices)) {
            result += ", storage_devices: " + TextUtils.join(", ", storageDevices);
        }
        return result;
    }

    public boolean isEmpty() {
        return CollectionUtils.isEmpty(devices) && CollectionUtils.isEmpty(riskDevices) && CollectionUtils.isEmpty(storageDevices) && CollectionUtils.isEmpty(requestDevices);
    }

    public int getSize() {
        return CollectionUtils.size(devices) + CollectionUtils.size(riskDevices) + CollectionUtils.size(storageDevices) + CollectionUtils.size(requestDevices);
    }

    /**
     * 某些情况下，同一个ID多条，需要合并
     */
    public void mergeData() {

        // Grouping must run before combining. QoS is applied afterwards so that the merged
        // records, which replace the parsed list, are the ones that receive it.
        HashMap<String, ArrayList<ClientDevice>> oneIdDevicesMap = mergeSameId();
        combineIfMerged(oneIdDevicesMap);

        if (clientQosInfo != null && !CollectionUtils.isEmpty(devices)) {
            for (ClientDevice clientDevice : devices) {
                clientDevice.setQosInfo(clientQosInfo);
            }
        }
    }

    /**
     * Groups devices by unique id in a HashMap, keeping list order within each group. Returns null
     * when there are no devices, so combineIfMerged leaves devices untouched.
     */
    private HashMap<String, ArrayList<ClientDevice>> mergeSameId() {

        if (CollectionUtils.isEmpty(devices)) {
            return null;
        }

        HashMap<String, ArrayList<ClientDevice>> oneIdDevicesMap = new HashMap<>();

        for (ClientDevice d : devices) {
            String id = d.getUniqueId();
            ArrayList<ClientDevice> devicesInOneId = oneIdDevicesMap.get(id);

            if (devicesInOneId == null) {
                devicesInOneId = new ArrayList<>();
                devicesInOneId.add(d);

                oneIdDevicesMap.put(id, devicesInOneId);
            } else {
                devicesInOneId.add(d);
            }
        }

        return oneIdDevicesMap;
    }

    /**
     * 把同id设备的多条数据合并成一条出入到数组，并用此数据代替devices
     * 规则如下：
     * 优先选择在线的，否则选择最近的
     * 速度与流量累加
     */
    private void combineIfMerged(HashMap<String, ArrayList<ClientDevice>> oneIdDevicesMap) {
        // Null means there were no devices to group.
        if (oneIdDevicesMap == null) {
            return;
        }

        // Capacity is the number of distinct ids, which becomes the final device count.
        ArrayList<ClientDevice> newDevices = new ArrayList<>(oneIdDevicesMap.size());

        // Iterates in HashMap order, so the rebuilt list does not keep the original device order.
        for (Map.Entry<String, ArrayList<ClientDevice>> entry : oneIdDevicesMap.entrySet()) {

            ArrayList<ClientDevice> inCome = entry.getValue();
            Preconditions.checkArgument(inCome.size() > 0);  // list is never empty

            ClientDevice combined;
            if (inCome.size() == 1) {
                combined = inCome.get(0);
            } else {
                // The chosen record is one of the inputs and is changed in place. For example, two
                // records with dSpeed 100 and 50 leave the survivor with dSpeed 150; totalRX and
                // totalTX are summed the same way.
                combined = chooseOne(inCome);

                combined.dSpeed = sumOfDownloadSpeed(inCome);
                combined.totalRX = sumOfDownloadQty(inCome);
                combined.totalTX = sumOfUploadQty(inCome);

                // Only groups of two or more have allIps rebuilt here; a single record keeps
                // whatever allIps it already had.
                accAllIps(combined, inCome);
            }

            newDevices.add(combined);
        }

        // After this assignment each unique id appears exactly once in devices.
        devices = newDevices;
    }

    private static long sumOfDownloadSpeed(ArrayList<ClientDevice> list) {
        long sum = 0;
        for (ClientDevice d : list) {
            sum += d.dSpeed;
        }
        return sum;
    }

    private static long sumOfDownloadQty(ArrayList<ClientDevice> list) {
        long sum = 0;
        for (ClientDevice d : list) {
            sum += d.totalRX;
        }
        return sum;
    }

    private static long sumOfUploadQty(ArrayList<ClientDevice> list) {
        long sum = 0;
        for (ClientDevice d : list) {
            sum += d.totalTX;
        }
        return sum;
    }

    /**
     * The first online record in list order wins. If none is online, the record with the largest
     * originatedTime wins, and the strict comparison keeps the earlier record on a tie. For
     * example, offline records with times 5, 9 and 9 select the second.
     */
    private static ClientDevice chooseOne(ArrayList<ClientDevice> list) {
        for (ClientDevice d : list) {
            if (d.isOnline()) {
                return d;
            }
        }

        long lastLogTime = Long.MIN_VALUE;
        ClientDevice holder = null;
        for (ClientDevice d : list) {
            if (lastLogTime < d.originatedTime) {
                holder = d;
                lastLogTime = d.originatedTime;
            }
        }

        return holder;
    }

    private static void accAllIps(ClientDevice dest, ArrayList<ClientDevice> withSrcIps) {

        // Collects every ip in the group in group order, including duplicates and the chosen
        // record's own ip.
        dest.allIps = new ArrayList<>(withSrcIps.size());
        for (ClientDevice d : withSrcIps) {
            dest.allIps.add(d.ip);
        }
    }

    public ArrayList<RiskDevice> getRiskDevices() {
        return riskDevices;
    }

    public ArrayList<StorageDevice> getStorageDevices() {
        return storageDevices;
    }

    public ArrayList<RequestDevice> getRequestDevices() {
        return requestDevices;
    }
}
