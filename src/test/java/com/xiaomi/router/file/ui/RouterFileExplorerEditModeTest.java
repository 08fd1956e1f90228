/*
 * Drives two file explorer screens against a RouterStandIn whose state map holds files under keys
 * "file.<path>", and checks that edit-mode actions change that map or the app's clipboard. The
 * router starts once for the whole class, so each test seeds the files it needs, and the first
 * test leaves its two files deleted. Each test reaches edit mode by long-pressing the list's first
 * row, which also checks that row, and then presses edit-bar buttons. It then polls with waitFor
 * until the router's answers, handled on the main looper, show up. Each test names its own
 * instrumented packages, which gives it a sandbox of its own.
 */
package com.xiaomi.router.file.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.xiaomi.router.HostServiceBinding;
import com.xiaomi.router.R;
import com.xiaomi.router.account.PassportAccount;
import com.xiaomi.router.application.OlderScreens;
import com.xiaomi.router.application.XMRouterApplication;
import com.xiaomi.router.common.widget.dialog.MLAlertDialog;
import com.xiaomi.router.file.helper.FilePasteHelper;
import com.xiaomi.router.stub.RouterStandIn;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

/**
 * The edit bar of the file list: select all checks every row and deletes nothing; delete asks,
 * then deletes the checked files on the router. In the explorer with categories, the more menu's
 * rename and properties act on the checked file, and copy and cut put it on the clipboard to paste.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.xiaomi.router.common.application.XMRouterApplication.class,
        shadows = HostServiceBinding.class, instrumentedPackages = {"com.xiaomi.router.file.ui", "sandbox.rfe.edit"})
public class RouterFileExplorerEditModeTest {
    // Shared by every test in the class; its state map is both what the tests seed and what they
    // check afterwards.
    private static RouterStandIn router;

    @BeforeClass
    public static void startRouter() throws Exception {
        router = RouterStandIn.start();
        System.setProperty("http.agent", "Dalvik/2.1.0 (Linux; U; Android 15)"); // as Android's runtime sets it
    }

    @AfterClass
    public static void stopRouter() {
        router.stop();
    }

    @Test
    public void selectAllSelectsAndDeleteAsksToDeleteTheSelectedFiles() {
        // Two entries side by side in one folder, a file and a folder, so select all has exactly
        // two rows to check.
        router.state.put("file./userdisk/data/movie.mp4", "2048");
        router.state.put("file./userdisk/data/Photos", "dir");
        // The router id is passed as both of addRouter's first two arguments, tying the account to
        // this RouterStandIn.
        PassportAccount account = new PassportAccount();
        account.setUserId("1001");
        account.setServiceToken("service-token");
        account.addRouter(router.state.get("routerId"), router.state.get("routerId"), "Router", "R3600");
        XMRouterApplication.routerManager.setAccount(account);
        // refreshAccount comes after setAccount so the manager works from the new account before
        // the activity is built.
        XMRouterApplication.routerManager.refreshAccount();
        RouterFileExplorerActivity activity = Robolectric.buildActivity(RouterFileExplorerActivity.class).setup().get();
        LinearLayout volumes = activity.findViewById(R.id.file_explorer_volume_list_container);
        // The volumes load asynchronously; clicking the first one opens its file list, which then
        // also loads asynchronously.
        waitFor(() -> volumes.getChildCount() > 0);
        volumes.getChildAt(0).performClick();
        EditableListView files = activity.findViewById(R.id.file_list);
        waitFor(() -> files.getAdapter().getCount() > 0);

        // Calls the long-click listener directly with position 0 and id 0 instead of simulating a
        // touch.
        files.getOnItemLongClickListener().onItemLongClick(files, files.getChildAt(0), 0, 0); // edit mode, row 0 checked
        activity.getEditModeCallback().onSelectAll(); // the edit bar's select all
        assertTrue(files.isEditMode());
        // Both seeded entries, the file and the folder, are checked: 2 positions.
        assertEquals(2, files.getEditableListViewCheckable().getCheckedPositions().size());
        // Select all must not show any dialog, so nothing is asked or deleted at this point.
        assertNull(ShadowDialog.getLatestDialog());

        activity.getEditModeCallback().onDelete(); // the edit bar's delete
        MLAlertDialog ask = (MLAlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        // Confirming sends the delete to the router; the answers arrive on the HTTP client's
        // thread.
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> !router.state.containsKey("file./userdisk/data/movie.mp4")
                && !router.state.containsKey("file./userdisk/data/Photos"));
        // waitFor gives up silently after its timeout, so these asserts are what make a missing
        // delete fail the test.
        assertFalse(router.state.containsKey("file./userdisk/data/movie.mp4"));
        assertFalse(router.state.containsKey("file./userdisk/data/Photos"));
    }

    @Test
    @Config(instrumentedPackages = {"com.xiaomi.router.file.ui", "sandbox.rfe.rename"})
    public void moreMenuRenameRenamesTheCheckedFileOnTheRouter() {
        // The value "12" is checked again under the new name, which shows the entry moved rather
        // than being recreated.
        router.state.put("file./userdisk/data/notes.txt", "12");
        RouterExplorerActivity activity = openExplorerWithFileChecked();

        moreMenuItem(activity, R.string.router_explorer_rename).performClick();
        MLAlertDialog rename = (MLAlertDialog) ShadowDialog.getLatestDialog();
        // Types the new name into the rename dialog's input before it is confirmed.
        rename.getInputView().setText("plan.txt");
        rename.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> router.state.containsKey("file./userdisk/data/plan.txt"));
        assertEquals("12", router.state.get("file./userdisk/data/plan.txt"));
        // After the rename, the old key must be gone as well as the new key being present.
        assertFalse(router.state.containsKey("file./userdisk/data/notes.txt"));
    }

    @Test
    @Config(instrumentedPackages = {"com.xiaomi.router.file.ui", "sandbox.rfe.properties"})
    public void moreMenuPropertiesShowsTheCheckedFile() {
        router.state.put("file./userdisk/data/notes.txt", "12");
        RouterExplorerActivity activity = openExplorerWithFileChecked();

        moreMenuItem(activity, R.string.router_explorer_file_property).performClick();
        MLAlertDialog properties = (MLAlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(properties.isShowing());
        TextView message = properties.findViewById(R.id.ml_alertdialog_message);
        // The message must hold the file's name followed by its folder path.
        assertTrue(message.getText().toString().contains("notes.txt /userdisk/data/"));
    }

    @Test
    @Config(instrumentedPackages = {"com.xiaomi.router.file.ui", "sandbox.rfe.copy"})
    public void copyAndCutPutTheCheckedFileOnTheClipboardForPaste() {
        router.state.put("file./userdisk/data/notes.txt", "12");
        RouterExplorerActivity activity = openExplorerWithFileChecked();

        activity.findViewById(R.id.file_action_menu_copy).performClick();
        // Copy records the checked file's full path in the FilePasteHelper singleton as a copy,
        // not a cut.
        assertEquals("/userdisk/data/notes.txt", FilePasteHelper.getInstance().getFiles().get(0).getPath());
        assertFalse(FilePasteHelper.getInstance().isCut());
        // Cut on the same selection switches the pending paste to a move.
        activity.findViewById(R.id.file_action_menu_cut).performClick();
        assertTrue(FilePasteHelper.getInstance().isCut());
        activity.findViewById(R.id.cancel_operation).performClick(); // leaves edit mode
        // Once edit mode is left with files on the clipboard, the paste menu shows.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.file_paste_menu_one).getVisibility());
    }

    /** The explorer on the router's disk, in edit mode with its first file checked. */
    private static RouterExplorerActivity openExplorerWithFileChecked() {
        // Signs in through OlderScreens rather than building a PassportAccount as the first test
        // does.
        OlderScreens.signIn(router);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RouterExplorerActivity.class)
                .putExtra("default_path", "/userdisk/data");
        RouterExplorerActivity activity = Robolectric.buildActivity(RouterExplorerActivity.class, intent).setup().get();
        // This activity's list has the id list, not file_list as in RouterFileExplorerActivity.
        EditableListView files = activity.findViewById(R.id.list);
        waitFor(() -> files.getAdapter().getCount() > 0);
        files.getOnItemLongClickListener().onItemLongClick(files, files.getChildAt(0), 0, 0);
        return activity;
    }

    /** Opens the edit bar's more menu and finds its item with the given text. */
    private static View moreMenuItem(RouterExplorerActivity activity, int text) {
        activity.findViewById(R.id.file_action_menu_more).performClick();
        // The menu is found as the latest popup window shown by the application.
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ViewGroup rows = (ViewGroup) menu.getContentView();
        // Matches rows by their label against the resolved string, not by position, so reordering
        // the menu does not break the lookup.
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView label = rows.getChildAt(i).findViewById(R.id.file_action_more_menu_item_text);
            if (label.getText().toString().equals(activity.getString(text))) {
                return rows.getChildAt(i);
            }
        }
        // A missing item fails the test with the label that was looked for.
        throw new AssertionError("no more-menu item " + activity.getString(text));
    }

    // Polls the condition for up to 10000 ms, running queued main-looper tasks between checks; on
    // timeout it returns without failing, leaving the caller's asserts to fail.
    private static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield(); // the answers come on the HTTP client's thread
        }
    }
}
