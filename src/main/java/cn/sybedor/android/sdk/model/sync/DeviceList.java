package cn.sybedor.android.sdk.model.sync;

import cn.sybedor.android.sdk.model.AbsKscData;

import java.util.ArrayList;

/** The devices of an account, as the cloud lists them. */
public class DeviceList extends AbsKscData {
    public ArrayList<DeviceData> list = new ArrayList<DeviceData>();

    public ArrayList<DeviceData> getList() {
        return list;
    }
}
