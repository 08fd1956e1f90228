/*
 * Serializable raw state of a Zigbee device: status, type, MAC and a last update value, plus
 * brightness and red, green and blue channels for lights.
 */
package com.xiaomi.router.common.api.model.device;

import java.io.Serializable;

public class ZigbeeOriginInfo implements Serializable{
    private static final long serialVersionUID = -8278007591742219230L;
	public int status;
	public String type;
	public String mac;
	public long last_update;
	
	//light
    /** 亮度 */
    public int bright;
    
    public int r;
    public int g;
    public int b;
}
