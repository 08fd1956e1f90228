package com.xiaomi.router.module.mesh.bluetooth;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Splits a Bluetooth LE advertisement (scan record) into its AD structures: each is a length
 * byte, a type byte and length - 1 data bytes. The map holds the data under the type (0xFF:
 * manufacturer specific data); a later structure of the same type replaces an earlier one.
 */
public class ScanRecordParser {

    public static Map<Integer, Object> parse(byte[] scanRecord) {
        Map<Integer, Object> result = new HashMap<>();
        if (scanRecord == null) {
            return result;
        }
        int index = 0;
        while (index < scanRecord.length) {
            int length = scanRecord[index] & 0xFF;
            if (length == 0 || index + length >= scanRecord.length) {
                break;
            }
            int type = scanRecord[index + 1] & 0xFF;
            result.put(type, Arrays.copyOfRange(scanRecord, index + 2, index + 1 + length));
            index += length + 1;
        }
        return result;
    }
}
