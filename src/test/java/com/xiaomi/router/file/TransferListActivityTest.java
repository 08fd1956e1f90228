/*
 * Each test but the last builds its screen through openWithADownload. That helper readies the app
 * and its transfer engine, sets a current router, gives the engine one FileTask with task id 7 and
 * the wanted state, and waits until the engine lists that same object. Only then does it start
 * TransferListActivity and drain the main looper. The tests read the two tab fragments by their
 * tags, "transferring" and "transferred", and check their adapters, rows and footers, or watch the
 * task's own state change. Tests that leave the engine altered, and the one that creates
 * XMRouterApplication, each name a sandbox package of their own, so later tests start without that
 * state.
 */
package com.xiaomi.router.file;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TabWidget;
import android.widget.TextView;

import androidx.fragment.app.FragmentTabHost;

import com.xiaomi.router.HostServiceBinding;
import com.xiaomi.router.R;
import com.xiaomi.router.account.AppUnderTest;
import com.xiaomi.router.application.OlderScreens;
import com.xiaomi.router.common.api.model.CoreResponseData;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.common.widget.dialog.MLAlertDialog;
import com.xiaomi.router.file.transfer.FileTask;
import com.xiaomi.router.file.transfer.TransferManager;
import com.xiaomi.router.file.transfer.TransferStatus;
import com.xiaomi.router.file.transfer.core.TransferTask;
import com.xiaomi.router.file.transfer.core.TransferTask2;
import com.xiaomi.router.stub.RouterStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The older two-tab transfer list runs on the transfer engine: with nothing in progress its first
 * tab says so, its second tab lists the finished download the engine holds, and clearing that
 * history removes it from the engine; a download in progress shows in the first tab, and its
 * pause footer pauses it in the engine. Signed in, its two tabs show, the second's opens the
 * finished transfers, and back closes the screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {AppUnderTest.SANDBOX, "com.xiaomi.router.file"}) // the engine's tasks are process-wide
public class TransferListActivityTest {

    // Shorthand for a download already in STATUS_SUCCESS; the tests expect such a task in the
    // second tab and not the first.
    private static TransferListActivity openWithAFinishedDownload() throws Exception {
        return openWithADownload(TransferStatus.STATUS_SUCCESS);
    }

