/*
 * Drives the migration's content screens under Robolectric: each test builds one activity from an
 * intent and reads back what it shows, what it starts for a result and what it hands back. Shared
 * state lives in static fields of MigrateHelper, BootstrapConstants and RouterBridge, which setUp
 * puts at a known router, step and flag before each test. Tests that talk to a router start a
 * RouterStandIn, register answers for its API paths, point MigrateHelper at its host and stop it
 * in a finally block. Asynchronous screens are waited on by idling the main looper in a bounded
 * loop.
 */
package com.xiaomi.router.account.migrate;

import static com.xiaomi.router.application.OlderScreens.awaitAsTimePasses;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.xiaomi.router.R;
import com.xiaomi.router.account.AppUnderTest;
import com.xiaomi.router.account.bind.MiwifiInfo;
import com.xiaomi.router.account.bootstrap.BootstrapConstants;
import com.xiaomi.router.account.bootstrap.CheckWanModeActivity;
import com.xiaomi.router.common.api.model.CoreResponseData;
import com.xiaomi.router.common.api.model.FileResponseData;
import com.xiaomi.router.common.api.model.SystemResponseData;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.util.DisplayUtil;
import com.xiaomi.router.common.widget.TitleDescriptionCheckboxAndMore;
import com.xiaomi.router.common.widget.dialog.MLAlertDialog;
import com.xiaomi.router.stub.RouterStandIn;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The migration's mode choice, the choice of what to take over (the old router's disk folders)
 * and of which folders, and the disk sync status pages.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {AppUnderTest.SANDBOX, "com.xiaomi.router.account.migrate"})
public class MigrateContentScreensTest {

    // Gives every test the same current router, whose private id "private-1" is what
    // DiskSyncActivity later hands back. It also sets a pending step and migrate flag that a test
    // may override before building its screen.
    @Before
    public void setUp() {
        AppUnderTest.prepare();
        AppUnderTest.startTransfers();
        CoreResponseData.RouterInfo r = new CoreResponseData.RouterInfo();
        r.routerId = "router-1";
        r.routerPrivateId = "private-1";
        r.routerName = "Current";
        RouterBridge.getInstance().setCurrentRouter(r);
        MigrateHelper.pendingStep = 999;
        MigrateHelper.migrateEnabled = false;
    }

    // Polls the condition up to 500 times, idling the main looper and sleeping 10 ms between
    // tries, so it gives up after roughly 5 s. It returns quietly on timeout and leaves the
    // failure to the assertion that follows.
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void modeChoiceForANewRouterGoesOnToFirstSetup() {
        SystemResponseData.RouterInitInfo init = new SystemResponseData.RouterInitInfo();
        init.routerName = "New Router";
        init.hardware = "R3600";
        Intent intent = new Intent().putExtra("key_router_ip", "192.168.31.1").putExtra("key_router_init_info", init);
        MigrateModeActivity activity = Robolectric.buildActivity(MigrateModeActivity.class, intent).setup().get();

        // Setting up the screen is enough here. With init info in the intent, it is expected to
        // start CheckWanModeActivity for result at once and to record the router's address and
        // name in BootstrapConstants' static fields.
        ShadowActivity.IntentForResult next = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(CheckWanModeActivity.class.getName(), next.intent.getComponent().getClassName());
        assertEquals(BootstrapConstants.REQUEST_CHECK_WAN_MODE, next.requestCode);
        assertEquals("192.168.31.1", BootstrapConstants.routerIp);
        assertEquals("New Router", BootstrapConstants.routerName);
        // The mode screen closes itself once it has handed on to the first setup.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void modeChoiceForAFoundWifiStaysOpenToJoinIt() {
        MiwifiInfo found = new MiwifiInfo();
        found.ssid = "New Router";
        // Unlike the test above, the intent carries a found Wi-Fi rather than a router address and
        // init info.
        Intent intent = new Intent().putExtra("key_miwifi_info", found);
        MigrateModeActivity activity = Robolectric.buildActivity(MigrateModeActivity.class, intent).setup().get();

        // The phone is not on that Wi-Fi yet: the screen asks to join it and waits for the answer.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(activity.isFinishing());
    }

    private static JSONObject folder(String name, boolean hidden) throws org.json.JSONException {
        return new JSONObject().put("name", name).put("path", "/userdisk/data/" + name).put("type", 1).put("ishidden", hidden);
    }

