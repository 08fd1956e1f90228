/*
 * Serializable name and icon of a device maker, held inside ZigbeeDevice records.
 */
package com.xiaomi.router.common.api.model.device;

import java.io.Serializable;

public class ZigbeeCompany implements Serializable{
    private static final long serialVersionUID = -8278907591744219230L;
	public String name;
	public String icon;
}
