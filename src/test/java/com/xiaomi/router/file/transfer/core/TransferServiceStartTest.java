package com.xiaomi.router.file.transfer.core;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import com.xiaomi.router.account.AppUnderTest;
import com.xiaomi.router.file.transfer.DatabaseTransferManager;
import com.xiaomi.router.file.transfer.FileTask;
import com.xiaomi.router.file.transfer.TransferManager;
import com.xiaomi.router.file.transfer.TransferTaskFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

/**
 * A task that asks for a pause while the transfer service is not running starts the service with
 * a command, which can arrive before the service's own thread has loaded the stored tasks.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {AppUnderTest.SANDBOX, "com.xiaomi.router.file.transfer.core"})
public class TransferServiceStartTest {

    @Test
    public void aCommandArrivingBeforeTheStoredTasksAreLoadedIsTakenWithoutACrash() {
        AppUnderTest.prepare();
        Application app = RuntimeEnvironment.getApplication();
        TransferTask task = new TransferTaskFactory().createTask(new FileTask.Builder(app)
                .setSourcePath("/userdisk/data/movies/clip.mp4").setFileName("clip.mp4").build());
        task.requestPause();
        Intent command = shadowOf(app).getNextStartedService();

        // Android's part: the service that the command starts also serves the manager's bind.
        ServiceController<TransferService> service = Robolectric.buildService(TransferService.class, command);
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, TransferService.class), service.get().onBind(command));
        // What the application does at its start (XMRouterApplication.initFileTransfer).
        TransferManager.getInstance().init(app, new TransferConfig.Builder()
                .setFactory(new TransferTaskFactory()).setStore(new DatabaseTransferManager()).build());
        // Holding the manager's lock keeps the service's thread from loading until the command is
        // handled, as when Android hands the command over first.
        synchronized (TransferManager.class) {
            service.create().startCommand(0, 1);
        }
    }
}
