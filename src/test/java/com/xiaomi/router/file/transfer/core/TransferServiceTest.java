package com.xiaomi.router.file.transfer.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;

import com.xiaomi.router.account.AppUnderTest;
import com.xiaomi.router.common.api.RouterManager;
import com.xiaomi.router.common.api.model.CoreResponseData;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.widget.dialog.MLAlertDialog;
import com.xiaomi.router.file.transfer.CopyTask;
import com.xiaomi.router.file.transfer.DatabaseTransferManager;
import com.xiaomi.router.file.transfer.FileTask;
import com.xiaomi.router.file.transfer.FolderDownloadInfo;
import com.xiaomi.router.file.transfer.TaskResult;
import com.xiaomi.router.file.transfer.TransferDao;
import com.xiaomi.router.file.transfer.TransferManager;
import com.xiaomi.router.file.transfer.TransferStarter;
import com.xiaomi.router.file.transfer.TransferStatus;
import com.xiaomi.router.file.transfer.TransferTaskFactory;
import com.xiaomi.router.stub.RouterStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

/**
 * The transfer service runs a download that a screen hands it: the file comes from the router's
 * disk byte for byte into the chosen folder on the phone, and the task ends as succeeded. On
 * mobile data a download above 10 MB waits for the user's yes.
 */
@RunWith(RobolectricTestRunner.class)
// A sandbox of its own: TransferManager keeps the first service it bound for the rest of a sandbox.
@Config(instrumentedPackages = {AppUnderTest.SANDBOX, "com.xiaomi.router.file.transfer.core"})
public class TransferServiceTest {
    private RouterStandIn router;

    @Before
    public void setUp() throws Exception {
        AppUnderTest.prepare();
        router = RouterStandIn.start();
        router.state.put("file./userdisk/data/movies", "dir");
        router.state.put("file./userdisk/data/movies/clip.mp4", "3000");

        // Android's part: the transfer service's binder goes to whoever binds to it.
        Intent bind = new Intent(RuntimeEnvironment.getApplication(), TransferService.class);
        ServiceController<TransferService> service = Robolectric.buildService(TransferService.class, bind);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), TransferService.class), service.get().onBind(bind));
        // What the application does at its start (XMRouterApplication.initFileTransfer).
        TransferManager.getInstance().init(RuntimeEnvironment.getApplication(), new TransferConfig.Builder()
                .setFactory(new TransferTaskFactory()).setStore(new DatabaseTransferManager()).build());
        service.create();
        CoreResponseData.RouterInfo current = new CoreResponseData.RouterInfo();
        current.routerId = "router-1";
        current.routerPrivateId = "private-1";
        RouterBridge.getInstance().setCurrentRouter(current);
        // What the sign-in screen saves once the account has signed in (RouterLoginActivity).
        RouterManager.getInstance(RuntimeEnvironment.getApplication()).getLoginManager()
                .savePassportCredential(false, "user-1", "security-1", "pass-token");
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() {
        router.stop();
    }

    @Test
    public void aDownloadBringsTheRoutersFileIntoTheChosenFolder() throws Exception {
        File saveDir = new File(Environment.getExternalStorageDirectory(), "MIWiFi/download");
        saveDir.mkdirs();
        // Android's part: the phone's storage reports its free space.
        ShadowStatFs.registerStats(saveDir, 1 << 20, 1 << 20, 1 << 20);
        // As the movie list builds its downloads (CollectionMovieActivity.createDownloadTasks).
        FileTask task = new FileTask.Builder(RuntimeEnvironment.getApplication())
                .setSourcePath("/userdisk/data/movies/clip.mp4")
                .setSaveDir(saveDir.getAbsolutePath())
                .setFileSize(3000)
                .setFileName("clip.mp4")
                .build();
        List<TransferTask2> tasks = new ArrayList<>();
        tasks.add(task);
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        TransferStarter.startTransfer(screen, tasks);

        for (int i = 0; i < 1000 && !TransferStatus.isSuccess(task.getState()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(TransferStatus.STATUS_SUCCESS, task.getState());
        byte[] expected = new byte[3000];
        for (int i = 0; i < expected.length; i++) {
            expected[i] = (byte) (i % 251);
        }
        assertArrayEquals(expected, Files.readAllBytes(new File(saveDir, "clip.mp4").toPath()));
    }

    @Test
    public void onMobileDataABigDownloadWaitsForTheUsersYes() throws Exception {
        // Android's part: the phone is on mobile data, without Wi-Fi.
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        FileTask big = new FileTask.Builder(RuntimeEnvironment.getApplication())
                .setSourcePath("/userdisk/data/movies/clip.mp4")
                .setSaveDir(new File(Environment.getExternalStorageDirectory(), "MIWiFi/download").getAbsolutePath())
                .setFileSize(20L * 1024 * 1024)
                .setFileName("clip.mp4")
                .build();
        int notStarted = big.getState();
        List<TransferTask2> tasks = new ArrayList<>();
        tasks.add(big);
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        TransferStarter.startTransfer(screen, tasks);
        shadowOf(Looper.getMainLooper()).idle();

        MLAlertDialog ask = (MLAlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        Thread.sleep(100);
        assertEquals(notStarted, big.getState());
        assertEquals(0, big.getRetryLimit());

        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Once allowed, it goes to the service with a single try on mobile data.
        assertEquals(1, big.getRetryLimit());
        for (int i = 0; i < 500 && big.getState() == notStarted; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertNotEquals(notStarted, big.getState());
    }

    @Test
    public void aFolderDownloadKeepsItsProgressWhenSavedAndLoaded() {
        // As the file list builds a folder's download (DirectoryPresenter), with one file done.
        FolderDownloadInfo folder = new FolderDownloadInfo.Builder(RuntimeEnvironment.getApplication())
                .setFileList(new String[]{"/userdisk/data/movies/clip.mp4", "/userdisk/data/movies/more.mp4"})
                .setFolderPath("/userdisk/data/movies")
                .setTitle(new File(Environment.getExternalStorageDirectory(), "MIWiFi/download/movies").getAbsolutePath())
                .setTotalSize(6000)
                .build();
        folder.setCompletedBytes(3000);
        TransferDao.insertTask(RuntimeEnvironment.getApplication(), folder);

        FolderDownloadInfo loaded = null;
        for (TransferTask2 task : TransferDao.queryAllTasks(RuntimeEnvironment.getApplication())) {
            if (task instanceof FolderDownloadInfo) {
                loaded = (FolderDownloadInfo) task;
            }
        }
        assertEquals(3000, loaded.getCompletedBytes());
    }

    @Test
    public void aCopyResumedAfterItsLastBatchEndsInsteadOfWaitingForever() throws Exception {
        // As the file list builds a copy (DirectoryPresenter), stored once its only batch was done
        // (TransferTaskMapper reads current_index back).
        List<String> paths = new ArrayList<>();
        paths.add("/userdisk/data/movies/clip.mp4");
        CopyTask copy = new CopyTask.Builder(RuntimeEnvironment.getApplication())
                .setPaths(paths).setTargetPath("/userdisk/data").build();
        copy.setCurrentIndex(1);

        // What the service's transfer thread does with it.
        FutureTask<TaskResult> run = new FutureTask<>(copy.getWorker()::execute);
        new Thread(run).start();
        assertTrue(run.get(5, TimeUnit.SECONDS).success);
    }
}
