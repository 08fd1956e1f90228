/*
 * Checks the personal center's settings screens with router-1 set on RouterBridge. Each test
 * builds one screen after setUp has prepared the app, started transfers, set the router and
 * cleared recorded toasts. Screens that load in the background are polled with waitFor until their
 * loading dialog closes or a toast appears. The other tests flip sliding switches and check which
 * views show or hide, which activity is started next, and what is stored on leaving.
 */
package com.xiaomi.router.module.personalcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.xiaomi.router.R;
import com.xiaomi.router.account.AppUnderTest;
import com.xiaomi.router.common.api.model.CoreResponseData;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.widget.TitleDescriptionAndSwitcher;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * The settings screens of the personal center. No account session is signed in, so their router
 * calls fail.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = AppUnderTest.SANDBOX)
public class PersonalCenterScreensTest {

    @Before
    public void setUp() {
        AppUnderTest.prepare();
        AppUnderTest.startTransfers();
        CoreResponseData.RouterInfo router = new CoreResponseData.RouterInfo();
        router.routerId = "router-1";
        router.routerPrivateId = "private-1";
        RouterBridge.getInstance().setCurrentRouter(router);
        // Toasts are reset so that one left by an earlier test cannot satisfy a wait for any
        // toast.
        ShadowToast.reset();
    }

    /**
     * Polls up to 300 times, and each round advances the main looper's clock by 100 ms before
     * sleeping 10 ms so background threads can deliver. The wait is therefore bounded at about 30
     * s of looper time. If the condition never holds, it returns quietly and the assertion after
     * it fails instead.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
    }

    @Test
    public void experiencePlanOffersToJoinWhenItsStateCannotBeRead() throws Exception {
        UserExperienceActivity activity = Robolectric.buildActivity(UserExperienceActivity.class).setup().get();
        // The loading dialog closes once the read is over; after that the button offers to join
        // and the status line stays empty.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(activity.getString(R.string.user_experience_improve_join),
                ((TextView) activity.findViewById(R.id.join_quit_btn)).getText().toString());
        assertEquals("", ((TextView) activity.findViewById(R.id.join_status)).getText().toString());
    }

    @Test
    public void dailyReportTellsAFailedRead() throws Exception {
        SettingDailyReportActivity activity = Robolectric.buildActivity(SettingDailyReportActivity.class).setup().get();
        // Any toast ends the wait, and the next line checks that it is the load-failure text.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(activity.getString(R.string.common_loading_settting_fail), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void settingBackupShowsItsDetailOnceSwitchedOnAndOpensIt() {
        SettingBackupActivity activity = Robolectric.buildActivity(SettingBackupActivity.class).setup().get();
        View detail = activity.findViewById(R.id.setting_backup_detail);
        ((TitleDescriptionAndSwitcher) activity.findViewById(R.id.setting_backup_switcher)).getSlidingButton().setChecked(false);
        assertEquals(View.GONE, detail.getVisibility());
        ((TitleDescriptionAndSwitcher) activity.findViewById(R.id.setting_backup_switcher)).getSlidingButton().setChecked(true);
        assertEquals(View.VISIBLE, detail.getVisibility());
        assertNotNull(ShadowDialog.getLatestDialog()); // the first switch-on explains the backup

        // The detail row starts the backup detail screen; Robolectric records the intent instead
        // of launching it, and getNextStartedActivity reads it back.
        detail.performClick();
        assertEquals(SettingBackupDetailActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
    @Test
    public void miNetTellsAFailedRead() throws Exception {
        SettingMiNETActivity activity = Robolectric.buildActivity(SettingMiNETActivity.class).setup().get();
        // Same failure path as the daily report: the wait ends on the first toast, which must be
        // the load-failure text.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(activity.getString(R.string.common_loading_settting_fail), ShadowToast.getTextOfLatestToast());
    }
    @Test
    public void notificationsOffHidesDoNotDisturbAndIsKeptOnLeaving() {
        NotificationSettingActivity activity = Robolectric.buildActivity(NotificationSettingActivity.class).setup().get();
        CompoundButton receive = ((TitleDescriptionAndSwitcher) activity.findViewById(R.id.notification_setting_receive)).getSlidingButton();
        CompoundButton notDisturb = ((TitleDescriptionAndSwitcher) activity.findViewById(R.id.notification_setting_not_disturb)).getSlidingButton();
        receive.setChecked(true);
        notDisturb.setChecked(true);
        // With push and do-not-disturb both on, the quiet-hours time setter is shown.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.notification_setting_time_setter).getVisibility());

        // Turning push off hides both the do-not-disturb row and its time setter, even though
        // do-not-disturb is still checked.
        receive.setChecked(false);
        assertEquals(View.GONE, activity.findViewById(R.id.notification_setting_not_disturb).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.notification_setting_time_setter).getVisibility());

        activity.onBackPressed();
        // Leaving by back stores the settings before it returns, so the stored push flag already
        // reads false on the next line.
        assertFalse(NotificationPrefs.getNotificationStatus().pushEnabled);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void backupDetailWithoutBackupsSaysSo() throws Exception {
        // SettingBackupManager reads the saved backups once, when it is first asked for; a test
        // before this one in the sandbox may have saved some.
        java.lang.reflect.Field instance = com.xiaomi.router.account.bootstrap.SettingBackupManager.class.getDeclaredField("instance");
        // The field is static, so it is set with a null target; clearing it makes the detail
        // screen create the manager afresh when it asks for it.
        instance.setAccessible(true);
        instance.set(null, null);
        SettingBackupDetailActivity activity = Robolectric.buildActivity(SettingBackupDetailActivity.class).setup().get();
        // With no backups, the white empty view shows and carries the detail screen's empty text.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.common_white_empty_view).getVisibility());
        assertEquals(activity.getString(R.string.setting_backup_detail_empty),
                ((TextView) activity.findViewById(R.id.common_white_empty_text)).getText().toString());
    }
}
