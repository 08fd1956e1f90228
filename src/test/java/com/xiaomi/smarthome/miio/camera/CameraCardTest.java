package com.xiaomi.smarthome.miio.camera;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;

import com.xiaomi.router.HostServiceBinding;
import com.xiaomi.router.application.OlderScreens;
import com.xiaomi.router.common.widget.dialog.MLAlertDialog;
import com.xiaomi.router.stub.CameraStandIn;
import com.xiaomi.router.stub.RouterStandIn;
import com.xiaomi.smarthome.miio.camera.match.CameraPlayerBaseActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The camera player's menu offers the camera's recordings while its SD card has room. */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.xiaomi.router.common.application.XMRouterApplication.class, shadows = HostServiceBinding.class,
        instrumentedPackages = {"com.xiaomi.smarthome.miio.camera", "sandbox.cameracard"})
public class CameraCardTest {
    private static RouterStandIn router;

    @BeforeClass
    public static void startRouterAndCamera() throws Exception {
        router = OlderScreens.startRouter();
        CameraStandIn.start(router);
    }

    @AfterClass
    public static void stopRouterAndCamera() {
        CameraStandIn.stop();
        router.stop();
    }

    @Test
    public void theMenuOffersTheRecordingsOfTheCardWithRoom() {
        CameraPlayerActivity activity = CameraScreens.openPlayer(router);

        activity.mMoreBtn.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ListView items = ((MLAlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertEquals(CameraPlayerBaseActivity.OPTION_MENU_ITEMS.length, items.getAdapter().getCount());
        assertEquals(activity.getString(CameraPlayerBaseActivity.OPTION_MENU_ITEMS[3]),
                items.getAdapter().getItem(3).toString());
    }
}
