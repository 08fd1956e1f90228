package com.xiaomi.smarthome.miio.camera;

import static com.xiaomi.smarthome.miio.camera.CameraScreens.awaitAtThePaceOfTime;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.tutk.IOTC.AVIOCTRLDEFs;
import com.xiaomi.router.HostServiceBinding;
import com.xiaomi.router.R;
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

/**
 * The camera player on the camera stand-in: it switches the camera off and on and sets its
 * resolution, its timeline takes the camera's events, and its menu offers the recordings while the
 * SD card has room. Each test has a sandbox of its own (the Application sets up process-wide parts
 * once).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.xiaomi.router.common.application.XMRouterApplication.class, shadows = HostServiceBinding.class,
        instrumentedPackages = {"com.xiaomi.smarthome.miio.camera", "sandbox.cameraswitch"})
public class CameraAnswersTest {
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
    public void theCameraAnswersItsNewStateAndThePlayerShowsIt() {
        CameraPlayerActivity activity = CameraScreens.openPlayer(router);
        // The stream has started with no frame yet: the loading view says so.
        assertEquals(activity.getString(R.string.buffer_done), activity.mVideoView.mLoadingProgress.getText().toString());

        // Off: the camera answers that it is closed; the player shows so, its stream controls off.
        activity.mSwitchViewP.performClick();
        awaitAtThePaceOfTime(() -> activity.mVideoView.mCameraClosedView.getVisibility() == View.VISIBLE);
        assertFalse(activity.mTakePhotoP.isEnabled());
        // On again: the closed view goes and the stream comes back.
        activity.mSwitchViewP.performClick();
        awaitAtThePaceOfTime(() -> activity.mVideoView.mCameraClosedView.getVisibility() == View.GONE
                && activity.mTakePhotoP.isEnabled());

        // Low resolution: the camera answers the one it set, and the quality button shows it chosen.
        activity.mCameraVideoQualityView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ListView items = ((MLAlertDialog) ShadowDialog.getLatestDialog()).getListView();
        items.performItemClick(items.getChildAt(2), 2, 2);
        awaitAtThePaceOfTime(activity.mCameraVideoQualityView::isSelected);
        assertEquals(2, CameraPlayerActivity.mCameraInfo.resolution);
    }

    @Test
    @Config(instrumentedPackages = {"com.xiaomi.smarthome.miio.camera", "sandbox.cameraevents"})
    public void theTimelineTakesTheCamerasEvents() {
        CameraPlayerActivity activity = CameraScreens.openPlayer(router);

        // The player asks for them 2 s into the stream. (The timeline places them against the newest
        // frame's time; the camera sends no frame, so it draws none.)
        awaitAtThePaceOfTime(() -> activity.mCameraTimeLineView.mCameraInfo.mEventList.size() == 2);
        AVIOCTRLDEFs.SAvEvent last = activity.mCameraTimeLineView.mCameraInfo.mEventList.get(1);
        assertEquals(CameraStandIn.on().events.get(1)[0] / 1000, last.utctime.getTimeInMillis() / 1000);
        assertEquals(20, last.duration);
        assertEquals(CameraStandIn.EVENT_MOTION, last.event);
    }

    @Test
    @Config(instrumentedPackages = {"com.xiaomi.smarthome.miio.camera", "sandbox.cameracard"})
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
