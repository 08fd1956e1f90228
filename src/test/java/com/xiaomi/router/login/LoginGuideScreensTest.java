/*
 * Checks three older sign-in screens, each in a sandbox of its own, mostly through the activity
 * each one starts. AdminGuideActivity's help click opens a web page and closes the guide.
 * BindGuideActivity, started for an unbound router, shows that router's name and passes its ip and
 * name on to BindConfirmActivity. LoginBaseActivity.checkBindState(false) starts the admin guide
 * once the router answers. The router starts once for the class and stops after all the tests.
 */
package com.xiaomi.router.login;

import static com.xiaomi.router.application.OlderScreens.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.xiaomi.router.HostServiceBinding;
import com.xiaomi.router.R;
import com.xiaomi.router.application.OlderScreens;
import com.xiaomi.router.stub.RouterStandIn;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The older generation's sign-in guides: the admin guide, the bind guide and the sign-in screens'
 * common step that checks the router after a failed sign-in. The Application is created once a
 * sandbox, so each test has its own (OlderScreens).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.xiaomi.router.common.application.XMRouterApplication.class, shadows = HostServiceBinding.class)
public class LoginGuideScreensTest {
    private static RouterStandIn router;

    @BeforeClass
    public static void startRouter() throws Exception {
        router = OlderScreens.startRouter();
    }

    @AfterClass
    public static void stopRouter() {
        router.stop();
    }

    @Test
    @Config(instrumentedPackages = {"com.xiaomi.router.login", "test.sandbox.adminguide"})
    public void theAdminGuideOpensTheHelpPage() {
        AdminGuideActivity activity = Robolectric.buildActivity(AdminGuideActivity.class).setup().get();
        activity.findViewById(R.id.admin_help).performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        // The help page's address travels in the started activity's common_web_url extra.
        assertEquals("http://miwifi.com", next.getStringExtra("common_web_url"));
        assertTrue(activity.isFinishing());
    }

    @Test
    @Config(instrumentedPackages = {"com.xiaomi.router.login", "test.sandbox.bindguide"})
    public void theBindGuideNamesTheUnboundRouterAndGoesOnToConfirm() {
        // key_is_unbound_router set to true is what makes bound_view visible.
        Intent start = new Intent().putExtra("key_is_unbound_router", true)
                .putExtra("key_ip", "192.168.31.1").putExtra("key_name", "Home");
        BindGuideActivity activity = Robolectric.buildActivity(BindGuideActivity.class, start).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.bound_view).getVisibility());
        assertEquals("Home", ((TextView) activity.findViewById(R.id.router_name)).getText().toString());

        // Clicking the title moves on to confirming the bind.
        activity.findViewById(R.id.title).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(BindConfirmActivity.class.getName(), next.getComponent().getClassName());
        // The ip and name extras are passed on unchanged.
        assertEquals("192.168.31.1", next.getStringExtra("key_ip"));
        assertEquals("Home", next.getStringExtra("key_name"));
    }

    @Test
    @Config(instrumentedPackages = {"com.xiaomi.router.login", "test.sandbox.loginbase"})
    public void aSignInWithoutAdminRightsLeadsToTheAdminGuideOnceTheRouterAnswers() {
        LoginBaseActivity activity = Robolectric.buildActivity(LoginBaseActivity.class).setup().get();
        // Passing false is the case of a sign-in without admin rights, as the test's name says.
        activity.checkBindState(false);

        // peek leaves the intent queued, so the following getNextStartedActivity reads that same
        // intent.
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(AdminGuideActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