    @Test
    public void contentChoiceListsTheOldDisksFoldersAndMigratesTheChosenOnes() throws Exception {
        RouterStandIn router = RouterStandIn.start();
        try {
            // The old router's answers for its disk's folders and for the migration itself.
            router.on("/api/xqsystem/extendwifi_get_root_dir_useage", (params, r) -> RouterStandIn.ok()
                    .put("remote_router_id", "old-1")
                    .put("info", new JSONArray().put(folder("photos", false)).put(folder(".cache", true)).put(folder("movies", false))));
            // Records the folders and source router the screen sends, so the test can check them
            // after the confirm. A missing parameter is stored as an empty string.
            router.on("/api/misystem/extendwifi_config_sync", (params, r) -> {
                r.state.put("migrate.dirs", params.getOrDefault("syn_root_dir", ""));
                r.state.put("migrate.from", params.getOrDefault("remote_router_id", ""));
                return RouterStandIn.ok().put("ssid_24g", "Home");
            });
            SystemResponseData.MigrateWifiInfo old = new SystemResponseData.MigrateWifiInfo();
            old.ssid = "Old";
            MigrateHelper.migrateWifiInfo = old;
            MigrateHelper.pendingStep = 0;
            MigrateHelper.routerAddress = router.host();
            MigrateHelper.routerSsid = "token-1";
            MigrateHelper.routerToken = "New";

            SelectContentActivity activity = Robolectric.buildActivity(SelectContentActivity.class).setup().get();
            TitleDescriptionCheckboxAndMore disk = activity.findViewById(R.id.migrate_select_content_disk);
            waitFor(() -> disk.getVisibility() == View.VISIBLE);
            assertEquals(View.VISIBLE, disk.getVisibility());
            assertTrue(disk.isChecked());

            // The folder choice gets the visible folders, by name, all chosen.
            disk.performClick();
            ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
            assertEquals(SelectFileActivity.class.getName(), pick.intent.getComponent().getClassName());
            @SuppressWarnings("unchecked")
            List<FileResponseData.FileInfo> files = (List<FileResponseData.FileInfo>) pick.intent.getSerializableExtra("key_all_files");
            assertEquals(Arrays.asList("movies", "photos"), Arrays.asList(files.get(0).getName(), files.get(1).getName()));
            // Handing back false, true drops movies and keeps photos, matching the list order
            // above. This is why the sync call is expected to carry only photos.
            shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK,
                    new Intent().putExtra("result_selected_state", new ArrayList<>(Arrays.asList(false, true))));

            AppUnderTest.prepare(); // bound clicks take one a frame
            activity.findViewById(R.id.migrate_select_content_button).findViewById(R.id.common_multi_button_right).performClick();
            ((MLAlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // A one-slot array lets the lambda store the started intent, because a lambda may only
            // capture effectively final locals.
            ShadowActivity.IntentForResult[] finish = new ShadowActivity.IntentForResult[1];
            waitFor(() -> (finish[0] = shadowOf(activity).getNextStartedActivityForResult()) != null);
            assertEquals(MigrateFinishActivity.class.getName(), finish[0].intent.getComponent().getClassName());
            // The extra is read with default false, so only an extra put as true passes.
            assertTrue(finish[0].intent.getBooleanExtra("key_migrate_include_files", false));
            assertEquals("[\"photos\"]", router.state.get("migrate.dirs"));
            assertEquals("old-1", router.state.get("migrate.from"));
        } finally {
            router.stop();
        }
    }

    @Test
    public void folderChoiceStartsFromTheGivenStatesAndHandsBackTheNewOnes() {
        // Two folders with states true, false: only one is chosen, so the select-all button first
        // offers to choose all.
        ArrayList<FileResponseData.FileInfo> files = new ArrayList<>();
        for (String name : new String[] {"movies", "photos"}) {
            FileResponseData.FileInfo info = new FileResponseData.FileInfo();
            info.setName(name);
            files.add(info);
        }
        Intent intent = new Intent().putExtra("key_all_files", files)
                .putExtra("key_selected_state", new ArrayList<>(Arrays.asList(true, false)));
        SelectFileActivity activity = Robolectric.buildActivity(SelectFileActivity.class, intent).setup().get();
        ListView list = activity.findViewById(R.id.list_view);
        assertEquals(2, list.getAdapter().getCount());
        TextView selectAll = activity.findViewById(R.id.module_selectall_btn);
        assertEquals(activity.getString(R.string.common_select_all), selectAll.getText().toString());

        // One tap chooses every folder and flips the label to select none.
        selectAll.performClick();
        assertEquals(activity.getString(R.string.common_select_none), selectAll.getText().toString());
        AppUnderTest.prepare(); // bound clicks take one a frame
        activity.findViewById(R.id.menu_confirm).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The result holds one state per folder in list order, and both are now true.
        assertEquals(Arrays.asList(true, true), shadowOf(activity).getResultIntent().getSerializableExtra("result_selected_state"));
    }

    @Test
    public void finishedSyncShowsItsSizeAndHandsTheStatusBack() {
        FileResponseData.DiskSyncStatus status = new FileResponseData.DiskSyncStatus();
        status.status = FileResponseData.DiskSyncStatus.STATUS_FINISHED;
        status.totalSize = 2048;
        status.timestamp = "1600000000";
        DiskSyncActivity activity = Robolectric.buildActivity(DiskSyncActivity.class,
                new Intent().putExtra(DiskSyncActivity.KEY_SYNC_STATUS, status)).setup().get();
        // Idles the looper so that anything the screen posts while showing the status has run
        // before the views are read.
        shadowOf(Looper.getMainLooper()).idle();
        TextView tip = activity.findViewById(R.id.migrate_sync_success_tip);
        assertEquals(View.VISIBLE, tip.getVisibility());
        // The text is passed as the failure message so a wrong tip shows in the report. Only a
        // non-empty text is required, not its wording.
        assertTrue(tip.getText().toString(), tip.getText().length() > 0);

        activity.findViewById(R.id.migrate_sync_success_button).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The handed-back id is the current router's private id from setUp, "private-1", not its
        // routerId "router-1".
        assertEquals("private-1", shadowOf(activity).getResultIntent().getStringExtra(DiskSyncActivity.RESULT_ROUTER_ID));
    }

    @Test
    public void syncFailureShowsTheReasonForItsCode() {
        FileResponseData.DiskSyncStatus status = new FileResponseData.DiskSyncStatus();
        status.status = FileResponseData.DiskSyncStatus.STATUS_SYNCING;
        // The status is still syncing, yet error code 103 is expected on its own to bring up the
        // no-space reason in the failed tip.
        status.errorCode = 103;
        DiskSyncActivity activity = Robolectric.buildActivity(DiskSyncActivity.class,
                new Intent().putExtra(DiskSyncActivity.KEY_SYNC_STATUS, status)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.migrate_sync_no_space),
                ((TextView) activity.findViewById(R.id.migrate_sync_failed_tip)).getText().toString());
        // A failure leaves the screen open.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aSyncOnTheRouterShowsItsProgressAndPausingItIsSetOnTheRouter() throws Exception {
        RouterStandIn router = AppUnderTest.startSignedIn();
        try {
            // These disksync entries are the router-side state the screen is expected to read
            // while it shows progress.
            router.state.put("disksync.status", "3");
            router.state.put("disksync.synced", "1024");
            router.state.put("disksync.total", "3072");
            // as the reminder hands it on: the sync waiting
            FileResponseData.DiskSyncStatus status = new FileResponseData.DiskSyncStatus();
            status.status = FileResponseData.DiskSyncStatus.STATUS_WAITING;
            DiskSyncActivity activity = Robolectric.buildActivity(DiskSyncActivity.class,
                    new Intent().putExtra(DiskSyncActivity.KEY_SYNC_STATUS, status)).setup().get();
            TextView progress = activity.findViewById(R.id.migrate_sync_syncing_status);
            // The expected text pairs the synced 1024 with 2048, which is the total 3072 minus the
            // synced 1024, each formatted by DisplayUtil.formatSize.
            String shown = activity.getString(R.string.migrate_sync_syncing_2, DisplayUtil.formatSize(1024), DisplayUtil.formatSize(2048));
            // The intent carries only a waiting status, so the test waits for the router's
            // progress to replace it rather than reading the text once.
            awaitAsTimePasses(() -> shown.equals(progress.getText().toString()));

            activity.findViewById(R.id.common_multi_button_right).performClick();
            awaitAsTimePasses(() -> "5".equals(router.state.get("disksync.status")));
        } finally {
            router.stop();
        }
    }
}
