/*
 * Reads the manufacturer-specific advertising data (AD type 0xFF) from a scan result to decide
 * whether it is a mesh device and to get a version field. Both methods turn those bytes into an
 * upper-case hex string and test fixed character positions in it, so the offsets count hex digits,
 * not bytes.
 */
package com.xiaomi.router.module.mesh;

import androidx.annotation.NonNull;

import com.inuker.bluetooth.library.search.SearchResult;
import com.xiaomi.router.common.log.MyLog;
import com.xiaomi.router.common.util.StringUtils;
import com.xiaomi.router.module.mesh.bluetooth.ScanRecordParser;

public class MeshBleParser {

    public static boolean isValidMeshDevice(SearchResult bleData) {
        boolean isValid = true;
        byte[] manufacturerData = (byte[]) ScanRecordParser.parse(bleData.scanRecord).get(0xFF);
        String hex = StringUtils.toHexString(manufacturerData).toUpperCase();
        // The name check only controls logging and has no effect on the result.
        if (bleData.getName() != null && (bleData.getName().contains("Mesh") || bleData.getName().contains("mesh"))) {
            MyLog.debug("Found bluetooth device {} {} {} ", bleData.getName(), bleData.getAddress(), hex);
        }
        // The checks run in order and the first failure decides. The length-over-10 test keeps
        // substring(9, 11) inside the string.
        if (manufacturerData == null || manufacturerData.length < 5) {
            isValid = false;
        } else if (hex.length() <= 10) {
            isValid = false;
        } else if (!hex.startsWith("8F0388")) {
            isValid = false;
        } else if (!hex.substring(9, 11).equals("00")) {
            isValid = false;
        }
        return isValid;
    }

    // 从厂商自定义广播数据中取版本字段，取不到时返回 "00"
    public static String getMeshD01RomVersion(@NonNull SearchResult bleData) {
        byte[] manufacturerData = (byte[]) ScanRecordParser.parse(bleData.scanRecord).get(0xFF);
        String hex = StringUtils.toHexString(
                manufacturerData).toUpperCase();
        if (manufacturerData == null || manufacturerData.length < 5) {
            return "00";
        } else if (hex.length() > 10 && hex.startsWith("8F0388")) {
            // Returns hex characters 7 and 8.
            String substring = hex.substring(7, 9);
            MyLog.debug("getMeshD01RomVersion {}", substring);
            return substring;
        } else {
            return "00";
        }
    }

}
