/*
 * Tests the client tab's guest group and mesh tree screens with a current router set but no
 * signed-in session, so router calls fail. The guest test checks the empty state after one looper
 * idle. The first mesh test polls the main looper until the main router's state reads "N/A". The
 * second mesh test opens with no active network, restores the network, presses the test button and
 * runs the looper for a fixed time. It then checks the screen is still open and still shows "N/A".
 */
package com.xiaomi.router.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.xiaomi.router.R;
import com.xiaomi.router.account.AppUnderTest;
import com.xiaomi.router.common.api.model.CoreResponseData;
import com.xiaomi.router.common.application.RouterBridge;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

/**
 * The device group screens of the client tab. No account session is signed in, so their router
 * calls fail.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = AppUnderTest.SANDBOX)
public class ClientScreensTest {

    @Before
    public void setUp() {
        AppUnderTest.prepare();
        AppUnderTest.startTransfers();
        CoreResponseData.RouterInfo router = new CoreResponseData.RouterInfo();
        router.routerId = "router-1";
        router.routerPrivateId = "private-1";
        RouterBridge.getInstance().setCurrentRouter(router);
    }

    @Test
    public void guestGroupWithoutGuestDevicesSaysSo() {
        GuestGroupActivity activity = Robolectric.buildActivity(GuestGroupActivity.class).setup().get();
        // Idling runs the work posted during setup before the visibilities are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.guest_group_empty).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.guest_group_device).getVisibility());
        assertEquals(activity.getString(R.string.client_guest_prompt_1),
                ((TextView) activity.findViewById(R.id.guest_group_empty_text)).getText().toString());
        activity.finish();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void meshTreeShowsTheMainRouterAsUnknownWhenTheListCannotBeRead() throws Exception {
        MeshTreeActivity activity = Robolectric.buildActivity(MeshTreeActivity.class).setup().get();
        TextView state = activity.findViewById(R.id.tv_mainMeshState);
        // This runs up to 300 rounds of 100 ms simulated and 10 ms real time. contentEquals
        // compares the CharSequence from getText without converting it.
        for (int i = 0; i < 300 && !"N/A".contentEquals(state.getText()); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        // The loop exits silently on timeout, so the assertion here is what fails if "N/A" never
        // appears.
        assertEquals("N/A", state.getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_mesh_main).getVisibility());

        activity.findViewById(R.id.mesh_tree_back).performClick();
        assertTrue(activity.isFinishing());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opened without a network, the screen showed no progress; its test button then asks again. */
    @Test
    public void meshTreeTestButtonAsksAgainAfterOpeningOffline() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network is kept so it can be restored before the test button is pressed.
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // A null active network makes the screen see itself as offline when it opens.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        MeshTreeActivity activity = Robolectric.buildActivity(MeshTreeActivity.class).setup().get();
        TextView state = activity.findViewById(R.id.tv_mainMeshState);
        assertEquals("N/A", state.getText().toString());

        shadowOf(connectivity).setActiveNetworkInfo(network);
        activity.findViewById(R.id.deep_test).performClick();
        // This waits a fixed 50 rounds, about 5 s simulated, instead of polling. The expected text
        // is already "N/A", so a poll would stop at once, before the new request could finish.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        assertFalse(activity.isFinishing());
        // The request made after the click also fails without a session, so the state stays "N/A".
        assertEquals("N/A", state.getText().toString());
    }
}
