/*
 * Checks that an upload started by the backup engine sends the router's backup root in its
 * Transfer-Path header. A loopback HttpServer stands in for the router's upload endpoint and
 * records that header. The test sets the facade's preparer, context, settings and router id
 * directly, then builds the backup manager. It uploads a small file and polls until the server has
 * recorded a header, then compares it with the storage info's root path. The server is stopped in
 * a finally block, so it shuts down even when the wait or the assertion fails.
 */
package com.xiaomi.router.backup;

import static com.xiaomi.router.application.OlderScreens.await;
import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.sun.net.httpserver.HttpServer;
import com.xiaomi.router.HostServiceBinding;
import com.xiaomi.router.account.AppUnderTest;
import com.xiaomi.router.api.RouterApi;
import com.xiaomi.router.backup.upload.UploadManager$OnUploadCallback;
import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.utils.HandlerManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The backup engine's uploads carry the preparer's extra parameters: the router's backup root
 * (Transfer-Path) that its storage query reported.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = XMRouterApplication.class, shadows = HostServiceBinding.class,
        instrumentedPackages = "com.xiaomi.router.backup.BackupFacadeUploadParamsTest") // its own sandbox
public class BackupFacadeUploadParamsTest {

    @Test
    public void anUploadCarriesTheRoutersBackupRoot() throws Exception {
        // The router's upload endpoint, on loopback: it records the headers of each upload.
        final Map<String, String> received = new ConcurrentHashMap<>();
        // Port 0 lets the system pick a free port, which is read back from getAddress() when the
        // upload URL is built. A backlog of 0 leaves the queue length to the system default.
        HttpServer uploads = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        uploads.createContext("/upload", exchange -> {
            String path = exchange.getRequestHeaders().getFirst("Transfer-Path");
            // A missing header is stored as "" because ConcurrentHashMap rejects null values. The
            // key therefore always appears, so the wait below ends and the assertion then fails on
            // "" instead of waiting out its full time.
            received.put("Transfer-Path", path == null ? "" : path);
            byte[] body = "{\"code\":0}".getBytes(StandardCharsets.UTF_8);
            // The length passed here is the exact body size, so the response goes out with a fixed
            // Content-Length rather than chunked.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        uploads.start();
        try {
            AppUnderTest.prepare();
            Application app = RuntimeEnvironment.getApplication();
            BackupFacade facade = BackupFacade.getInstance();
            // What initialization leaves: a running preparer, both settings loaded, the router recorded.
            R1CBackupPreparer preparer = new R1CBackupPreparer();
            // The rootPath given here is the value the final assertion expects to see in the
            // Transfer-Path header.
            preparer.storageInfo = new RouterApi.BackupStorageInfo();
            preparer.storageInfo.deviceId = "device-1";
            preparer.storageInfo.rootPath = "/userdisk/data/Backup";
            preparer.routerId = "router-1";
            facade.preparer = preparer;
            facade.context = app;
            facade.commonSettings.loadFromFile(new File(app.getCacheDir(), "common").getPath());
            facade.settingsStorage = new BackupSettingsStorage();
            facade.settingsStorage.loadFrom(new File(app.getCacheDir(), "specific").getPath());
            facade.lastRouterId = BackupFacade.getRouterId();
            // This builds or reuses the backupManager that the next two steps reach through the
            // facade, so it has to run after the facade's fields are set.
            facade.createOrReuseManager(false);
            facade.backupManager.cancelUpload("http://127.0.0.1:" + uploads.getAddress().getPort() + "/upload");

            File photo = new File(app.getCacheDir(), "IMG_0001.jpg");
            // The three bytes only make the file exist and be non-empty. The test never looks at
            // the content.
            try (FileOutputStream out = new FileOutputStream(photo)) {
                out.write(new byte[]{1, 2, 3});
            }
            // Every callback is empty, because the result is judged only by what the server
            // received. The callbacks are delivered through the main handler.
            facade.backupManager.uploadManager.upload(photo.getPath(), false, 0, new UploadManager$OnUploadCallback() {
                public void onStart() {
                }

                public void onProgress(long uploaded, long total, int percent, String uploadSpeed) {
                }

                public void onSuccess(String result) {
                }

                public void onFailure(String reason) {
                }

                public void onDuplicate() {
                }
            }, HandlerManager.getMainHandler());

            // This polls until the handler has stored the key. Because the handler stores a value
            // even when the header is missing, the wait ends as soon as any upload arrives.
            await(() -> received.containsKey("Transfer-Path"));
            assertEquals("/userdisk/data/Backup", received.get("Transfer-Path"));
        } finally {
            // A delay of 0 stops the server at once without waiting for open exchanges.
            uploads.stop(0);
        }
    }
}
