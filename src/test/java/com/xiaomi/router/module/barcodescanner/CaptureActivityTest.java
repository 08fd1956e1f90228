/*
 * Opens CaptureActivity on a phone whose package manager reports no camera and checks that the
 * screen says so in a toast. setUp resets the app, starts transfers and selects a current router
 * with both ids set. It then clears the toast log so that only toasts raised by the test are seen.
 */
package com.xiaomi.router.module.barcodescanner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;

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
import org.robolectric.shadows.ShadowToast;

/**
 * The download link scanner on a phone without a camera. (With a camera it asks for the camera
 * permission, which the manifest does not declare: the permission library refuses that.)
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = AppUnderTest.SANDBOX)
public class CaptureActivityTest {

    @Before
    public void setUp() {
        AppUnderTest.prepare();
        AppUnderTest.startTransfers();
        CoreResponseData.RouterInfo router = new CoreResponseData.RouterInfo();
        router.routerId = "router-1";
        router.routerPrivateId = "private-1";
        RouterBridge.getInstance().setCurrentRouter(router);
        ShadowToast.reset();
    }

    @Test
    public void withoutACameraItSaysSo() {
        // The camera feature is switched off before the activity is built, since the toast is read
        // straight after setup() without idling the looper.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, false);
        CaptureActivity activity = Robolectric.buildActivity(CaptureActivity.class).setup().get();
        // The latest toast must be exactly the not-supported message, so any later toast would
        // fail this check.
        assertEquals(activity.getString(R.string.barcodescanner_gif_not_support_camera_msg), ShadowToast.getTextOfLatestToast());
    }
}
