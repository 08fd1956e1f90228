/*
 * Carries a response's mac and its Zigbee device list. toString and isEmpty both handle a missing
 * list.
 */
package com.xiaomi.router.common.api.model.device;

import android.text.TextUtils;

import com.xiaomi.router.common.api.model.BaseResponse;
import com.xiaomi.router.common.util.CollectionUtils;

import java.util.ArrayList;

public class ClientZigbeeList extends BaseResponse {
    public String mac;
    public ArrayList<ZigbeeDevice> list;

    public String toString() {
        String result = "mac: " + mac;
        // The list part is omitted entirely when the field is null.
        if (list != null) {
            result += ", list: " + TextUtils.join(", ", list);
        }
        return result;
    }

    public boolean isEmpty() {
        return CollectionUtils.isEmpty(list);
    }
}
