package com.xiaomi.smarthome.miio.camera;

import static com.xiaomi.smarthome.miio.camera.CameraScreens.awaitAtThePaceOfTime;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.xiaomi.router.HostServiceBinding;
import com.xiaomi.router.R;
import com.xiaomi.router.application.OlderScreens;
import com.xiaomi.router.common.widget.dialog.MLAlertDialog;
import com.xiaomi.router.stub.CameraStandIn;
import com.xiaomi.router.stub.RouterStandIn;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The camera player switches the camera off and on and sets its resolution; the camera's answers show. */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.xiaomi.router.common.application.XMRouterApplication.class, shadows = HostServiceBinding.class,
        instrumentedPackages = {"com.xiaomi.smarthome.miio.camera", "sandbox.cameraswitch"})
public class CameraSwitchTest {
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
}
