/*
 * Reads the record stored under key 255 in a scan result's parsed advertisement as uppercase hex.
 * It uses that hex to pick out mesh devices and to read a version code.
 */
package com.xiaomi.router.module.mesh;

import androidx.annotation.NonNull;

import com.inuker.bluetooth.library.search.SearchResult;
import com.xiaomi.router.common.log.RouterLog;
import com.xiaomi.router.common.util.StringUtils;
import com.xiaomi.router.module.mesh.bluetooth.ScanRecordParser;

public class MeshDeviceHelper {

    public static boolean isMeshDevice(SearchResult result) {
        byte[] bytes = (byte[]) ScanRecordParser.parse(result.scanRecord).get(255);
        String s = StringUtils.bytesToHex(bytes).toUpperCase();
        if (result != null && result.getName() != null && (result.getName().contains("Mesh") || result.getName().contains("mesh"))) {
            RouterLog.info("Found bluetooth device {} {} {} ", result.getName(), result.getAddress(), s);
        }
        // The hex must start with 8F0388 and be longer than 10 characters, which means at least 6
        // bytes. The hex characters at indexes 9 and 10 must then be "00".
        if (bytes != null && bytes.length >= 5 && s.length() > 10 && s.startsWith("8F0388")) {
            if (s.substring(7 + 2, 7 + 4).equals("00")) return true;
        }
        return false;
    }

    public static String getRomVersion(@NonNull SearchResult result) {
        byte[] bytes = (byte[]) ScanRecordParser.parse(result.scanRecord).get(255);
        String s = StringUtils.bytesToHex(bytes).toUpperCase();
        // A record that is too short or has a different prefix yields "00". Otherwise the method
        // returns the two hex characters at indexes 7 and 8.
        if (bytes.length < 5 || s.length() <= 10 || !s.startsWith("8F0388"))
            return "00";
        String romVersion = s.substring(7, 7 + 2);
        RouterLog.info("getMeshD01RomVersion {}", romVersion);
        return romVersion;
    }
}
