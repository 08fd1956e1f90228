/*
 * Exercises the administrators' invitation screen, with a current router set in RouterBridge
 * before each test. The first test checks the empty state and that the title bar's more button
 * opens an input dialog. The second signs in against a RouterStandIn, types an account id into
 * that dialog and confirms it, then presses send in the dialog that follows. It then waits until
 * the screen's list shows one invitation for that id, with each wait going through
 * OlderScreens.awaitAsTimePasses.
 */
package com.xiaomi.router.account.invitation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.xiaomi.router.R;
import com.xiaomi.router.account.AppUnderTest;
import com.xiaomi.router.application.OlderScreens;
import com.xiaomi.router.common.api.model.CoreResponseData;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.widget.dialog.MLAlertDialog;
import com.xiaomi.router.stub.RouterStandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The administrators' invitation screen: with no administrators loaded it shows its empty state,
 * and its add button asks for the account to invite; signed in, an account found by its id is
 * invited and the list shows the invitation.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = AppUnderTest.SANDBOX)
public class InvitationSettingActivityTest {

    @Before
    public void setUp() {
        AppUnderTest.prepare();
        AppUnderTest.startTransfers();
        // A current router with both ids filled is set in RouterBridge before either test builds
        // the screen.
        CoreResponseData.RouterInfo r = new CoreResponseData.RouterInfo();
        r.routerId = "router-1";
        r.routerPrivateId = "private-1";
        RouterBridge.getInstance().setCurrentRouter(r);
    }

    @Test
    public void emptyListAndAddAsksForTheAccount() {
        InvitationSettingActivity activity = Robolectric.buildActivity(InvitationSettingActivity.class).setup().get();
        // With nothing loaded, the empty view shows and the list is gone.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.invitation_setting_empty_view).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.invitation_setting_list_view).getVisibility());

        // The screen is still open before the add button is pressed.
        assertFalse(activity.isFinishing());
        activity.findViewById(R.id.title_bar_more).performClick();
        // The latest dialog is the one the click just opened; the cast fails if it is not an
        // MLAlertDialog.
        MLAlertDialog dialog = (MLAlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertNotNull(dialog.findViewById(R.id.common_input_view_in_dialog_editor));
    }

    @Test
    @Config(instrumentedPackages = {AppUnderTest.SANDBOX, "sandbox.invitation.signedin"}) // a sandbox of its own
    public void signedInAnAccountFoundByItsIdIsInvitedAndListed() throws Exception {
        // Unlike the first test, this one starts signed in, with a router there to answer the
        // invitation calls.
        RouterStandIn router = AppUnderTest.startSignedIn();
        InvitationSettingActivity activity = Robolectric.buildActivity(InvitationSettingActivity.class).setup().get();
        activity.findViewById(R.id.title_bar_more).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.common_input_view_in_dialog_editor)).setText("10002");
        // Confirms the input dialog holding the typed id; the next line waits for a second dialog
        // with a send button.
        OlderScreens.confirm();
        OlderScreens.awaitAsTimePasses(() -> ShadowDialog.getLatestDialog().findViewById(R.id.invitation_send_button) != null);
        // Kept in a variable so the later waits read this dialog even if another one becomes the
        // latest.
        Dialog send = ShadowDialog.getLatestDialog();
        send.findViewById(R.id.invitation_send_button).performClick();
        OlderScreens.awaitAsTimePasses(() -> send.findViewById(R.id.invitation_sent_view).isShown());
        // Only after the sent view's button is pressed does the test look at the list.
        send.findViewById(R.id.invitation_sent_button).performClick();

        ListView list = activity.findViewById(R.id.invitation_setting_list_view);
        OlderScreens.awaitAsTimePasses(() -> list.isShown() && list.getCount() == 1);
        // The single invitation carries the typed id "10002" as the long value 10002.
        assertEquals(10002L, ((CoreResponseData.AdminInvitation) list.getItemAtPosition(0)).userId);
        router.stop();
    }
}
