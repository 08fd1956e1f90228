package com.xiaomi.router.file.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.xiaomi.router.HostServiceBinding;
import com.xiaomi.router.R;
import com.xiaomi.router.account.PassportAccount;
import com.xiaomi.router.application.XMRouterApplication;
import com.xiaomi.router.common.widget.dialog.MLAlertDialog;
import com.xiaomi.router.stub.RouterStandIn;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

/**
 * The edit bar of the file list: select all checks every row and deletes nothing; delete asks,
 * then deletes the checked files on the router.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.xiaomi.router.common.application.XMRouterApplication.class,
        shadows = HostServiceBinding.class, instrumentedPackages = {"com.xiaomi.router.file.ui", "sandbox.rfe.edit"})
public class RouterFileExplorerEditModeTest {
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
        router.state.put("file./userdisk/data/movie.mp4", "2048");
        router.state.put("file./userdisk/data/Photos", "dir");
        PassportAccount account = new PassportAccount();
        account.setUserId("1001");
        account.setServiceToken("service-token");
        account.addRouter(router.state.get("routerId"), router.state.get("routerId"), "Router", "R3600");
        XMRouterApplication.routerManager.setAccount(account);
        XMRouterApplication.routerManager.refreshAccount();
        RouterFileExplorerActivity activity = Robolectric.buildActivity(RouterFileExplorerActivity.class).setup().get();
        LinearLayout volumes = activity.findViewById(R.id.file_explorer_volume_list_container);
        waitFor(() -> volumes.getChildCount() > 0);
        volumes.getChildAt(0).performClick();
        EditableListView files = activity.findViewById(R.id.file_list);
        waitFor(() -> files.getAdapter().getCount() > 0);

        files.getOnItemLongClickListener().onItemLongClick(files, files.getChildAt(0), 0, 0); // edit mode, row 0 checked
        activity.getEditModeCallback().onSelectAll(); // the edit bar's select all
        assertTrue(files.isEditMode());
        assertEquals(2, files.getEditableListViewCheckable().getCheckedPositions().size());
        assertNull(ShadowDialog.getLatestDialog());

        activity.getEditModeCallback().onDelete(); // the edit bar's delete
        MLAlertDialog ask = (MLAlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> !router.state.containsKey("file./userdisk/data/movie.mp4")
                && !router.state.containsKey("file./userdisk/data/Photos"));
        assertFalse(router.state.containsKey("file./userdisk/data/movie.mp4"));
        assertFalse(router.state.containsKey("file./userdisk/data/Photos"));
    }

    private static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield(); // the answers come on the HTTP client's thread
        }
    }
}
