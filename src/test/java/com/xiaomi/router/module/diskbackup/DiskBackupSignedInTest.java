package com.xiaomi.router.module.diskbackup;

import static com.xiaomi.router.application.OlderScreens.awaitAsTimePasses;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.xiaomi.router.R;
import com.xiaomi.router.account.AppUnderTest;
import com.xiaomi.router.stub.RouterStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The disk backup screen signed in shows the router's backup status: here, never backed up. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {AppUnderTest.SANDBOX, "com.xiaomi.router.module.diskbackup.DiskBackupSignedInTest"})
public class DiskBackupSignedInTest {
    // Created in setUp and stopped in tearDown, so each test has its own.
    private RouterStandIn router;

    @Before
    public void setUp() throws Exception {
        router = AppUnderTest.prepareSignedIn();
        // ImageLoader is a process-wide singleton, so it is initialised only when no earlier test
        // in the run has done it.
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(RuntimeEnvironment.getApplication()));
        }
    }

    @After
    public void tearDown() {
        router.stop();
    }

    @Test
    public void aRouterThatNeverBackedUpSaysSo() {
        DiskBackupActivity activity = Robolectric.buildActivity(DiskBackupActivity.class).setup().get();
        TextView tips = activity.findViewById(R.id.diskbackup_tips_single);
        String never = activity.getString(R.string.diskbackup_no_backuped);
        // The tip text arrives asynchronously, so the test waits for the no-backup string before
        // checking visibility. The single tip is then shown and the first of the multi-line tips
        // hidden.
        awaitAsTimePasses(() -> never.equals(tips.getText().toString()));
        assertEquals(View.VISIBLE, tips.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.diskbackup_tips_1).getVisibility());
    }
}
