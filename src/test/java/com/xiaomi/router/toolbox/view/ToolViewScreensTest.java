/*
 * Opens the tool market, the tool and plugin pages and the daily and weekly reports under
 * Robolectric, and checks each one's title, closing or failure message. Before each test
 * RouterBridge gets a fixed router and both the toast and dialog records are cleared. openAndWait
 * pumps the main looper until a toast appears or the screen finishes; the week report shows its
 * failure in a dialog instead, which noDataShown finds by walking the dialog's views with
 * findText.
 */
package com.xiaomi.router.toolbox.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.xiaomi.router.R;
import com.xiaomi.router.account.AppUnderTest;
import com.xiaomi.router.common.api.model.CoreResponseData;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.toolbox.ToolManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The tool market, the installed tools' pages and the usage reports. No account session is signed
 * in, so the router and cloud calls fail.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = AppUnderTest.SANDBOX)
public class ToolViewScreensTest {

    @Before
    public void currentRouter() {
        AppUnderTest.prepare();
        AppUnderTest.startTransfers();
        CoreResponseData.RouterInfo router = new CoreResponseData.RouterInfo();
        router.routerId = "router-1";
        router.routerPrivateId = "private-1";
        RouterBridge.getInstance().setCurrentRouter(router);
        ShadowToast.reset();
        // Dialogs are cleared too, so noDataShown only sees a dialog opened by this test.
        ShadowDialog.reset();
    }

    private static <T extends Activity> T openAndWait(Class<T> screen, Intent intent) throws InterruptedException {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        // Up to 300 rounds of idle() with 10 ms sleeps; it returns even with no toast and the
        // screen still open.
        for (int i = 0; i < 300 && ShadowToast.getTextOfLatestToast() == null && !activity.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return activity;
    }

    /**
     * Depth-first search for a TextView whose text equals the given string exactly; views that are
     * neither TextViews nor ViewGroups never match, and a null text matches nothing.
     */
    private static boolean findText(View view, String text) {
        if (view instanceof TextView) {
            // contentEquals compares characters, so styled text matches its plain string.
            return text != null && text.contentEquals(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (findText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static Intent intentFor(Class<?> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen);
    }

    @Test
    public void marketOfResourcesIsTitledSo() throws Exception {
        // The category extra picks the title; RESOURCE_CATEGORY gives the resource market's.
        ToolMarketActivity activity = Robolectric.buildActivity(ToolMarketActivity.class,
                intentFor(ToolMarketActivity.class).putExtra("category", ToolManager.RESOURCE_CATEGORY)).setup().get();
        assertEquals(activity.getString(R.string.tool_market_title_resource),
                ((TextView) activity.findViewById(R.id.title_bar_title)).getText().toString());
    }

    @Test
    public void toolPageWithoutAToolClosesAtOnce() {
        // Opened with no extras at all; it is already finishing once setup() returns, with no
        // looper pumping.
        ToolInfoActivity activity = Robolectric.buildActivity(ToolInfoActivity.class).setup().get();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pluginWithoutItsDetailsIsToldAndClosed() throws Exception {
        // Opened with no extras, so the page gets none of a plugin's details.
        MpkToolActivity activity = openAndWait(MpkToolActivity.class, intentFor(MpkToolActivity.class));
        assertEquals(activity.getString(R.string.tool_mpk_open_error), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void dailyReportWhoseStatusCannotBeLoadedIsTold() throws Exception {
        DailyReportActivity activity = openAndWait(DailyReportActivity.class, intentFor(DailyReportActivity.class));
        assertEquals(activity.getString(R.string.common_loading_settting_fail), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void weekReportThatCannotBeLoadedSaysThereIsNoData() throws Exception {
        // Not openAndWait: the failure appears as a dialog, not a toast.
        WeekReportActivity activity = Robolectric.buildActivity(WeekReportActivity.class).setup().get();
        String noData = activity.getString(R.string.tool_week_usage_no_data);
        for (int i = 0; i < 300 && !noDataShown(noData); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(noDataShown(noData));
    }

    @Test
    public void weekReportShareLinkWithoutATargetLeavesThePageOpen() {
        WeekReportActivity activity = Robolectric.buildActivity(WeekReportActivity.class).setup().get();
        WebView web = activity.findViewById(R.id.common_web_share_view);
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "router://share?msg=Week"));
        shadowOf(Looper.getMainLooper()).idle();
        // After the posted work runs, the page must still be open.
        assertFalse(activity.isFinishing());
    }

    private static boolean noDataShown(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // False when no dialog exists or it is hidden; otherwise the whole dialog window, from its
        // decor view, is searched for the text.
        return dialog != null && dialog.isShowing() && findText(dialog.getWindow().getDecorView(), text);
    }
}
