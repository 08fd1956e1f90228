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

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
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
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The image viewer, as the list of finished transfers opens it: a downloaded picture's "open"
 * shows that picture as the only page, titled 1/1.
 */
@RunWith(RobolectricTestRunner.class)
// A sandbox of its own: TransferManager keeps the first service it bound for the rest of a sandbox.
@Config(instrumentedPackages = {AppUnderTest.SANDBOX, "com.xiaomi.router.file.explorer"})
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
        // A download that finished earlier, as the transfer database keeps it (built as the movie
        // list builds its downloads).
        FileTask done = new FileTask.Builder(RuntimeEnvironment.getApplication())
                .setSourcePath("/userdisk/data/trip.jpg")
                .setSaveDir(dir.getAbsolutePath())
                .setFileSize(4)
                .setFileName("trip.jpg")
                .build();
        // As the download left it: the worker names the saved file and the task succeeded.
        done.setFileName(picture.getName());
        done.setRouterPrivateId("private-1");
        done.setState(TransferStatus.STATUS_SUCCESS);
        TransferDao.insertTask(RuntimeEnvironment.getApplication(), done);

        // Android's part: the transfer service's binder goes to whoever binds to it.
        Intent bind = new Intent(RuntimeEnvironment.getApplication(), TransferService.class);
        ServiceController<TransferService> service = Robolectric.buildService(TransferService.class, bind);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), TransferService.class), service.get().onBind(bind));
        // What the application does at its start (XMRouterApplication.initFileTransfer); its bind
        // creates the service, which then loads the stored transfers on its own thread.
        TransferManager.getInstance().init(RuntimeEnvironment.getApplication(), new TransferConfig.Builder()
                .setFactory(new TransferTaskFactory()).setStore(new DatabaseTransferManager()).build());
        service.create();
        // and the image loader that the viewer's pages go through (XMRouterApplication.onCreate).
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(RuntimeEnvironment.getApplication()));
        }
        // The screens of the app need a current router (BaseActivity finishes without one).
        CoreResponseData.RouterInfo router = new CoreResponseData.RouterInfo();
        router.routerId = "router-1";
        router.routerPrivateId = "private-1";
        RouterBridge.getInstance().setCurrentRouter(router);
        // Until the service has loaded them.
        for (int i = 0; i < 500 && TransferManager.getInstance().getRunnableTasks().isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void aLargePicturesLoadingProgressIsItsShareOfTheSize() {
        ImageExplorerActivity.ImageData picture = new ImageExplorerActivity.ImageData("http://router.local/big.jpg",
                null, null, 0, "/userdisk/data/big.jpg", 0, 40000000L);
        picture.updateProgress(true, 30000000);
        assertEquals(75, picture.progress);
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
