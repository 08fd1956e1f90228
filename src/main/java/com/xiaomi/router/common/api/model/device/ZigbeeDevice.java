/*
 * Serializable record of a Zigbee device with its maker and raw origin details. isOnline counts
 * only an online value of exactly 1, while ClientDeviceInfo accepts any non-zero value.
 */
package com.xiaomi.router.common.api.model.device;

import java.io.Serializable;

public class ZigbeeDevice implements Serializable{
    private static final long serialVersionUID = -8278907591742219230L;
	public String mac;
	public String name;
	public String origin_name;
	public int online;
	public int ptype; //1 Xiaomi device | 0 other device

	public int ctype; //btype分配ID
	public String type; //Xiaomi device type (e.g. sensor_ht)
	
	public ZigbeeCompany company;
	public ZigbeeOriginInfo origin_info;
	
	/**
	 * Shows only the MAC, for example "{mac=null}" when it was never set.
	 */
	public String toString() {
		return String.format("{mac=%s}", mac);
	}

    public boolean isOnline(){
        return online == 1;
    }
}
