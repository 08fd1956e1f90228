/*
 * Opens each network detection result and help screen on its own under Robolectric. It checks the
 * title, which tip views are visible, and which screen or dial action the links and buttons start.
 * The DNS and static address screens are also driven through their forms: picking manual DNS from
 * the dialog list, entering addresses, and reading the toast the confirm button gives. Before each
 * test, a current router is set on RouterBridge and toasts are cleared. Helpers read the title
 * bar, click a text's single link span, and pump the main looper until a toast appears.
 */
package com.xiaomi.router.client.detection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.xiaomi.router.R;
import com.xiaomi.router.account.AppUnderTest;
import com.xiaomi.router.common.api.model.CoreResponseData;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.api.model.networkdetection.DiagnoseInfo;
import com.xiaomi.router.common.widget.dialog.MLAlertDialog;
import com.xiaomi.router.main.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * The network detection result and help screens: which tips they show and where their links lead.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = AppUnderTest.SANDBOX)
public class DetectionScreensTest {

    @Before
    public void setUp() {
        AppUnderTest.prepare();
        AppUnderTest.startTransfers();
        CoreResponseData.RouterInfo router = new CoreResponseData.RouterInfo();
        router.routerId = "router-1";
        router.routerPrivateId = "private-1";
        RouterBridge.getInstance().setCurrentRouter(router);
        // Cleared here because several tests compare the latest toast.
        ShadowToast.reset();
    }

    private static String title(Activity activity) {
        // Assumes every screen's title bar has a TextView with this id, and throws if it does not.
        return ((TextView) activity.findViewById(R.id.title_bar_title)).getText().toString();
    }

