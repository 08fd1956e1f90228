/*
 * Decides whether a Bluetooth scan result counts as a mesh device by checking its
 * manufacturer-specific advertising data as an uppercase hex string, and logs scanned devices
 * whose name contains "AP" or "ap".
 */
package com.xiaomi.router.module.mesh;

import com.inuker.bluetooth.library.search.SearchResult;
import com.xiaomi.router.common.log.MyLog;
import com.xiaomi.router.common.util.StringUtils;
import com.xiaomi.router.module.mesh.bluetooth.ScanRecordParser;

public class MeshDeviceFilter {

    public static boolean isMeshDevice(SearchResult device) {
        // manufacturer specific data (AD type 0xFF)
        byte[] data = (byte[]) ScanRecordParser.parse(device.scanRecord).get(0xff);
        String result = StringUtils.bytesToHex(data).toUpperCase();

        if (device != null && device.getName() != null && (device.getName().contains("AP") || device.getName().contains("ap"))) {
            MyLog.logFormat("Found bluetooth device {} {} {} ", device.getName(), device.getAddress(), result);
        }

        // Hex characters 8–10 are the fifth byte, so at least five bytes are required; the result
        // is true only when the prefix matches and that byte is 00.
        return !(data == null || result == null || data.length < 5 || !(result.startsWith("8F0388") && result.substring(8, 10).equals("00")));
    }
}
