package com.xiaomi.router.file.explorer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.xiaomi.router.R;
import com.xiaomi.router.account.AppUnderTest;
import com.xiaomi.router.common.api.model.CoreResponseData;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.widget.sticklistheaders.StickyListHeadersListView;
import com.xiaomi.router.file.transfer.DatabaseTransferManager;
import com.xiaomi.router.file.transfer.FileTask;
import com.xiaomi.router.file.transfer.TransferDao;
import com.xiaomi.router.file.transfer.TransferManager;
import com.xiaomi.router.file.transfer.TransferStatus;
import com.xiaomi.router.file.transfer.TransferTaskFactory;
import com.xiaomi.router.file.transfer.core.TransferConfig;
import com.xiaomi.router.file.transfer.core.TransferService;
import com.xiaomi.router.file.transfermanager.TransferListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The image viewer, as the list of finished transfers opens it: a downloaded picture's "open"
 * shows that picture as the only page, titled 1/1.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = AppUnderTest.SANDBOX)
public class ImageExplorerActivityTest {
    private File picture;

    @Before
    public void setUp() throws Exception {
        AppUnderTest.prepare();
        File dir = new File(Environment.getExternalStorageDirectory(), "MIWiFi/download");
        dir.mkdirs();
        picture = new File(dir, "trip.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            out.write(new byte[] {1, 2, 3, 4});
        }
        // A download that finished earlier, as the transfer database keeps it.
        FileTask done = new FileTask.Builder(RuntimeEnvironment.getApplication())
                .setSourcePath("/userdisk/data/trip.jpg")
                .setSaveDir(dir.getAbsolutePath())
                .setFileSize(4)
                .setFileName("trip.jpg")
                .build();
        done.setRouterPrivateId("private-1");
        done.setState(TransferStatus.STATUS_SUCCESS);
        TransferDao.insertTask(RuntimeEnvironment.getApplication(), done);

        // Android's part: it creates the transfer service and hands its binder to whoever binds.
        Intent bind = new Intent(RuntimeEnvironment.getApplication(), TransferService.class);
        TransferService service = Robolectric.buildService(TransferService.class, bind).create().get();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), TransferService.class), service.onBind(bind));
        // What the application does at its start (XMRouterApplication.initFileTransfer).
        TransferManager.getInstance().init(RuntimeEnvironment.getApplication(), new TransferConfig.Builder()
                .setFactory(new TransferTaskFactory()).setStore(new DatabaseTransferManager()).build());
        // The screens of the app need a current router (BaseActivity finishes without one).
        CoreResponseData.RouterInfo router = new CoreResponseData.RouterInfo();
        router.routerId = "router-1";
        router.routerPrivateId = "private-1";
        RouterBridge.getInstance().setCurrentRouter(router);
    }

    @Test
    public void aDownloadedPictureOpensAsTheOnlyPage() {
        TransferListActivity list = Robolectric.buildActivity(TransferListActivity.class,
                TransferListActivity.createIntent(RuntimeEnvironment.getApplication(), true)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        StickyListHeadersListView transfers = list.findViewById(R.id.list);
        View row = transfers.getAdapter().getView(0, null, transfers.getWrappedList());
        row.findViewById(R.id.btn_one).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent viewer = shadowOf(list).getNextStartedActivity();
        assertNotNull(viewer);
        assertEquals(ImageExplorerActivity.class.getName(), viewer.getComponent().getClassName());

        ImageExplorerActivity activity = Robolectric.buildActivity(ImageExplorerActivity.class, viewer).setup().get();
        ViewPager pager = activity.findViewById(R.id.view_pager);
        assertEquals(1, pager.getAdapter().getCount());
        assertEquals(0, pager.getCurrentItem());
        assertEquals("1/1", ((TextView) activity.findViewById(R.id.title)).getText().toString());
    }
}
