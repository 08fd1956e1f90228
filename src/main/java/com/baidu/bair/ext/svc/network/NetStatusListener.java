package com.baidu.bair.ext.svc.network;

/**
 * Told when the kind of network the device is on changes.
 */
public interface NetStatusListener {
    /**
     * @param netType 0 none or unknown, 1 wifi, 2 2G, 3 3G, 4 4G
     */
    void onNetworkChanged(int netType);
}
