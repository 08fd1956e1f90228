/*
 * Holds nickname configuration: owner and device maps from id to display name, each with an
 * optional rank list of ids. getOwnerNames and getDeviceNames return names in rank order through
 * getSortedValues. getIdOfOwner and getIdOfDevice reverse a map by searching its values, and
 * getOwner and getDevice look up a name by id.
 */
package com.xiaomi.router.common.api.model.device;

import com.xiaomi.router.common.util.CollectionUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class NickInfo {

    public static class DeviceNickConfigurationInfo {

        public String connector;
        public boolean reverseShow;

        public HashMap<String, String> ownerMap;
        public ArrayList<String> ownerRank;

        public HashMap<String, String> deviceMap;
        public ArrayList<String> deviceRank;

        public ArrayList<String> getOwnerNames() {
            return getSortedValues(ownerMap, ownerRank);
        }

        public ArrayList<String> getDeviceNames() {
            return getSortedValues(deviceMap, deviceRank);
        }

        public String getIdOfDevice(String dName) {
            return getKey(dName, deviceMap);
        }

        public String getIdOfOwner(String oName) {
            return getKey(oName, ownerMap);
        }

        /**
         * Looks up by map key, that is by id, whatever the parameter name suggests.
         */
        public String getOwner(String oName) {
            return ownerMap.get(oName);
        }

        public String getDevice(String dName) {
            return deviceMap.get(dName);
        }

        /**
         * Linear scan over the map values, returning the key of the first match. If several ids
         * share a name, which id is returned depends on HashMap iteration order. A null name
         * returns null without scanning.
         */
        private String getKey(String name, HashMap<String, String> map) {
            if (name == null) {
                return null;
            }

            for (Map.Entry<String, String> e : map.entrySet()) {
                if (name.equals(e.getValue())) {
                    return e.getKey();
                }
            }

            return null;
        }

        /**
         * With no map, the result is an empty list. With no rank, the values come back in HashMap
         * order. Otherwise there is one entry per rank id, in rank order; for example, rank [b, a]
         * over {a=Dad, b=Mom} gives [Mom, Dad].
         */
        private ArrayList<String> getSortedValues(HashMap<String, String> map, ArrayList<String> rank) {
            if (CollectionUtils.isEmpty(map)) {
                return CollectionUtils.emptyArrayList();
            }

            if (CollectionUtils.isEmpty(rank)) {
                return new ArrayList<>(map.values());
            }

            ArrayList<String> list = new ArrayList<>();
            for (String oKey : rank) {
                list.add(map.get(oKey));
            }

            return list;
        }
    }
}
