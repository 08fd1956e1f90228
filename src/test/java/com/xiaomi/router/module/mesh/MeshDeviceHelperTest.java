/*
 * Robolectric tests of how MeshDeviceHelper recognizes mesh nodes from the raw advertisement
 * record of a Bluetooth scan result. advertising builds that record and wraps it in a SearchResult
 * for one fixed remote device, so the tests vary only the manufacturer bytes.
 */
package com.xiaomi.router.module.mesh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;

import com.inuker.bluetooth.library.search.SearchResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MeshDeviceHelperTest {

    /** An advertisement: flags, then manufacturer data (type 0xFF) with the given bytes. The rules
     * read its hex text: "8F0388" first, the version at characters 7-8, "00" at characters 9-10. */
    private static SearchResult advertising(int... manufacturer) {
        // Three bytes of flags structure, then the manufacturer structure's length and type bytes,
        // then its data.
        byte[] record = new byte[3 + 2 + manufacturer.length];
        // Each structure opens with its length, which counts the type byte and the data: here the
        // type plus one flag byte, so 2.
        record[0] = 2;
        record[1] = 0x01;
        record[2] = 0x06;
        // Length of the manufacturer structure: its data plus the 0xFF type byte.
        record[3] = (byte) (manufacturer.length + 1);
        record[4] = (byte) 0xFF;
        for (int i = 0; i < manufacturer.length; i++) {
            record[5 + i] = (byte) manufacturer[i];
        }
        BluetoothAdapter adapter = ((BluetoothManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        return new SearchResult(adapter.getRemoteDevice("AA:BB:CC:DD:EE:01"), -40, record);
    }

    @Test
    public void aMeshNodeIsKnownByItsManufacturerDataAndGivesItsRomVersion() {
        // The hex text is 8F0388012001; counting from zero, characters 7-8 read "12" and 9-10 read
        // "00", so the device is a node with version 12.
        SearchResult node = advertising(0x8F, 0x03, 0x88, 0x01, 0x20, 0x01);
        assertTrue(MeshDeviceHelper.isMeshDevice(node));
        assertEquals("12", MeshDeviceHelper.getRomVersion(node));
    }

    @Test
    public void otherDevicesAreNotMeshNodes() {
        assertFalse(MeshDeviceHelper.isMeshDevice(advertising(0x4C, 0x00, 0x02, 0x15, 0x00, 0x01)));
        // Here the text is 8F0388120101, whose characters 9-10 read "10" rather than "00", so it
        // is rejected despite the 8F0388 start.
        assertFalse(MeshDeviceHelper.isMeshDevice(advertising(0x8F, 0x03, 0x88, 0x12, 0x01, 0x01)));
        // Only 8F03, so there are no characters 7-8 to read, and the version comes back as "00".
        assertEquals("00", MeshDeviceHelper.getRomVersion(advertising(0x8F, 0x03)));
    }
}
