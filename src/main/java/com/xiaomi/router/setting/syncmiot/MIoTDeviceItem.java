/*
 * A single device row, the deepest level of the sync tree, sitting under an MIoTSubSection. Item
 * type 2 sets it apart from sections (0) and subsections (1). Only the three-argument constructor
 * sets status to one of the STATUS constants. The deprecated constructors leave status at 0, which
 * equals STATUS_IDLE, and set offline or nothing instead.
 */
package com.xiaomi.router.setting.syncmiot;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class MIoTDeviceItem implements MultiItemEntity {
    public static final int STATUS_IDLE = 0;
    public static final int STATUS_RUNNING = 1;
    public static final int STATUS_SUCCESS = 2;
    public static final int STATUS_FAILED = 3;
    public static final int STATUS_OFFLINE = 4;

    public String name;
    public String statusDesc;
    public boolean offline;
    public int status;
    @Deprecated
    public MIoTDeviceItem(String name, String statusDesc) {
        this.name = name;
        this.statusDesc = statusDesc;
    }

    @Override
    public int getItemType() {
        return 2;
    }

    public MIoTDeviceItem(String name, String statusDesc, int status) {
        this.name = name;
        this.statusDesc = statusDesc;
        this.status = status;
    }

    @Deprecated
    public MIoTDeviceItem(String name, String statusDesc, boolean offline) {
        this.name = name;
        this.statusDesc = statusDesc;
        this.offline = offline;
    }

}
