/*
 * Checks the two failure paths of the mesh Bluetooth manager singleton when no real device is
 * reachable. Connecting to an address that is not a MAC reports a BluetoothError described as
 * ERROR_CONNECTION, and writing with no device connected reports one described as ERROR_WRITE.
 * AppUnderTest.prepare runs before each test to set up the application.
 */
package com.xiaomi.router.module.mesh.bluetooth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.xiaomi.router.account.AppUnderTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import rx.functions.Action1;

@RunWith(RobolectricTestRunner.class)
public class MeshBluetoothManagerTest {

    @Before
    public void setUp() {
        AppUnderTest.prepare();
    }

    @Test
    public void connectingToAnAddressThatIsNoDeviceFailsAsAConnectionError() {
        // The error list is checked straight after subscribe returns, so this test requires the
        // failure to be delivered during the subscribe call. If the error arrived later, the list
        // would still be empty at the first assertion.
        final List<Throwable> errors = new ArrayList<>();
        MeshBluetoothManager.getInstance().connect("not-a-mac").subscribe(new Action1<Object>() {
            @Override
            public void call(Object profile) {
                // Any emitted value fails the test, since an address that is not a MAC must never
                // yield a connected profile.
                fail("connected to " + profile);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable error) {
                errors.add(error);
            }
        });
        assertEquals(1, errors.size());
        assertTrue(errors.get(0) instanceof BluetoothError);
        assertEquals("ERROR_CONNECTION", ((BluetoothError) errors.get(0)).describeError());
    }

    @Test
    public void writingWithNoDeviceConnectedFailsAsAWriteError() {
        try {
            // toBlocking().first() turns the Observable's error into a thrown RuntimeException.
            // The test expects the BluetoothError as that exception's cause rather than as the
            // exception itself. The 40-byte payload and random UUIDs only fill in the call's
            // arguments.
            MeshBluetoothManager.getInstance().writeData(UUID.randomUUID(), UUID.randomUUID(), new byte[40])
                    .toBlocking().first();
            fail("written");
        } catch (RuntimeException e) {
            assertTrue(e.getCause() instanceof BluetoothError);
            assertEquals("ERROR_WRITE", ((BluetoothError) e.getCause()).describeError());
        }
    }
}
