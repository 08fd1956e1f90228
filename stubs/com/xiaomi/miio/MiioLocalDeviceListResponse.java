// Stand-in for the smart-device SDK's MiioLocalDeviceListResponse (com.xiaomi.miio), which no
// registry serves: the callback that receives the result of a device search.
package com.xiaomi.miio;

public interface MiioLocalDeviceListResponse {
    void onDeviceListResult(MiioLocalDeviceListResult result);
}
