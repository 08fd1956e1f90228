/*
 * Checks how the account service's loadPortrait fetches and caches an image served by a local
 * HttpServer. Each test gets a fresh server on a free port, a download counter and a service
 * started the way the app starts it. Answers come back through one shared callback into a queue. A
 * URL that no account row holds is expected to be cached in a file named after the URL's hash
 * code. A URL stored as an account's portrait is expected to yield a provider Uri instead. In both
 * cases the second call must not download the image again.
 */
package cn.sybedor.android.service.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import cn.sybedor.android.provider.KssProvider;
import cn.sybedor.android.provider.KssUser;
import cn.sybedor.android.service.KscService;
import cn.sybedor.android.service.aidl.ICallback$Stub;
import cn.sybedor.android.service.aidl.Result;
import cn.sybedor.android.service.backup.common.AutoBackupReceiver;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

// A sandbox of its own: KssProvider keeps the authority of its first use for the process.
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class,
        instrumentedPackages = "cn.sybedor.android.service.impl.KscAccountServicePortraitTest")
public class KscAccountServicePortraitTest {
    /**
     * Five bytes are served as the image, and the cached file is checked for exactly this length.
     */
    private static final byte[] PHOTO = {1, 2, 3, 4, 5};

    /**
     * Incremented by the server on each request. A cache hit leaves the count at 1, while a second
     * download would raise it to 2.
     */
    private final AtomicInteger downloads = new AtomicInteger();
    private final BlockingQueue<Result> answers = new ArrayBlockingQueue<Result>(4);
    private HttpServer server;
    private String url;
    private KscAccountService account;

    private final ICallback$Stub callback = new ICallback$Stub() {
        @Override
        public void done(Result result) {
            answers.add(result);
        }
    };

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, and url is then built from the port actually
        // bound.
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/p.png", exchange -> {
            downloads.incrementAndGet();
            exchange.sendResponseHeaders(200, PHOTO.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(PHOTO);
            }
        });
        server.start();
        url = "http://localhost:" + server.getAddress().getPort() + "/p.png";

        Application app = RuntimeEnvironment.getApplication();
        // What the app's own Application does at start.
        KssProvider.loadAuthority(app, KssProvider.class);
        // Comes after loading the provider authority, because the service reads account rows as it
        // starts.
        new AutoBackupReceiver().onReceive(app, new Intent("android.intent.action.DATE_CHANGED"));
        KscService service = Robolectric.buildService(KscService.class,
                Shadows.shadowOf(app).getNextStartedService()).create().startCommand(0, 1).get();
        account = service.getSubService("account");
    }

    @After
    public void tearDown() {
        // stop(0) closes the server at once, without waiting for open exchanges; the service is
        // not torn down here.
        server.stop(0);
    }

    /**
     * Waits up to 10 seconds for the next callback result and requires every answer to echo the
     * requested URL under EXTRA_DATA.
     */
    private Result answer() throws InterruptedException {
        Result result = answers.poll(10, TimeUnit.SECONDS);
        assertNotNull("loadPortrait gave no answer", result);
        assertEquals(url, result.getBundle().getString("IKscService.EXTRA_DATA"));
        return result;
    }

    @Test
    public void aPortraitOfNoAccountIsCachedByItsUrlAndServedFromTheCacheNextTime() throws Exception {
        account.loadPortrait(url, callback);
        Uri first = answer().getResult();
        File cached = new File(first.getPath());
        // The file name is the decimal form of url.hashCode() with its sign kept; a hash of -123,
        // for example, would give a file named "-123".
        assertEquals(String.valueOf(url.hashCode()), cached.getName());
        assertEquals(5, Files.readAllBytes(cached.toPath()).length);

        account.loadPortrait(url, callback);
        // The second call must give the same Uri while the download count stays at 1.
        assertEquals(first, answer().getResult());
        assertEquals(1, downloads.get());
    }

    @Test
    public void anAccountsPortraitIsStoredInItsRowAndServedFromTheRowNextTime() throws Exception {
        KssUser ann = KssUser.getUser(RuntimeEnvironment.getApplication().getContentResolver(), "ann");
        // With the URL stored as the account's portrait, the first answer is expected to be a Uri
        // under the KssUser provider authority rather than a file path.
        ann.setPortraitInfo(url);
        ann.commitChange(RuntimeEnvironment.getApplication().getContentResolver());

        account.loadPortrait(url, callback);
        Uri row = answer().getResult();
        assertEquals(KssUser.getContentUri().getAuthority(), row.getAuthority());

        account.loadPortrait(url, callback);
        Uri stored = answer().getResult();
        // The second answer is expected to carry the URL as its url query parameter; the Uri's
        // text serves as the failure message.
        assertTrue(stored.toString(), url.equals(stored.getQueryParameter("url")));
        assertEquals(1, downloads.get());
    }
}
