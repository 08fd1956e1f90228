/*
 * Runs the personal center screens against a signed-in app whose router answers from a state map
 * that the tests seed and read. setUp gets that router from AppUnderTest.prepareSignedIn, and
 * tearDown stops it, so each test has its own. The tests use await to wait until the screen shows
 * what the router answered, or until the router's state holds what the screen sent.
 */
package com.xiaomi.router.module.personalcenter;

import static com.xiaomi.router.application.OlderScreens.await;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.xiaomi.router.R;
import com.xiaomi.router.account.AppUnderTest;
import com.xiaomi.router.common.widget.TitleDescriptionAndSwitcher;
import com.xiaomi.router.stub.RouterStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The personal centre signed in: the account's name from its users card, the experience plan
 * joined on the router, and the push's quiet hours read from the cloud and saved back on leaving.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {AppUnderTest.SANDBOX, "com.xiaomi.router.module.personalcenter.PersonalCenterSignedInTest"})
public class PersonalCenterSignedInTest {
    // The router each test talks to; its state map holds keys the screens read and write, here
    // privacy and push.dnd.
    private RouterStandIn router;

    @Before
    public void setUp() throws Exception {
        router = AppUnderTest.prepareSignedIn();
    }

    @After
    public void tearDown() {
        // Each test starts a new router in setUp, so the one it used is stopped here.
        router.stop();
    }

    @Test
    public void showsTheAccountsNameFromItsUsersCard() {
        PersonalCenterActivity activity = Robolectric.buildActivity(PersonalCenterActivity.class).setup().get();
        TextView name = activity.findViewById(R.id.personal_center_name);
        // The name is filled in after the screen opens, so the label is awaited instead of
        // asserted once.
        await(() -> "Router User".equals(name.getText().toString()));
    }

    @Test
    public void joiningTheExperiencePlanIsSetOnTheRouter() {
        UserExperienceActivity activity = Robolectric.buildActivity(UserExperienceActivity.class).setup().get();
        TextView button = activity.findViewById(R.id.join_quit_btn);
        // The join tap waits for the loading dialog to close, so it acts on the state the screen
        // read.
        await(() -> !ShadowDialog.getLatestDialog().isShowing());
        button.performClick();
        // The router records privacy as "1", and after that the button flips to offer quitting.
        await(() -> "1".equals(router.state.get("privacy")));
        await(() -> activity.getString(R.string.user_experience_improve_quit).equals(button.getText().toString()));
    }

    @Test
    public void quietHoursAreReadFromTheCloudAndSavedOnLeaving() {
        // Seeds quiet hours from 22:30 to 7:00, with push and do-not-disturb on, before the screen
        // opens, so its first read gets them.
        router.state.put("push.dnd", "{\"pushEnabled\":true,\"dndEnabled\":true,\"startHour\":22,\"startMinute\":30,\"endHour\":7,\"endMinute\":0}");
        NotificationSettingActivity activity = Robolectric.buildActivity(NotificationSettingActivity.class).setup().get();
        TextView start = activity.findViewById(R.id.notification_setting_start_time);
        await(() -> start.getText().toString().contains("22:30"));

        ((TitleDescriptionAndSwitcher) activity.findViewById(R.id.notification_setting_not_disturb)).getSlidingButton().setChecked(false);
        activity.onBackPressed();
        // Leaving writes the setting back to the router: do-not-disturb becomes false while the
        // start hour 22 read earlier is kept.
        await(() -> router.state.get("push.dnd").contains("\"dndEnabled\":false"));
        assertTrue(router.state.get("push.dnd").contains("\"startHour\":22"));
    }
}