    /**
     * Hands the engine a download to the phone in the given state, as its service keeps one, and
     * opens the screen.
     */
    private static TransferListActivity openWithADownload(int state) throws Exception {
        // The app is prepared before the transfer engine starts, and a current router is set only
        // after both.
        AppUnderTest.prepare();
        AppUnderTest.startTransfers();
        // Both the router's id and private id are filled in; the main looper is then drained so
        // any work the router change posted has run before the task is built.
        CoreResponseData.RouterInfo info = new CoreResponseData.RouterInfo();
        info.routerId = "router-1";
        info.routerPrivateId = "private-1";
        RouterBridge.getInstance().setCurrentRouter(info);
        shadowOf(Looper.getMainLooper()).idle();

        // The builder's result is cast to FileTask; the file is saved under the app's cache
        // directory as holiday.jpg, 2048 bytes, the name each row's title is later checked
        // against.
        FileTask download = (FileTask) new FileTask.Builder(RuntimeEnvironment.getApplication())
                .setSaveDir(RuntimeEnvironment.getApplication().getCacheDir().getPath())
                .setSaveName("holiday.jpg").setFileSize(2048).build();
        // A fixed task id and the caller's state: STATUS_SUCCESS, STATUS_WAITING_WIFI or
        // STATUS_FAILED in these tests.
        download.setTaskId(7);
        download.setState(state);
        download.setTotalBytes(System.currentTimeMillis());
        List<TransferTask2> tasks = new ArrayList<>();
        tasks.add(download);
        // The one-element list goes to the engine through deleteTasks, and its effect is only seen
        // through the wait that follows.
        TransferManager.getInstance().deleteTasks(tasks);
        // the engine's thread takes it in
        OlderScreens.await(() -> {
            // Both lists are polled, in-progress and completed, since the state decides which one
            // takes the task; the match is by identity with this FileTask object, not by name.
            List<TransferTask> held = new ArrayList<>(TransferManager.getInstance().getDownloads());
            held.addAll(TransferManager.getInstance().getCompletedDownloads());
            return held.stream().anyMatch(task -> task.getTask() == download);
        });

        // The activity is built only once the engine holds the task, so the screen's first load
        // already sees it; the idle lets posted list updates land.
        TransferListActivity activity = Robolectric.buildActivity(TransferListActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    // Switches the tab host to its second tab, then lets 100 ms of main-looper time pass so the
    // fragment transaction runs before the "transferred" fragment is looked up by tag.
    private static CompletedTransferFragment showFinished(TransferListActivity activity) {
        FragmentTabHost tabs = activity.findViewById(android.R.id.tabhost);
        tabs.setCurrentTab(1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return (CompletedTransferFragment) activity.getSupportFragmentManager().findFragmentByTag("transferred");
    }

    @Test
    public void showsTheFinishedTransfersTheEngineHolds() throws Exception {
        TransferListActivity activity = openWithAFinishedDownload();
        InProgressTransferFragment inProgress = (InProgressTransferFragment)
                activity.getSupportFragmentManager().findFragmentByTag("transferring");
        // A finished download must not appear in the first tab: zero rows, with its empty text
        // shown.
        assertEquals(0, inProgress.adapter.getCount());
        assertEquals(View.VISIBLE, inProgress.emptyTextView.getVisibility());

        CompletedTransferFragment completed = showFinished(activity);
        // The second tab holds exactly the one finished task; getView is given a throwaway
        // FrameLayout parent so the row is built without laying out the list.
        assertEquals(1, completed.adapter.getCount());
        View row = completed.adapter.getView(0, null, new FrameLayout(activity));
        assertEquals("holiday.jpg", ((TextView) row.findViewById(R.id.title)).getText().toString());
        // The clear-history footer shows because there is history, and the row's open action must
        // carry some non-empty label.
        assertEquals(View.VISIBLE, completed.footerButton.getVisibility());
        assertTrue(((TextView) row.findViewById(R.id.transfer_completed_item_open_text)).getText().length() > 0);
    }

    @Test
    public void showsADownloadInProgressThatItsFooterPauses() throws Exception {
        // waiting for the router's Wi-Fi: the phone is on no Wi-Fi here, so the engine holds it unstarted
        TransferListActivity activity = openWithADownload(TransferStatus.STATUS_WAITING_WIFI);
        // The waiting task counts as in progress: one row, whose first action reads the app's
        // pause string, and whose extra action button is visible with a label.
        InProgressTransferFragment inProgress = (InProgressTransferFragment)
                activity.getSupportFragmentManager().findFragmentByTag("transferring");
        assertEquals(1, inProgress.adapter.getCount());
        View row = inProgress.adapter.getView(0, null, new FrameLayout(activity));
        assertEquals("holiday.jpg", ((TextView) row.findViewById(R.id.title)).getText().toString());
        TextView pause = row.findViewById(R.id.first_action_text);
        assertEquals(activity.getString(R.string.common_pause), pause.getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.first_action_button_for_extra).getVisibility());
        assertTrue(((TextView) row.findViewById(R.id.first_action_text_for_extra)).getText().length() > 0);

        // Pause acts on the task the row wraps, reached through the adapter's TransferTask; its
        // state is polled for STATUS_PAUSED rather than checked at once after the click.
        pause.performClick();
        TransferTask2 download = ((TransferTask) inProgress.adapter.getItem(0)).getTask();
        OlderScreens.await(() -> download.getState() == TransferStatus.STATUS_PAUSED);
    }

    @Test
    @Config(instrumentedPackages = "sandbox.transferlist.failed") // a sandbox of its own: the download it restarts stays in the engine
    public void aFailedDownloadItShowsIsStartedAgainNotDeleted() throws Exception {
        TransferListActivity activity = openWithADownload(TransferStatus.STATUS_FAILED);
        InProgressTransferFragment inProgress = (InProgressTransferFragment)
                activity.getSupportFragmentManager().findFragmentByTag("transferring");
        // The task is read from the first row before any wait, because a failed download is listed
        // in the first tab.
        TransferTask2 download = ((TransferTask) inProgress.adapter.getItem(0)).getTask();
        // the screen's resume hands its failed transfers back to the engine
        OlderScreens.await(() -> download.isHidden() || download.getState() != TransferStatus.STATUS_FAILED);
        // The wait ends when the task is either hidden or no longer failed; this assertion then
        // tells the two apart, passing only when the task left STATUS_FAILED while staying
        // visible.
        assertFalse(download.isHidden());
    }

    @Test
    @Config(instrumentedPackages = "sandbox.transferlist.cleared") // a sandbox of its own: the engine keeps the download it hides
    public void clearingTheHistoryRemovesTheFinishedTransfersFromTheEngine() throws Exception {
        TransferListActivity activity = openWithAFinishedDownload();
        CompletedTransferFragment completed = showFinished(activity);

        // The footer asks first; pressing the positive button of that MLAlertDialog is what clears
        // the history.
        completed.footerButton.performClick();
        MLAlertDialog ask = (MLAlertDialog) ShadowDialog.getLatestDialog();
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The completed list is polled until empty before the toast is checked for the success
        // message.
        OlderScreens.await(() -> TransferManager.getInstance().getCompletedDownloads().isEmpty());
        assertEquals(activity.getString(R.string.transfer_message_multi_delete_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    @Config(application = XMRouterApplication.class, shadows = HostServiceBinding.class,
            instrumentedPackages = "sandbox.transferlist.signedin") // it creates XMRouterApplication: a sandbox of its own
    public void signedInItsTabsShowAndSwitchAndBackCloses() throws Exception {
        AppUnderTest.prepare();
        RouterStandIn router = AppUnderTest.startSignedIn();
        TransferListActivity activity = Robolectric.buildActivity(TransferListActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        TabWidget tabs = activity.findViewById(android.R.id.tabs);
        assertEquals(activity.getString(R.string.transferring), ((TextView) tabs.getChildTabViewAt(0)).getText().toString());
        assertEquals(activity.getString(R.string.transferred), ((TextView) tabs.getChildTabViewAt(1)).getText().toString());
        // Right after setup the first tab's fragment is the visible one.
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("transferring").isVisible());

        // Tapping the tab view itself, rather than calling setCurrentTab as showFinished does,
        // checks that the tab widget switches pages; the idle lets the fragment transaction run.
        tabs.getChildTabViewAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("transferred").isVisible());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        router.stop();
    }
}
