/*
 * Backs the blocked list with two lists built from one WifiMacFilterInfo: entries whose MAC
 * matches a known client device, then the unmatched entries. Positions cover clientList first and
 * macElementList after it, and getItem, getView and the activity's selection code all depend on
 * that order. Block counts come from an optional CountAndFrequencyInfo looked up by MAC. Edit mode
 * and checked state are read from the owning activity on every getView call.
 */
package com.xiaomi.router.toolbox.tools.accesscontrol;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.xiaomi.router.R;
import com.xiaomi.router.common.api.model.device.CountAndFrequencyInfo;
import com.xiaomi.router.common.api.model.device.WifiMacFilterInfo;
import com.xiaomi.router.common.api.util.DeviceWifiAccessController;
import com.xiaomi.router.common.widget.ListViewChoiceCompat;

import java.util.ArrayList;

/*****************
 *
 * The Adapter of the blocked list listView
 *
 *****************/
class BlockedClientListActivity1$ClientListAdapter extends BaseAdapter {
    /**
     * Null when counts were not fetched or their request failed; getBlockCount then returns 0.
     */
    private CountAndFrequencyInfo countAndFrequencyInfo;
    private Context context;
    private ArrayList<WifiMacFilterInfo.ClientDeviceInfo> clientList = new ArrayList<>();
    private ArrayList<WifiMacFilterInfo.MacFilterElement> macElementList = new ArrayList<>();
    final BlockedClientListActivity1 activity;

    public BlockedClientListActivity1$ClientListAdapter(BlockedClientListActivity1 blockedClientListActivity1, Context context, WifiMacFilterInfo wifiMacFilterInfo, CountAndFrequencyInfo countAndFrequencyInfo) {
        activity = blockedClientListActivity1;
        this.context = context;
        updateData(wifiMacFilterInfo, countAndFrequencyInfo);
    }

    /**
     * Rebuilds both lists from scratch. A MAC is stored as a client when
     * DeviceWifiAccessController.findDeviceByMac returns a match, or otherwise as its MAC filter element.
     */
    public void updateData(WifiMacFilterInfo wifiMacFilterInfo, CountAndFrequencyInfo countAndFrequencyInfo) {
        this.countAndFrequencyInfo = countAndFrequencyInfo;
        clientList.clear();
        macElementList.clear();
        WifiMacFilterInfo.ClientDeviceInfo[] list = wifiMacFilterInfo.flist;
        // Only the first getFilteredSize entries are visited. For example, with size 3 where
        // entries 0 and 2 match devices in flist, clientList holds the matches for 0 and 2 and
        // macElementList holds entry 1, so rows are reordered with clients first.
        int filteredSize = wifiMacFilterInfo.getFilteredSize();
        for (int i = 0; i < filteredSize; i++) {
            WifiMacFilterInfo.ClientDeviceInfo matched = DeviceWifiAccessController.findDeviceByMac(wifiMacFilterInfo.getMacFilter(i), list);
            if (matched == null) {
                macElementList.add(wifiMacFilterInfo.macfilter[i]);
            } else {
                clientList.add(matched);
            }
        }

        // Every matched client is marked offline, and that online flag is what bindClientInfo
        // passes to ClientDevice.getWifiBlockedUrl.
        for (WifiMacFilterInfo.ClientDeviceInfo deviceInfo : clientList) {
            deviceInfo.setOnline(false);
        }
    }

    public int getCount() {
        return clientList.size() + macElementList.size();
    }

    /**
     * Maps a position across both lists. With 2 clients and 3 MAC entries, 1 gives clientList[1],
     * 3 gives macElementList[1], and 5 or -1 give null.
     */
    public Object getItem(int position) {
        if (position >= 0 && position < clientList.size()) {
            return clientList.get(position);
        } else if (position >= clientList.size() && position < clientList.size() + macElementList.size()) {
            return macElementList.get(position - clientList.size());
        } else {
            return null;
        }
    }

    /**
     * The position doubles as the id, so an id names a different entry once updateData reorders or
     * resizes the lists.
     */
    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        BlockedClientListActivity1$ViewHolder vh;
        // Recycled rows reuse the ViewHolder kept in the view's tag, so every field is rebound
        // below for the new position.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.blocked_client_item_1, parent, false);
            vh = new BlockedClientListActivity1$ViewHolder(convertView);
            convertView.setTag(vh);
        } else {
            vh = (BlockedClientListActivity1$ViewHolder) convertView.getTag();
        }
        boolean isSelected = false;
        // Outside edit mode isSelected stays false, whatever the list's checked positions hold.
        if (activity.actionBarEditor.isEditing()) {
            isSelected = ListViewChoiceCompat.isItemChecked(activity.blacksListView, position);
        }
        if (position >= 0 && position < clientList.size()) {
            final WifiMacFilterInfo.ClientDeviceInfo info = clientList.get(position);
            int times = getBlockCount(info.mac);
            // A client's times is overwritten only by a positive count, so a count of 0 keeps the
            // value the device info already had.
            if (times > 0) {
                info.times = times;
            }
            vh.bindClientInfo(context, info, activity.actionBarEditor.isEditing(), isSelected);
        } else if (position >= clientList.size() && position < clientList.size() + macElementList.size()) {
            final WifiMacFilterInfo.MacFilterElement info = macElementList.get(position - clientList.size());
            int times = getBlockCount(info.mac);
            vh.bindMacElement(context, info, times, activity.actionBarEditor.isEditing(), isSelected);
        }
        return convertView;
    }

    /**
     * Adds the login and wifi counts for the MAC, each only when present; login 3 and wifi 2 give
     * 5. An empty MAC, absent count data or an unknown MAC gives 0.
     */
    private int getBlockCount(String mac) {
        int times = 0;
        if (TextUtils.isEmpty(mac) || countAndFrequencyInfo == null) return times;
        final CountAndFrequencyInfo.BothPasswordsCountAndFreqInfo countFreqInfo = countAndFrequencyInfo.get(mac);
        if (countFreqInfo != null) {
            if (countFreqInfo.login != null) {
                times += countFreqInfo.login.count;
            }
            if (countFreqInfo.wifi != null) {
                times += countFreqInfo.wifi.count;
            }
        }
        return times;
    }
}
