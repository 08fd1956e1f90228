package com.xiaomi.router.file.transfermanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTabHost;

import com.xiaomi.router.R;
import com.xiaomi.router.account.AppUnderTest;
import com.xiaomi.router.file.transfer.DatabaseTransferManager;
import com.xiaomi.router.file.transfer.TransferManager;
import com.xiaomi.router.file.transfer.TransferTaskFactory;
import com.xiaomi.router.file.transfer.core.TransferConfig;
import com.xiaomi.router.file.transfer.core.TransferService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The transfer list: it opens on the transfers in progress, or on the finished ones when asked,
 * and the back button closes it.
 */
@RunWith(RobolectricTestRunner.class)
public class TransferListActivityTest {

    @Before
    public void setUp() {
        AppUnderTest.prepare();
        // Android's part: it creates the transfer service and hands its binder to whoever binds.
        Intent bind = new Intent(RuntimeEnvironment.getApplication(), TransferService.class);
        TransferService service = Robolectric.buildService(TransferService.class, bind).create().get();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), TransferService.class), service.onBind(bind));
        // What the application does at its start for the transfers (XMRouterApplication.initFileTransfer).
        TransferManager.getInstance().init(RuntimeEnvironment.getApplication(), new TransferConfig.Builder()
                .setFactory(new TransferTaskFactory()).setStore(new DatabaseTransferManager()).build());
    }

    private static Fragment shown(TransferListActivity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.realtabcontent);
    }

    @Test
    public void opensOnTheTransfersInProgress() {
        TransferListActivity activity = Robolectric.buildActivity(TransferListActivity.class,
                TransferListActivity.createIntent(RuntimeEnvironment.getApplication(), false)).setup().get();

        FragmentTabHost tabs = activity.findViewById(android.R.id.tabhost);
        assertEquals("transferring", tabs.getCurrentTabTag());
        assertTrue(shown(activity) instanceof TransferringFragment);

        activity.findViewById(R.id.btn_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void opensOnTheFinishedTransfersWhenAsked() {
        TransferListActivity activity = Robolectric.buildActivity(TransferListActivity.class,
                TransferListActivity.createIntent(RuntimeEnvironment.getApplication(), true)).setup().get();

        FragmentTabHost tabs = activity.findViewById(android.R.id.tabhost);
        assertEquals("transferred", tabs.getCurrentTabTag());
        assertTrue(shown(activity) instanceof TransferDeleteFragment);
    }
}
