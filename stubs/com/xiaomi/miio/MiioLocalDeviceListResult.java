// Stand-in for the smart-device SDK's MiioLocalDeviceListResult (com.xiaomi.miio), which no
// registry serves: the devices that answered a search of the home network.
package com.xiaomi.miio;

import java.util.ArrayList;
import java.util.List;

public class MiioLocalDeviceListResult {
    public List<MiioLocalRpcResult> results = new ArrayList<MiioLocalRpcResult>();
}
