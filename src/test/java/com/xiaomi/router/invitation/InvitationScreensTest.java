/*
 * Drives two invitation screens against a RouterStandIn. ProcessInvitationActivity takes the
 * invitation from its start extras; accepting records "accepted" under "invitation.<id>" and
 * finishes with the sponsor and router in its result. SendInvitationActivity sends to the user
 * named in its extras, which is recorded as "invitation.admin.<userId>" holding the current
 * router's id. Each test signs in first, waits for the activity to finish, and then checks its
 * result code.
 */
package com.xiaomi.router.invitation;

import static com.xiaomi.router.application.OlderScreens.await;
import static com.xiaomi.router.application.OlderScreens.signIn;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.xiaomi.router.HostServiceBinding;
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
 * The older generation's invitation screens: an invitation sent or accepted reaches the cloud (the
 * stand-in). The Application is created once a sandbox, so each test has its own (OlderScreens).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.xiaomi.router.common.application.XMRouterApplication.class, shadows = HostServiceBinding.class)
public class InvitationScreensTest {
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
    @Config(instrumentedPackages = {"com.xiaomi.router.invitation", "test.sandbox.acceptinvitation"})
    public void acceptingAnInvitationReachesTheCloudAndReturnsTheRouter() {
        signIn(router);
        String routerId = router.state.get("routerId");
        // Invitation 5 from sponsor 1002, for this router's own id, so that the result can be
        // checked against the router.
        Intent start = new Intent().putExtra("key_invitation_id", 5L).putExtra("key_sponsor_id", 1002L)
                .putExtra("key_sponsor_name", "Alice").putExtra("key_router_private_id", routerId)
                .putExtra("key_router_name", "Router");
        ProcessInvitationActivity activity = Robolectric.buildActivity(ProcessInvitationActivity.class, start).setup().get();
        // The title shows the sponsor name extra and mName shows the router name extra.
        assertEquals("Alice", activity.mTitle.getText().toString());
        assertEquals("Router", activity.mName.getText().toString());

        // onAccept is called directly rather than through a button.
        activity.onAccept();
        // Finishing is the sign that the router's answer has been handled.
        await(activity::isFinishing);
        assertEquals("accepted", router.state.get("invitation.5"));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        // The default of -1 makes a missing extra fail the check.
        assertEquals(1002L, result.getLongExtra("result_sponsor_id", -1));
        assertEquals(routerId, result.getStringExtra("result_router_id"));
    }

    @Test
    @Config(instrumentedPackages = {"com.xiaomi.router.invitation", "test.sandbox.sendinvitation"})
    public void anInvitationToAUserReachesTheCloudForTheCurrentRouter() {
        signIn(router);
        // The invitation goes to user 1003, whose nickname is shown.
        Intent start = new Intent().putExtra("key_user_id", 1003L).putExtra("key_nick_name", "Bob");
        SendInvitationActivity activity = Robolectric.buildActivity(SendInvitationActivity.class, start).setup().get();
        assertEquals("Bob", activity.mName.getText().toString());

        // Fully qualified because R is not imported in this file.
        activity.findViewById(com.xiaomi.router.R.id.invitation_send).performClick();
        await(activity::isFinishing);
        // The stored value is the signed-in router's id, which shows the invitation was made for
        // the current router.
        assertEquals(router.state.get("routerId"), router.state.get("invitation.admin.1003"));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }
}
