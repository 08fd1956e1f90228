/*
 * Opens InvitationSettingActivity against a RouterStandIn seeded once with two members and
 * invitation 7, then presses a row's revoke area and confirms. The list puts invitations before
 * members, so position 0 is the invitation and position 1 the administrator. Each test uses
 * OlderScreens.await to wait for the list's two rows, and then for the router manager's
 * administrator info to reflect the revoke. Because the router is shared by the class, each test
 * restores the state it changed at its end.
 */
package com.xiaomi.router.invitation;

import static com.xiaomi.router.application.OlderScreens.await;
import static com.xiaomi.router.application.OlderScreens.confirm;
import static com.xiaomi.router.application.OlderScreens.signIn;
import static org.junit.Assert.assertEquals;

import com.xiaomi.router.HostServiceBinding;
import com.xiaomi.router.R;
import com.xiaomi.router.api.RouterApi;
import com.xiaomi.router.application.OlderScreens;
import com.xiaomi.router.application.XMRouterApplication;
import com.xiaomi.router.stub.RouterStandIn;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The older administrator list: it shows the router's other administrators (not the signed-in
 * user) and its open invitations, and a revoked administrator or invitation leaves the list. The
 * Application is created once a sandbox, so each test has its own (OlderScreens).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.xiaomi.router.common.application.XMRouterApplication.class, shadows = HostServiceBinding.class)
public class AdministratorListTest {
    private static RouterStandIn router;

    @BeforeClass
    public static void startRouter() throws Exception {
        router = OlderScreens.startRouter();
        // Semicolon-separated user ids; the first test shows 1001 is left out as the signed-in
        // user, so only 1002 is listed.
        router.state.put("admin.members", "1001;1002");
        router.state.put("admin.invitations", "7");
    }

    @AfterClass
    public static void stopRouter() {
        router.stop();
    }

    @Test
    @Config(instrumentedPackages = {"com.xiaomi.router.invitation", "test.sandbox.adminlist"})
    public void theListLeavesTheUserOutAndDropsARevokedAdministrator() {
        InvitationSettingActivity activity = openList();
        RouterApi.AdministratorInfo info = XMRouterApplication.routerManager.getAdministratorInfo();
        // Of the two seeded ids, only 1002 is listed.
        assertEquals(1, info.members.size());
        assertEquals(1002L, info.members.get(0).userId);

        revoke(activity, 1); // invitations first, then members: the administrator 1002
        await(() -> info.members.isEmpty());
        // Revoking 1002 leaves only the signed-in user's id in the router's member list.
        assertEquals("1001", router.state.get("admin.members"));
        // Two rows minus the revoked one leaves one.
        assertEquals(1, activity.adapter.getCount());
        // Puts the seeded members back for the other test.
        router.state.put("admin.members", "1001;1002");
    }

    @Test
    @Config(instrumentedPackages = {"com.xiaomi.router.invitation", "test.sandbox.invitationrevoked"})
    public void aRevokedInvitationLeavesTheList() {
        InvitationSettingActivity activity = openList();
        RouterApi.AdministratorInfo info = XMRouterApplication.routerManager.getAdministratorInfo();
        assertEquals(7L, info.invitations.get(0).id);

        revoke(activity, 0);
        await(() -> info.invitations.isEmpty());
        // The revoked invitation is recorded under its id as "removed"; the key is removed
        // afterwards so the other test starts from the seed.
        assertEquals("removed", router.state.get("invitation.7"));
        assertEquals(1, activity.adapter.getCount());
        router.state.remove("invitation.7");
    }

    private static InvitationSettingActivity openList() {
        signIn(router);
        InvitationSettingActivity activity = Robolectric.buildActivity(InvitationSettingActivity.class).setup().get();
        // Two rows: the one invitation and the one administrator other than the user.
        await(() -> activity.adapter.getCount() == 2);
        return activity;
    }

    /** Presses the row's revoke area and confirms. */
    private static void revoke(InvitationSettingActivity activity, int position) {
        // getView with no view to reuse builds a fresh row for the position, and its
        // admin_operate_area starts the revoke.
        activity.adapter.getView(position, null, activity.mListView).findViewById(R.id.admin_operate_area).performClick();
        confirm();
    }
}