    /** Clicks the (only) link span of the text and returns the screen it started. */
    private static Intent clickLink(Activity activity, int textViewId) {
        TextView text = activity.findViewById(textViewId);
        // Collects every ClickableSpan over the whole text. The cast fails if the text is not
        // Spanned, as with a plain String.
        ClickableSpan[] spans = ((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class);
        // Exactly one link is required, so a text with a second link fails here instead of
        // clicking the wrong one.
        assertEquals(1, spans.length);
        // Calling onClick directly skips touch handling and runs the span's action with the view
        // it belongs to.
        spans[0].onClick(text);
        // Read from the application's shadow so that it also catches a screen started through the
        // application context. Each call pops one started intent.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void helpLinksToTheBroadbandOperatorsAndDialsCustomerService() {
        DetectionHelpActivity activity = Robolectric.buildActivity(DetectionHelpActivity.class).setup().get();
        assertEquals(activity.getString(R.string.common_help), title(activity));
        assertEquals(BroadbandOperatorActivity.class.getName(), clickLink(activity, R.id.tv_broadband).getComponent().getClassName());
        Intent dial = clickLink(activity, R.id.tv_customer);
        // Only checks that the dial URI contains the customer service number, not its exact form.
        assertTrue(dial.getData().toString().contains(activity.getString(R.string.customer_service_telephone)));
    }

    @Test
    public void lightNoSeeLinksToTheBroadbandOperators() {
        DetectionResultLightNoSeeActivity activity = Robolectric.buildActivity(DetectionResultLightNoSeeActivity.class).setup().get();
        assertEquals(activity.getString(R.string.detection_result), title(activity));
        assertEquals(BroadbandOperatorActivity.class.getName(),
                clickLink(activity, R.id.tv_light_no_see_broadband).getComponent().getClassName());
    }

    @Test
    public void lightStatusShowsOnlyTheTipsOfTheChosenLightAndRetriesFromTheMainScreen() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetectionResultLightStatusActivity.class)
                .putExtra("light_type", 2);
        DetectionResultLightStatusActivity activity = Robolectric.buildActivity(DetectionResultLightStatusActivity.class, intent).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.light_red_view).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.light_off_view).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.light_orange_view).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.light_blue_view).getVisibility());

        activity.findViewById(R.id.tv_retry).performClick();
        Intent retry = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), retry.getComponent().getClassName());
        // key_intent_action must be 5. A missing extra would give the default 0 and fail.
        assertEquals(5, retry.getIntExtra("key_intent_action", 0));
        assertTrue(activity.isFinishing());
        // Idling after the finish lets the work it queued run inside this test.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void lightStatusWithoutALightTypeCloses() {
        DetectionResultLightStatusActivity activity = Robolectric.buildActivity(DetectionResultLightStatusActivity.class).setup().get();
        // With no light_type extra, the screen finishes during setup.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void routerOfflineOpensTheStatusOfTheTappedLight() {
        DetectionResultRouterOfflineActivity activity = Robolectric.buildActivity(DetectionResultRouterOfflineActivity.class).setup().get();
        assertEquals(activity.getString(R.string.detection_network), title(activity));
        activity.findViewById(R.id.tv_light_orange).performClick();
        Intent status = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetectionResultLightStatusActivity.class.getName(), status.getComponent().getClassName());
        // Tapping the orange light must pass light_type 1. The default of -1 makes a missing extra
        // fail the assertion.
        assertEquals(1, status.getIntExtra("light_type", -1));
    }

    @Test
    public void broadbandOperatorsListedAndATapDialsTheOperator() {
        BroadbandOperatorActivity activity = Robolectric.buildActivity(BroadbandOperatorActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_broadband_operator);
        assertTrue(list.getAdapter().getItemCount() > 0);
        // Creates and binds the first row through the adapter directly, without relying on the
        // list to lay out its children.
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(0));
        list.getAdapter().bindViewHolder(holder, 0);
        String tel = ((TextView) holder.itemView.findViewById(R.id.operator_tel)).getText().toString();
        holder.itemView.performClick();
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The dial URI must be exactly tel: followed by the number the row shows.
        assertEquals("tel:" + tel, dial.getData().toString());
    }

    @Test
    public void forgetAdminPasswordShowsItsTitle() {
        ForgetAdminPasswordActivity activity = Robolectric.buildActivity(ForgetAdminPasswordActivity.class).setup().get();
        assertEquals(activity.getString(R.string.detection_admin_password_forget_title), title(activity));
    }
    private static void waitForToast() throws InterruptedException {
        // Takes at most 300 steps of 100 ms looper time with 10 ms real sleeps, and stops early
        // once any toast exists. On timeout, the caller's assertion fails.
        for (int i = 0; i < 300 && ShadowToast.getTextOfLatestToast() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
    }

    @Test
    public void manualDnsNeedsAFirstServerAndAValidAddress() {
        // Same screen as the next test, but with key_mode dhcp, where the address check decides
        // the outcome.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DnsChangeConfigActivity.class).putExtra("key_mode", "dhcp");
        DnsChangeConfigActivity activity = Robolectric.buildActivity(DnsChangeConfigActivity.class, intent).setup().get();
        activity.findViewById(R.id.wan_dhcp_config_type).performClick();
        ListView choices = ((MLAlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Position 1 of the dialog's list is the manual choice, as the label checked below shows.
        // idle() then applies the choice.
        choices.performItemClick(choices.getChildAt(1), 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.wan_dhcp_config_manual),
                ((TextView) activity.findViewById(R.id.wan_dhcp_config_type)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.wan_dhcp_dns_container).getVisibility());
        View confirm = activity.findViewById(R.id.confirm);
        // Confirm stays disabled until the first DNS field has text.
        assertFalse(confirm.isEnabled());

        ((EditText) activity.findViewById(R.id.wan_dhcp_dns1)).setText("300.1.1.1");
        assertTrue(confirm.isEnabled());
        AppUnderTest.prepare(); // one click per frame: let the confirm through
        confirm.performClick();
        assertEquals(activity.getString(R.string.wan_address_not_legal, activity.getString(R.string.wan_dns)),
                ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void manualDnsOfAPppoeLineWhoseSettingsWereNotReadIsNotSaved() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DnsChangeConfigActivity.class).putExtra("key_mode", "pppoe");
        DnsChangeConfigActivity activity = Robolectric.buildActivity(DnsChangeConfigActivity.class, intent).setup().get();
        activity.findViewById(R.id.wan_dhcp_config_type).performClick();
        ListView choices = ((MLAlertDialog) ShadowDialog.getLatestDialog()).getListView();
        choices.performItemClick(choices.getChildAt(1), 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) activity.findViewById(R.id.wan_dhcp_dns1)).setText("8.8.8.8");
        AppUnderTest.prepare(); // one click per frame: let the confirm through
        activity.findViewById(R.id.confirm).performClick();
        assertEquals(activity.getString(R.string.common_save_fail), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aStaticAddressThatCannotBeSavedIsTold() throws Exception {
        GatewayChangeConfigActivity activity = Robolectric.buildActivity(GatewayChangeConfigActivity.class).setup().get();
        // The four fields below get a consistent set of addresses, so confirm becomes enabled and
        // the click goes on to the save.
        View confirm = activity.findViewById(R.id.confirm);
        ((EditText) activity.findViewById(R.id.wan_static_ip)).setText("192.168.1.20");
        ((EditText) activity.findViewById(R.id.wan_static_mask)).setText("255.255.255.0");
        ((EditText) activity.findViewById(R.id.wan_static_gateway)).setText("192.168.1.1");
        ((EditText) activity.findViewById(R.id.wan_static_dns1)).setText("8.8.8.8");
        assertTrue(confirm.isEnabled());
        // Cleared just before the click so that waitForToast waits for the save's toast and not an
        // earlier one.
        ShadowToast.reset();
        confirm.performClick();
        waitForToast();
        assertEquals(activity.getString(R.string.common_save_fail), ShadowToast.getTextOfLatestToast());
    }
    @Test
    public void aDiagnosisWithoutAStatusStillOpens() {
        DiagnoseInfo info = new DiagnoseInfo();
        // Only wan is set and status stays unset; the screen must still open without finishing.
        info.wan = "down";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetectionResultNetWorkErrorActivity.class).putExtra("DiagnoseInfo", info);
        DetectionResultNetWorkErrorActivity activity = Robolectric.buildActivity(DetectionResultNetWorkErrorActivity.class, intent).setup().get();
        assertEquals(activity.getString(R.string.detection_result), title(activity));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aWrongStaticGatewayIsExplainedAndLeadsToItsSetting() {
        DiagnoseInfo info = new DiagnoseInfo();
        info.status = "2";
        info.wan = "up";
        info.wanmode = "static";
        // With status 2, wanmode static and diagnose 112, the screen must offer the gateway
        // setting link clicked below.
        info.diagnose = "112";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetectionResultNetWorkErrorActivity.class).putExtra("DiagnoseInfo", info);
        DetectionResultNetWorkErrorActivity activity = Robolectric.buildActivity(DetectionResultNetWorkErrorActivity.class, intent).setup().get();
        View gotoConfig = activity.findViewById(R.id.tv_goto_config_gateway);
        gotoConfig.performClick();
        assertEquals(GatewayChangeConfigActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
